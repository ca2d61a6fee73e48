/*
 * Small filled square marker on a draw area that carries an optional model object for whoever
 * created it; the user cannot select or reposition it.
 */
package shapetool;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Auxiliary class, a point entity used for calculating and displaying the control points
 */
public class ControlPoint extends ShapeEntity {
    /**
     * Half-size of the marker: the rectangle runs from -3 to +3, giving a 7-pixel square (2*3+1)
     * centred on the entity position.
     */
    private static final int radius = 3;
    private Object model;

    public ControlPoint(String name) {
        this(name, null);
    }

    public ControlPoint(String name, Object model) {
        super(name, new Rectangle2D.Double(-radius, -radius, 2*radius+1, 2*radius+1));
        this.model = model;
    }

    public Object getModel() {
        return model;
    }
    
    public boolean canBeSelected() {
        return false;
    }
    
    public Color getCurrentPaintColor() {
        return Color.black;        
    }
    
    public void paint(Graphics2D g) {
        g.setPaint(Color.BLACK);
        g.fill(shape);
    }

    public boolean canSetPosition() {
        return false;
    }
    
}
