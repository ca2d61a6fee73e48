package ontool.engine;

/**
 * This interface is implemented by every net object including PObjects ? and HObjects.
 */
public interface InternalNetObject extends NetObject {
	 /** 
	  * The balance is the accumulated score for an object in a Hobject, The score is accumulated
	  * in the bids. See the doits. 
	  */
	void setBalance(double balance);

	 /** 
	  * The balance is the accumulated score for an object in a Hobject, The score is accumulated
	  * in the bids. See the doits. 
	  */
	double getBalance();

	/**
	 * Attachs a new action to the object. The current action is detached
	 * and the new one is initialised. The object must has a public action (direct
	 * or indirectly) if set the sync flag.
	 */
	void __attachAction(Action a, boolean sync);
	
	/**
	 * Detaches an action from its object and ceils its reference so must not be used anymore.
	 * the public action (if sync) is set to null.
	 */
	void __detachAction();
	
	/**
	 * The object has more bids in the current turn
	 */
	boolean hasMoreBids();

	/**
	 * Method called before the internal action evaluation process.
	 */
	void preEval();	

	/**
	 * Method called after the internal action evaluation process.
	 */
	void postEval();

    /**
     * Indexed accessors for state, sensors and effectors; this interface sets no rule on index
     * ranges.
     */
    NetObject __getState(int index);
    
    void __putState(int index, NetObject state);

    NetObject __removeState(int index);
    
    NetObject __getSensor(int index);
    
    NetObject __removeSensor(int index);

	void __putEffector(int index, NetObject effector);

    void __eval();

    void __perform();
}
