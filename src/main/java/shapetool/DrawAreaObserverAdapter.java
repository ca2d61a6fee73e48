/*
 * Gives every DrawAreaObserver callback a default that returns false, meaning the event is not
 * consumed, so subclasses override only the callbacks they need. The popup-menu default is the
 * only one with behaviour.
 */
package shapetool;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * Empty implementation of the DrawAreaObserver interface.
 *  
 */
public abstract class DrawAreaObserverAdapter implements DrawAreaObserver {

    public boolean mousePressed(DrawArea src, MouseEvent e, Entity en) {
        return false;
    }

    public boolean mouseReleased(DrawArea src, MouseEvent e, Entity en) {
        return false;
    }

    public boolean mouseDragged(DrawArea src, MouseEvent e, List ens) {
        return false;
    }

    public boolean mouseMoved(DrawArea src, MouseEvent e, Entity en) {
        return false;
    }

	public boolean mouseClicked(DrawArea src, MouseEvent e, Entity en) {
	    return false;
	}

    public boolean mouseEntered(DrawArea src) {		
        return false;
    }
    
    public boolean mouseExited(DrawArea src) {
        return false;
    }

    public boolean paintFirst(DrawArea src, Graphics2D g) {
        return false;
    }


    public boolean paintLast(DrawArea src, Graphics2D g) {
        return false;
    }

    /**
     * Prefers the menu of the entity under the mouse, asked at the event's coordinates, and falls
     * back to the draw area's own menu when no entity was hit.
     */
    public JPopupMenu getPopupMenu(DrawArea src, MouseEvent e, Entity en) {
        if (en!=null) 
            return en.getPopupMenu(e.getX(), e.getY());
        return src.getPopupMenu();
    }

    public boolean select(DrawArea src, Collection selList) {
        return false;
    }

    public boolean clearSelection(DrawArea src) {
        return false;
    }
    
    public void changedScale(double oldScale, double newScale) {
    
    }
    
}
