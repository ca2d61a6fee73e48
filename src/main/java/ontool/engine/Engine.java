/*
 * Runs a simulation over a network model on its own thread, driven by request messages read from
 * its queue. INIT builds the page and place tree from the configuration, PLAY and STEP run
 * iterations, and STOP or PAUSE end or suspend them. Each iteration collects candidate actions
 * from the active places, lets the loaded Solver pick a solution, performs it and notifies
 * observers. The state field decides which request is accepted, and each outcome is answered with
 * a reply message. Subclasses supply init() and clean(); init() runs after the tree is built and
 * clean() after the pages are cleaned.
 */
package ontool.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ontool.engine.util.Message;
import ontool.engine.util.MessageQueue;
import ontool.engine.util.PoolableActionFactory;
import ontool.engine.util.PoolableCombinationFactory;
import ontool.model.ClassModel;
import ontool.model.InterfaceModel;
import ontool.model.NetworkModel;
import ontool.model.PageModel;
import ontool.model.PlaceModel;
import ontool.model.SuperplaceModel;

import org.apache.commons.pool.impl.StackKeyedObjectPool;
import org.apache.log4j.Category;

/**
 * Runnable so that the thread created in the constructor executes the run() state machine; the
 * notifyObservers(EngineEvent) used by the helpers at the end is inherited.
 */
public abstract class Engine extends ObservableEngine implements EngineMessages, Runnable {
	
	public static final boolean DEBUG = true;
	public static final boolean DEBUG_PLACES = true;
	/**
	 * Names the page model used as the root of the instantiation tree; createInstantiationTree
	 * fails if the property is unset or names no child of the model.
	 */
	public static final String ROOT_PAGE_KEY = "engine.rootPage.name";

	private static final Category cat = Category.getInstance(Engine.class);
	
	private Map psupp = new HashMap();
	
	// configuration
	private EngineConfig config;
	
	// solver
	private Solver solver;
	
	// instantiation tree
	private NetworkModel netModel;

	private double initialBalance = 1;
	private Page rootPage;
	/**
	 * Reused by every iteration: genActions clears and refills it, and performIteration clears it
	 * again once the solver has read it.
	 */
	private List actions = new ArrayList();
	/**
	 * Filled by the solver in each iteration and cleared after its actions have been performed.
	 */
	private List solution = new ArrayList();
	/**
	 * Places of every page, collected depth first while pages are created; it is used for the
	 * debug dumps.
	 */
	private List places = new ArrayList();
	/**
	 * Places that were active after compilation; only these generate actions, are prepared before
	 * solving and are cleaned up afterwards.
	 */
	private List activePlaces = new ArrayList();
	/**
	 * Number of the iteration about to run; INIT sets it to 1 and each iteration increments it at
	 * its end.
	 */
	private int iter;
	/**
	 * Read from engine.log.period; it must be non-zero because performIteration takes iter modulo
	 * it.
	 */
	private int iterPeriod = 1;
	/**
	 * Read from engine.iterLimit; a value of 0 or below means PLAY runs without an iteration
	 * limit.
	 */
	private int iterLimit = 0;
	private int iterBlockLimit = 0;
	private Runtime runtime;
	/**
	 * Keyed stack pools built in the constructor; actions are returned to actionPool under their
	 * function's parent as the key.
	 */
	private StackKeyedObjectPool combinationPool;
	private StackKeyedObjectPool actionPool;

	// engine state
	private MessageQueue queue;
	public static final int STATE_PRE_INIT = 0;
	public static final int STATE_INITING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_RUNNING = 3;
	public static final int STATE_CLEANING = 4;
	public static final int STATE_ERROR = 5;
	public static final int STATE_STOPPED = 6;
	public static final int STATE_STEP = 7;
	/**
	 * Indexed by the state constants above, so the order must match the values 0 to 7.
	 */
	public static final String[] STATE_NAMES = {
		"STATE_PRE_INIT",
		"STATE_INITING",
		"STATE_PAUSED",
		"STATE_RUNNING",
		"STATE_CLEANING",
		"STATE_ERROR",
		"STATE_STOPPED",
		"STATE_STEP",
	};
	/**
	 * Stays -1 until run() starts and sets STATE_PRE_INIT.
	 */
	private int state = -1;

