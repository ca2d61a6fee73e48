package ontool.engine;

import ontool.model.FunctionModel;
import ontool.model.InternalClassModel;

import org.apache.log4j.Category;

/**
 * The class Action implements a net function instance, a <b>firable action</b>.
 * Given an instance of a NetClass, an Action given by a NetFunction can be activated
 * (that is, a set of input objects is bound to the net function).
 * <br>It is consistent if no input object is bound to two alpha locations,
 * unless both locations access it in shared mode.
 * <br>Actions are ordered by bid, highest bid first.
 */
public class Action  implements Comparable {

  private final static Category log =
      Category.getInstance(Action.class);

// Turn on flag to have full debug
  private final static boolean DEBUG = false;


  /**
   * Only SHARED on both sides lets one object fill two alpha locations. NOP, EXCLUSIVE and
   * CONSUMPTION all make such a pair conflict.
   */
  public static final int NOP = 0;
  public static final int EXCLUSIVE = 1;
  public static final int SHARED= 2;
  public static final int CONSUMPTION = 3;

  private NetObject inputObjects[];// input objects, after it is firable
  // access mode per location: NOP, EXCLUSIVE, SHARED or CONSUMPTION
  private int accessModes[];
  private InternalNetObjectImpl requester;// the net object that requests this function firing
  private double bid;// the maximun payment that a requester is willing to pay for this invocation
  private FunctionModel funcModel;
  private boolean flagBidSet; // flag specifying whether a bid was made
  private InternalClassModel classModel; // parent class of the action model
  private int alphaArity;
  private int betaArity;
  private Object parameter; // an additional parameter object for the action contents

  public Action (InternalClassModel classModel) {
    this.classModel=classModel;
    // Sized by the class sensor count. Access modes are indexed by location numbers taken from the
    // function's alpha array, not by position within it.
    accessModes=new int[classModel.getSensorCount()];
    inputObjects=null;
  }

  // Puts the action in 'active' state, binding the function and its input objects
  public void activate(FunctionModel funcModel, NetObject[] inputObjects){
    assert(this.funcModel==null):"Action already active";
    assert(funcModel.getParent()==classModel):"Function class is different";
    // Clears the modes, bid flag and parameter left by an earlier activation, so nothing leaks
    // into the new binding.
    deactivate();
    this.inputObjects=inputObjects;
    this.funcModel=funcModel;
    alphaArity = funcModel.getAlpha().length;
    betaArity = funcModel.getBeta().length;
  }

  /**
   * Requires an active action. The requester must be an InternalNetObjectImpl, or the cast fails.
   */
  public void makeBid(InternalNetObject requester, double bid) {
    assert(funcModel!=null):"Action not activated";
    this.requester=(InternalNetObjectImpl) requester;
    this.bid=bid;
    flagBidSet=true;
  }

  // Resets the action to the inactive state
  public void deactivate() {
    inputObjects=null;
    parameter = null;
    for (int i = 0; i < accessModes.length; i++)
          accessModes[i] = NOP;
    flagBidSet=false;
    funcModel=null;
  }

  public boolean isBidSet() {
        assert(funcModel!=null):"Action not activated";
    return flagBidSet;
  }

  // Sets the input objects
  public void setInObjects(NetObject[] inobj) {
        assert(funcModel!=null):"Action not activated";
    this.inputObjects=inobj;
  }

  public NetObject[] getInputObjects() {
        assert(funcModel!=null):"Action not activated";
    return inputObjects;
  }

  public double getBid() {
        assert(funcModel!=null):"Action not activated";
    return bid;
  }

  public void setAccessMode(int i, int aMode) {
        assert(funcModel!=null):"Action not activated";
    accessModes[i]=aMode;
  }

  public int getAccessMode(int i) {
        assert(funcModel!=null):"Action not activated";
    return accessModes[i];
  }

