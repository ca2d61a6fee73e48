package ontool.app.debugger;

import java.beans.ExceptionListener;
import java.beans.PropertyDescriptor;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.awt.Color;
import java.awt.Font;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;

import ontool.engine.NetObject;
import ontool.engine.NetObjectEventManager;
import ontool.engine.NetObjectListener;
import ontool.engine.ObjectEvent;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Category;

/**
 * Observable-based viewer. Each __-prefixed final method wraps an overridable hook and then fires
 * one of the String event constants through fireEvent, so state flags and events always follow the
 * hook.
 */
public abstract class GenericViewer extends Observable implements Viewer {

  /*==========================================================================*
	 * CONSTANTS
	 *==========================================================================*/


	/**
	 *  event published when the frame is initialized
	 */
	public static final String INIT = "INIT";

	/**
	 *  event published when the frame is disposed
	 */
	public static final String DISPOSE = "DISPOSE";

	/**
	 *  event published when the frame's object is set.
	 * @see GenericViewer#setObject
	 */
	public static final String SET_OBJECT = "SET_OBJECT";

	/**
	 *  event published when the frame is refreshed
	 */
	public static final String REFRESH = "REFRESH";

	/**
	 *  event published when the frame's config is set
	 */
	public static final String SET_CONFIG = "SET_CONFIG";

	/**
	 *  event published when the frame is getting its title set
	 */
	public static final String SET_TITLE = "SET_TITLE";

	/**
	 *  event published when the frame's parent is set. This
	 *  method can be used to walk the viewer tree. It does
	 *  not provide any view-related functionality like
	 *  embedding one frame in the other - this must either
	 *  be done explicitly in the client viewer implementation
	 *  of "dock" another one
	 * @see GenericViewer#setParent
	 */

	public static final String SET_PARENT = "SET_PARENT";

	/**
	 *  event published when the frame is getting replaced
	 * @see GenericViewer#replace
	 */

	public static final String REPLACE = "REPLACE";

  protected Category cat = Category.getInstance(GenericViewer.class);

  /**
   * The model object that is viewed
   */
  private Object object;

  /**
   * Wheter this frame is initialized. This will be true
   * iff <code>init()</code> has been called at least once.
   * Subclasses should not mess with this value.
   */
  private boolean bInitialized = false;

  /**
   * Set by __dispose after dispose() returns and never cleared.
   */
  private boolean markedToDispose = false;

  /**
   * While true, __refresh skips both refresh() and the REFRESH event. Clearing it through
   * setIgnoreRefresh triggers one refresh.
   */
  private boolean ignoreRefresh = false;

  private GenericViewer parent;

  /**
   * Set only by __replace, to the viewer that took over this viewer's object. It stays null
   * otherwise.
   */
  private GenericViewer replacedBy;

  /**
   * Registered only while the viewed object is a NetObject. setObject removes it before switching
   * objects.
   */
  private Disposer netObjectDisposer;

  private String title;

  private ViewerManager manager;

  private ViewerConfig currentConfig;

  public boolean isInitialized() {
    return bInitialized;
  }

/**
	 * Returns the model object that is viewed
	 */
  public Object getObject() {
    return(this.object);
  }

/**
	 * Sets/displays the model object to be viewed. This method will also
	 * trigger the same method as <code>refresh()</code> when the frame already
	 * has been initialized.
	 * object the element to set
	 */
  protected final void __setObject(Object object) {
    // setObject runs first, so SET_OBJECT observers already see the new object.
    setObject(object);
    fireEvent(SET_OBJECT);
    // Before __init no refresh runs; only the title is seeded from asString().
    if (bInitialized) {
      __refresh();
    } else {
      title = asString();
    }
  }

/**
	 * Sets/displays the model object to be viewed. If the
	 * model object is an instance of <code>NetObject</code>,
	 * it will be registered with the <code>NetObjectEventManager</code>
	 * so that the frame listens to the dispose event
	 * for the object and disposes itself when the event occurs.
	 * object the element to set
	 * @see NetObjectEventManager
	 */
  public void setObject(Object object) {
    // The old object decides whether a Disposer is registered, so that listener is removed before
    // the field changes. Each switch to a NetObject registers a fresh one.
    if (this.object instanceof NetObject) {
      NetObjectEventManager.getInstance().removeListener(netObjectDisposer);
    }
    this.object = object;
    if (object instanceof NetObject) {
      netObjectDisposer = new Disposer(this);
      NetObjectEventManager.getInstance().addListener(netObjectDisposer);
    }
  }

/**
	 * Returns the component that displays the object. Subclasses
	 * <b>must</b> override this method.
	 */
  public JComponent getComponent() {
    return null;
  }