	// message processing
	private EngineMessage receivedMsg;
	private int receivedMessageId;

	// main thread
	private Thread thread;

	// creation
	private static Engine instance;
	/**
	 * Created lazily by getController.
	 */
	private EngineController controller;

	// object name generation
	private long nextId = 1;
	private Object genNameLock = new Object();
	
	/**
	 * Returns the engine constructed most recently, because each constructor overwrites the static
	 * instance.
	 */
	public static Engine getInstance() {
		return instance;
	}
	
	public Engine() {
		super();
		// The thread runs this engine's run() at the lowest priority; it is created here but not
		// started.
		thread = new Thread(this);
		thread.setPriority(1);
		queue = new MessageQueue(this.getClass().getName(), this, 1);
		instance = this;
		combinationPool = new StackKeyedObjectPool(new PoolableCombinationFactory()); 
		actionPool = new StackKeyedObjectPool(new PoolableActionFactory()); 
	}

	public MessageQueue getQueue() {
		return queue;
	}

	public int getState() {
		return state;
	}

	public Thread getThread() {
		return thread;
	}
	
	public Page getRootPage() {
		return rootPage;
	}

	/**
	 * The config can be set only once; a second call throws EngineException.
	 */
	public void setConfig(EngineConfig config) {
		if (this.config != null) {
			throw new EngineException("config already set");
		}
		this.config = config;
	}
	
	public EngineConfig getConfig() {
		return config;
	}
	
	public NetworkModel getModel() {
		return netModel;
	}

	protected abstract void init();
	protected abstract void clean();
	
	public EngineController getController() {
		if (controller == null) {
			controller = new EngineControllerImpl(this);
		}
		return controller;
	}

	/**
	 * Order matters: the model must be loaded before the root page is looked up, every page must
	 * exist before compile(), and active places are selected only after compilation.
	 */
	protected void createInstantiationTree() {
		
		// load model
		netModel = config.loadModel();
		
		// create root page
		String rootPageName = config.getProperty(ROOT_PAGE_KEY);
		// The child found under the name is cast to PageModel, so a child of another type raises
		// ClassCastException.
		PageModel rootPageModel = (PageModel) netModel.getChild(rootPageName);
		if (rootPageModel == null) {
			throw new EngineException("no root page '" + rootPageName + "' defined");
		}
		PageSupport pageSupport = config.loadPageSupport(rootPageModel);
		rootPage = new Page(pageSupport, rootPageModel);
		
		// create other pages recursively
		createPage(rootPageModel, rootPage);
		// The root page's support is bound only after all child pages have been created.
		pageSupport.setPage(rootPage);

		// now that we have the nets tree we can compile it
		rootPage.compile();
		
		// select places that are active
		for (Iterator i=places.iterator(); i.hasNext(); ) {
			Place place = (Place) i.next();
			if (place.isActive()) {
				activePlaces.add(place);
			}
		}
	}

	/**
	 * Builds the places and interfaces of one page, then recurses into one child page per
	 * superplace, so the tree mirrors the nesting of superplaces in the model.
	 */
	protected void createPage(PageModel parentPageModel, Page parentPage) {
		cat.debug("creating instance of page " + parentPageModel);

		// places
		List places = new Vector();
		for (
			Iterator i=parentPageModel.getChildren(PlaceModel.class).iterator();
			i.hasNext(); ) {
			PlaceModel placeModel = (PlaceModel) i.next();
			Place place = new Place(this, placeModel, parentPage);
			places.add(place);
		}
		parentPage.setPlaces(places);
		this.places.addAll(places);
		
		// interfaces
		List ifaces = new Vector();
		for (
			Iterator i=parentPageModel.getChildren(InterfaceModel.class).iterator();
			i.hasNext(); ) {
			InterfaceModel ifcModel = (InterfaceModel) i.next();
			Interface ifc = new Interface(this, ifcModel, parentPage);
			ifaces.add(ifc);
		}
		parentPage.setInterfaces(ifaces);

		// superplaces
		for (
			Iterator i=parentPageModel.getChildren(SuperplaceModel.class).iterator();
			i.hasNext(); ) {
			SuperplaceModel splaceModel = (SuperplaceModel) i.next();
			PageModel pageModel = splaceModel.getPageType();
			PageSupport pageSupport = config.loadPageSupport(pageModel);
			// Each child page gets its support from the superplace's page type and keeps the
			// parent page and the superplace model; the support is bound to it both before and
			// after recursing.
			Page page = new Page(pageSupport, parentPage, splaceModel);
			pageSupport.setPage(page);
			createPage(pageModel, page);
			pageSupport.setPage(page);
		}
	}