  /**
   * Compares every pair of alpha locations by object identity. With zero or one alpha location
   * this is always true.
   */
  public boolean isConsistent() {
        assert(funcModel!=null):"Action not activated";
        int al[] = funcModel.getAlpha();
        for (int i = 0; i < alphaArity - 1; i++){
            int _i = al[i];
            for (int j = i + 1; j < alphaArity; j++){
                int _j = al[j];
                if (inputObjects[_i] == inputObjects[_j]){
                    if (! (accessModes[_i] == SHARED && accessModes[_j] == SHARED))
                        return false;
                }
            }
        }
    return true;
  }

  /**
   * Both actions must be active. Any object shared across them must be SHARED on both sides.
   */
  public boolean coexists(Action a) {
        assert(funcModel!=null):"Action not activated";
        int al[] = funcModel.getAlpha();
        int al2[] = a.funcModel.getAlpha();
        for (int i = 0; i < alphaArity; i++){
            int _i = al[i];
            for (int j = 0; j < a.alphaArity; j++){
                int _j = al2[j];
                if (inputObjects[_i] == a.inputObjects[_j]){
                    if (! (accessModes[_i] == SHARED && a.accessModes[_j] == SHARED))
                        return false;
                }
            }
        }
        // verifica que ninguna accion opera sobre el solicitante de la otra
        for (int i = 0; i < alphaArity; i++){
            int _i = al[i];
            if (inputObjects[_i] == a.requester)
                return false;
        }
        for (int i = 0; i < a.alphaArity; i++){
            int _i = al2[i];
            if (a.inputObjects[ _i] == requester)
                return false;
        }
    return true;
  }

  // Verifica si el consumidor o productor tiene suficiente credito, por si solo
  public boolean hasEnoughCredit() {
        assert(funcModel!=null):"Action not activated";
        // A bid equal to the balance is accepted: balance 10, bid 10 gives 0, which passes.
        return requester.getBalance() - bid >= 0; // don't accept if NO enough credit


  }

  /**
   * Needs makeBid first, since the requester's balance and fire count are read.
   */
  public boolean canFire() {
        assert(funcModel!=null):"Action not activated";
        return hasEnoughCredit() && requester.getFireCount() < requester.getMaxFireCount();
  }

  public FunctionModel getFunction() {
    return funcModel;
  }

  public int getBetaArity() {
    return betaArity;
  }

  public int getAlphaArity() {
    return alphaArity;
  }

  public InternalNetObjectImpl getRequester(){
          return requester;
  }

    public String toString() {
      if (funcModel != null) {
                // Reads the requester, so an action that is active but has no bid cannot be
                // printed.
                return "Action[req="+requester.__getName()+", "+
                                   "func="+funcModel+", "+
                                   "balance="+requester.getBalance()+", " +

                                   "bid="+bid+", "+
                                   "objs="+__dump(inputObjects)+
                                   "]";

      } else {
         return "Action[-- not active--]";
      }
  }


  private String __dump(NetObject x[]) {
          if (x==null) return "null";
          StringBuffer s=new StringBuffer("[");
          if (x!=null)
                  for (int j = 0; j < x.length; j++) {
                          // Null entries are printed as "null" so the array can be dumped while it
                          // is partly bound.
                          s.append(" "+(x[j]!=null?x[j].__getName():"null"));
                  }
          s.append(" ]");
          return s.toString();
  }

  /**
   * Orders by descending bid, so Collections.sort puts the highest bid first. Equal bids compare
   * as 0.
   */
  public int compareTo(Object obj){
        Action a=(Action)obj;
        if (this.bid > a.bid)
            return -1;
        if (this.bid < a.bid)
            return 1;
        return 0;
  }

  public int[] getAlpha() {
        return funcModel.getAlpha();
  }

  public int[] getBeta() {
        return funcModel.getBeta();
  }

  // Gets the additional parameter for the action
  public Object getParameter() {
          return parameter;
  }

  // Sets the additional parameter for the action
  public void setParameter(Object parameter) {
          this.parameter=parameter;
  }

}
