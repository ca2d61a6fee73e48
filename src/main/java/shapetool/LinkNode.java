package shapetool;

import java.awt.geom.Point2D;

/**
 * A point a link is routed through, remembering the index of the model node it
 * was copied from.
 */
public class LinkNode extends Point2D.Double {

    /** index of the model node, or 0 for the link's end points */
    public int i;

    public LinkNode(double x, double y) {
        super(x, y);
    }

    public LinkNode(Point2D p) {
        super(p.getX(), p.getY());
    }

    public Point2D asPoint2D() {
        return new Point2D.Double(x, y);
    }
}
