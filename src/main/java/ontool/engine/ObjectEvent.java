package ontool.engine;

/**
 * Net event representation.
 * This small class implements the usual data required to define an event.
 **/
public class ObjectEvent {
  public static final int EV_MATCH_FUNCTION = 200;
  public static final int EV_PERFORM_FUNCTION = 201;
  public static final int EV_PUT_STATE = 202;
  public static final int EV_GET_STATE = 203;
  public static final int EV_RELEASE_STATE = 204;
  public static final int EV_SET_NAME = 205;
  public static final int EV_SET_PLACE = 206;
  public static final int EV_DESTROY = 207;
  /**
   * Ids must stay contiguous from EV_BASE and in EV_NAMES order, e.g. EV_PUT_STATE 202 maps to
   * index 2. A new event takes the next id and an appended name.
   */
  public static final int EV_BASE = 200;  // id of the first event, offset into EV_NAMES
  
  public static final String[] EV_NAMES = {
    "EV_MATCH_FUNCTION",
    "EV_PERFORM_FUNCTION",
    "EV_PUT_STATE",
    "EV_GET_STATE",
    "EV_RELEASE_STATE",
    "EV_SET_NAME",
    "EV_SET_PLACE",
    "EV_DESTROY",
  };
  
  private NetObject src;
  
  private int id; 
  /* one of the EV_* constants of this class */
    
  private int elementId;
  /* index of the element involved in the event (e.g. a state index),
     or -1 if there is none */
  
  private Object data; // objects data according to the event id
  
  private Object data2; // additional information
  
  /** 
   * Creates an event notification 
   * @param src source
   * @param id event id
   **/
  public ObjectEvent(NetObject src, int id) {
    // Defaults are elementId -1 and null data.
    this(src, id, -1, null);
  }
  
  public ObjectEvent(NetObject src, int id, int elementId) {
    this(src, id, elementId, null);
  }
  
  public ObjectEvent(NetObject src, int id, int elementId, Object data) {
    this(src, id, elementId, data, null);  
  }
  
  public ObjectEvent(NetObject src, int id, int elementId, Object data, Object data2) {
    this.src = src;
    this.id = id;
    this.elementId = elementId;
    this.data = data;
    this.data2 = data2;
  }
  
  /** Returns event source object */
  public NetObject getSource() {
    return src;
  }

  /** Returns event id */    
  public int getId() {
    return id;
  }

  /** Returns event element id */    
  public int getElementId() {
    return elementId;
  }
  
  public Object getData() {
    return data;  
  }
  
  public Object getData2() {
    return data2;  
  }
  
  public String getEventName() {
    // An id outside 200..207 throws ArrayIndexOutOfBoundsException.
    return EV_NAMES[id-EV_BASE];
  }
  
  public String toString() {
    // A null source makes this throw NullPointerException.
    return "ObjectEvent[src=" + src.__getName() + 
           ",id=" + getEventName() + 
           ",data=" + data + ",data2=" + data2 + "]";
  }
}
