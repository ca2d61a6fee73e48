/*
 * Text label on a draw area whose frame and baseline come from its parent's font metrics. They are
 * placed relative to the entity position by a horizontal and a vertical alignment. Each change to
 * text, font or alignment recomputes the cached frame through getRectangle, and paint and contains
 * both use that frame. Text, font, frame and opacity changes notify entity observers; alignment
 * changes do not.
 */
package shapetool;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Class for displaying text on the DrawArea. No event listening is supported,
 * as the object behaves as a label.
 */
public class LabelEntity extends Entity implements MeasurableEntity {

	public final int LEFT = 1;
	public final int RIGHT = 2;
	public final int CENTER = 3;
	public final int TOP = 4;
	public final int BOTTOM = 5;
	public final int MIDDLE = 6;
	
    private Font font;
    private String text;
    private Rectangle2D bgFrame;
    private boolean bShowFrame = false;

    private int valign=MIDDLE, halign=CENTER;
    private double textOffsetX = 0, textOffsetY = 0;

    public static final String SET_LABEL = "set label";

    public static final String SET_FONT = "set font";

    public static final String SET_SHOWFRAME = "set show frame";

    public static final String SET_OPAQUE = "set opaque";

    /**
     * Static, so calling setOpaque on any label switches the background fill for every label; the
     * four colours below are likewise shared by all labels.
     */
    private static boolean isOpaque = false;
    
    private static Color bgColorUnsel = Color.white;
    private static Color fgColorUnsel = Color.black;
    private static Color bgColorSel = Color.gray;
    private static Color fgColorSel = Color.blue;

    /**
     * setLabel runs before setAlign, so the frame is first computed with the field defaults CENTER
     * and MIDDLE, then again for CENTER and TOP. Both calls need a non-null getParent(), since
     * getRectangle asks the parent for font metrics.
     */
    public LabelEntity(DrawArea da, Font font, String label) {
        super(da, label);
        this.font = font;
        setLabel(label);
        setAlign(CENTER,TOP); 
        setPosition(30, 100);
    }

    public void setLabel(String text) {
        this.text = text;
        bgFrame = getRectangle();
        notify(new EntityEvent(this, SET_LABEL));
    }
    
    public void setShowFrame(boolean s) {
        bShowFrame = s;
        notify(new EntityEvent(this, SET_SHOWFRAME));       
    }

    public void setFont(Font f) {
        this.font = f;
        bgFrame = getRectangle();
        notify(new EntityEvent(this, SET_FONT));
    }

    public void setOpaque(boolean s) {
        isOpaque = s;
        notify(new EntityEvent(this, SET_OPAQUE));
    }

    public void setAlign(int halign, int valign) {
        this.halign = halign;
        this.valign = valign;
        bgFrame = getRectangle();
    }

    public Rectangle2D getBounds2D() {
        return bgFrame.getBounds2D();
    }

    public Rectangle getBounds() {
        return bgFrame.getBounds();
    }

    /**
     * Coordinates are relative to the entity position, so g must already be translated there. The
     * background is filled before the text so the text stays on top, and the frame is drawn in the
     * text colour.
     */
    public void paint(Graphics2D g) {
        boolean flag = isSelected();

        if (isOpaque) {
            g.setPaint(flag ? bgColorSel : bgColorUnsel);
            g.fill(bgFrame);
        }
        g.setFont(font);
        g.setPaint(flag ? fgColorSel : fgColorUnsel);
        if (bShowFrame)
            g.draw(bgFrame);
        g.drawString(text, (int) textOffsetX, (int) textOffsetY);
    }

    /**
     * Converts world coordinates to the label's local ones before testing the cached frame.
     */
    public boolean contains(int x, int y) {
        return bgFrame.contains(x-getX(),y-getY());
    }
    
    /**
     * Builds the frame relative to the position, with 1 pixel of padding on each side, and sets
     * the text offsets to match. With width 50, height 12, ascent 10 and descent 2, the frame
     * starts as (-1,-1,52,14). CENTER gives textOffsetX -25, RIGHT -52 and LEFT 0. TOP puts the
     * frame top at 0 and the baseline at 10. BOTTOM moves the frame to y -13 with the baseline at
     * -2. MIDDLE puts it at -7 with the baseline at 4.
     */
    protected Rectangle2D getRectangle() {
        FontMetrics fm = getParent().getFontMetrics(font);
        int w = fm.stringWidth(text);
        int h = fm.getHeight();
        double e = 2.0;
        Rectangle2D.Double f = new Rectangle2D.Double(-e/2.0, -e/2.0, w+e, h+e);
        switch (halign) {
            case LEFT:
                textOffsetX = 0;
                break;
            case RIGHT:
                textOffsetX = -f.getWidth();
                break;
            case CENTER:
                textOffsetX = -f.getCenterX();
                break;
            // Any value other than the three horizontal constants throws, so setAlign, setLabel
            // and setFont all fail on a bad alignment.
            default:
                throw new IllegalArgumentException("horizonal align");
        }
        switch (valign) {
            case TOP:
                textOffsetY = fm.getAscent();
                f.y = 0;
                break;
            case BOTTOM:
                textOffsetY = -fm.getDescent();
                f.y -= fm.getHeight();
                break;
            case MIDDLE:
                // The frame, and the text inside it, are centred on the position.
                f.y = -f.getHeight() / 2.0;
                textOffsetY = f.y + e / 2.0 + fm.getAscent();
                break;
            default:
                throw new IllegalArgumentException("vertical align");
        }
        // The frame's left edge follows the text start, so the two shift together with the
        // horizontal alignment.
        f.x = textOffsetX;
        return f;
    }
}
