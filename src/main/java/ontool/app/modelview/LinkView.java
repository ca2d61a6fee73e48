package ontool.app.modelview;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ontool.model.LinkModel;
import ontool.model.LinkNodeModel;
import ontool.model.Model;
import ontool.model.ModelEvent;
import ontool.model.ModelObserver;
import ontool.model.PortHolderModel;
import ontool.model.PrivatePort;

import org.apache.log4j.Category;

import shapetool.DrawArea;
import shapetool.DrawAreaObserverAdapter;
import shapetool.Entity;
import shapetool.LinkEntity;
import shapetool.LinkNode;
import shapetool.NodeList;

/**
 * View of a link between two port holders. The link is drawn as a
 * curved path through its nodes; the nodes can be dragged, added and
 * removed with the mouse.
 */
public class LinkView extends LinkEntity implements ModelView, ModelObserver
{
    /**
     * Shared logger for all link views.
     */
    private static Category cat = Category.getInstance(LinkView.class);

    private LinkModel linkModel;
    private NodeDragger nodeDragger;
    private PortHolderModel srcPlaceModel;
    private PortHolderModel dstPlaceModel;
    private boolean canBeDragged = false;
    /**
     * Circles around each interior node, rebuilt by updatePath and drawn only while this link is
     * the sole selection.
     */
    private List lines = new ArrayList();

    public LinkView(DrawArea da, LinkModel link)
    {
	// Source and destination are set below, once their views have been found in the draw area.
	super(da, null, null, null);
	/* initialize fields */
	linkModel = link;
	linkModel.addObserver( this );

	/* resolve the source and destination views */
	srcPlaceModel = (PortHolderModel)link.getSource().getParent();
	// The port holder views must already be in the draw area; getEntity returns null when none
	// matches.
	setSource( getEntity(srcPlaceModel) );

	dstPlaceModel = (PortHolderModel)link.getDest().getParent();
	setDest( getEntity(dstPlaceModel) );

	/* create paths */
	updatePath();

	/* add a node dragger which handles mouse events on the nodes
	 * of this link. */
	nodeDragger = new NodeDragger( this );
	// Registered on the draw area for the link's lifetime; destroy removes it again.
	da.addObserver( nodeDragger );

	// Observed for radius changes and destruction; destroy unregisters both.
	srcPlaceModel.addObserver( this );
	dstPlaceModel.addObserver( this );
    }

    public void paint(Graphics2D g)
    {
	super.paint( g );
	g.setColor( Color.GREEN );
	// Node circles appear only in the same case where NodeDragger edits nodes, a single selected
	// link.
	if (isSelected() && getParent().getSelectedEntities().size() == 1) {
	    for (Iterator i=lines.iterator(); i.hasNext(); ) {
		g.draw( (Shape)i.next() );
	    }
	}
    }

    public boolean canBeDragged() { return canBeDragged; }

    /**
     * Used when the link moves as part of a multiple selection, the only case where canBeDragged
     * is true.
     */
    public void move(int x, int y)
    {
	linkModel.moveNodes(x, y);

	/* snap the moved nodes to the grid */
	DrawArea da = getParent();
	// Snap after moving so every node lands on the grid even when the offset is not a grid
	// multiple.
	for (Iterator i=linkModel.getAllNodes().iterator(); i.hasNext(); ) {
	    LinkNodeModel n = (LinkNodeModel)i.next();
	    n.set(da.adjustGrid(n.getX()),
		  da.adjustGrid(n.getY()));
	}

    }

    public void savePosition()
    {
	linkModel.saveNodes();
    }

    public void restorePosition()
    {
	linkModel.restoreNodes(false);
    }

