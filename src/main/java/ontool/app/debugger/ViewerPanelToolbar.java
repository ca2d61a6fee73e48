/*
 * Draws a small square handle in the top-left corner of the strip above a ViewerPanel and turns a
 * press on it into a popup menu for the panel's current viewer. The menu is built anew on each
 * press from the viewer's ViewerInfo, the manager's saved configurations and the classes that
 * support the viewed object, so it follows the current state. Items either carry their own
 * listener, which calls the viewer or the manager directly, or route through actionPerformed by
 * action command. Changing the viewer asks the manager for a new instance and passes it to the old
 * viewer's __replace.
 */
package ontool.app.debugger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.Serializable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import ontool.util.StringUtil;

/**
 * Toolbar for the viewer panel.
 * Shows a handle that opens a popup menu for editing and saving/loading
 * configurations, changing the viewer and refreshing it.
 */
class ViewerPanelToolbar extends JPanel implements ActionListener, Serializable {

    /**
     * Whether paint draws the handle; setViewerPanel sets it to true.
     */
    private
    boolean showHandle;
    /**
     * True while the pointer is over the handle, which paints its outline red.
     */
    private
    boolean highlightHandle;

    /**
     * Owning panel; every viewer lookup goes through it, so setViewerPanel must run before
     * painting or menu use.
     */
    private ViewerPanel panel;

    public ViewerPanel getPanel() {
        return panel;
    }

    public GenericViewer getViewer() {
        return panel.getViewer();
    }

    /**
     * Side, in pixels, of the square hot spot at the top-left corner that highlights and opens the
     * menu.
     */
    public static
    int     L = 8;
    
    public  ViewerPanelToolbar() {
    }
    
    public void setViewerPanel(ViewerPanel panel) {
        this.panel = panel;
        
        setShowHandle(true);
        
        // In the panel's NORTH slot only the height of 10 counts; the width is stretched to the
        // panel's.
        setPreferredSize(new Dimension(L,10));
        
        addMouseMotionListener(new MouseMotionAdapter(){
            public void mouseMoved(MouseEvent e){
                // Highlights only inside the L by L corner: with L = 8, a pointer at (5, 7) lights
                // the handle and one at (9, 3) does not.
                if (e.getX() <= L && e.getY() <= L)
                    setHighlightHandle(true);
                else                    
                    setHighlightHandle(false);

                smartRepaint();
            }
        });

        addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e){
                if (e.getX() <= L && e.getY() <= L) {                
                    JPopupMenu  menu = getMenu();
                    
                    // The source is this toolbar, so the menu opens at the press point.
                    menu.show( (JPanel) e.getSource(), e.getX(), e.getY() );
                }
            }
            
