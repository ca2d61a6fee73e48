package ontool.engine;

import java.util.List;

import ontool.model.ClassModel;
import ontool.model.FunctionModel;
import ontool.model.InternalClassModel;

import org.apache.commons.pool.KeyedObjectPool;

/**
 * This class implements the common features of all internal objects, i.e. the ones that
 * have sensors and states.
 * @see ontool.engine.NetObject
 **/
public abstract class InternalNetObjectImpl extends NetObjectImpl implements InternalNetObject {
  /* It has a var for every state */
  private NetObject[] states;

  /* It has a balance in case we decide to use a this sort of payment */
  private double balance = 0;

  /* The following require a bit explanation.

     The function associated to an action is generated as a *template*.  For every 
     binding possible (every tuple of sensors/states that is cross-matched with the function)
     an Action object is generated and used.  Since it's possible to have a very large 
     amount of actions, we're using an object pool to hand out the objects for the actions.
  */

  protected Action action; // current action
  /**
   * Set on each attach; __removeSensor also needs the sensor in access mode 3. newBid always
   * attaches with true.
   */
  private boolean canReleaseSensors;
  private int fireCount = 0;
  /**
   * Defaults to 1. Only stored here and read through getMaxFireCount.
   */
  private int maxFireCount = 1;
  /**
   * True only between preEval and postEval; __attachAction resets it to false.
   */
  private boolean flagMoreBids; // helper for hasMoreBids() implementation
  private EffectorHandler effectorHandler;
  private List actions;
  private KeyedObjectPool actionPool;
  private FunctionModel currentFuncModel;
  /**
   * Binding tuple of the current generateActions call, passed to every Action activated by newBid;
   * cleared in its finally block.
   */
  private NetObject[] comb;

  protected InternalNetObjectImpl() {
  }

  protected InternalNetObjectImpl(InternalClassModel model) {
    __setModel(model);
  }
  
  protected void __setModel(ClassModel model) {
    super.__setModel(model);
    InternalClassModel icm = (InternalClassModel) model; // just a shortcut
    // The states array is sized from the model's state count, so setting a new model drops all
    // held states.
    states = new NetObject[icm.getStateCount()];
  }
  
  public void setBalance(double balance) {
    this.balance = balance;
  }
  
  public double getBalance() {
    return balance;
  }
  
  /**
   * An action must be detached before another is attached; the assertion rejects a second attach.
   */
  public void __attachAction(Action action, boolean canReleaseSensors) {
    assert this.action == null : "Action already set";
    this.action = action;
    this.canReleaseSensors = canReleaseSensors;
    flagMoreBids = false;
  }
  
  public void __detachAction() {
    assert action != null : "Action not set";
    action = null;
    canReleaseSensors = false;
  }
  
  /**
   * Checks the access mode of a sensor. The semantics of this values are explained
   * in the constants
   * @param sensorId sensor identifier (0..n-1)
   * @return access mode
   * @see Action
   **/
  protected int getSensorAccessMode(int sensorId) {
    return action.getAccessMode(sensorId);
  }
  
  /**
   * Sets the access mode of a sensor.
   * @param sensorId sensorId sensor identifier (0..n-1)
   * @param accessMode sensor mode
   * @see #getSensorAccessMode 
   **/
  protected void setSensorAccessMode(int sensorId, int accessMode) {
    action.setAccessMode(sensorId, accessMode);
  }
  
  /**
   * Add a new bid to the current action. The bid is always associated with the current
   * permutation of sensor/state values
   * @param bidValue numeric value for the bid
   **/
  protected void setBid(double bidValue) {
    action.makeBid(this, bidValue);
  }
  
  protected int getFunctionId() {
    return action.getFunction().getIndex();
  }
  
  public boolean hasMoreBids() {
    return flagMoreBids;
  }
  
  public void preEval() {
    flagMoreBids = true;
  }
  
  public void postEval() {
    flagMoreBids = false;
  }
  
  public void prePerform() {
  }
  
  public void postPerform() {
  }
  
  /**
   * A sensor object sits in a container and has no owner. Returns null once __removeSensor has
   * emptied the slot.
   */
  public NetObject __getSensor(int sensorId) {
    assert action != null; // action should have been attached before
    NetObject obj = action.getInputObjects()[sensorId];
    if (obj != null) {
      assert obj.__getOwner() == null : "owner == null";
      assert obj.__getContainer() != null : "container != null";
    }
    return obj;
  }
  
  public NetObject __removeSensor(int sensorId) {
    assert action != null; // action should have been attached before
    // only sensors in access mode 3 may give up their object
    if (!canReleaseSensors || action.getAccessMode(sensorId) != 3) {
      throw new NetObjectException(this, 
        "Cannot remove object from sensor " +
        "(current state/access mode does not allow this operation)");
    }
    // The object is taken out of its container before the slot is cleared, so the returned object
    // is no longer placed.
    NetObject obj = __getSensor(sensorId);
    if (obj != null && obj.__getContainer() != null) {
      obj.__getContainer().removeObject(obj);
    }
    action.getInputObjects()[sensorId] = null;
    return obj;
  }
  
