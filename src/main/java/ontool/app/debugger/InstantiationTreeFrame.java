/*
 * Shows the page hierarchy under a root Page as a tree inside an internal frame and lets the user
 * open viewers on any page. The constructor walks the child pages recursively once, so the tree is
 * a snapshot taken at construction time. A mouse press stores the pressed node's Page in selScope
 * and, for a middle or right press, shows a popup of viewer classes registered for Page. Picking
 * an item sends its action command to actionPerformed, which opens that viewer on the stored
 * selScope through the ViewerManager.
 */
package ontool.app.debugger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ontool.app.App;
import ontool.engine.Page;

import org.apache.log4j.Category;

public class InstantiationTreeFrame extends JInternalFrame implements ActionListener {

    private JTree tree;
    private DefaultTreeModel model;
    private DefaultMutableTreeNode rootNode;
    private JScrollPane scp;
    private Category cat = Category.getInstance(InstantiationTreeFrame.class);

    private Page selScope = null;

    private JDesktopPane desktop;
    private ViewerManager manager;

    public static final Font menuFont1 = new Font("Dialog", Font.PLAIN, 12);
    public static final Font menuFont2 = new Font("Dialog", Font.BOLD, 12);

  public InstantiationTreeFrame(Page rootScope, ViewerManager manager, JDesktopPane desktop) {
    // The flags make the frame resizable, not closable, maximizable and iconifiable.
    super("Instantiation Tree", true, false, true, true);
    this.manager = manager;
    this.desktop = desktop;
    // set up the tree..
    rootNode = new DefaultMutableTreeNode(rootScope);
    // The whole node tree is built before the model exists, so pages added or removed later are
    // not reflected.
    createChildren(rootNode);
    model = new DefaultTreeModel(rootNode);
    tree = new JTree(model);
    tree.setCellRenderer(new ScopeNodeRenderer());
    tree.putClientProperty("JTree.lineStyle", "Angled");
    tree.setEditable(false);
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setShowsRootHandles(true);

    MouseListener ml = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        TreePath path = getTree().getPathForLocation(e.getX(), e.getY());
        // In single-selection mode, adding a path replaces the current selection, so the pressed
        // row becomes the only selected node.
        getTree().getSelectionModel().addSelectionPath(path);
        DefaultMutableTreeNode selected = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (selected == null) {
          return;
        }
        // Every node's user object is a Page, because createChildren only ever adds child pages.
        Page o = (Page) selected.getUserObject();
        // The stored scope is read later by actionPerformed when a menu item is picked, so it must
        // be set before the popup is shown.
        setSelScope(o);
        if (isPopupTrigger(e)) {
          JPopupMenu menu = getPopupMenu();
          if (menu != null) {
            menu.show(getTree(), e.getX(), e.getY());
          }
        }
      }
    };
    tree.addMouseListener(ml);

    getContentPane().setLayout(new BorderLayout());
    scp = new JScrollPane(tree);
    scp.setPreferredSize(new Dimension(250, 150));
    getContentPane().add(scp, BorderLayout.CENTER);
    pack();
    setVisible(true);
    // The frame adds itself to the desktop, so callers only need to construct it.
    desktop.add(this);
  }

  private void setSelScope(Page scope) {
    selScope = scope;
  }

  private Page getSelScope() {
    return(selScope);
  }

  public JTree getTree() {
    return(tree);
  }

  public JPopupMenu getPopupMenu() {
    JPopupMenu m = new JPopupMenu();
    // The menu is looked up for Page.class rather than for the node's runtime class, so every node
    // gets the same entries, all in bold.
    Class[] vc = manager.getViewerClassesForClass(Page.class);
    for (int i = 0; i < vc.length; i++) {
      newMenuItem(m, manager.getInfo(vc[i]).getDescription(), "openViewer_" + vc[i].getName(), true);
    }
    return(m);
  }

  /**
   * Checks the buttons directly rather than MouseEvent.isPopupTrigger, so both middle and right
   * presses open the menu.
   */
  public static boolean isPopupTrigger(MouseEvent e) {
    return SwingUtilities.isMiddleMouseButton(e) || SwingUtilities.isRightMouseButton(e);
  }

  protected JMenuItem newMenuItem(JPopupMenu popup, String desc, String action, boolean bStrong) {
    JMenuItem mi = new JMenuItem(desc);
    mi.setActionCommand(action);
    mi.addActionListener(this);
    mi.setFont(bStrong? menuFont2 : menuFont1);
    popup.add(mi);
    return(mi);
  }

  public void actionPerformed(ActionEvent e) {
    String action = e.getActionCommand();
    cat.debug("action: " + action);
    if (action.startsWith("openViewer_")) {
      // For a command "openViewer_a.b.V", stripping the prefix leaves "a.b.V", which is resolved
      // back to a viewer class by name.
      String vn = action.substring("openViewer_".length());
      manager.showViewerFrame(selScope, manager.getViewerClassByName(vn));
    }
  }

  protected static class ScopeNodeRenderer extends DefaultTreeCellRenderer {

    private Font font;
    private ImageIcon icon;

    public ScopeNodeRenderer() {
      font = new Font("Helvetica", Font.BOLD, 12);
      icon = App.getInstance().loadImageIcon("images/page.gif");
    }

    public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {
      // The superclass call sets selection colours and borders first; the icon, font and text set
      // afterwards override its defaults.
      super.getTreeCellRendererComponent(tree, value, sel,
                      expanded, leaf, row,
                      hasFocus);
      setIcon(icon);
      setFont(font);
      DefaultMutableTreeNode n = (DefaultMutableTreeNode) value;
      Page scope = (Page) n.getUserObject();
      // A page with local name "p1" whose model is named "Main" is shown as "p1(Main)".
      setText(scope.getLocalName() + "(" + scope.getModel().getName() + ")");
      return this;
    }

  }

  /**
   * Recursion depth follows the page nesting depth, and children keep the order returned by
   * getChildPages.
   */
  private void createChildren(DefaultMutableTreeNode parentNode) {
    Page scope = (Page) parentNode.getUserObject();
    Iterator i = scope.getChildPages().iterator();
    while (i.hasNext()) {
      Page s = (Page) i.next();
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(s);
      parentNode.add(node);
      createChildren(node);
    }
  }

}
