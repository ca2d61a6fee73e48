/*
 * Shows a model hierarchy as a Swing tree and keeps the tree in step with the model and with the
 * application's selected model. load builds one ModelTreeNode per model, skipping ports, and each
 * node observes its own model, so destruction, renames and added children update the tree in
 * place. Mouse presses push the clicked model into App's selection and may open that model's
 * action menu. App notifications flow back through update to clear the tree selection or to select
 * a node. Nodes are matched to models by identity, through a depth-first search from the root.
 */
package ontool.app.designer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ontool.app.App;
import ontool.app.modelview.ModelActions;
import ontool.model.EffectorFieldModel;
import ontool.model.ExternalClassModel;
import ontool.model.FunctionModel;
import ontool.model.InterfaceModel;
import ontool.model.InternalClassModel;
import ontool.model.KObjectModel;
import ontool.model.LinkModel;
import ontool.model.Model;
import ontool.model.ModelEvent;
import ontool.model.ModelObserver;
import ontool.model.NameableModel;
import ontool.model.NetworkModel;
import ontool.model.PageModel;
import ontool.model.PlaceModel;
import ontool.model.PortModel;
import ontool.model.SensorFieldModel;
import ontool.model.StateFieldModel;
import ontool.model.SuperplaceModel;

import org.apache.log4j.Category;

public class ModelBrowser extends JPanel implements Observer {

    // CONSTANTS

    private Category cat = 
        Category.getInstance(getClass().getName());
    private final static boolean DEBUG = false;


    // FIELDS

    private App app = App.getInstance();

    // tree components
    private JTree tree;
    /**
     * rootModel, treeModel and rootNode stay null until load runs, and every load replaces all
     * three together.
     */
    private Model rootModel;
    private DefaultTreeModel treeModel;
    private ModelTreeNode rootNode;
    private JScrollPane treeSCP;

    protected List classes;
    protected JFrame frame;


    // CONSTRUCTORS

    /**
     * Empty Model Browser
     */
    public ModelBrowser() {
        super(new BorderLayout());
        this.createTree();

        // Fetched after createTree, so it is not yet set while the tree is being built.
        this.frame = app.getMainFrame();

        // listen for "setNetwork" events
        app.addObserver(this);
    }

    /**
     * Model Browser showing the tree of the given root model.
     */
    public ModelBrowser(Model rootModel) {
        super(new BorderLayout());
        // The tree is loaded before the browser registers with App, so App notifications are only
        // handled once the tree is built.
        this.createTree();
        this.load(rootModel);

        this.frame = app.getMainFrame();

        // listen for "setNetwork" events
        app.addObserver(this);
    }

    /**
     * Utility function
     */
    public static boolean isPopupTrigger(MouseEvent e) {
        // True for a middle or right press, so either counts as a popup request on every
        // platform. Alt and Meta share the old button masks, so those are not used.
        return SwingUtilities.isMiddleMouseButton(e) || SwingUtilities.isRightMouseButton(e);
    }

