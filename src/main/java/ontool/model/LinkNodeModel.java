/*
 * A single bend point of a link that holds a current position and one saved copy. Each setter and
 * move reports to the parent link, which fires MOVED_NODE. save copies x and y into x0 and y0, and
 * restore copies them back.
 */
package ontool.model;

public class LinkNodeModel {

    /**
     * restore refuses to run until save has run at least once.
     */
    private boolean saved = false;

    private int x0;

    private int y0;

    private int x;

    private int y;

    private LinkModel parent;

    public LinkNodeModel(LinkModel parent, int x, int y) {
        this.parent = parent;
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getX0() {
        return x0;
    }

    public int getY0() {
        return y0;
    }

    public void setX(int x) {
        this.x = x;
        parent.updateNode(this);
    }

    public void setY(int y) {
        this.y = y;
        parent.updateNode(this);
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
        parent.updateNode(this);
    }

    public void save() {
        this.x0 = x;
        this.y0 = y;
        saved = true;
    }

    /**
     * Offsets, not coordinates: (10,5) moved by (3,-2) becomes (13,3).
     */
    public void move(int x, int y) {
        this.x += x;
        this.y += y;
        parent.updateNode(this);
    }

    public void restore(boolean notify) {
        if (!saved) {
            throw new IllegalStateException("Position not yet saved");
        }

        this.x = x0;
        this.y = y0;
        // With notify false the position is reset without any event.
        if(notify)
        	parent.updateNode(this);
    }

    public String toString() {
        return "LinkNodeModel[x=" + x + ", y=" + y + "]";
    }

}