  /**
   * A destroyed object is cleared from its slot here and reported as null. The event is sent even
   * when the result is null.
   */
  public NetObject __getState(int index) {
    NetObject obj = states[index];
    if (obj != null && obj.isDestroyed()) {
      states[index] = null;
      obj = null;
    }
    if (eventManager.isNotify()) {
      ObjectEvent event = new ObjectEvent(this, ObjectEvent.EV_GET_STATE, index, obj);
      eventManager.notifyEvent(event);
    }
    return obj;
  }
  
  /**
   * A null obj fails with NullPointerException at isDestroyed. An existing state object is
   * released and destroyed before the new one is stored.
   */
  public void __putState(int index, NetObject obj) {
    if (obj.isDestroyed()) {
      throw new NetObjectException(this, "Can´t use a destroyed object");
    }
    NetObject oldObject = states[index];
    if (oldObject != null) {
      // destroy the "removed" object
      NetObject removed = __removeState(index);
      if (removed != null) {
        removed.destroy();
      }
    }
    states[index] = obj;
    obj.__setOwner(this);
    if (eventManager.isNotify()) {
      ObjectEvent event = 
        new ObjectEvent(this, ObjectEvent.EV_PUT_STATE, index, obj, oldObject);
      eventManager.notifyEvent(event);
    }
  }
  
  public NetObject __removeState(int index) {
    NetObject obj = states[index];
    if (obj == null) {
      return null;
    }
    obj.__setOwner(null);
    states[index] = null;
    if (eventManager.isNotify()) {
      ObjectEvent event = new ObjectEvent(this, ObjectEvent.EV_RELEASE_STATE, index, obj);
      eventManager.notifyEvent(event);
    }
    // The slot is cleared and the event sent even for a destroyed object; only the return value
    // hides it.
    return obj.isDestroyed() ? null : obj;
  }
  
  /**
   * The object must be free: not null, not destroyed, with no owner and no container. Delivery is
   * left to the effector handler.
   */
  public void __putEffector(int sensorId, NetObject obj) {
    assert action != null; // action should have been attached before
    if (obj == null) {
      throw new NetObjectException(this, "Cannot put a NULL object");
    }
    if (obj.isDestroyed()) {
      throw new NetObjectException(this, "Can´t store destroyed object '" + obj + "'");
    }
    if (obj.__getOwner() != null) {
      throw new NetObjectException(
        this, 
        "Object is still attached to another field. " +
        "Use get_<field> to release it first.");
    }
    if (obj.__getContainer() != null) {
      throw new NetObjectException(
        this, 
        "Object '" + obj.__getName() + 
        "' still stored in container '" + 
        obj.__getContainer().getContainerName() + "'." +
        " Use get_<field> to release it first.");
    }
    assert effectorHandler != null : "Effector handler set";
    effectorHandler.sendObjectToEffector(sensorId, obj, action);
  }
  
  public void setEffectorHandler(EffectorHandler handler) {
    effectorHandler = handler;
  }
  
  /**
   * super.destroy throws for an owned or placed object, leaving these fields intact. After it
   * succeeds, state access fails because states is null.
   */
  public void destroy() {
    super.destroy();
    // remove references to allow early GC
    action = null;
    states = null;
  }
  
  public int getFireCount() {
    return fireCount;
  }
  
  public void setFireCount(int fireCount) {
    this.fireCount = fireCount;
  }
  
  public int getMaxFireCount() {
    return maxFireCount;
  }
  
  public void setMaxFireCount(int maxFireCount) {
    this.maxFireCount = maxFireCount;
  }
   
  /**
   * Each call closes the current action first, so every bid gets its own Action, borrowed from the
   * pool under this object's model.
   */
  protected void newBid() {
    try {
      if (action != null) {
        endBid();
      }
      // This local deliberately shadows the field until __attachAction stores it.
      Action action = (Action)actionPool.borrowObject(__getModel());
      action.activate(currentFuncModel, comb);
      __attachAction(action, true);
    } 
    catch (Exception e) {
      throw new EngineException("Error ending/preparing bid", e);
    }  
  }
  
  /**
   * An action holding a bid passes to the caller's list; one without a bid goes back to the pool.
   * Either way it is detached.
   */
  private void endBid() throws Exception {
    if (action.isBidSet()) {
      actions.add(action);
    }
    else {
      actionPool.returnObject(__getModel(), action);
    }
    __detachAction();
  }

  /**
   * Runs the evaluation for one binding. The last open action is closed here, any Exception or
   * AssertionError is wrapped in UserException, and the per-call references are always cleared.
   */
  void generateActions(
    List actions, NetObject[] comb, FunctionModel funcModel, KeyedObjectPool actionPool)
    throws Exception 
  {
    this.actionPool = actionPool;
    currentFuncModel = funcModel;
    this.comb = comb;
    this.actions = actions;
    try {
      newBid();
      __eval();
      this.endBid();
    }
    catch(Exception e) {
      throw new UserException(this, e);
    }         
    catch(AssertionError e) {
      throw new UserException(this, e);
    }         
    finally {
      this.actionPool = null; // do cleanup
      currentFuncModel = null;
      this.comb = null;
      this.actions = null;
    }
  }  
}
