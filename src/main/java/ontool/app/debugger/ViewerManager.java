/*
 * Keeps the registry of viewer classes and the list of viewers it has created for the debugger.
 * refreshInfo reads class names from two application properties plus DefaultViewer, loads each
 * class and calls its static getInfo to get a ViewerInfo. The classes that load keep their order
 * in sorted, which drives each lookup by object class or by name. createViewer instantiates a
 * class, records it in active and hands it this manager, so refreshActive and destroyAllViewers
 * reach it later. Saved viewer configurations are XML files in a directory under the application
 * home, read back with XMLDecoder.
 */
package ontool.app.debugger;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JDesktopPane;

import ontool.app.App;
import ontool.app.AppProperties;
import ontool.engine.EngineFacade;

import org.apache.log4j.Category;

/**
 * Has methods to instanciate, store, search and retrieve viewer classes.
 * Viewer classes are read from the application properties by refreshInfo.
 */
public class ViewerManager {

    /**
     * log4j category used for the errors, warnings and progress messages of this manager.
     */
    private  Category   cat =
        Category.getInstance(ViewerManager.class);

    /**
     * The application singleton and its properties are captured once at construction; refreshInfo
     * and getConfigurations read settings through them.
     */
    private  App        app = App.getInstance();
    private  AppProperties props = app.getProperties();
    
    /**
     * Desktop that receives the ViewerFrame windows opened by showViewerFrame; it can be replaced
     * through setDesktop.
     */
    private  JDesktopPane   desktop;
    private EngineFacade engineFacade;
    /**
     * Maps each successfully registered viewer class to the ViewerInfo its getInfo returned; every
     * class in sorted has an entry here.
     */
    private Map         viewerInfo = new HashMap();
    private Map         viewerConfigClass = new HashMap();
    /**
     * Registered viewer classes in registration order; searches walk it front to back, so earlier
     * classes win over later ones.
     */
    private List        sorted = new ArrayList();
    private List        configs = new ArrayList();
    /**
     * Every viewer created by createViewer and not yet destroyed; refreshActive and
     * destroyAllViewers work on this list.
     */
    private List        active = new ArrayList();
    private Class       defaultViewer = DefaultViewer.class;
    
    private List        activeSnapshot = new ArrayList();
    
    /** Directory for saved configuration properties */    
    public  static final String CONFIG_DIR_KEY   = "debugger.viewer.config.dir";

    /**
     * Loads the viewer registry at once, so lookups work as soon as the manager exists.
     */
    public  ViewerManager(JDesktopPane desktop) {
        this.desktop = desktop;
        refreshInfo();
    }

    public  Class   getDefaultViewerClass() {
        return defaultViewer;
    }
    
    /**
     * Rebuilds the registry from scratch: clearing first drops classes no longer listed, while
     * viewers already in active are left alone.
     */
    public  void    refreshInfo() {
        viewerInfo.clear();
        sorted.clear();
        viewerConfigClass.clear();
        
        // Names are separated by whitespace, and DefaultViewer is appended so it is tried after
        // every registered class. A property that is not set concatenates as the token null, which
        // fails to load and is skipped. Example: register "a.X b.Y" with the user register unset
        // gives a.X, b.Y, the skipped token null, then DefaultViewer.
        String  classes = 
            props.getProperty("debugger.viewer.register")
            + " " + props.getProperty("debugger.viewer.user.register")
            // default viewer -> last
            + " ontool.app.debugger.DefaultViewer";

        StringTokenizer st = new StringTokenizer(classes);

        Class   vc = null;
        String  vcn = null;
        
        while (st.hasMoreTokens()) {
            try {
                vcn = st.nextToken();
                // A class that cannot be found is logged and skipped; the loop goes on with the
                // next name.
                vc = Class.forName(vcn);
            } catch (ClassNotFoundException e1) {
                cat.error("Viewer class "+vcn+" not found"); 
                continue;
            }
        
            ViewerInfo  info = null;
            try {
                // getInfo must be a public no-argument method callable without an instance; any
                // failure to find it, call it or cast its result drops the class from the
                // registry.
                Method infoMethod = vc.getMethod("getInfo", null);
                
                info = (ViewerInfo) infoMethod.invoke(null, null);
                
                viewerInfo.put(vc, info);
            } catch (Exception any) {
                cat.error("Could not call getInfo method in viewer class "+vcn);
                continue;
            }

            // Added only after its info is stored, so sorted never holds a class without a
            // ViewerInfo. A name listed twice is added twice here, while the map keeps one entry.
            sorted.add(vc);            
            
            cat.info("viewer "+vc.getName()+" succesfuly configured");
        }
    }

