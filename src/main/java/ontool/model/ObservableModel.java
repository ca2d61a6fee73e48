package ontool.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

/** The base class of all observable models.
  */
public abstract class ObservableModel {
  public static final boolean DEBUG = false;
  
  protected Category cat = Category.getInstance(getClass().getName());

  private List observers = new ArrayList();
  private List newlyAdded = new ArrayList();
  private List newlyDeleted = new ArrayList();
  /**
   * Depth of notifyEvent calls in progress; observer list changes wait in the two pending lists
   * until it is back to 0, so the loop in notifyEvent never sees the list change under it.
   */
  private int notifyLevel = 0;

  /** Adds the given observer if it hasn't been added yet.  This method
    * returns with no effect iff the given observer has already been added.
    */
  public void addObserver(ModelObserver mo) {
    if( cat.isDebugEnabled() ) cat.debug("adding observer "+mo);
    if( !observers.contains(mo) ) {
      newlyAdded.add(mo);
    }
    flush();
  }

  public void removeObserver(ModelObserver mo) { deleteObserver(mo); }
  public void deleteObserver(ModelObserver mo) {
    if( cat.isDebugEnabled() ) cat.debug("removing observer "+mo);
    // No membership check; removeAll drops every copy of the observer.
    newlyDeleted.add(mo);
    flush();
  }
  public void removeAllObservers() {
    newlyDeleted.addAll(observers);
    flush();
  }

  private static Map callersThreads = new Hashtable();
  protected void notifyEvent(ModelEvent me) {
    notifyLevel++;
    try {
      if( cat.isDebugEnabled() && !me.isType("CHANGED_CHILD_STATE")
      && !me.isType("CHANGED_DEPENDENCY_STATE") ) {
        cat.debug("<<notify>> "+me.toString());
      }
  
      for(Iterator i = observers.iterator(); i.hasNext(); ) {
        ModelObserver mo = (ModelObserver) i.next();
        if( cat.isDebugEnabled() && !me.isType("CHANGED_CHILD_STATE")
        && !me.isType("CHANGED_DEPENDENCY_STATE") ) {
          cat.debug("     --> notifying "+mo);
        }
        mo.update(me);
      }
    }
    finally {
      // Done in finally so an observer that throws cannot leave the level raised and pending
      // changes unapplied.
      notifyLevel--;
      flush();
    }
  }
  /** Applies pending observer additions and removals once no notification
    * is in progress.
    */
  private void flush() {
    if( notifyLevel==0 ) {
      observers.addAll(newlyAdded); newlyAdded.clear();
      // Additions go before removals, so an observer added and then deleted during one
      // notification ends up not registered.
      observers.removeAll(newlyDeleted); newlyDeleted.clear();
    }
  }
  
  public void println(String s) {
  }
}
