/*
 * Entity drawn as a shape that is filled white and then outlined in the entity's current color.
 * Hit tests shift the point into the shape's own coordinates, and replacing the shape notifies
 * observers.
 */
package shapetool;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class ShapeEntity extends Entity implements MeasurableEntity {

    public final static String SET_SHAPE = "set shape";
    protected Shape shape;

    public ShapeEntity(String name, Shape shape) {
        super(name);
        this.shape = shape;
    }

    public ShapeEntity(DrawArea drawarea, String s) {
        this(drawarea, s, null);
    }

    public ShapeEntity(DrawArea drawarea, String s, Shape shape) {
        super(drawarea, s);
        this.shape = shape;
    }

    public void paint(Graphics2D g) {
        g.setPaint(Color.white);
        g.fill(shape);
        g.setPaint(getCurrentPaintColor());
        g.draw(shape);
    }

    public Shape getShape() {
        return shape;
    }

    protected void setShape(Shape s) {
        this.shape = s;
        // Observers get a SET_SHAPE event; LinkEntity ignores it because it only reacts to
        // SET_POSITION.
        notify(new EntityEvent(this, SET_SHAPE));
    }


    public boolean contains(int x, int y) {
        // Example: for an entity at (10,20), a click at (15,25) tests the shape point (5,5).
        return shape.contains(x - getX(), y - getY());
    }

    public Rectangle2D getBounds2D() {
        return shape.getBounds2D();
    }

    public Rectangle getBounds() {
        return shape.getBounds();
    }
}
