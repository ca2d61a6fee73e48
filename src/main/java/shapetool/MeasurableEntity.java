/*
 * Entities that report their bounds in both floating-point and integer rectangle forms.
 */
package shapetool;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public interface MeasurableEntity {

    public Rectangle2D getBounds2D();

    public Rectangle getBounds();
}
