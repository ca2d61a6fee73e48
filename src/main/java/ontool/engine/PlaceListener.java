/*
 * Callback contract for receiving each PlaceEvent raised by a GenericPlace.
 */
package ontool.engine;

public interface PlaceListener {

  public void update(PlaceEvent evt);
  
}
