package ontool.engine;

import java.util.List;

/**
 * Common interface for places and bags
 **/
public interface ObjectContainer {
  /**
   * Put an object into the container.
   * @param obj object to be placed
   **/
  void putObject(NetObject obj);
  
  /**
   * Removes the object from the container. 
   * @param obj object to be removed
   **/
  void removeObject(NetObject obj);
  
  /** Returns the objects stored by this container */
  List getObjects();
  
  /** Returns the formal name of this container */
  String getContainerName();
}
