package ontool.app.debugger;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Collection of static methods.
 */
public final class ViewerUtil {

    private ViewerUtil() {
    }

    /**
     * Adds one menu item per viewer class that supports the object's class.
     */
    public static
    void        addSupportingViewerMenuItems(ViewerManager manager, JPopupMenu m, Object obj) {
        Class[] vc = manager.getViewerClassesForClass( obj.getClass() );
        
        for (int i = 0; i < vc.length; i++) {
            newMenuItem(new ViewerAction(manager, obj, vc[i]),
                m, manager.getInfo(vc[i]).getDescription(), "dummy", true);
        }
    }
    
    /**
     * True for the middle or right button, whatever the platform's own popup-trigger rule is.
     * Alt and Meta share the old button masks, so those are not used.
     */
    public static
    boolean     isPopupTrigger(MouseEvent e) {
        return SwingUtilities.isMiddleMouseButton(e) || SwingUtilities.isRightMouseButton(e);
    }
    
    /**
     * bStrong selects bold menuFont2, otherwise plain menuFont1; both are 12-point Dialog. The
     * item is appended to popup and returned.
     */
    public static
    JMenuItem   newMenuItem(ActionListener listener, JPopupMenu popup, String desc, String action, boolean bStrong) {
        JMenuItem   mi = new JMenuItem(desc);
        mi.setActionCommand(action);
        mi.addActionListener(listener);
        
        mi.setFont( bStrong ? menuFont2 : menuFont1);
        
        popup.add(mi);

        return mi;
    }

    public  static
    final Font      bigFont = new Font("Dialog", Font.BOLD, 24);

    public  static
    final Font      menuFont1 = new Font("Dialog", Font.PLAIN, 12);
    public  static
    final Font      menuFont2 = new Font("Dialog", Font.BOLD, 12);
    
    public  static
    final Font      mediumFont = new Font("Dialog", Font.BOLD, 18);    
    
    public  static
    final Font      smallFont = new Font("Dialog", Font.BOLD, 12);    
    
}
