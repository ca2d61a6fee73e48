/*
 * Immutable notification naming the GenericPlace that raised it, a numeric event kind and an
 * optional payload, delivered to listeners through update.
 */
package ontool.engine;

public class PlaceEvent {

  /**
   * Event ids are offsets from this base, giving 301, 302 and 303 for put, remove and compile.
   */
  public static final int EV_BASE          = 300;
  public static final int EV_PUT_OBJECT    = EV_BASE + 1;
  public static final int EV_REMOVE_OBJECT = EV_BASE + 2;
  public static final int EV_COMPILE       = EV_BASE + 3;

  private GenericPlace src;
  private Object data;
  private int id;
  
  public PlaceEvent(GenericPlace src, int id) {
    this(src, id, null);
  }
  
  public PlaceEvent(GenericPlace src, int id, Object data) {
    this.src = src;
    this.id = id;
    this.data = data;
  }
  
  public GenericPlace getSource() {
    return src;
  }

  public int getId() {
    return id;
  }

  public Object getData() {
    return data;
  }
  
}
