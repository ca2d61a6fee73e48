/*
 * Draws crosshair lines through the last mouse position that span the whole draw area. Moves and
 * drags update the position and repaint each time.
 */
package shapetool;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * Draws a cross at the current mouse location
 */
public class CrossObserver extends DrawAreaObserverAdapter {
    private int x,y;
    /**
     * True only while a position has been recorded since the last enter or exit; paintLast draws
     * nothing while it is false.
     */
    private boolean ok = false;
    
    public boolean mouseMoved(DrawArea src, MouseEvent e, Entity _over) {
        x = e.getX();
        y = e.getY();
        ok = true;
        src.repaint();
        // Returning false leaves the event unconsumed for other observers.
        return false;
    }

    public boolean mouseDragged(DrawArea src, MouseEvent e, List ens) {
        x = e.getX();
        y = e.getY();
        ok = true;
        src.repaint();
        return false;
    }
    
    public boolean mouseEntered(DrawArea src) {
        ok = false;
        src.repaint();
        return false;
    }
    
    public boolean mouseExited(DrawArea src) {
        ok = false;
        src.repaint();
        return false;
    }

    public boolean paintLast(DrawArea src, Graphics2D g) {
        if (ok) {
            Rectangle d = src.getBounds();
            g.drawLine(x,0, x,d.height);
            g.drawLine(0,y, d.width,y);
        }
        return false;
    }
}
