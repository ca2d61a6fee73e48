/*
 * Abstract link between a source and a destination entity, drawn as a path that subclasses build
 * in updatePath. The link registers itself as an observer of both ends and rebuilds the path
 * whenever either end reports a position change. Hit testing runs over the polyline in realNodes
 * and records which segment was hit, and bounds come from the built path. Static and instance
 * vector helpers supply the geometry that subclasses need.
 */
package shapetool;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public abstract class LinkEntity extends Entity implements EntityObserver, MeasurableEntity {

    /**
     * Greatest distance, in drawing units, at which a point still counts as touching a segment.
     */
    protected final static double tolerance = 8d;
    protected Entity src;
    protected Entity dst;
    protected NodeList nodeList;
    protected LinkNode[] realNodes;
    protected GeneralPath path = new GeneralPath();
    private Color color = Color.black;
    protected int lastActiveSeg = -1;

    public LinkEntity(DrawArea drawArea, Entity srcEntity, Entity dstEntity, NodeList nodeList) {

        super(drawArea, null);
        setSource(srcEntity);
        setDest(dstEntity);
        setNodeList(nodeList);
        // updatePath runs after both ends and the node list are set so it can read them; toBack
        // keeps the link drawn behind other entities.
        updatePath();
        drawArea.toBack(this);
    }

    public void setNodeList(NodeList nodeList) {
        this.nodeList = nodeList;
    }

    public NodeList getNodeList() {
        return nodeList;
    }

    /**
     * Moves the observer registration from the old source to the new one; passing null only
     * detaches, which destroy relies on.
     */
    public void setSource(Entity src) {
        if (this.src != null) this.src.deleteObserver(this);
        this.src = src;
        if (src != null) src.addObserver(this);
    }

    public void setDest(Entity dst) {
        if (this.dst != null) this.dst.deleteObserver(this);
        this.dst = dst;
        if (dst != null) dst.addObserver(this);
    }

    /**
     * A link has no single position of its own, so position queries and moves are refused.
     */
    public void setPosition(int x, int y) {
        throw new UnsupportedOperationException();
    }

    public Point getPosition() {
        throw new UnsupportedOperationException();
    }

    public int getX() {
        throw new UnsupportedOperationException();
    }

    public int getY() {
        throw new UnsupportedOperationException();
    }

    public void update(EntityEvent ev) {

        if (!ev.getId().equals("SET_POSITION")) return;
        // Only position changes from this link's own two ends trigger a rebuild.
        if (ev.getSource() == src || ev.getSource() == dst) {
            updatePath();
        }
    }

    public boolean contains(int x, int y) {

        if (realNodes == null) return false;
        final Line2D seg = new Line2D.Double();

        // Checks each segment between consecutive nodes; with fewer than two nodes there is none
        // and the result is false. Example: nodes (0,0),(100,0),(100,100) and point (50,5) lie 5
        // from segment 0, within tolerance, so lastActiveSeg becomes 0. A miss leaves
        // lastActiveSeg unchanged.
        for (int i = 0; i < realNodes.length - 1; i++) {
            seg.setLine(realNodes[i].x, realNodes[i].y, realNodes[i + 1].x, realNodes[i + 1].y);
            if (seg.ptSegDist(x, y) <= tolerance) {
                lastActiveSeg = i;
                return true;
            }
        }
        return false;
    }

    public abstract void updatePath();

    public void paint(Graphics2D g) {
        g.setPaint(getCurrentPaintColor());
        g.draw(path);
    }

    public boolean canBeDragged() {
        return false;
    }

    public boolean canBeSelected() {
        return true;
    }

    public void destroy() {
        setSource(null);
        setDest(null);
        super.destroy();
    }

    public boolean hasRelativePosition() {
        return false;
    }

    public Rectangle2D getBounds2D() {
        return this.path.getBounds2D();
    }

    public Rectangle getBounds() {
        return this.path.getBounds();
    }

    protected static Point2D.Double sum(Point2D.Double p, Point2D.Double offset) {
        return new Point2D.Double(p.getX() + offset.getX(), p.getY() + offset.getY());
    }

    protected static Point2D.Double mul(Point2D.Double p, double k) {
        return new Point2D.Double(p.x * k, p.y * k);
    }

    protected Point2D.Double unit(Point2D.Double p) {
        double l = Math.sqrt(p.x * p.x + p.y * p.y);
        final double e = 1.0E-3;
        // Length is floored at 0.001 so a zero vector returns (0,0) instead of dividing by zero.
        l = (l < e) ? e : l;
        return new Point2D.Double(p.x / l, p.y / l);
    }

    protected Point2D.Double unit(Point2D.Double from, Point2D.Double to) {

        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double l = Math.sqrt(dx * dx + dy * dy);
        final double e = 1.0E-3;
        l = (l < e) ? e : l;
        return new LinkNode(dx / l, dy / l);
    }

    protected double dist(Point2D.Double from, Point2D.Double to) {
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    protected Point2D.Double rotate(Point2D.Double p, double rad) {
        double px = p.x;
        double py = p.y;
        double rx = Math.cos(rad);
        // Example: rotating (1,0) by pi/2 gives (0,-1), which points up in y-down screen
        // coordinates.
        double ry = -Math.sin(rad);
        return new LinkNode(px * rx - py * ry, px * ry + py * rx);
    }

    protected double size(Point2D.Double p) {
        return Math.sqrt(p.x * p.x + p.y * p.y);
    }

    protected double cosBetween(Point2D.Double p1, Point2D.Double p2) {
        // A zero-length vector makes the denominator 0, so the result is NaN.
        return (p1.x * p2.x + p1.y * p2.y) / (size(p1) * size(p2));
    }

    protected Point2D.Double midPoint(Point2D.Double p1, Point2D.Double p2) {
        return new Point2D.Double((p1.x + p2.x) / 2D, (p1.y + p2.y) / 2D);
    }

    protected int getLastActiveSeg() {
        return lastActiveSeg;
    }
}
