package ontool.engine;

import ontool.model.ClassModel;

/**
 * Common interface for all kind of Net Objects (instances of place/transition)
 **/
public interface NetObject {
  // the method names are polluted intentionally to avoid name collisions with descendants
  
  /** Returns the type of this object */ 
  ClassModel __getModel();
  
  /**
   * Returns the object's name
   * @return returns the object's name
   **/
  String __getName();
  
  /**
   * Sets the object's container. It should be used by the engine instead the users
   * @param container 
   **/
  // TODO: should we throw an exception in case the object has a container?
   void __setContainer(ObjectContainer container);
  
  /**
   * Returns the object's container
   * @return  the object's container
   **/
  ObjectContainer __getContainer();
  
  /** 
   * Sets the object's owner. It should be used by the engine instead the users
   * @param owner owner
   **/
  // TODO: should we throw an exception in case the object has a new owner?
  void __setOwner(InternalNetObject owner);
  
  /**
   * Returns the object's owner
   * @return object's owner
   **/
  InternalNetObject __getOwner();
  
  /**
   * Init method, called by the user's code after object construction
   **/
  void __init();
  
  /**
   * Clean method, called before object destruction
   **/
  void __clean();
  
  /**
   * Destroy the instance, cleaning the resources held by it. Any operation on 
   * this instance has undefined behaviour after calling this method
   **/
  void destroy(); 
  
  /** Checks if the instance is destroyed */
  public boolean isDestroyed();
  
}