  /**
	 * Initialize the frame. This method is final: it calls
	 * <code>init()</code>, marks the frame as initialized and
	 * fires the INIT event. Subclasses should override
	 * <code>init()</code> instead, which will be called by
	 * this final method.
	 * @see GenericViewer#INIT
	 */
  protected final void __init() {
    // The flag is set only after init() returns, so an exception in init leaves the viewer
    // uninitialized and fires no INIT.
    init();
    bInitialized = true;
    fireEvent(INIT);
  }

/**
	 * Dispose any resources that the frame uses. This method is final:
	 * it calls <code>dispose()</code>, marks the frame to be disposed
	 * and fires the DISPOSE event.
	 * @see #fireEvent
	 */
  protected final void __dispose() {
    // Observers receive DISPOSE with markedToDispose already true. ConfigEditorDisposer closes an
    // open config editor on this event.
    dispose();
    markedToDispose = true;
    fireEvent(DISPOSE);
  }

  /**
   * A String representation of the model object this frame
   * is viewing.
   */
  public String asString() {
    Object obj = getObject();
    // String concatenation turns a null object into the text "null" instead of throwing.
    return ("" + obj);
  }

/**
	 * Refresh the frames data by reloading the model object if necessary.
	 * This implementation will also fire a REFRESH event. Subclasses
	 * should implement the actual refresh logic in the <code>refresh()</code>
	 * method.
	 */
  protected final void __refresh() {
    if (! ignoreRefresh) {
      refresh();
      fireEvent(REFRESH);
    }
  }

  /**
   * The new viewer gets its object and parent before __init, so its init() can read them. It is
   * refreshed before REPLACE fires, and replacedBy is set before REPLACE. This viewer is handed to
   * the manager for destruction last.
   */
  protected final void __replace(GenericViewer newViewer) {
    newViewer.__setObject(this.getObject());
    newViewer.__setParent(this.getParent());
    newViewer.__init();
    newViewer.__refresh();
    replace(newViewer);
    replacedBy = newViewer;
    fireEvent(REPLACE);
    manager.destroyViewer(this);
  }

  public void replace(Viewer newViewer) {
    // just in case subclasses don't implement this!
  }

  public ViewerManager getManager() {
    return manager;
  }

  public void setManager(ViewerManager manager) {
    this.manager = manager;
  }

  public String getTitle() {
    return(title);
  }

/**
	 * Set the frame's title. This will also fire the SET_TITLE event.
	 *
	 * title the new title
	 */
  public void setTitle(String title) {
    this.title = title;
    fireEvent(SET_TITLE);
  }

/**
	 * Call this method to fire an event (in fact, <B>all</B> events
	 * in this class fire through this method)
	 * The implementation does the following:
	 * <ol>
	 * <li>output debugging message
	 * <li><code>setChanged()</code>
	 * <li><code>notifyObservers()</code>
	 * </ol>
	 * <p>
	 * Subclasses might overwrite this method in order to add specific
	 * notifications, however, the implementation should be conform
	 * with this fact and look similar to this sample:
	 * <pre>
	 * if (p == EV_QUERY) {
	 * // do something interesting here
	 * }
	 * super.fireEvent(p);
	 * </pre>
	 *
	 * p the parameter (the name of the event) to be fired. This parameter is
	 * determined through the static final variables in this class, and
	 * variables in subclasses as well if necessary.
	 */
  protected void fireEvent(Object p) {
    cat.debug("event '" + p + "' from " + this.getClass());
    // Observable.notifyObservers does nothing unless the changed flag is set, and it clears the
    // flag afterwards, so each event needs its own setChanged.
    setChanged();
    notifyObservers(p);
  }