    /**
     * Returns null for a class that refreshInfo did not register.
     */
    public  ViewerInfo   getInfo(Class viewerClass) {
        return (ViewerInfo) viewerInfo.get(viewerClass);
    }
    
    public  Class   getConfigClass(Class viewerClass) {
        return (Class) viewerConfigClass.get(viewerClass);
    }    
    
    /**
     * Collects, in registration order, each registered class whose ViewerInfo supports c; the
     * array is empty when none does.
     */
    public  Class[] getViewerClassesForClass(Class c) {
        List    list = new ArrayList();
        
        Iterator  i = sorted.iterator();
        
        while (i.hasNext()) {
            Class   vc = (Class) i.next();
            
            ViewerInfo  vi = getInfo(vc);
            
            if (vi.supports(c))
                list.add(vc);
        }

        return (Class[]) list.toArray(new Class[0]);
    }
    
    /**
     * Walks the registered classes in order and returns a new viewer of the first one that
     * supports c and can be instantiated; a class whose construction fails is passed over for the
     * next. The returned viewer is already in active. Returns null when no class yields a viewer.
     */
    public  GenericViewer   getFirstViewerForClass(Class c) {
        Iterator i = sorted.iterator();
        
        while (i.hasNext()) {
            Class   vc = (Class) i.next();
        
            ViewerInfo  vi = getInfo(vc);
            
            if (vi.supports(c)) {
                cat.info("creating new viewer "+vc.getName()+" for class "+c.getName());
                
                GenericViewer   v = createViewer(vc);
                
                if (v == null)
                    continue; // in case the viewer could not be instantiated
                
                return v;                    
            }
        }
        
        cat.warn("found no support for class "+c.getName());
        
        return null;
    }
    
    /**
     * The viewer releases its resources before it leaves active, after which refreshActive no
     * longer reaches it.
     */
    public  void    destroyViewer(GenericViewer v) {
        v.__dispose();
        
        active.remove(v);
    }
    
    public  void    destroyAllViewers() {
        // copy to avoid ConcurrentModificationException when removing
        Collection  copy = new ArrayList(active);
        
        Iterator i = copy.iterator();
        
        while (i.hasNext())
            destroyViewer((GenericViewer) i.next());
            
        // Leaves active empty whatever the dispose calls did to it.
        active.clear();
    }

    /**
     * If there are many viewers available it gets the first and show it.
     */
    public  void    showViewerFrame(Object o) { 
        // find the first viewer for class
        GenericViewer   v = getFirstViewerForClass( o.getClass() );
        
        // Uses the first supporting viewer in registration order; getFirstViewerForClass has
        // already put it in active, and the new ViewerFrame shows it on the desktop.
        v.setObject(o);
        
        new ViewerFrame(v, desktop);
    }
    
    /**
     * Compares the fully qualified name with each registered class; returns null for a name that
     * is not registered.
     */
    public  Class   getViewerClassByName(String vcName) {
        Iterator  i = sorted.iterator();
        
        while (i.hasNext()) {
            Class   vc = (Class) i.next();
            
            if (vc.getName().equals(vcName))
                return vc;
        }
        
        return null;
    }
 
