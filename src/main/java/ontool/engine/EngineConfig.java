/*
 * Holds an engine's name and properties, optionally layered over defaults, and turns them into the
 * objects the engine needs. A class loader built from engine.class.path and cached after its first
 * success is used to load the solver and each page's support class. The XML model is read from a
 * resource next to the engine's class, so setEngine must be called before loadModel. Typed getters
 * parse property values; those without a default throw EngineException when the value is missing
 * or malformed.
 */
package ontool.engine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import ontool.model.NetworkModel;
import ontool.model.PageModel;
import ontool.model.xml.ModelBuilder;

import org.apache.log4j.Category;

/**
 * Defines the properties for a certain engine.
 */
public class EngineConfig {

	private Category cat = Category.getInstance(EngineConfig.class);
	
	private Properties props;
	private String name;
	private ClassLoader loader;  // cached
	private Engine engine;  // invoker
	
	/**
	 * Creates a new engine configuration.
	 * @param name is the name of the engine.
	 */
	public EngineConfig(String name) {
		this.name = name;
		this.props = new Properties();
	}
	
	/**
	 * Creates a new engine configuration.
	 * @param name is the name of the engine.
	 * @param defProps are the default engine properties.
	 */
	public EngineConfig(String name, Properties defProps) {
		this.name = name;
		// Keys missing from props are looked up in defProps by Properties.getProperty.
		this.props = new Properties(defProps);
	}
	
	/**
	 * Gets the name of the engine represented by this configuration.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the engine object, if it was set.
	 */
	public Engine getEngine() {
		return engine;
	}

	/**
	 * Set the engine associated to this configuration.
	 * @param newEngine
	 */
	public void setEngine(Engine newEngine) {
		if (engine != null) {
			throw new EngineException("engine already set");
		}
		engine = newEngine;
	}
	
	/**
	 * Creates the ClassLoader for the engine, using the engine.class.path
	 * property and using the ClassLoader of this class as a parent.
	 */
	public ClassLoader getLoader() {
		// Only a successful result is cached; after a failure, the next call tries again.
		if (loader != null) {
			return loader;
		}
		
		cat.debug("creating loader for engine " + name);
		String cpath = props.getProperty("engine.class.path");
		if (cpath == null) {
			cat.warn("Property engine.class.path not set");
			// An empty path yields a loader with no URLs, which defers everything to this class's
			// loader.
			cpath = "";
		}
		// On Unix "lib/a.jar:classes" yields two canonical file URLs, one for each token.
		StringTokenizer st = new StringTokenizer(cpath, File.pathSeparator);
		List l = new ArrayList();
		try {
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				cat.debug("adding path = " + token);
				File file = new File(token).getCanonicalFile();
				l.add(file.toURL());
			}
			URL [] urls = (URL []) l.toArray(new URL[0]);
			loader = new URLClassLoader(urls, this.getClass().getClassLoader());
		}
		catch (MalformedURLException mfue) {
			cat.error("invalid url", mfue);
			return null;
		}
		catch (IOException ioe) {
			cat.error("invalid file", ioe);
			return null;
		}
		return loader;
	}

	public Properties getProperties() {
		return props;
	}

	/**
	 * The class named by engine.solver.class is instantiated through its public no-argument
	 * constructor; any failure, including a failed cast to Solver, becomes
	 * CouldNoLoadEngineException.
	 */
	public Solver loadSolver() throws CouldNoLoadEngineException {
		cat.debug("loading solver for engine " + name);
		String solverName = props.getProperty("engine.solver.class");
		if (solverName == null) {
			throw new CouldNoLoadEngineException("property engine.solver.class not set");
		}
		try {
			// get class
			return (Solver) Class.forName(solverName, true, getLoader()).newInstance();
		} catch (Exception cnfe) {
			cat.error("could not load solver class", cnfe);
			throw new CouldNoLoadEngineException("could not load solver class: " + solverName);
		}
	}

	public PageSupport loadPageSupport(PageModel page) {
		cat.debug("loading support for page " + page.getName());	
		// With engine name "net" and page "Main" the class is "net.MainSupport".
		String className = name + '.' + page.getName() + "Support";
		try {
			// get class
			return (PageSupport) Class.forName(className, true, getLoader()).newInstance();
		} catch (Exception cnfe) {
			cat.error("could not load support class", cnfe);
			RuntimeException exception = new EngineException("could not load support class: " + className);
			exception.fillInStackTrace();
			throw exception;
		}
	}

	public NetworkModel loadModel() {
		cat.debug("loading model for engine " + name);	
		String modelName = getName();
		try {
			ModelBuilder mb = new ModelBuilder();
			// A relative resource name, so model.xml is resolved in the package of the engine's
			// concrete class.
			InputStream is = engine.getClass().getResourceAsStream("model.xml");
			cat.debug("model InputStream = " + is);
			return mb.build(is);
		} catch (Exception e) {
			RuntimeException exception = new EngineException("could not load XML model: " + modelName);
			exception.fillInStackTrace();
			throw exception;
		}
	}

	/**
	 * Property value getters
	 */
	public double getDoubleProperty(String key) {
		// No default: a missing key makes Double.parseDouble throw NullPointerException.
		return Double.parseDouble(props.getProperty(key));
	}

	/**
	 * Integer.parseInt throws NumberFormatException on null, so a missing key and an unparsable
	 * value both give defaultValue.
	 */
	public int getIntProperty(String key, int defaultValue) {
		return parseInt(props.getProperty(key), defaultValue);
	}

	/**
	 * A missing key throws EngineException from getProperty, and an unparsable value throws from
	 * parseInt.
	 */
	public int getIntProperty(String key) {
		return EngineConfig.parseInt(getProperty(key));
	}

	public String getProperty(String key, String defaultValue) {
		return props.getProperty(key, defaultValue);
	}

	public String getProperty(String key) {
		String value = props.getProperty(key);
		if (value == null) {
			throw new EngineException("engine property '" + key + "' not set");
		}
		return value;
	}

	public static int parseInt(String s, int defaultValue) {
		int ret;
		try {
			ret = Integer.parseInt(s);
		} catch (NumberFormatException nfe) {
			ret = defaultValue;
		}
		return ret;
	}

	/**
	 * Unlike the two-argument form, a bad value such as "12a" raises EngineException instead of
	 * falling back.
	 */
	public static int parseInt(String s) {
		int ret;
		try {
			ret = Integer.parseInt(s);
		} catch (NumberFormatException nfe) {
			Exception ee = new EngineException("could not parse int '" + s + '\'');
			throw (EngineException) ee.fillInStackTrace();
		}
		return ret;
	}

	/**
	 * The value is trimmed and compared ignoring case, so " Yes " gives true, while "1" or null
	 * gives defaultValue.
	 */
	public static boolean parseBoolean(String s, boolean defaultValue) {
		if (s != null) {
			s = s.trim();
			if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes")) {
				return true;
			}
			if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("no")) {
				return false;
			}
		}
		return defaultValue;
	}

}