            public void mouseExited(MouseEvent e) {
                // Leaving the strip clears the highlight, which mouseMoved would otherwise leave
                // on.
                setHighlightHandle(false);
                
                smartRepaint();
            }
        });
    }    
    
    protected JPopupMenu    getMenu() {
        JPopupMenu  menu = new JPopupMenu();
        
        // The viewer's class must be registered with the manager, or info is null and the menu
        // cannot be built.
        ViewerInfo  info = getViewer().getManager().getInfo( getViewer().getClass() );
        
        JMenuItem item = new JMenuItem("Edit config");
        item.setActionCommand("editConfig");
        item.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    getViewer().editConfig();
                }
            } );
        menu.add(item);
        
        // Without properties there is nothing to edit, load or save, so all three config items are
        // disabled.
        if (info.getProperties() == null)
            item.setEnabled(false);

        item = new JMenu("Load config");

        menu.add(item);
        
        // create menus with available configs from viewers
        final ViewerConfig[] configs = getViewer().getManager().getConfigurations( getViewer().getClass() );
        JMenuItem   configItem;
        // Each item's action command is the config name, which the listener passes to the viewer's
        // loadConfig.
        for (int i = 0; i < configs.length; i++) {
            configItem = new JMenuItem( configs[i].getName() );
            configItem.setActionCommand( configs[i].getName() );
            configItem.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        getViewer().loadConfig( e.getActionCommand() );
                    }
                } );
            item.add(configItem);
        }

        // The submenu stays in the menu but greyed when there is nothing to load.
        if (info.getProperties() == null || configs.length == 0)
            item.setEnabled(false);
        
        
        item = new JMenuItem("Save config...");
        item.setActionCommand("saveConfig");
        item.addActionListener(this);
        menu.add(item);
        
        if (info.getProperties() == null)
            item.setEnabled(false);
        
        
        menu.addSeparator();
        item = new JMenu("Change viewer");
        menu.add(item);

        // create menus with supporting viewers

        GenericViewer   v = getViewer();
        
        ViewerManager   m = v.getManager();
        
        // Lists every class that supports the viewed object, the current viewer's class included.
        Class[] vc = m.getViewerClassesForClass( v.getObject().getClass() );
        
        for (int i = 0; i < vc.length; i++) {
            JMenuItem subItem = new JMenuItem( m.getInfo(vc[i]).getDescription() );
            
            // skip the current viewer
            if (!getViewer().getClass().getName().equals(vc[i].getName())) {
                // The current viewer's own class gets no entry, so each entry switches to a
                // different class.
                subItem.setActionCommand(vc[i].getName());
                subItem.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            ViewerManager   manager = 
                                getViewer().getManager();
                            Class           vc =
                                manager.getViewerClassByName( e.getActionCommand() );
                            
                            // The manager creates the new viewer and puts it in active; the old
                            // viewer's __replace then receives it.
                            GenericViewer   v0 = getPanel().getViewer();
                            
                            GenericViewer   v = 
                                manager.createViewer(vc);
                            
                            v0.__replace(v);
                        }
                    } );
                item.add(subItem);
            }
        }
        
        // With one supporting class only the current viewer qualifies, so the submenu is empty and
        // disabled; with three, two entries appear.
        if (vc.length <= 1)
            item.setEnabled(false);
        
        item = new JMenuItem("Refresh now");
        item.setActionCommand("refresh");
        item.addActionListener(this);
        menu.add(item);

        // Ticked when the viewer does not ignore automatic refreshes.
        item = new JCheckBoxMenuItem("Auto refresh", !panel.getViewer().isIgnoreRefresh());
        item.setActionCommand("autoRefresh");
        item.addActionListener(this);
        menu.add(item);

        menu.addSeparator();
        
        item = new JMenuItem("About");
        item.setActionCommand("about");
        item.addActionListener(this);
        menu.add(item);
        
        return menu;
    }
    
    public void actionPerformed(ActionEvent e) {
        // Dispatches on the action command set in getMenu; items with their own listeners never
        // reach this method.
        String action = e.getActionCommand();
System.err.println(e);
        if ("loadConfig".equals(action)) {
                    
        } else if ("saveConfig".equals(action)) {
            getViewer().saveProperties();
            
        } else if ("changeViewer".equals(action)) {
                    
        } else if ("refresh".equals(action)) {
            panel.getViewer().__refresh();
            
        } else if ("autoRefresh".equals(action)) {
            JCheckBoxMenuItem   cb = (JCheckBoxMenuItem) e.getSource();
            
            // The check box has already toggled when the action fires, so a ticked box turns
            // ignoring off.
            panel.getViewer().setIgnoreRefresh( !cb.isSelected() );
            
        } else if ("about".equals(action)) {
            ViewerManager   manager = 
                panel.getViewer().getManager();
            ViewerInfo info =
                manager.getInfo( panel.getViewer().getClass() );
            
            // An HTML label string; each ViewerInfo field is passed through StringUtil.print
            // before it is inserted.
            String  txt = 
                "<html>"
                + "<b>Viewer class</b>: " + panel.getViewer().getClass().getName() 
                + "<br>"
                + "<b>Description</b>: " + StringUtil.print(info.getDescription())
                + "<br>"
                + "<b>Supported class(es)</b>: " + StringUtil.print(info.getSupportedClasses())
                + "<br>"
                + "<b>Author</b>: " + StringUtil.print(info.getAuthor())
                + "<br>"
                + "<b>Comments</b>: " + StringUtil.print(info.getComments())
                + "<br>";
            
            // Not resizable but closable; added to the manager's desktop and packed to the label's
            // size before it is shown at (100, 100).
            JInternalFrame about = new JInternalFrame("About "+info.getDescription(), false, true);
            about.getContentPane().setLayout(new BorderLayout());            
            about.getContentPane().add(new JLabel(txt), BorderLayout.CENTER);
            
            // show it
            manager.getDesktop().add(about);
            about.setLocation(100,100);
            about.toFront();
            about.pack();
            about.show();
            
        }
    }

    protected
    void    smartRepaint() {
        // check to avoid repaint when viewer is null
        if (panel.getViewer() != null) {
            repaint();
        }
    }
    
    public  void    paint(Graphics g) { 
        super.paint(g);

        if (panel.getViewer() != null && showHandle) {
            // draws a handle
            g.setColor(Color.WHITE);
            // A white 6 by 6 fill at (1, 1) lies under an outline at (2, 2) that covers pixels 2
            // to 8, so the drawing ends at the hot spot edge L = 8; the inner 2 by 2 square sits
            // at its centre.
            g.fillRect(1, 1, 6, 6);
            if (highlightHandle)
                g.setColor(Color.RED);
            else                
                g.setColor(Color.BLACK);
            g.drawRect(2, 2, 6, 6);
            g.drawRect(4, 4, 2, 2);
        }
    }

    /**
     * @return the showHandle
     */
    public boolean isShowHandle() {
        return showHandle;
    }

    /**
     * @param showHandle the showHandle to set
     */
    public void setShowHandle(boolean showHandle) {
        this.showHandle = showHandle;
    }

    /**
     * @return the highlightHandle
     */
    public boolean isHighlightHandle() {
        return highlightHandle;
    }

    /**
     * @param highlightHandle the highlightHandle to set
     */
    public void setHighlightHandle(boolean highlightHandle) {
        this.highlightHandle = highlightHandle;
    }

}
