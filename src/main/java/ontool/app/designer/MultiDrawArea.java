/*
 * Holds one tab per page of App's current network, each tab a scroll pane around a DrawArea filled
 * with views of that page's places, interfaces, superplaces and links. As an App observer it swaps
 * the whole set of tabs when the network is set, refuses another MultiDrawArea and reapplies
 * visual settings. As a model observer of the network and of each page, it adds tabs for new
 * pages, removes destroyed ones and retitles renamed ones. Three maps tie each page to its scroll
 * pane and draw area and each draw area to its selection adapter.
 */
package ontool.app.designer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import ontool.app.App;
import ontool.app.modelview.InterfaceView;
import ontool.app.modelview.LinkView;
import ontool.app.modelview.PlaceView;
import ontool.app.modelview.SuperplaceView;
import ontool.model.InterfaceModel;
import ontool.model.LinkModel;
import ontool.model.Model;
import ontool.model.ModelEvent;
import ontool.model.ModelObserver;
import ontool.model.NetworkModel;
import ontool.model.PageModel;
import ontool.model.PlaceModel;
import ontool.model.SuperplaceModel;

import shapetool.DrawArea;

public class MultiDrawArea extends JTabbedPane implements ModelObserver, Observer {

    // CONSTANTS

    private final static boolean DEBUG = false;


    // FIELDS

    // application reference
    private App app;

    /**
     * Network whose pages are shown. It is null before the first network is set.
     */
    private NetworkModel network;

    // a lookup-array which maps page to JScrollPane, this JScrollPane contains
    // the DrawArea correspondending to the page.
    private Map pages;

    // a lookup-array which maps page to corresponding DrawArea.
    private Map drawAreas;

    // a lookup-array which maps DrawArea to SelectionAdapter.
    private Map selectionAdapters;


    // CONSTRUCTORS

    public MultiDrawArea() {
        super(); // JTabbedPane constructor
        this.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        // The three maps stay in step: addPage puts an entry in each, and removePage takes them
        // out again. getIndex and getPage rely on pages.
        this.pages = new Hashtable();
        this.drawAreas = new Hashtable();
        this.selectionAdapters = new Hashtable();

        app = App.getInstance();
        // Registers this instance as App's MultiDrawArea; a SET_MDA notification naming any other
        // instance makes update throw.
        app.setMultiDrawArea(this);
        app.addObserver(this);
    }

    private void addPage(PageModel page) {
        // create a new tab in the tabbed pane with the given name. The tab
        // contains the given DrawArea (in a JScrollPane)
        DrawArea drawArea = new DrawArea(page.getName());
        // Repainting stays off from here until enableRepaint at the end, so the tab is built and
        // filled without intermediate repaints. The returned level is handed back to restore the
        // earlier state.
        int level = drawArea.disableRepaint();
        drawArea.setTopLevelFrame(app.getMainFrame());
        drawArea.setShowGrid(true);
        drawArea.setSnapToGrid(true);
        drawArea.setAntialiasing(true);
        // install a SelectionAdapter for this DrawArea and register
        // it as an observer of app and drawArea
        SelectionAdapter sa = new SelectionAdapter(drawArea);
        // The adapter watches App and this draw area. removePage unregisters it from App and
        // destroys the draw area.
        app.addObserver(sa);
        this.selectionAdapters.put(drawArea, sa);
        drawArea.addObserver(sa);
        // install a rightmouse popup menu for this DrawArea
        drawArea.addObserver(new MenuAdapter());
	// create a new JScrollPane on this DrawArea
        JScrollPane jsp = new JScrollPane(drawArea);
        // Each tab's scroll pane prefers 640 by 480 pixels.
        jsp.setPreferredSize(new Dimension(640, 480));
	jsp.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);

