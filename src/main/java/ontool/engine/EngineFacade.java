/*
 * Drives one object-net engine for an outside caller. The constructor only stores the net name and
 * properties. load() builds an EngineConfig over those properties, gets a running engine from
 * EngineFactory, registers this facade as its observer and initialises it through the controller,
 * so play, pause, step and newObject need load() first. Engine events come back through update(),
 * which routes them to protected hooks that subclasses override; exception and panic events unload
 * the engine. main() runs a model for a fixed number of iterations and waits for the engine thread
 * to finish.
 */
package ontool.engine;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

import ontool.app.App;
import ontool.model.NetworkModel;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.log4j.Category;

/**
 * Engine facade to safely use the engine from external applications
 */
public class EngineFacade implements EngineObserver {
	private static Category logger = Category.getInstance(EngineFacade.class);
	protected NetworkModel net;
	protected String netName;
	protected Engine engine;
	protected EngineController controller;
	/**
	 * setClasspath and createAndRun write settings here before load(), so the EngineConfig built
	 * in load() can see them.
	 */
	protected Properties appProps;

	public EngineFacade(String netName) {
		this(netName,App.getInstance().getProperties());
	}

	protected EngineFacade(String netName, Properties appProps) {
		this.netName = netName;
		this.appProps = appProps;
	}

	public void setClasspath(String classpath) {
		appProps.setProperty("engine.class.path",classpath);
	}

	public void load() throws UserException, CouldNoLoadEngineException {
		// Uses appProps as defaults rather than copying it: lookups fall through to appProps, and
		// values set on props do not change appProps.
		Properties props = new Properties(appProps);
		EngineConfig config = new EngineConfig(netName,props);
		// The factory loads the class named "<net>.<net>" through the config's loader, starts its
		// thread and records it under that loader; any failure becomes a
		// CouldNoLoadEngineException.
		engine = EngineFactory.newEngine(config); 
		controller = engine.getController();
		// The facade is registered before init(), so update() can receive the events that init()
		// raises.
		engine.addObserver(this);
		controller.init();
	}

	public void unload() throws UserException {
		// Returns at once when nothing is loaded, so calling unload() twice, or before load(),
		// does nothing.
		if (engine == null) return;
		if (!engine.isStopped())
			controller.stop();
		engine.deleteObserver(this);
		// After this, load() must run again before play, pause, step or newObject can be used.
		engine = null;
		controller = null;
	}

	public void play() throws UserException {
		controller.play();
	}

	public void pause() throws UserException {
		controller.pause();
	}

	public void step() throws UserException {
		controller.step();
	}

	/**
	 * Issues n single steps one after another; if n is zero or negative, no step is taken.
	 */
	public void step(int n) throws UserException {
		for (int i = 0; i < n; i++)
			controller.step();
	}

	public void update(EngineEvent e) {
		logger.debug("event engine " + e);
		// Ids not listed, including EV_PLAY, are ignored.
		switch(e.getId()) {
			case EngineEvent.EV_TO_INIT :
				onEngineToInit(e);
			break;
			case EngineEvent.EV_INIT :
				onEngineInit(e);
			break;
			case EngineEvent.EV_PAUSE :
				onEnginePause(e);
			break;
			case EngineEvent.EV_STOP :
				onEngineStop(e);
			break;
			case EngineEvent.EV_EXCEPTION :
				onEngineException(e);
			break;
			case EngineEvent.EV_PANIC :
				onEnginePanic(e);
			break;
			case EngineEvent.EV_ITER :
				onEngineIter(e);
			break;
			case EngineEvent.EV_TO_CLEAN :
				onEngineToClean(e);
			break;
			case EngineEvent.EV_CLEAN :
				onEngineClean(e);
			break;
		}
	}

	/**
	 * Creates a new NetObject. Tries to find the class inside its namespace
	 */
	public NetObject newObject(String fqn)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException,InvocationTargetException, NoSuchMethodException {

		return newObject(fqn,new Object[]{});
	}
	
	/**
	 * Creates a new NetObject. Tries to find the class inside its namespace
	 */
	public NetObject newObject(String fqn, Object param)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException,InvocationTargetException, NoSuchMethodException {

		return newObject(fqn,new Object[]{param});
	}
	
