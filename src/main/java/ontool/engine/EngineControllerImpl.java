/*
 * Turns each controller call into a request posted to the engine's queue and blocks on its own
 * queue until the engine replies. The expected reply makes the call return normally, REPLY_ERROR
 * rethrows the throwable the engine sent, and any other reply becomes an EngineException.
 * assertThread rejects calls made on the engine thread.
 */
package ontool.engine;

import ontool.engine.util.Message;
import ontool.engine.util.MessageQueue;

import org.apache.log4j.Category;

class EngineControllerImpl implements EngineController, EngineMessages {

	private static Category logger = Category.getInstance(EngineControllerImpl.class);

	private MessageQueue queue;
	private MessageQueue engineQueue;
	private Engine engine;
	
	public EngineControllerImpl(Engine engine) {
		this.engine = engine;
		// Requests go to the engine's queue; replies arrive on the controller's own queue created
		// below.
		this.engineQueue = engine.getQueue();
		this.queue = new MessageQueue(this.getClass().getName(), this, 1);
	}
	
	public Engine getEngine() {
		return engine;
	}

	public void init() throws EngineException, UserException {
		requestAndWaitResponse(REQ_INIT, REPLY_INIT);
	}
	
	public void pause() throws EngineException, UserException {
		requestAndWaitResponse(REQ_PAUSE, REPLY_PAUSE);
	}

	public synchronized void play() throws EngineException, UserException {
		requestAndWaitResponse(REQ_PLAY, REPLY_PLAY);
	}

	public synchronized void step() throws EngineException, UserException {
		requestAndWaitResponse(REQ_STEP, REPLY_STEP);
}

	public synchronized void stop() throws EngineException, UserException {
		requestAndWaitResponse(REQ_STOP, REPLY_STOP);
	}

	private void requestAndWaitResponse(int idReq, int idExpectedReply) 
		throws EngineException, UserException {
		requestAndWaitResponse(idReq, null, idExpectedReply);
	}
	
	/**
	 * Blocks until the engine answers, so the engine thread must be reading requests.
	 */
	private void requestAndWaitResponse(int idReq, Object reqParam, int idExpectedReply) 
		throws EngineException, UserException, AssertionError {
		assertThread();
		Message msg = new EngineMessage(engineQueue, idReq, reqParam);		// a message to the engine
		Message rmsg = queue.postAndWait(msg);
		// Reply ids are offsets from BASE_ID, which is how the error below indexes
		// EngineMessage.NAMES.
		int id = rmsg.getId();
		if (id == idExpectedReply) {
			// good condition
			return;
		}
		// After a REPLY_ERROR the engine is stopped, and the exception it sent is rethrown here.
		if (id == REPLY_ERROR) {
			Object e = rmsg.getData();  // data associated with notification
			if (e instanceof EngineException) {  // from uncaught engine exception
				throw (EngineException) e;
			} else if (e instanceof UserException) {  // ... from uncaught user exception
				throw (UserException) e;
			} else if (e instanceof AssertionError) {  // from uncaught assertion error
				throw (AssertionError) e;
			} else {
				// unlikely to happen
				logger.error("unexpected exception in ERROR_REPLY: ", (Exception) e);
				// Any other payload, including null, ends up as an EngineException naming it.
				throw new EngineException("invalid exception type: " + e);
			}
		}
		// any other reply is an EngineException
		throw new EngineException(
			"invalid REPLY (expecting " + 
			EngineMessage.NAMES[idExpectedReply - BASE_ID] +
			" instead of " +
			EngineMessage.NAMES[id - BASE_ID] + ")");										// invalid reply
	}

	// auxiliar functions
	private void assertThread() throws EngineException {
		// The check runs before any message is posted, so a rejected call leaves the engine queue
		// untouched.
		if (Thread.currentThread().equals(engine.getThread())) {
			throw new EngineException("operation cannot be requested from the engine thread");
		}
	}
}
