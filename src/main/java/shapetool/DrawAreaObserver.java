package shapetool;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * Observes the events occurred in the DrawArea.
 */
public interface DrawAreaObserver {
    
    /**
     * Returning true in any method means that the event is definitely consumed 
     * and no futher processing should take place.
     */
    boolean mousePressed(DrawArea src, MouseEvent e, Entity en);
    boolean mouseReleased(DrawArea src, MouseEvent e, Entity en);
    boolean mouseDragged(DrawArea src, MouseEvent e, List ens);
    boolean mouseMoved(DrawArea src, MouseEvent e, Entity en);
    boolean mouseClicked(DrawArea src, MouseEvent e, Entity en);    
    boolean mouseEntered(DrawArea src);
    boolean mouseExited(DrawArea src);
    
    boolean paintFirst(DrawArea src, Graphics2D g);
    boolean paintLast(DrawArea src, Graphics2D g);
    
    /**
     * The adapter's default can return null when the entity has no menu.
     */
    JPopupMenu getPopupMenu(DrawArea src, MouseEvent e, Entity en);

    boolean select(DrawArea src, Collection selList);
    
    boolean clearSelection(DrawArea src);
    
    /**
     * Unlike the other methods this returns nothing, so a scale change cannot be consumed by one
     * observer.
     */
    void changedScale(double oldScale, double newScale);
    
}