	/**
	 * The list is cleared first, so it ends up holding only the actions appended by the active
	 * places in this call.
	 */
	protected void genActions(List actions) throws UserException {
		actions.clear();
		for (Iterator i=activePlaces.iterator(); i.hasNext(); ) {
			Place place = (Place)i.next();
			place.createActions(actions);
		}
	}

	/**
	 * Each action is carried out by the place that contains its requester. A UserException
	 * propagates unchanged, any other exception is wrapped in an EngineException, and in either
	 * case the cleanUp loop is skipped.
	 */
	protected void performActions(List actions) throws UserException {
		try {
			for (Iterator i=actions.iterator(); i.hasNext(); ) {
				Action action = (Action) i.next();
				Place place = (Place) action.getRequester().__getContainer();
				place.performAction(action);
				// After this the action belongs to the pool again and may be handed out for a
				// later action.
				actionPool.returnObject(action.getFunction().getParent(), action);
			}
		} catch (UserException ue) {
			throw ue;
		} catch (Exception e) {
			throw new EngineException("internal error performing actions", e);
		}
		// Only reached once every action has been performed.
		for (Iterator i=activePlaces.iterator(); i.hasNext(); ) {
			Place place = (Place) i.next();
			place.cleanUp();
		}		
	}
	
	protected void prepareSolve() {
		for (Iterator i=activePlaces.iterator(); i.hasNext(); ) {
			Place place = (Place) i.next();
			place.prepare();
		}
	}
	
	public int getIter() {
		return iter;
	}

	/**
	 * Loads the solver, builds the tree, reads the limits, then runs the subclass init() and the
	 * pages' init(). The state becomes PAUSED only after all of this succeeds; a UserException
	 * leaves run() to stop the engine.
	 */
	private void performINITING() 
		throws UserException, CouldNoLoadEngineException {

		cat.info("engine initing");
		notifyObservers(EngineEvent.EV_TO_INIT);
		state = STATE_INITING;
		solver = config.loadSolver();
		createInstantiationTree();
 		// iteration number limit
		iterLimit = config.getIntProperty("engine.iterLimit");
		iterPeriod = config.getIntProperty("engine.log.period");
		init();
		iter = 1;
		runtime = Runtime.getRuntime();
		rootPage.init();
		state = STATE_PAUSED;
		notifyObservers(EngineEvent.EV_INIT);
		// Replies to the INIT request before observers are told the engine is paused.
		postMessage(REPLY_INIT); // reply (responds to INIT message from controller)
		notifyObservers(EngineEvent.EV_PAUSE);
	}
	
	/**
	 * Runs exactly one iteration. The reply is posted while the state is still STEP, and the state
	 * goes back to PAUSED afterwards.
	 */
	private void performSTEP() throws UserException {
		state = STATE_STEP;
		performIteration();
		postMessage(REPLY_STEP);
		state = STATE_PAUSED;
	}

	private void performRUNNING() throws UserException {
		state = STATE_RUNNING;
		postMessage(REPLY_PLAY);
		notifyObservers(EngineEvent.EV_PLAY);
		// Iterates until any message arrives or engine.iterLimit iterations (when above 0) are
		// done. Messages are checked only between iterations, so a pause takes effect after the
		// current iteration finishes.
		while (queue.isEmpty()) {
			// With iterLimit 3, iterations 1, 2 and 3 run; iter is then 4, which is greater than
			// 3, so the engine cleans up and stops.
			if (iterLimit > 0 && iter > iterLimit) {
				performCLEANING();
				return;
			}
			performIteration();
		}
		// blocking read
		Message m = queue.read();
		switch (m.getId()) {
			case REQ_STOP:
				performCLEANING();
				break;

			case REQ_PAUSE:
				state = STATE_PAUSED;
				notifyObservers(EngineEvent.EV_PAUSE);
				postMessage(REPLY_PAUSE);
				break;

			// should not reach this point!
			default:
				throw new EngineException("invalid REQ");
		}
	}
	