	// add the page to the lookup arrays before adding its tab
	pages.put(page, jsp);
        drawAreas.put(page, drawArea);
	// The tab title is the page name; later SET_NAME events from the page retitle it.
	this.addTab(page.getName(), app.loadImageIcon("images/page.gif"), jsp);
        // transfer view to this drawArea
        this.createView(drawArea, page);
        // listen to changes in page
        page.addObserver(this);
        // set printer attributes
        drawArea.setPageFormat(app.getPageFormat());
        // set visual properties
        this.updateVisualProperties();
        // at last enable repaint
        drawArea.enableRepaint(level);
    }

    /**
     * Returns the draw area of the selected tab, or null when no tab is selected. The casts hold
     * because every tab is a JScrollPane whose view is a DrawArea.
     */
    public DrawArea getDrawArea() {
        JScrollPane scp = (JScrollPane) this.getSelectedComponent();
        if (scp == null) return null;
        return (DrawArea) scp.getViewport().getView();
    }

    /**
     * Finds the tab holding the page's scroll pane by identity. A page with no tab throws
     * MultiDrawAreaException.
     */
    private int getIndex(PageModel page) {
        JScrollPane jsp = (JScrollPane) pages.get(page);
        for (int i = 0; i < this.getTabCount(); i++) {
            if (this.getComponentAt(i) == jsp) return i;
        }
        throw new MultiDrawAreaException("internal: undefined subnet `" + page 
                               + "'");
    }

    /**
     * Reverse lookup that scans pages for the selected tab's component; null when nothing is
     * selected.
     */
    public PageModel getPage() {
        Component component = this.getSelectedComponent();
        for (Iterator iterator = this.pages.keySet().iterator();
             iterator.hasNext(); ) {
            PageModel page = (PageModel) iterator.next();
            if (this.pages.get(page) == component) return page;
        }
        return null;
    }

    private void removeAllPages() {
        // The keys are copied first because removePage deletes from pages during the loop, and
        // Hashtable's key iterator is fail-fast. Afterwards the network is unhooked, so network
        // must be non-null here.
        Iterator iterator = new Vector(this.pages.keySet()).iterator();
        while (iterator.hasNext())
            this.removePage((PageModel) iterator.next());
        this.network.deleteObserver(this);
    }

    private void removePage(PageModel page) { 
        // A page without a tab throws, so each page can be removed only once.
        if (!this.pages.containsKey(page))
            throw new MultiDrawAreaException("undefined page `" + page + "'");
        this.remove((JScrollPane) this.pages.get(page));
        this.pages.remove(page);
        page.deleteObserver(this);
        DrawArea drawArea = (DrawArea) this.drawAreas.remove(page);
        app.deleteObserver((SelectionAdapter) this.selectionAdapters.remove
            (drawArea));
        drawArea.destroy();
    }

    /**
     * Example: with three tabs and tab 1 selected, setLocked(true) disables tabs 0 and 2, and
     * setLocked(false) enables them again. The selected tab is never touched.
     */
    public void setLocked(boolean locked) {
        int selected = this.getSelectedIndex();
        for (int index = 0; index < this.getTabCount(); index++) {
            if (index == selected) {
                continue;
            }
            this.setEnabledAt(index, !locked);
        }
    }

    private void setNetwork(NetworkModel networkModel) {
        // Old pages are torn down and the old network unhooked before the switch. A null network
        // leaves the pane empty.
        if (this.network != null) this.removeAllPages();
        this.network = networkModel;
        if (this.network == null) return;
        networkModel.addObserver(this);
        // Tabs appear in the order getChildren returns the pages.
        Iterator iterator = networkModel.getChildren(PageModel.class).iterator();
        while(iterator.hasNext()) 
            this.addPage((PageModel) iterator.next());
    }

    public void setSelectedPage(PageModel page) {
        this.setSelectedIndex(this.getIndex(page));
    }


    // OBSERVER INTERFACE
    public void update(Observable observable, Object arg) {
        // arg is compared with equals, so it must be non-null. A new network is read back from App
        // rather than from the notification.
        if (arg.equals("SET_NETWORK")) {
            this.setNetwork(app.getNetwork());
            return;
        }
        else if (arg.equals("SET_MDA")) {
            // Only one MultiDrawArea per App is supported.
            if (app.getMultiDrawArea() != this)
                throw new MultiDrawAreaException("setMultiDrawArea not supported");
        }
        else if (arg.equals("SET_VISUAL_PROPERTY")) {
            this.updateVisualProperties();
            return;
        }
    }

    // MODELOBSERVER INTERFACE
    public void update(ModelEvent event) {
        // For events from the network itself, destruction removes every page. An added PageModel
        // gets a tab, and other added children are ignored.
        if (event.getSource() == this.network) {
            // Network event
            if (event.isType("BEING_DESTROYED")) {
                this.removeAllPages();
                return;
            } else if (event.isType("ADDED_CHILD")) {
                Model model = (Model) event.getData();
                if (model instanceof PageModel) addPage((PageModel) model);
                return;
            }
        }
        // For page events, destruction removes the page's tab, and a rename retitles the tab found
        // through getIndex.
        if (event.getSource() instanceof PageModel) {
            // Page event
            if (event.isType("BEING_DESTROYED")) {
                this.removePage((PageModel) event.getSource());
                return;
            } else if (event.isType("SET_NAME")) {
                this.setTitleAt(this.getIndex((PageModel) event.getSource()), 
                                ((PageModel) event.getSource()).getName());
                return;
            }
        }
    }

    /**
     * Copies App's current visual settings onto every open draw area and repaints each. This
     * overwrites the initial grid, snap and antialiasing values that addPage set.
     */
    public void updateVisualProperties() {
        for (Iterator iterator = this.drawAreas.values().iterator();
             iterator.hasNext(); ) {
            DrawArea drawArea = (DrawArea) iterator.next();
            drawArea.setBackground(app.getBackgroundColor());
            drawArea.setShowGrid(app.isShowGrid());
            drawArea.setSnapToGrid(app.isSnapToGrid());
            drawArea.setGridColor(app.getGridColor());
            drawArea.setAntialiasing(app.isAntialiasing());
            drawArea.setSnapToGridSize(app.getSnapToGridSize());
            drawArea.setGridSize(app.getGridSize());
            drawArea.setPageMarginsVisible(app.isPageMarginsVisible());
            drawArea.repaint();
        }
    }

    /**
     * Creates one view for each place, interface, superplace and link child of the page. Each view
     * is constructed against drawArea, and none is kept here. Links come last, after every other
     * view on the page exists.
     */
    public static void createView(DrawArea drawArea, PageModel page) {
        // create views for the page's places, interfaces, superplaces and links
        int level = drawArea.disableRepaint();
        Collection places = page.getChildren(PlaceModel.class);
        for (Iterator iterator = places.iterator(); iterator.hasNext(); ) {
            PlaceModel place = (PlaceModel) iterator.next();
            new PlaceView(drawArea, place);
        }
        Collection interfaces = page.getChildren(InterfaceModel.class);
        for (Iterator iterator = interfaces.iterator(); iterator.hasNext(); ) {
            InterfaceModel iface = (InterfaceModel) iterator.next();
            new InterfaceView(drawArea, iface);
        }
        Collection splaces = page.getChildren(SuperplaceModel.class);
        for (Iterator iterator = splaces.iterator(); iterator.hasNext(); ) {
            SuperplaceModel splace = (SuperplaceModel) iterator.next();
            new SuperplaceView(drawArea, splace);
        }
        Collection links = page.getChildren(LinkModel.class);
        for (Iterator iterator = links.iterator(); iterator.hasNext(); ) {
            LinkModel link = (LinkModel) iterator.next();
            new LinkView(drawArea, link);
        }
        // repaint drawArea
        drawArea.repaint();
        // Restores the repaint level saved when repainting was disabled.
        drawArea.enableRepaint(level);
    }



}