	/**
	 * Creates a new NetObject. Tries to find the class inside its namespace
	 */
	public NetObject newObject(String fqn, Object[] params)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException,InvocationTargetException, NoSuchMethodException {
		
		// A name with no dot is qualified with the model name; for example, "Token" in model "Net"
		// becomes "Net.Token".
		if (fqn.indexOf(".") == -1)
			fqn = engine.getModel().getName() + "." + fqn;
		// The engine config's loader is used so that classes on the model classpath are found; the
		// class is initialised on load.
		Class clazz = Class.forName(fqn,true,engine.getConfig().getLoader());
		Class[] paramTypes = new Class[params.length];
		// Boxed Integer, Double, Long and Boolean arguments map to primitive parameter types, so
		// new Integer(3) matches a constructor taking int. Any other argument matches only its
		// exact runtime class, and a null argument throws NullPointerException here.
		for (int i = 0; i < params.length; i++)
			if(params[i] instanceof Integer)
				paramTypes[i] = int.class;
			else if (params[i] instanceof Double)
				paramTypes[i] = double.class;
			else if (params[i] instanceof Long)
				paramTypes[i] = long.class;
			else if (params[i] instanceof Boolean)
				paramTypes[i] = boolean.class;
			else
				paramTypes[i] = params[i].getClass();
				
		// getConstructor sees only public constructors; NoSuchMethodException is thrown when no
		// constructor has exactly these parameter types.
		Constructor c = clazz.getConstructor(paramTypes);
		return (NetObject)c.newInstance(params);
	}

	/** Gets an object state using introspection */
	public NetObject getObjectState(NetObject obj, String fieldName) 
		throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		// Calls the public no-argument accessor "get_" plus the field name; for example, field
		// "count" calls get_count().
		return (NetObject) MethodUtils.invokeExactMethod(obj,"get_"+fieldName,new Object[]{});
	}

	/** Gets an object state using reflection */
	public NetObject readObjectState(NetObject obj, String fieldName) 
		throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		return (NetObject) MethodUtils.invokeExactMethod(obj,"read_"+fieldName,new Object[]{});
	}

	/** Puts an object state using reflection */
	public void putObjectState(InternalNetObject obj, String fieldName, NetObject value) 
		throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		// invokeExactMethod looks up put_<field> by the exact runtime class of value.
		MethodUtils.invokeExactMethod(obj,"put_"+fieldName,value);
	}

	/**
	 * Errors from unload() are logged and not rethrown, because this runs inside engine event
	 * delivery.
	 */
	protected void onEngineException(EngineEvent e) {
		try {
			unload();
		} catch (UserException ue) {
			logger.error(ue);
		}
	}

	protected void onEnginePanic(EngineEvent e) {
		try {
			unload();
		} catch (UserException ue) {
			logger.error(ue);
		}
	}

	protected void onEngineIter(EngineEvent e) {;}
	protected void onEnginePause(EngineEvent e) {;}
	protected void onEngineInit(EngineEvent e) {;}
	protected void onEngineToInit(EngineEvent e) {;}
	protected void onEngineToClean(EngineEvent e) {;}
	protected void onEngineClean(EngineEvent e) {;}
	protected void onEngineStop(EngineEvent e) {;}

	public static void main(String[] args) {
		// Exactly three arguments are required; otherwise usage is printed and the process exits
		// with status 1.
		if (args.length != 3) {
			System.err.println(
				new StringBuffer("\n\n")
					.append(App.getInstance().getStringLabel("DefaultEngineFacade"))
					.append("\n")
					.append("USAGE: <model-name> <n-of-iters> <model-classpath>\n")
					.append("tip: see ontool.properties for further options\n")
					.toString()
			);
			System.exit(1);
		}
		// The arguments are in the order model, iterations, classpath, so args[2] is the
		// classpath; a non-numeric count throws NumberFormatException.
		createAndRun(args[0],args[2],Integer.parseInt(args[1]));
		logger.info("ending thread");
	}

	private static void createAndRun(String model, String classpath, int niter) {
		EngineFacade facade = new DemoFacade(model);
		facade.setClasspath(classpath);
		// The iteration limit must be set before load() builds the engine config.
		facade.appProps.setProperty("engine.iterLimit", Integer.toString(niter));
		try {
			facade.load();
			facade.play();
			// Waits while the engine thread runs the model; it ends after niter iterations.
			facade.getEngine().getThread().join();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Returns null before load() and after unload().
	 */
	public Engine getEngine() {
		return engine;
	}
}