    /**
     * Checks if every three subsequent nodes are (nearly) on the same
     * line and removes the one in the middle if it is, returns true if
     * a removal was made and false otherwise.
     */
    private boolean optimizeSegment()
    {
	// A middle node closer than 8 to the line through its neighbours counts as collinear, e.g.
	// (0,0),(10,3),(20,0) gives distance 3, so (10,3) is removed.
	double d, minDist = 8.0d;
	// realNodes starts and ends with the shifted endpoints, so only entries 1 to length-2 are
	// model nodes.
	if (realNodes.length > 2) {
	    for (int i=0; i<realNodes.length-2; i++) {
		Line2D l = new Line2D.Double( realNodes[i].asPoint2D(),
					      realNodes[i+2].asPoint2D() );
		d = l.ptLineDist( realNodes[i+1].asPoint2D());
		if (d < minDist) {
		    // Returns after one removal because realNodes is then out of step with the model;
		    // updatePath, run by update() on REMOVED_NODE, rebuilds it before the caller's next
		    // pass.
		    linkModel.removeNode( realNodes[i+1].i );
		    return true;
		}
	    }
	}
	return false;
    }

    /* ModelView implementation. */
    public Model getModel() { return linkModel; }

    /**
     * Get the corresponding entity (PortHolder) for the given
     * PortHolderModel.
     * <p>
     * It iterates over all the entities in the parent DrawArea and
     * finds out which entity has a model equal to that given as
     * parameter.
     */
    protected PortHolderView getEntity(PortHolderModel m)
    {
	// Matches by identity, returning the first view whose model is m.
	for (Iterator i=getParent().getEntities().iterator(); i.hasNext(); ) {
	    Entity e = (Entity)i.next();
	    if (e instanceof PortHolderView) {
		PortHolderView phv = (PortHolderView)e;
		if ((PortHolderModel)phv.getModel() == m) {
		    return phv;
		}
	    }
	}
	return null;
    }


    private void updateNodeList()
    {
	// Fresh copy of the model nodes; 8 is the pick radius and matches the node circles drawn in
	// updatePath.
	setNodeList( new NodeListImpl( 8.0d ) );
    }

    public void updatePath()
    {
	/* src and dst must both be set. */
	if (src == null || dst == null) {
	    // Returns before clearing, so the previous path and circles stay as they were.
	    return;
	}
	lines.clear();

	updateNodeList();

	double AL = 6.0d;
	// Rotation angle in radians applied each way from the link direction to form the arrowhead.
	double T = 0.48869219055841229d;
	// Ends stop 5 outside the port holder's radius, e.g. radius 20 moves the start 25 along the
	// link from the centre.
	double RS = ((PortHolderView)src).getRadius() + 5.0d;
	double RD = ((PortHolderView)dst).getRadius() + 5.0d;
	/* length of the bar drawn at private port ends */
	double BL = 8.0d;

	path.reset();
	/* plot a line from source to destination */
	int idx = 0;
	int nNodes = 0;
	if (nodeList != null) {
	    nNodes = nodeList.getNodeCount();
	}

	// Source end, the interior nodes, then destination end; interior entries are the same objects
	// held by nodeList.
	LinkNode n[] = new LinkNode[nNodes+2];
	realNodes = n;

	n[idx++] = new LinkNode( src.getPosition2D() );

	for (int i=0; i<nNodes; i++) {
	    n[idx++] = nodeList.getNode(i);
	}

	n[idx] = new LinkNode( dst.getPosition2D() );

	/* adjust location of source/destination nodes based on the
	 * place radius. */
	LinkNode u1 = (LinkNode)unit(n[0], n[1]);
	n[0].x += u1.x * RS;
	n[0].y += u1.y * RS;
	// With no interior nodes n[idx-1] is the already shifted start, which lies on the same line,
	// so the direction is unchanged.
	LinkNode u2 = (LinkNode)unit(n[idx], n[idx-1]);
	n[idx].x += u2.x * RD;
	n[idx].y += u2.y * RD;

	path.moveTo( (float) n[0].x, (float) n[0].y );

	/* draw in between segments taking in account elbows */
	if (idx <= 1) {
	    /* case where we have source directly connected to target */
	    path.lineTo(  (float) n[1].x, (float) n[1].y );
	}
	else {
	    Point2D.Double p2 = null, cp1 = null, cp2 = null;
	    int i;
	    // Each node serves as both control points of a curve ending at the midpoint to the next
	    // point, rounding every corner, e.g. (0,0),(10,0),(10,10) curves to (10,5) then runs
	    // straight to (10,10).
	    for (i=1; i<idx; i++) {
		cp1 = n[i];
		cp2 = n[i];

		p2 = midPoint( n[i], n[i+1] );
		// A 16 by 16 box offset by 8 centres the circle on the node.
		lines.add( new Ellipse2D.Double(n[i].x-8, n[i].y-8, 16, 16) );
		/* continue curveTo from last point */
		path.curveTo( (float) cp1.x, (float) cp1.y, (float)cp2.x, (float)cp2.y, (float) p2.x, (float) p2.y);
	    }
	    path.lineTo( (float) n[i].x, (float) n[i].y );
	}

	/* draw a bar across the link end for private ports, angle must
	 * be taken into account. */
	Point2D.Double a = new LinkNode( u1.x*BL/2, u1.y*BL/2 );
	if (linkModel.getSource() instanceof PrivatePort) {
	    a = rotate(a, Math.PI/2);
	    path.moveTo((float) (a.x+n[0].x), (float) (a.y+n[0].y));
	    a = rotate(a, -Math.PI);
	    path.lineTo((float) (a.x+n[0].x), (float) (a.y+n[0].y));
	}

	// u2 points from the end back along the link; turning by +T and then -2T gives the two
	// arrowhead tips.
	a.setLocation( u2.x*AL, u2.y*AL );
	a = rotate(a, T);
	path.moveTo( (float) (a.x+n[idx].x), (float) (a.y+n[idx].y) );
	path.lineTo( (float) n[idx].x, (float) n[idx].y );
	a = rotate(a, -2*T);
	path.lineTo( (float) (a.x+n[idx].x), (float) (a.y+n[idx].y) );

	if (linkModel.getDest() instanceof PrivatePort) {
	    a.setLocation( u2.x*BL/2, u2.y*BL/2 );
	    a = rotate(a, Math.PI/2);
	    path.moveTo((float) (a.x+n[idx].x), (float) (a.y+n[idx].y));
	    a = rotate(a, -Math.PI);
	    path.lineTo((float) (a.x+n[idx].x), (float) (a.y+n[idx].y));
	}
    }