    /**
     * Builds the JTree once per browser. load later swaps in the real tree model, so the
     * placeholder root with its empty label shows only until then. Single selection mode means
     * that adding a selection path replaces the previous one.
     */
    private void createTree() {
        // construct the tree
        this.tree = new JTree(new DefaultMutableTreeNode(""));
        this.tree.setDragEnabled(true);
        this.tree.putClientProperty("JTree.lineStyle", "Angled");
        tree.setEditable(false);
        tree.getSelectionModel().setSelectionMode
            (TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setShowsRootHandles(true);
        this.treeSCP = new JScrollPane(this.tree);
        treeSCP.setBorder(BorderFactory.createRaisedBevelBorder());
        this.add(this.tree, BorderLayout.CENTER);
        // Without this registration ToolTipManager never asks the tree for tooltips.
        ToolTipManager.sharedInstance().registerComponent(this.tree);

        // ModelRenderer keeps the default look but sets per-class icons and one font.
        this.tree.setCellRenderer(new ModelRenderer());

        // handle mouse clicks
        MouseListener listener = new MouseAdapter() {
            // Selects the row under the pointer, then reads the selection back rather than using
            // the path. A press outside every row gives a null path, which adds nothing, so the
            // previous selection, if any, is published again.
            public void mousePressed(MouseEvent e) {
                TreePath path = getTree().getPathForLocation(e.getX(),
                                                             e.getY());
                cat.debug("path = " + path);
                getTree().getSelectionModel().addSelectionPath(path);
                DefaultMutableTreeNode selected = (DefaultMutableTreeNode)
                    tree.getLastSelectedPathComponent();
                // An empty selection clears App's selected model.
                if (selected == null) {
                    app.setSelectedModel(null);
                    return;
                } else if (selected.getUserObject() instanceof Model 
                           && selected != null) {
                    Model model = (Model) selected.getUserObject();
                    cat.debug("clicked model = " + model);
                    app.setSelectedModel(model);
                    // The popup opens only after the clicked model has been made App's selected
                    // model.
                    if (ModelBrowser.isPopupTrigger(e)) {
                        JPopupMenu menu = ModelActions.getMenu(model);
                        menu.show(getTree(), e.getX(), e.getY());
                    }
                }
            }
        };
        this.tree.addMouseListener(listener);
    }

    /**
     * Reacts to App notifications. arg is compared with equals, so it must be non-null. While a
     * network is being set, or once it has been set, the selection is cleared. When App's selected
     * model changes, its node is selected and scrolled into view, or the selection is cleared for
     * null.
     */
    public void update(Observable observable, Object arg) {
        if (arg.equals("SETTING_NETWORK") || arg.equals("SET_NETWORK")) {
            tree.clearSelection();
        } else if (arg.equals("SET_SELECTED_MODEL")) {
            // keep selected model selected
            Model m = app.getSelectedModel();
            if (m == null)
                tree.clearSelection();
            else
                makeVisible(m);
        }
    }

    /**
     * Returns the model on the last selected node. It returns null when nothing is selected or
     * when the node holds a non-model user object, such as the initial empty-string root.
     */
    protected Model getTreeSelectedModel() {
        DefaultMutableTreeNode selected = (DefaultMutableTreeNode)
            tree.getLastSelectedPathComponent();
        if (selected == null)
            return null;
        else if (selected.getUserObject() instanceof Model) 
            return (Model) selected.getUserObject();
        else return null;
    }

    public JTree getTree() {
        return this.tree;
    }

    /**
     * Looks up the model's node by identity. A model with no node, such as a port, leaves the
     * selection unchanged. Because selection is single, the added path replaces the old one.
     */
    public void makeVisible(Model m) {
        ModelTreeNode node = this.find(m);
        if (node != null) {
            TreePath path = new TreePath(node.getPath());
            this.tree.getSelectionModel().addSelectionPath(path);
            this.tree.scrollPathToVisible(path);
        }

    }

    public ModelTreeNode find(Model m) {
        // Nothing is found before the first load.
        return rootNode == null ? null : this.find(rootNode, m);
    }

    /**
     * Pre-order depth-first search that compares models with == and returns the first matching
     * node, or null. Every child is cast to ModelTreeNode, which holds for trees built by load.
     * Example: for root N with children A and B, where A has child A1, find(N, B) visits N, A, A1,
     * then B.
     */
    public ModelTreeNode find(ModelTreeNode n, Model m) {
        this.cat.debug("find on `" + n.getModel() + "'");
        // compare
        if (n.getModel() == m)
            return n;
        // search children
        for (Enumeration childNodes = n.children();
             childNodes.hasMoreElements(); ) {
            ModelTreeNode childNode = (ModelTreeNode) childNodes.nextElement();
            ModelTreeNode foundNode = this.find(childNode, m);
            if (foundNode != null)
                return foundNode;
        }
        return null;
    }

    /**
     * Replaces the whole tree. The root node is made before its DefaultTreeModel exists, so
     * setTreeModel hands it the model afterwards. treeModel must be assigned before addChildren,
     * because each child node captures it when constructed. expandRow(0) opens the root so its
     * direct children are visible.
     */
    public void load(Model rootModel) {
        this.rootModel = rootModel;
        this.rootNode = new ModelTreeNode(rootModel);
        this.treeModel = new DefaultTreeModel(this.rootNode);
        this.rootNode.setTreeModel(this.treeModel);
        tree.setModel(this.treeModel);
        addChildren(rootNode, rootModel);
        tree.expandRow(0);
    }

    /**
     * Walks every child the model reports through Model.allSelector, depth first, skipping
     * PortModel children along with their subtrees. Each node's own subtree is built right after
     * the node is attached.
     */
    private void addChildren(DefaultMutableTreeNode parent, Model model) {
        // recurse down the model building treenodes from it's
        // children 
        List children = model.getChildren(Model.allSelector);
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
            Model child = (Model) iterator.next();
            if (child instanceof PortModel)
                continue; // portmodel nodes are not shown in the model browser
            DefaultMutableTreeNode childNode = new ModelTreeNode(child,
                                                                 treeModel);
            // Ordered children go to the index the parent model reports, and unordered ones are
            // appended. insert needs that index to be no greater than the parent node's current
            // child count. Example: an ordered child at model index 0 is placed before nodes added
            // earlier.
            if (child.isOrdered())
                parent.insert(childNode, model.indexOfChild(child));
            else
                parent.add(childNode);
            addChildren(childNode, child);
        }
    }


