package ontool.engine;

/**
 * This interface is used by the engine to send an object to an effector.
 */

public interface EffectorHandler {
	
	/**
	 * The engine passes the beta index, the produced object and the action that produced it.
	 */
	public void sendObjectToEffector(int beta, NetObject product, Action action);

}
