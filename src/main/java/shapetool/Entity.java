package shapetool;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The basic class to be drawn to DrawArea.  Implemented by in
 * ShapeEntity and LabelEntity.
 *
 * Entity is an interactive, graphical entity that can be put on the DrawArea. 
 * It may support (context dedepend) popup menu. It can be selected/deselected, 
 * dragged with mouse etc. The user of an entity my observe the state of the 
 * entity be installing its own EntityObserver using the addObserver() and deleteObserver().
 */
public abstract class Entity {
    public static final boolean DEBUG = false;

    /**
     * The name util system events "implemented" by Entity. Serve for
     * EntityObservers.
     */
    public static final String WAS_SELECTED = "WAS_SELECTED";
    
    public static final String WAS_DESELECTED = "WAS_DESELECTED";

    public static final String BEING_DRAGGED = "BEING_DRAGGED";

    public static final String SET_POSITION = "SET_POSITION";

    public static final String WAS_DESTROYED = "WAS_DESTROYED";

    public static final String SET_NAME = "SET_NAME";
    
    public static final String SET_OFFSET = "SET_OFFSET";
    
    public static final String SET_PARENT = "SET_PARENT";
    
    private String name;

    private int x,y;

    private Point offset = new Point(0,0);

    private boolean selected = false;

    private DrawArea drawArea = null;
    
    /**
     * Registered observers, in registration order.
     */
    private List observers = new ArrayList<>();

    /**
     * Scratch copy iterated during notify, so an observer may add or delete observers in update
     * without disturbing the iteration.
     */
    private List _observers = new ArrayList<>();

    private boolean bNotify = true;


    public Entity(String name) {
        this(null, name);
    }

    /**
     * The name is set before the entity is added to the area, so the area sees it named.
     */
    public Entity(DrawArea drawArea, String s) {
        selected = false;
        name = s;
        if (drawArea!=null)
            drawArea.add(this);
    }

    /**
     * The new area travels as the event data of SET_PARENT.
     */
    void setParent(DrawArea drawArea) {
        this.drawArea = drawArea;
        notify(new EntityEvent(this, SET_PARENT, drawArea));
    }
    
    public DrawArea getParent() {
        return drawArea;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Notifies even when the name is unchanged.
     */
    public void setName(String name) {
        this.name = name;
        notify(new EntityEvent(this, SET_NAME));
    }
    
    public boolean canBeDragged() {
        return true;
    }
    
    public boolean canBeSelected() {
        return true;
    }

    /**
     * Entity is responsible for painting itself. You should normally take into
     * account the current selection status an entity position (this.x,this.y) from
     * the absolute coordinates to the coordinates of the graphics parameter g.
     */
    public abstract void paint(Graphics2D g);

    /**
     * Moves the entity to a new location given by the parameters x and y, which are the 
     * world (absolute) coordinates.
     */
    
    public void setPosition(int x, int y) {
        // Notifies on every call, even when the position does not change.
        this.x = x;
        this.y = y;
        notify(new EntityEvent(this, SET_POSITION));
    }

    /**
     * Remembers the position that can be later restored by "restorePosition".
     * This is used when dragging an entity - it remembers the original 
     * position so that the move can be canceled. 
     * By default, this operation is not supported.    
     */
    
    public void savePosition() {
        // Subclasses that let a drag be cancelled must override both this and restorePosition.
        throw new UnsupportedOperationException();
    }
    
    /**
     * Restores the position stored by "savePosition".
     * This is used when interrupting dragging an entity.    
     */

    public void restorePosition() {
        throw new UnsupportedOperationException();
    }
    
    public void setPosition(Point p) {
        setPosition(p.x,p.y);
    }
    
    public void setPosition(Point2D p) {
        // The cast truncates toward zero, e.g. (2.7, -2.7) becomes (2, -2).
        setPosition((int) p.getX(), (int) p.getY());        
    }    
    
    public Point getPosition() {
        return new Point(x,y);
    }

    public Point2D getPosition2D() {
        return new Point2D.Double(x,y);
    }

    public int getX() {
        return x;
    }
    
    public int getY() {
        return y;
    }

    public Color getCurrentPaintColor() {
        if (isSelected())
            return Color.blue;
        return Color.black;
    }
    public boolean hasRelativePosition() { return true; }

    /**
     * Takes offsets, not coordinates, and goes through setPosition so observers get SET_POSITION.
     */
    public void move(int x, int y) {
        setPosition(this.x+x, this.y+y);
    }

    /**
     * Sets the selection state to "s" and notifies the observers if it changed.
     */
    public void setSelected(boolean s) {
        // The event is sent before the field changes, so isSelected() inside an observer still
        // returns the old state.
        if (selected!=s)
            notify(new EntityEvent(this, s ? WAS_SELECTED : WAS_DESELECTED));
        selected = s;
    }

    public boolean isSelected() {
        return selected;
    }

    public abstract boolean contains(int x, int y);

    /**
     * Determines whether the object notifies observers. 
     */
    void setNotify(boolean s) {
        // While false, no event reaches observers, WAS_DESTROYED included, but state still
        // changes.
        bNotify = s;
    }

    /**
     * Observers added during a notification are not called for it, and observers deleted during it
     * still are.
     */
    protected void notify(EntityEvent ev) {
        if (!bNotify)
            return;
        _observers.clear();
        _observers.addAll(observers);
        for (Iterator i = _observers.iterator(); i.hasNext();) {
            EntityObserver o = (EntityObserver) i.next();
            o.update(ev);
        }
        _observers.clear();
    }
    

    /**
     * Adding the same observer twice delivers each event twice. deleteObserver removes one
     * registration per call.
     */
    public void addObserver(EntityObserver o) {
        // !!! check duplicates
        observers.add(o);
    }
    
    public void deleteObserver(EntityObserver o) {
        observers.remove(o);
    }
    
    public JPopupMenu getPopupMenu(int x, int y) {
        return null;
    }

    public void destroy() {
        if (drawArea!=null) {
            drawArea.remove(this);
        }
        // Observers are told only after removal from the area has been requested.
        notify(new EntityEvent(this, WAS_DESTROYED));
    }


	
	    /**
	     * Style 0 is Font.PLAIN; menuFont2 is the bold variant used for strong items.
	     */
	    public static final java.awt.Font menuFont1 = new java.awt.Font("Dialog", 0, 12);
	    public static final java.awt.Font menuFont2 = new java.awt.Font("Dialog", Font.BOLD, 12);
	
	    /**
	     * Creates an item carrying the action command, adds it to the popup and returns it.
	     */
	    protected JMenuItem newMenuItem(
	        ActionListener listener, JPopupMenu popup, String desc, String action, boolean bStrong) {
	    
	        JMenuItem mi = new JMenuItem(desc);
	        mi.setActionCommand(action);
	        mi.addActionListener(listener);
	        mi.setFont(bStrong ? menuFont2 : menuFont1);
	        popup.add(mi);
	        return mi;
	    }
	    
	    public boolean canSetPosition() { return true; }

}
