/*
 * Turns mouse-move events, each naming the entity under the pointer or null, into paired enter and
 * exit calls for subclasses to implement. _last is the only state the callbacks share.
 */
package shapetool;

import java.awt.event.MouseEvent;

/**
 * The class factors out the common part of the "enter/exit" notification.
 */
public abstract class EnterExitObserver extends DrawAreaObserverAdapter {
    public static final boolean DEBUG = true;
    /**
     * Entity the pointer is currently over, or null.
     */
    private Entity _last = null;

    public boolean mouseMoved(DrawArea src, MouseEvent e, Entity _over) {
        if (_last==null) {
            if (_over!=null) {
                mouseEntered(_over);
                _last = _over;
                if (DEBUG) System.err.println("Mouse entered " + _over.getName());
            }
        } else /* last!=null */ {
            // Moving straight from one entity to another calls exit on the old one before enter on
            // the new one; staying on the same entity calls neither.
            if (_last != _over) {
                if (_over==null) {
                    if (DEBUG) System.err.println("Mouse exited " + _last.getName());
                    mouseExited(_last);
                    _last = null;
                } else {
                    mouseExited(_last);
                    if (DEBUG) System.err.println("Mouse exited " + _last.getName());
                    mouseEntered(_over);
                    _last = _over;
                    if (DEBUG) System.err.println("Mouse entered " + _over.getName());
                }
            }
        }
        return false;
    }


    /**
     * mouseExited(DrawArea) is not overridden, so leaving the area does not exit the entity. That
     * happens here instead, on re-entry, which keeps enter and exit paired.
     */
    public boolean mouseEntered(DrawArea src) {
        if (_last!=null) {
            if (DEBUG) System.err.println("Mouse exited " + _last.getName());
            mouseExited(_last);
            _last = null;
        }
        return false;
    }
    
    
    public abstract void mouseEntered(Entity en);

    public abstract void mouseExited(Entity en);
    
}
