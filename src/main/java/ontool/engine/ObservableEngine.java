/*
 * Keeps a list of engine observers and passes each event to them in registration order. Adding,
 * removing and clearing observers are synchronized, but notifyObservers is not, and it runs every
 * update on the caller's thread.
 */
package ontool.engine;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

public abstract class ObservableEngine  {
  private Category cat = Category.getInstance(ObservableEngine.class);
  private List observers = new ArrayList();
  
  public synchronized void addObserver(EngineObserver o) {
    observers.add(o);
  }
  
  public synchronized void removeObserver(EngineObserver o) {
    observers.remove(o);
  }
  
  public synchronized void deleteObserver(EngineObserver o) {
    observers.remove(o);
  }
  
  public synchronized void removeAllObservers() {
    observers.clear();
  }
  
  protected void notifyObservers(EngineEvent e) {
    if (cat.isDebugEnabled()) {
      cat.debug("<<notifying>> "+ e);
    }
    // The size is re-read on each pass, so an observer added during delivery also receives the
    // event.
    for (int i = 0; i < observers.size(); i++) {
      ((EngineObserver)observers.get(i)).update(e);
    }
  }
}