	/**
	 * Generates candidate actions, prepares the active places, lets the solver fill solution from
	 * actions, performs the solution and then notifies observers.
	 */
	private void performIteration() throws UserException {

		// create actions
		genActions(actions);
		if (cat.isDebugEnabled()) {
			cat.debug("gen actions = " + Engine.dump(actions));
		}

		// prepare solve
		prepareSolve();

		// perform actions
		solver.solve(solution, actions);
		if (cat.isDebugEnabled()) {
			cat.debug("found solution = " + Engine.dump(solution));
		}
		// actions is cleared before the solution is performed, so the solver must not keep
		// references into it.
		actions.clear();
		performActions(solution);
		solution.clear();

		// log iteration
		if (iter % iterPeriod == 0) {
			if (cat.isInfoEnabled()) {
				cat.info("ITERATION #" + iter +
					"  MEM=" + (runtime.freeMemory() / 1024) +
					"" + '/' + (runtime.totalMemory() / 1024) + "Kb");
			}
		}
		if (cat.isDebugEnabled()) {
			for (Iterator i=places.iterator(); i.hasNext(); ) {
				Place p = (Place) i.next();
				p.dump();
			}
		}
		notifyObservers(EngineEvent.EV_ITER);

		// Incremented after EV_ITER, so observers calling getIter see the number of the iteration
		// just completed.
		iter++;
	}

	/**
	 * The pages are cleaned, then the network's clean(), the reverse of init. If a page's clean
	 * throws a UserException, the engine still stops, but it replies 108 carrying the exception
	 * instead of 105.
	 */
	private void performCLEANING() {
		
		cat.info("engine stopping");
		notifyObservers(EngineEvent.EV_TO_CLEAN);
		
		try {
			rootPage.clean();
			clean();
		} catch (UserException ue) {
			// STOPPED is set on both paths, so the loop in run() ends after cleaning.
			state = STATE_STOPPED;
			notifyObservers(EngineEvent.EV_EXCEPTION, ue);
			postMessage(REPLY_ERROR, ue);  // message sent to controller
			return;
		}
		
		// everything ok
		state = STATE_STOPPED;
		cat.info("engine stopped nicely");
		notifyObservers(EngineEvent.EV_CLEAN);
		postMessage(REPLY_STOP);
	}


	// message management
	protected void postMessage(int id) {
		postMessage(id, null);
	}
	
	/**
	 * The reply is addressed using the source of receivedMsg, the last message read by run(), so
	 * it needs run() to have read a message first.
	 */
	protected void postMessage(int id, Object data) {
		queue.post(new EngineMessage(receivedMsg.getSource(), id, data));
	}
	
	/**
	 * Says if this engine has been stopped.
	 * @return <code>true</code> if it has been stopped.
	 */
	public boolean isStopped() {
		return state == STATE_STOPPED;
	}
	