  public boolean isMarkedToDispose() {
    return markedToDispose;
  }

  public boolean isIgnoreRefresh() {
    // Only the direct parent's own field is consulted, not that parent's ancestors.
    if (parent != null) {
      return parent.ignoreRefresh || this.ignoreRefresh;
    } else {
      return this.ignoreRefresh;
    }
  }

  public void setIgnoreRefresh(boolean ignoreRefresh) {
    boolean oldIgnore = this.ignoreRefresh;
    this.ignoreRefresh = ignoreRefresh;
    // Refresh runs only on a true-to-false transition. Setting true, or setting false twice, never
    // refreshes.
    if (oldIgnore && !this.ignoreRefresh) {
      __refresh();
    }
  }

  public Viewer getParent() {
    return parent;
  }

  protected final void __setParent(Viewer parent) {
    setParent(parent);
    fireEvent(SET_PARENT);
  }

/**
	 * Sets a reference to a parent viewer. A parent viewer
	 * is that viewer which most recently indirectely (e.g.
	 * by opening a reference-field viewer) or directely has
	 * caused this viewer to open. This method can and should
	 * be overridden in order to allow the parent frame to
	 * track a reference to this frame and e.g. free resources
	 * when this viewer gets disposed of, or register yourself
	 * with the parent viewer if you are going to use its services.
	 */
  public void setParent(Viewer parent) {
    // A Viewer that is not a GenericViewer causes a ClassCastException; null is accepted.
    this.parent = (GenericViewer) parent;
  }

  public GenericViewer getReplacedBy() {
    return replacedBy;
  }

  public void editConfig() {
    PropertySheet ps = new PropertySheet();
    PropertyInfo[] props = getManager().getInfo(getClass()).getProperties();

    try {
      // loop over all properties for this viewer
      for (int i = 0; i < props.length; i++) {
        PropertyEditor editor;
        Object editorParam = null;

        String editorName = props[i].getEditor();
        if (editorName == null) {
          // With no explicit editor, one is chosen from the bean property type. Primitives are
          // matched by Class name: int.class has the name "int", so a java.lang.Integer property
          // does not match.
          PropertyDescriptor descr = PropertyUtils.getPropertyDescriptor(this, props[i].getName());
          Class type = descr.getPropertyType();
          if (type.equals(String.class)) {
            editorName = StringEditor.class.getName();
          } else if (type.equals(Font.class)) {
            editorName = FontEditor.class.getName();
          } else if (type.equals(Color.class)) {
            editorName = ColorEditor.class.getName();
          } else if (type.getName().equals("boolean")) {
            editorName = ComboEditor.class.getName();
            // The choices are set only here, so they take precedence over any editor param from
            // PropertyInfo.
            editorParam = new Boolean[] {Boolean.TRUE, Boolean.FALSE};
          } else if (type.getName().equals("int")) {
            editorName = StringEditor.class.getName();
          }
          if (editorName == null) {
            // Any other type aborts the whole sheet. The catch below logs it and no editor frame
            // opens.
            throw new UnsupportedOperationException("could not determine editor for type " + type);
          }
        }
        // The editor class needs a public no-arg constructor and must implement PropertyEditor.
        Class editorClass = Class.forName(editorName);
        editor = (PropertyEditor) editorClass.newInstance();
        editorParam = (editorParam == null? props[i].getEditorParam() : editorParam);
        editor.setBean(this);
        editor.setPropertyName(props[i].getName());
        editor.setEditorParam(editorParam);
        ps.addProperty(props[i].getLabel(), editor);
      }
      ps.configure();
      ConfigEditorFrame ef = new ConfigEditorFrame(this.getManager().getDesktop(), ps);
      // The editor frame closes when this viewer fires DISPOSE.
      this.addObserver(new ConfigEditorDisposer(ef));
    }
    catch (Exception e) {
      cat.error("Could not create property sheet", e);
    }
  }

