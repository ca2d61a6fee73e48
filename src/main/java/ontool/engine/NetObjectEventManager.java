package ontool.engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

/**
 * Event lookup tables and delivery methods
 **/
public class NetObjectEventManager {
  /**
   * One instance for all objects; the private constructor and the static field keep it single.
   */
  private Category cat = Category.getInstance(NetObjectEventManager.class);
  private List listeners;
  private boolean bNotify;
  
  private NetObjectEventManager() {
    listeners = new ArrayList();
    bNotify = false;
  }
  
  private static NetObjectEventManager instance = new NetObjectEventManager();
  
  /**
   * Access to singleton
   * @return event manager
   **/
  public static NetObjectEventManager getInstance() {
    return instance;  
  }
  
  /**
   * Send an event to the designed listeners
   * @param ev event to be sent
   **/
  public void notifyEvent(ObjectEvent ev) {
    // Listeners must not add or remove listeners from update, since the list iterator is
    // fail-fast.
    cat.debug("notify " + ev);
    Iterator i = listeners.iterator();
    while (i.hasNext()) {
      ((NetObjectListener)i.next()).update(ev);  
    }
  }
  
  /**
   * Adds a listener
   * @param listener listener to be added
   **/
  public void addListener(NetObjectListener listener) {
    listeners.add(listener);
    // Notification follows whether any listener is registered. After setNotify(true) with no
    // listeners, events are still built but reach nobody.
    setNotify(!listeners.isEmpty());
  }
  
  /**
   * Removes a listener
   * @param listener listener to be removed
   **/
  public void removeListener(NetObjectListener listener) {
    // Only one matching entry is removed, so a listener added twice keeps receiving events.
    listeners.remove(listener);
    setNotify(!listeners.isEmpty());
  }
  
  /**
   * Removes all the listeners
   **/
  public void removeAllListeners() {
    listeners.clear();
    setNotify(false);  
  }
  
  /**
   * Sets/Unsets global notify policy
   * @param s true if events are to be notified
   **/
  public void setNotify(boolean s) {
    bNotify = s;
  }
  
  /**
   * Checks global notify policy
   * @return true if events are to be notified
   **/
  public boolean isNotify() {
    return bNotify;
  }
}