    // INNERCLASSES

    // for recursively building tree structure (using DefaultMutableTreeNode)

    private class ModelTreeNode 
        extends DefaultMutableTreeNode
        implements ModelObserver {

        /**
         * Nodes read the selected model and the browser from App when a rename or an added child
         * must be shown.
         */
        private final App app = App.getInstance();
        private JTree tree;
        /**
         * Needed for removeNodeFromParent and the reload notifications. It is null for a root made
         * with the one-argument constructor until setTreeModel is called.
         */
        private DefaultTreeModel treeModel;


        // CONSTRUCTOR

        public ModelTreeNode(Model model) { 
            this(model, null); 
        }

        /**
         * Registers the node as an observer of its model at once; destroy removes that
         * registration.
         */
        public ModelTreeNode(Model model, DefaultTreeModel newTreeModel) { 
            super(model);
            model.addObserver(this);
            this.treeModel = newTreeModel;
        }


        // METHODS

        public void destroy() {
            ((Model) this.userObject).deleteObserver(this);
            // A child leaves through treeModel, which notifies the JTree. The root cannot be
            // removed, so it stays and its user object becomes an empty string; getModel then
            // returns null and the label is empty.
            if (this.getParent() != null)
                this.treeModel.removeNodeFromParent(this);
            else
                this.setUserObject("");
        }

        // GETTERS

        // null for the String placeholder a destroyed root leaves behind.
        public Model getModel() {
            return this.userObject instanceof Model ? (Model) this.userObject : null;
        }


        // SETTERS

        public void setTreeModel(DefaultTreeModel newTreeModel) {
            this.treeModel = newTreeModel;
        }

        /**
         * Supplies the label the default renderer shows: the name for nameable models, otherwise
         * the user object's own toString.
         */
        public String toString() {
            if (this.userObject instanceof NameableModel)
                return ((NameableModel) this.userObject).getName();
            return this.userObject.toString();
        }

        // MODELOBSERVER INTERFACE

        public void update(ModelEvent event) {
            // Only destruction, renames and added children are handled; other event types fall
            // through. The source is the model this node observes.
            Model source = (Model) event.getSource();
            // The node unhooks itself and leaves the tree; its children observe their own models.
            if (event.isType("BEING_DESTROYED")) {
                this.destroy();
                return;
            } else if (event.isType("SET_NAME")) {
                // The node is re-inserted at the index the parent model now reports, so a
                // name-dependent order shows in the tree. The network is the root and only
                // relabels.
                if (source.getParent() == null) {
                    treeModel.nodeChanged(this);
                    return;
                }
                DefaultMutableTreeNode oldParent = 
                    (DefaultMutableTreeNode) this.parent;
                // The parent is saved first because removeFromParent clears it. Example: if the
                // parent model now reports index 2 for the renamed child, the node becomes the
                // parent's third child. reload then refreshes that subtree.
                this.removeFromParent();
                int idx = source.getParent().indexOfChild(source);
                oldParent.insert(this, idx);
                treeModel.reload(oldParent);
                // The reload drops selections inside the subtree, so a selected renamed model is
                // selected and scrolled to again.
                if (source == app.getSelectedModel()) {
                    app.getBrowser().makeVisible(source);
                }
                return;
            } else if (event.isType("ADDED_CHILD")) {
                // The event data is the child model that was added.
                Model model = (Model) event.getData();
                if (model instanceof PortModel)
                    return; // doesn't need to be shown in ModelBrowser
                int idx = source.indexOfChild(model);
                // An index of -1, or an unordered child, falls back to appending. The new node is
                // created without descendant nodes.
                if (idx != -1 && model.isOrdered())
                    this.insert(new ModelTreeNode(model, this.treeModel), idx);
                else
                    this.add(new ModelTreeNode(model, this.treeModel));
                treeModel.reload(this);
                // Selects and scrolls to the new node, replacing the previous tree selection.
                app.getBrowser().makeVisible(model);
                return;
            }

        }

    }