	/**
	 * Reads one request at a time and dispatches it according to the current state. INIT is
	 * accepted only before initialization; PLAY, STOP and STEP only while paused. Any other
	 * combination throws EngineException, which stops the engine and sends REPLY_ERROR.
	 */
	public void run() {

		// the main state machine
		state = STATE_PRE_INIT;
		try {
			// The loop ends once a handler sets STOPPED: after cleaning, or never if an exception
			// leaves it first.
			while (state != STATE_STOPPED) {
				
				if (cat.isInfoEnabled()) {
					cat.debug("waiting message (current state = " + STATE_NAMES[state] + ")");
				}
				if (cat.isDebugEnabled()) {
					cat.debug("queue = " + queue);
				}

				// blocking read
				receivedMsg = (EngineMessage) queue.read();
				receivedMessageId = receivedMsg.getId();
				if (cat.isDebugEnabled()) {
					cat.debug("received message " + receivedMsg);
				}
				
				// perform action specified by the message
				switch (receivedMessageId) {

					case REQ_INIT:
						if (state == STATE_PRE_INIT) {
							performINITING();
						} else {
							throw new EngineException("receivedMsg out of scope");
						}
						break;

					case REQ_PLAY:
						if (state == STATE_PAUSED) {
							performRUNNING();
						} else {
							throw new EngineException("receivedMsg out of scope");
						}
						break;
						
					case REQ_STOP:
						if (state == STATE_PAUSED) {
							performCLEANING();
						} else {
							throw new EngineException("receivedMsg out of scope");
						}
						break;
						
					case REQ_STEP:
						if (state == STATE_PAUSED) {
							performSTEP();
						} else {
							throw new EngineException("receivedMsg out of scope");
						}
						break;
							
					// should not reach this point!
					default:
						throw new EngineException("invalid REQ");
				}
			}
		} catch (UserException ue) {
			// user exception cleaning mechanism
			
			// own state machine stuff
			state = STATE_STOPPED;
			// A failure in user code stops the engine and passes the exception to the controller,
			// which rethrows it.
			notifyObservers(EngineEvent.EV_EXCEPTION, ue);
			postMessage(REPLY_ERROR, ue);  // message sent to controller
			
		} catch (Exception e) {
			// engine panic!
			cat.fatal("ENGINE PANIC", e);

			// own state machine stuff
			state = STATE_STOPPED;
			// Any other exception, including the out-of-scope request errors above, is logged as
			// fatal and reported as a panic.
			notifyObservers(EngineEvent.EV_PANIC, e);
			postMessage(REPLY_ERROR, e);  // message sent to controller

		} catch (AssertionError e) {
			// engine panic!

			cat.fatal("ENGINE PANIC", e);

			// own state machine stuff
			state = STATE_STOPPED;
			// AssertionError is an Error rather than an Exception, so it needs its own handler to
			// reach the same shutdown path.
			notifyObservers(EngineEvent.EV_PANIC, e);
			postMessage(REPLY_ERROR, e);  // message sent to controller
		} finally {
			// release some resources
			EngineFactory.releaseClassLoader(this.getClass().getClassLoader());
		}
	}
	
	/**
	 * The lock keeps names unique across threads: successive calls give "obj1", "obj2" and so on.
	 */
	public String genName() {
		String name;
		synchronized(genNameLock) {
			name = "obj" + Long.toString(nextId++);
			if (cat.isDebugEnabled()) {
				cat.debug("new object '" + name + "'");
			}
		}
		return name;
	}

	// dump stuff
	public static String dump(List objs) {
		// Each element is cast to Action, so only lists of actions can be dumped; a list of two
		// gives "{a b}" and an empty list gives "{}".
		StringBuffer s = new StringBuffer("{");
		for(Iterator i=objs.iterator(); i.hasNext(); ) {
			Action a = (Action) i.next();
			s.append(a.toString() + (i.hasNext() ? " " : ""));
		}
		s.append("}");
		return s.toString();
	}

	protected void notifyObservers(int id) {
		notifyObservers(new EngineEvent(this, id, null));
	}
	

	protected void notifyObservers(int id, Object data) {
		notifyObservers(new EngineEvent(this, id, data));
	}
	
	/**
	 * Throws EngineException when the model has no child with this name; a child that is not a
	 * ClassModel raises ClassCastException.
	 */
	public ClassModel getClassModel(String snClassName) {
		ClassModel cm = (ClassModel) netModel.getChild(snClassName);
		if (cm == null) {
			throw new EngineException("invalid classloader or snClassName");
		}
		return cm;
	}

	public double getInitialBalance() {
		return initialBalance;
	}

	public void setInitialBalance(double initialBalance) {
		this.initialBalance = initialBalance;
	}

  	public StackKeyedObjectPool getActionPool() {
		return actionPool;
	}
		
  	public StackKeyedObjectPool getCombinationPool() {
		return combinationPool;
	}

}