  public void saveProperties() {
    ViewerInfo info = getManager().getInfo(this.getClass());
    PropertyInfo[] p = info.getProperties();
    // With no declared properties, nothing is saved and no dialog is shown.
    if (p == null) {
      return;
    }

    String title;
    ViewerConfig config = currentConfig;
    // The first save builds a new config named after the viewer info and authored by the OS user.
    // Later saves reuse currentConfig.
    if (currentConfig == null) {
      title = "Save New Config";
      config = new ViewerConfig();
      config.setName(info.getName() + "Config");
      config.setAuthor(System.getProperty("user.name"));
      config.setCreation(new Date());
      config.setViewer(this.getClass().getName());
    } else {
      title = "Save Current Config";
    }

    try {
      // setup the config to be saved
      Map properties = new HashMap();
      for (int i = 0; i < p.length; i++) {
        properties.put(p[i].getName(), PropertyUtils.getProperty(this, p[i].getName()));
      }
      config.setProperties(properties);

      // let the user view/edit meta data
      if (EditConfigInfoDialog.edit(title, config) == false) {
        return;
      }

      // save the actual config
      String filename = info.getName() + "_" + config.getName() + ".xvc";
      File file = new File(manager.getActualConfigDir(), filename);
      cat.info("saving properties: file=" + file);
      XMLEncoder e = new XMLEncoder(
          new BufferedOutputStream(new FileOutputStream(file)));
      // XMLEncoder reports encoding errors to this listener instead of throwing. They bypass the
      // catch below, and currentConfig is still updated.
      e.setExceptionListener(new ExceptionListener() {
        public void exceptionThrown(Exception e) {
          e.printStackTrace();
        }});
      e.writeObject(config);
      e.close();
      currentConfig = config;
    }
    catch (Exception e) {
      cat.error("Could not save properties", e);
    }
  }

  public void loadConfig(String configName) {
    ViewerInfo info = getManager().getInfo(this.getClass());
    String filename = info.getName() + "_" + configName + ".xvc";
    ViewerConfig config = getManager().loadConfig(filename);
    PropertyInfo[] props = info.getProperties();
    // currentConfig is replaced before properties are applied, so a later saveProperties targets
    // this config's file.
    currentConfig = config;
    for (int i = 0; i < props.length; i++) {
      try {
        // Each property is applied separately; a failure is logged and the rest are still set. A
        // name absent from the saved map passes null.
        BeanUtils.setProperty(this, props[i].getName(), config.getProperties().get(props[i].getName()));
      }
      catch (Exception e) {
        cat.error("error applying config for property '" + props[i].getName() + "'", e);
      }
    }
  }

  /**
   * Destroys the viewer when its object is disposed. The event source is compared by identity with
   * the object viewed at event time.
   */
  private class Disposer implements NetObjectListener {
    private GenericViewer viewer;
    public Disposer(GenericViewer viewer) {
      this.viewer = viewer;
    }
    public void update(ObjectEvent ev) {
      if (ev.getSource() == getObject() && ev.getId() == ObjectEvent.EV_DESTROY) {
        getManager().destroyViewer(viewer);
      }
    }
  }

  private class ConfigEditorDisposer implements Observer {
    private ConfigEditorFrame frame;
    public ConfigEditorDisposer(ConfigEditorFrame frame) {
      this.frame = frame;
    }
    /**
     * Only DISPOSE closes the frame; other events are ignored.
     */
    public void update(Observable o, Object arg) {
      if (DISPOSE.equals(arg)) {
        frame.dispose();
      }
    }
  }

}