    /**
     * Shows a viewer frame for object o using the viewer class vc.
     */
    public  void    showViewerFrame(Object o, Class vc) {
        // Here the caller picks the class, which need not be registered; a failed instantiation
        // simply opens no frame.
        GenericViewer   v = createViewer(vc);
        
        if (v == null)
            return; // in case the viewer could not be instantiated
        
        v.setObject(o);
        
        new ViewerFrame(v, desktop);
    }

    /**
     * Iterates a snapshot in activeSnapshot, so a viewer's refresh can create or destroy viewers
     * without disturbing the loop. activeSnapshot is reused and cleared on each call.
     */
    public  void    refreshActive() {
        activeSnapshot.clear(); 
        activeSnapshot.addAll(active);
        
        Iterator    i = activeSnapshot.iterator();

        while (i.hasNext()) {
            GenericViewer   viewer = (GenericViewer) i.next();
            viewer.__refresh();
        }
    }
    
    /**
     * Needs a public no-argument constructor; on failure the error is logged and null returned
     * without touching active. A created viewer is added to active before it is given this
     * manager, and stays there until destroyViewer or destroyAllViewers.
     */
    protected
    GenericViewer   createViewer(Class vc) {
        GenericViewer   v = null;
        
        try {
            v = (GenericViewer) vc.newInstance();
        } catch (Exception e) {
            cat.error("could not instantiate viewer "+vc.getName(), e);
            return null;
        }
        
        active.add(v);
        
        v.setManager(this);
        
        return v;        
    }

    public void setDesktop(JDesktopPane desktop) {
        this.desktop = desktop;
    }

    public JDesktopPane getDesktop() {
        return desktop;
    }

    /** returns an array of ViewerConfig for this class that have been saved */
    public ViewerConfig[] getConfigurations(final Class vc) {
        // Same location as getActualConfigDir: the property path resolved against the application
        // home. The directory is created when absent, and if that fails null is returned instead
        // of an array.
        File confDir = new File(app.getMeldenorHome(), app.getProperties().getProperty(CONFIG_DIR_KEY));
        if (!confDir.exists()) {
            cat.warn("config dir does not exist");
            if (!confDir.mkdirs()) {
                cat.error("could not create config dir");
                return null;
            }
        }
        // Keeps names that start with the viewer's info name and end in .xvc: for an info name
        // Table, Table.xvc and Table-wide.xvc match while Table.txt does not. getInfo(vc) must be
        // non-null, so vc must be registered.
        String[] files = confDir.list(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith(getInfo(vc).getName()) && name.endsWith(".xvc");
        }});
        Collection configs = new ArrayList();
        
        for (int i = 0 ; i<files.length; i++) {
            // Each name is resolved again by loadConfig against the config directory; a file it
            // cannot open yields a null element.
            Object result = loadConfig(files[i]);
            configs.add(result);
        }
        
        return (ViewerConfig[]) configs.toArray(new ViewerConfig[configs.size()]);
    }

    /** carrega a config XML a partir de um arquivo  */
    public ViewerConfig loadConfig(String filename) {
        XMLDecoder d = null;
        try {
            File    file = new File(getActualConfigDir(), filename);
            cat.info("load properties: file="+file);
            
            d = new XMLDecoder(
                    new BufferedInputStream(
                    new FileInputStream(file)));
        } catch (FileNotFoundException e) {
            cat.error("could not load config", e);
            return null;
        }
        Object result;
        try {
            result = d.readObject();
        } finally {
            d.close();
        }
        return (ViewerConfig) result;
    }

    /**
     * Reads the App singleton on each call, so it follows the current home and property values.
     */
    public File getActualConfigDir() {
        App app = App.getInstance();
        return new File(app.getMeldenorHome(), app.getProperties().getProperty(CONFIG_DIR_KEY));
    }

    public EngineFacade getEngineFacade() {
        return engineFacade;
    }

    public void setEngineFacade(EngineFacade engineFacade) {
        this.engineFacade = engineFacade;
    }

}
