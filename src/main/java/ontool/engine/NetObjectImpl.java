/*
 * Holds the name, type model, owner and container of a net object, and reports name changes,
 * container changes and destruction to the shared event manager singleton. Events are built only
 * while that manager's notify flag is on. Destruction is one-way: destroy refuses while an owner
 * or container is set, runs __clean, then marks the object destroyed. finalize calls destroy on
 * objects that were never destroyed. Equality is by identity.
 */
package ontool.engine;

import ontool.model.ClassModel;

import org.apache.log4j.Category;

/**
 * Overall NetObject implementation.
 * It should avoid name collisions with descendant of this object since this methods
 * will not be protected/private. That's why all their names are polluted.
 * @see ontool.engine.NetObject
 **/
public abstract class NetObjectImpl implements NetObject {
  /**
   * getClass() is the runtime subclass, so each concrete object logs under its own class's
   * category.
   */
  protected final Category logger = Category.getInstance(getClass());

  protected void debug(String s) {
    logger.debug("(" + __getName() + "):" + s);
  }
  
  protected void info(String s) {
    logger.info("(" + __getName() + "):" + s);
  }

  private String name;
  private ClassModel model;
  private InternalNetObject owner;
  private ObjectContainer container;
  protected NetObjectEventManager eventManager;

  protected NetObjectImpl() {
    // Every notifying method below reads eventManager, so subclass constructors must chain through
    // this one.
    eventManager = NetObjectEventManager.getInstance();
  }
  
  protected NetObjectImpl(ClassModel model) {
    this();
    __setModel(model);
  }
  
  protected void __setModel(ClassModel model) {
    this.model = model;
  }

  public ClassModel __getModel() {
    return model;
  }
  
  public void __setName(String name) {
    String oldName = this.name;
    this.name = name;
    if (eventManager.isNotify()) {
      // There is no element index for a name change, so it is -1; data carries the new name and
      // data2 the old one.
      ObjectEvent event = new ObjectEvent(this, ObjectEvent.EV_SET_NAME, -1, name, oldName);
      eventManager.notifyEvent(event);
    }    
  }
  
  public String __getName() {
      return name;
  }

	public void __setContainer(ObjectContainer container) {
    ObjectContainer oldContainer = this.container;
		this.container = container;
    if (eventManager.isNotify()) {
      ObjectEvent event = 
        new ObjectEvent(this, ObjectEvent.EV_SET_PLACE, -1, container, oldContainer);
      eventManager.notifyEvent(event);
    }
	}

	public ObjectContainer __getContainer() {
		return container;
	}

	/**
	 * Unlike __setContainer, a change of owner sends no event.
	 */
	public void __setOwner(InternalNetObject owner) {
    this.owner = owner;
  }
  
  public InternalNetObject __getOwner() {
    return owner;
  }
  
  private boolean destroyed = false;

  public void destroy() {
    // The flag makes repeated calls do nothing, so __clean runs at most once per object.
    if (!destroyed) {
      if (__getOwner() != null) {
        throw new NetObjectException(this, "Owned objects can´t be destroyed");
      }
      if (__getContainer() != null) {
        throw new NetObjectException(this, "Placed objects can´t be destroyed");
      }
      __clean();
    	// The flag is set only after __clean returns; if __clean throws, the object stays
    	// undestroyed.
    	destroyed = true;
      if (eventManager.isNotify()) {
        ObjectEvent event = new ObjectEvent(this, ObjectEvent.EV_DESTROY);
        eventManager.notifyEvent(event);
      }
    }
  }
  
  public boolean isDestroyed() {
    return destroyed;
  }
  
  public void finalize() throws Throwable {
    if (!destroyed) {
      destroy();
    }
    super.finalize();
  }
  
  public boolean equals(Object obj) {
    return this == obj;
  }
}