    public void update(ModelEvent me)
    {
	// Any node change or a radius change moves the curve, so the path is rebuilt and the area
	// repainted.
	if (me.getSource() == linkModel) {
	    if (me.isType("BEING_DESTROYED")) {
		destroy();
	    }
	    else if (me.isType("MOVED_NODE")
		     || me.isType("ADDED_NODE")
		     || me.isType("REMOVED_NODE")) {
		updatePath();
		getParent().repaint();
	    }
	}
	else if (me.getSource() == srcPlaceModel
		 || me.getSource() == dstPlaceModel) {
	    if (me.isType("SET_RADIUS")) {
		updatePath();
		getParent().repaint();
	    }
	    else if (me.isType("BEING_DESTROYED")) {
		destroy();
	    }
	}
    }

    public void destroy()
    {
	// Undoes every registration made in the constructor before the base class tears down.
	srcPlaceModel.removeObserver( this );
	dstPlaceModel.removeObserver( this );
	linkModel.deleteObserver( this );
	getParent().removeObserver( nodeDragger );
	super.destroy();
    }

    public Color getCurrentPaintColor()
    {
	// Red when a private end has no port reference.
	boolean unset = false;

	if (linkModel.getDest() instanceof PrivatePort) {
	    unset = ((PrivatePort)linkModel.getDest()).getPortRef() == null;
	}
	if (linkModel.getSource() instanceof PrivatePort) {
	    unset = unset || ((PrivatePort)linkModel.getSource()).getPortRef() == null;
	}

	if (unset && !isSelected()) {
	    return Color.RED;
	}
	// A selected link always uses the inherited colour.
	return super.getCurrentPaintColor();
    }

    /**
     * This is an implementation of the NodeList interface for
     * LinkNode. It serves the purpose of managing the nodes of the
     * link.
     */
    private class NodeListImpl implements NodeList
    {
	private double threshold;
	private List nodes = new ArrayList();

