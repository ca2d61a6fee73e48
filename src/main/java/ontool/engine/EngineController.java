package ontool.engine;

/**
 * Controls the flow of the engine. After creating the engine, one should 
 * send the INIT message. Requests cannot be sent from the engine thread.
 */
public interface EngineController {
	
	/**
	 * Gets the controlled engine.
	 */
	public Engine getEngine();
	
	/**
	 * Engine INIT message.
	 * @throws EngineException if something fails within engine.
	 * @throws UserException if the init methods fail.
	 */
	public void init() throws UserException;

	/**
	 * Stops the engine.
	 * @throws EngineException if something fails within engine.
	 * @throws UserException if the clean methods fail.
	 */
	public void stop() throws UserException;

	/**
	 * Execution control methods PLAY and PAUSE. 
	 * On engine creation, we enter in the initial state, in which we expect
	 * an INIT message. The PLAY message makes the engine start iterating.
	 * PAUSE requests go through the engine queue and are handled between
	 * iterations.
	 * @throws EngineException if something fails within engine.
	 */
	public void play() throws UserException;

	/**
	 * Accepted only while playing; a STEP or INIT sent while playing stops the engine. Blocks
	 * until the engine finishes its current iteration and replies.
	 */
	public void pause() throws UserException;
	
	/**
	 * Step control method. Performs a single iteration; only valid while
	 * the engine is paused.
	 */
	public void step() throws UserException;
}
