package ontool.engine;

import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Category;

/**
 * This class implements a Factory pattern for the engine.
 * Just call newEngine and store the new reference.
 */
public class EngineFactory {
	private static Category cat = Category.getInstance("ontool.engine.EngineFactory");

	/**
	 * Synchronised map with one engine per class loader; a new engine under the same loader
	 * replaces the old entry.
	 */
	private static Map engines = new Hashtable();

	/**
	 * This method instantiates the new Engine subclass (implementing an object-net)
	 * with the class loader of the config. The new engine is
	 * stored in the class loaders hashtable with the loader as key.
	 */
	public static Engine newEngine(EngineConfig config) throws CouldNoLoadEngineException {
		Engine e = null;
		// The engine class is the name repeated as package and class, e.g. "net" gives "net.net".
		String engineName = config.getName() + "." + config.getName();
		ClassLoader loader = config.getLoader();
		cat.debug("engineName=" + engineName);
		cat.debug("loader=" + loader);
		try {
			Class engineClass = Class.forName(engineName, true, loader); // initialize
			e = (Engine) engineClass.newInstance();
			e.getThread().start();
			cat.debug("_engineClass.classLoader = " + engineClass.getClassLoader());
		} catch (Exception cnfe) {
			// Any failure while finding, creating or starting the engine ends up here, including a
			// class that is not an Engine.
			throw new CouldNoLoadEngineException("could not load engine class: " + engineName, cnfe);
		}
		e.setConfig(config);
		config.setEngine(e);
		engines.put(loader, e);
		
		cat.debug("engine " + engineName + " loaded");
		return e;
	}

	public static Engine findEngine(ClassLoader loader) {
		Engine engine = (Engine) engines.get(loader);
		// Only loaders registered by newEngine and not yet released are found.
		if (engine == null)
			throw new EngineException("class loader not defined.");
		return engine;
	}


	static void releaseClassLoader(ClassLoader loader) {
		cat.debug("releasing classloader=" + loader);
		// Releasing an unknown or already released loader throws.
		if (engines.remove(loader) == null)
			throw new EngineException("class loader not defined.");
	}
}