    /**
     * Cell renderer that keeps the default text and selection look but gives each listed model
     * class its own icon and every cell one bold font.
     */
    private class ModelRenderer extends DefaultTreeCellRenderer {

        // FIELDS

        private App app = App.getInstance();
        private Font font;
        /**
         * Keys are exact model classes. Lookup uses getClass, so a subclass of a listed class
         * matches no entry.
         */
        private Map icons = new Hashtable();


        // CONSTRUCTORS

        public ModelRenderer() {
            // Icons are loaded once, through App, when the renderer is built.
            this.font = new Font("Helvetica", Font.BOLD, 12);
            icons.put(NetworkModel.class, loadImageIcon("images/network.gif"));
            icons.put(ExternalClassModel.class, loadImageIcon("images/externalClass.gif"));
            icons.put(InternalClassModel.class, loadImageIcon("images/internalClass.gif"));
            icons.put(SensorFieldModel.class, loadImageIcon("images/sensorField.gif"));
            icons.put(StateFieldModel.class, loadImageIcon("images/field.gif"));
            icons.put(EffectorFieldModel.class, loadImageIcon("images/effectorField.gif"));
            icons.put(FunctionModel.class, loadImageIcon("images/function.gif"));
            icons.put(PageModel.class, loadImageIcon("images/page.gif"));
            icons.put(PlaceModel.class, loadImageIcon("images/place.gif"));
            icons.put(InterfaceModel.class, loadImageIcon("images/interface.gif"));
            icons.put(SuperplaceModel.class, loadImageIcon("images/superplace.gif"));
            icons.put(LinkModel.class, loadImageIcon("images/link.gif"));
            icons.put(KObjectModel.class, loadImageIcon("images/kernelObject.gif"));
        }


        // METHODS

        public ImageIcon findIcon(Object obj) {
            // Every value the tree passes is a DefaultMutableTreeNode. A class with no entry, such
            // as the placeholder root's String, yields a null icon.
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) obj;
            return (ImageIcon) icons.get(treeNode.getUserObject().getClass());
        }

        public Component getTreeCellRendererComponent 
            (JTree jTree, Object value, boolean selected, boolean expanded, 
             boolean leaf, int row, boolean hasFocus) {
            // The super call sets the text, colours and default icon first; the two lines after it
            // then override the icon and font.
            super.getTreeCellRendererComponent
                (jTree, value, selected, expanded, leaf, row, hasFocus);
            setIcon(this.findIcon(value));
            setFont(this.font);
            return this;
        }

        public ImageIcon loadImageIcon(String path) {
            return app.loadImageIcon(path);
        }

    }


}