	public NodeListImpl(double tolerance)
	{
	    threshold = tolerance;
	    //copy LinkNodeModel into LinkNode
	    int idx = 0;
	    for (Iterator i=linkModel.getAllNodes().iterator(); i.hasNext(); ) {
		LinkNodeModel n = (LinkNodeModel)i.next();
		LinkNode nn = new LinkNode( n.getX(), n.getY() );
		// i is the node's index in the model, used by NodeDragger and optimizeSegment to address
		// the model node.
		nn.i = idx++;
		nodes.add(nn);
	    }
	}

	public LinkNode getNode(int i)
	{
	    return (LinkNode)nodes.get(i);
	}

	public List getNodes() { return nodes; }

	public int getNodeCount()
	{
	    return nodes.size();
	}

	public LinkNode findClosestNode(double x, double y)
	{
	    // Returns the first node within the threshold in list order, not necessarily the nearest;
	    // null if none.
	    for (Iterator i=nodes.iterator(); i.hasNext(); ) {
		LinkNode n = (LinkNode)i.next();
		if (n.asPoint2D().distance(x, y) <= threshold) {
		    return n;
		}
	    }
	    return null;
	}
    }

    private class NodeDragger extends DrawAreaObserverAdapter
    {
	private boolean pressed;
	private boolean dragged;
	private LinkView link;
	private LinkNode clickedNode;
	private boolean normalOperation;
	private boolean fullDragOperation;

	public NodeDragger(LinkView link)
	{
	    this.link = link;
	    normalOperation = true;
	}

	public boolean mousePressed(DrawArea src, MouseEvent e, Entity en)
	{
	    if (en == link) {
		pressed = true;
		dragged = false;
		clickedNode = getNodeList().findClosestNode(e.getX(), e.getY());
	    }
	    return false;
	}

	public boolean mouseReleased(DrawArea src, MouseEvent e, Entity en)
	{
	    // normalOperation holds only when this link is the sole selection or nothing is selected.
	    if (normalOperation && en == link) {
		pressed = false;
		dragged = false;
		/* attempt to optimize */
		if (clickedNode != null) {
		    while (optimizeSegment());
		}
	    }
	    else if (en == link.src || en == link.dst) {
		/* attempt to optimize */
		while (optimizeSegment());
	    }
	    clickedNode = null;
	    return false;
	}

	/**
	 * Moves the clicked node to the dragged position. If no node
	 * was clicked, a new node is added on the last active segment
	 * and becomes the clicked node.
	 */
	public boolean mouseDragged(DrawArea src, MouseEvent e, List ens)
	{
	    if (!normalOperation) {
		return false;
	    }

	    if (ens != null && ens.contains(link)) {
		dragged = true;
		if (clickedNode!=null) {
		    link.linkModel.getNodeAt(clickedNode.i).set(src.adjustGrid(e.getX()), src.adjustGrid(e.getY()));
		}
		else {
		    // The new node is found again by mouse position in the rebuilt list; if it lies more
		    // than 8 away, the next drag event adds another node.
		    link.linkModel.addNodeAt(getLastActiveSeg(), src.adjustGrid(e.getX()), src.adjustGrid(e.getY()));
		    clickedNode = getNodeList().findClosestNode(e.getX(), e.getY());
		}
	    }
	    return super.mouseDragged( src, e, ens );
	}

	public boolean select(DrawArea src, Collection selList)
	{
	    link.canBeDragged = false;
	    // In a multiple selection the whole link moves through move() instead of editing nodes.
	    if (selList.contains(link)) {
		// events are treated normally only if the link is the only selection
		if (selList.size() == 1) {
		    normalOperation = true;
		}
		else {
		    normalOperation = false;
		    link.canBeDragged = true;
		}
	    }
	    else {
		normalOperation = false;
	    }
	    return super.select( src, selList );
	}

	public boolean clearSelection(DrawArea src)
	{
	    normalOperation = true;
	    return super.clearSelection( src );
	}
    }
}
