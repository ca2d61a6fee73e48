/*
 * An internal frame titled Viewer Selector that can be resized and closed but not maximized or
 * iconified.
 */
package ontool.app.debugger;

import javax.swing.JInternalFrame;
import javax.swing.JList;

public class ConfigSelectorFrame extends JInternalFrame {
    
    private JList viewers = new JList();
    private JList configs;

    public ConfigSelectorFrame() {
        super("Viewer Selector",true,true,false,false);
    }
}
