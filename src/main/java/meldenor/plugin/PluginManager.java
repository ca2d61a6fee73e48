/*
 * Drives plugins through a fixed life cycle: config reads the plugin and profile XML resources,
 * loadProfile creates and initializes the plugins a profile lists, stop destroys them in reverse,
 * and destroy ends it. A single state field, tested as a bit mask by assertState, enforces that
 * order and rejects calls out of sequence. During config, Digester parses each resource and calls
 * addPlugin and addProfile back on this manager to fill the name-keyed metadata tables. Started
 * plugins are kept in start order, which serves both dependency checks and reverse shutdown.
 */
package meldenor.plugin;

import java.beans.Beans;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import meldenor.plugin.metadata.DependMetadata;
import meldenor.plugin.metadata.LoadMetadata;
import meldenor.plugin.metadata.ParamMetadata;
import meldenor.plugin.metadata.PluginMetadata;
import meldenor.plugin.metadata.ProfileMetadata;

public class PluginManager {

    // configuration properties
    public static final String PROFILE_KEY = "meldenor.plugin.profile";
    public static final String PLUGINS_RESOURCE_KEY = "meldenor.plugins.config";
    public static final String PROFILES_RESOURCE_KEY = "meldenor.profiles.config";
    public static final String LOG_LEVEL_KEY = "meldenor.logLevel";

    // log levels
    public static final int LOG_DEBUG = 5;
    public static final int LOG_INFO = 4;
    public static final int LOG_WARN = 3;
    public static final int LOG_ERROR = 2;
    public static final int LOG_FATAL = 1;

    private static final String DEFAULT_PROFILE = "default";
    private static final String DEFAULT_PLUGINS_RESOURCE = "/plugins.xml";
    private static final String DEFAULT_PROFILES_RESOURCE = "/profiles.xml";
    private static final int DEFAULT_LOG_LEVEL = LOG_DEBUG;

    /**
     * Plugins whose init returned, in start order; read by isStarted and reversed by stop.
     */
    private List startedPlugins = new ArrayList();
    /**
     * Higher levels are more verbose, and a message prints when logLevel is at least its level, so
     * level 3 shows errors but hides info and debug.
     */
    private int logLevel = DEFAULT_LOG_LEVEL;

    /**
     * Metadata keyed by name; a later entry with the same name replaces an earlier one.
     */
    private Map profileMetadata = new Hashtable();
    private Map pluginMetadata = new Hashtable();

    /**
     * Each state is its own bit, so assertState can accept several states OR-ed together.
     */
    private static final int STATE_NOT_INITIALIZED = 1;
    private static final int STATE_INITIALIZED = 2;
    private static final int STATE_STARTING = 4;
    private static final int STATE_STARTED = 8;
    private static final int STATE_STOPPING = 16;
    private static final int STATE_STOPPED = 32;
    private static final int STATE_DESTROYED = 64;

    private int state = STATE_NOT_INITIALIZED;
    private Properties props;

    //===========================================
    //  API
    //===========================================

    private void assertState(int state) {

        // Example: STATE_STARTED | STATE_STARTING is 12, and a current state of 8 gives 8 & 12 =
        // 8, so the call passes; state 2 gives 0 and throws.
        if ((this.state & state) == 0) {
            throw new IllegalStateException("currentState=" + this.state);
        }
    }

    public void config(Properties props) throws PluginException {

        assertState(STATE_NOT_INITIALIZED);

        try {
            // A missing key yields null, which parseInt rejects with NumberFormatException, so
            // missing and malformed values both fall back to the default.
            logLevel = Integer.parseInt(props.getProperty(LOG_LEVEL_KEY));
        }
        catch (NumberFormatException nfe) {
            logLevel = DEFAULT_LOG_LEVEL;
        }

        // Kept for loadProfile, which reads the profile name from it.
        this.props = props;
        String pluginsResource = props.getProperty(PLUGINS_RESOURCE_KEY, DEFAULT_PLUGINS_RESOURCE);
        String profilesResource = props.getProperty(PROFILES_RESOURCE_KEY, DEFAULT_PROFILES_RESOURCE);

        // Plugins are parsed before profiles; either parse failure aborts config and leaves the
        // state NOT_INITIALIZED, so config can be called again.
        if (!loadPlugins(pluginsResource)) {
            throw new PluginException("Could not load plugins from '" + pluginsResource + "'");
        }

        if (!loadProfiles(profilesResource)) {
            throw new PluginException("Could not load profiles from '" + profilesResource + "'");
        }
        logInfo("PluginManager configured");
        logDebug("\tprofilesResource=" + profilesResource);
        logDebug("\tpluginsResource=" + pluginsResource);

        state = STATE_INITIALIZED;
    }

    /**
     * Loads and inits plugins that are necessary to start a registered profile.
     */
    public void loadProfile() throws PluginException {

        assertState(STATE_INITIALIZED);

        // The state moves to STARTING before any check, so a failure anywhere below leaves it
        // there; only stop accepts that state, and it destroys whatever was already initialized.
        state = STATE_STARTING;

        // identify profile to load
        String profileName = props.getProperty(PROFILE_KEY, DEFAULT_PROFILE);
        logInfo("Loading profile '" + profileName + "'");
        ProfileMetadata profile = (ProfileMetadata) profileMetadata.get(profileName);
        if (profile == null) {
            throw new PluginException("Profile '" + profileName + "' undefined");
        }

        // instantiate and configure plugins
        List plugins = new ArrayList();
        Map pluginLoads = new HashMap(); // Plugin -> LoadMetadata
        // This first pass creates every listed plugin, so an undefined name or a class that cannot
        // be built aborts before any plugin is initialized.
        for (Iterator i = profile.getLoads().iterator(); i.hasNext();) {
            LoadMetadata load = (LoadMetadata) i.next();
            String name = load.getPlugin();
            PluginMetadata metadata = (PluginMetadata) pluginMetadata.get(name);
            if (metadata == null) {
                throw new PluginException("Plugin '" + name + "' undefined");
            }

            Plugin plugin = null;
            try {
                // The type names a class loaded through this class's loader; a class that is not a
                // Plugin fails the cast, which is caught and wrapped like any other creation
                // error.
                plugin = (Plugin) Beans.instantiate(getClass().getClassLoader(), metadata.getType());
            }
            catch (Exception e) {
                throw new PluginException("Could not instantiate plugin '" + name + "'", e);
            }
            load.setPluginMetadata(metadata);
            // Keyed by instance, so the same plugin name listed twice gives two entries, each with
            // its own load parameters.
            pluginLoads.put(plugin, load);
            plugins.add(plugin);
            plugin.setMetadata(metadata);
        }

        // start plugins
        for (Iterator i = plugins.iterator(); i.hasNext();) {
            Plugin plugin = (Plugin) i.next();
            // Dependencies count as met only by plugins already initialized, so each dependency
            // must appear earlier in the profile's load list. Example: loads A then B, with B
            // depending on A, pass; loads B then A fail at B with [A].
            List dependencies = findDependencies(plugin.getMetadata());
            if (!dependencies.isEmpty()) {
                throw new PluginException("Dependency not satisfied in plugin '" + plugin.getMetadata().getName() + "': " + dependencies);
            }
            Properties props = plugin.getMetadata().getParamsAsProperties();
            // Load parameters are applied last and override the plugin's own parameters of the
            // same name; for example, plugin timeout=10 with load timeout=30 gives init 30.
            props.putAll(((LoadMetadata) pluginLoads.get(plugin)).getParamsAsProperties());
            try {
                plugin.init(props);
            } catch (Exception any) {
                throw new PluginException("Cound not init plugin '" + plugin.getMetadata().getName() + "'. Stopping started plugins", any);
            }
            // Added only after init returns, so a plugin whose init failed is never destroyed by
            // stop.
            startedPlugins.add(plugin);
        }

        state = STATE_STARTED;
    }

    /**
     * Stops previously started plugins in reverse order.
     */
    public void stop() {

        assertState(STATE_STARTED | STATE_STARTING);

        state = STATE_STOPPING;

        // Reversed in place so that the last plugin started, which may depend on earlier ones, is
        // destroyed first.
        Collections.reverse(startedPlugins);
        for (Iterator i = startedPlugins.iterator(); i.hasNext();) {
            Plugin plugin = (Plugin) i.next();
            try {
                // A failing destroy is logged and the loop goes on, so every other plugin still
                // gets destroyed.
                plugin.destroy();
            }
            catch (TransitionFailedException e) {
                logError("Caught an exception while destroying plugin '" + plugin.getMetadata().getName() + "'", e);
            }
        }

        state = STATE_STOPPED;
    }

    /**
     * Takes the PluginManager into the DESTROYED state.
     */
    public void destroy() {

        assertState(STATE_STOPPED);

        state = STATE_DESTROYED;
    }

    //===========================================
    // lookup
    //===========================================

    public Plugin lookup(Plugin client, String serverName) throws PluginException {

        return null;
    }

    //===========================================
    // digester callbacks
    //===========================================
    public void addProfile(ProfileMetadata profile) {

        // Digester calls these during config while the state is still NOT_INITIALIZED; a null name
        // makes Hashtable throw NullPointerException.
        assertState(STATE_NOT_INITIALIZED | STATE_INITIALIZED);
        profileMetadata.put(profile.getName(), profile);
    }

    public void addPlugin(PluginMetadata plugin) {

        assertState(STATE_NOT_INITIALIZED | STATE_INITIALIZED);
        pluginMetadata.put(plugin.getName(), plugin);
    }

    //===========================================
    // Common operations
    //===========================================

    /**
     * Finds the plugins a PluginMetadata depends on that are not started yet.
     */
    private List findDependencies(PluginMetadata metadata) {

        // Returns the names of unmet dependencies in declaration order; an empty list means the
        // plugin may start.
        List dependencies = new ArrayList();

        for (Iterator i = metadata.getDepends().iterator();i.hasNext();) {
            DependMetadata d = (DependMetadata) i.next();
            if (!isStarted(d.getPlugin())) {
                dependencies.add(d.getPlugin());
            }
        }
        return dependencies;
    }

    /**
     * Checks whether a plugin with given name was already started.
     */
    private boolean isStarted(String pluginName) {

        for (Iterator i = startedPlugins.iterator(); i.hasNext();) {
            Plugin p = (Plugin) i.next();
            // Matches by name, so any started instance with that name satisfies the dependency.
            if (p.getMetadata().getName().equals(pluginName)) {
                return true;
            }
        }

        return false;
    }

    //===========================================
    // XML utils
    //===========================================

    private boolean loadPlugins(String plugins) {

        Digester digester = new Digester();

        // this object will have a list of plugins added to it
        digester.push(this);
        digester.setValidating(false);

        // plugins
        digester.addObjectCreate("plugins/plugin", PluginMetadata.class);
        digester.addSetProperties("plugins/plugin");
        // Each plugin element becomes a PluginMetadata with its attributes copied to bean
        // properties; this rule hands it to addPlugin on the manager pushed at the bottom of the
        // stack.
        digester.addSetNext("plugins/plugin", "addPlugin");

        // plugins/plugin/param
        digester.addObjectCreate("plugins/plugin/param", ParamMetadata.class);
        digester.addSetProperties("plugins/plugin/param");
        // With zero parameters, the element's body text is passed to setValue, while its
        // attributes are set by addSetProperties.
        digester.addCallMethod("plugins/plugin/param", "setValue", 0);
        digester.addSetNext("plugins/plugin/param", "addParam");

        // plugins/plugin/depend
        digester.addObjectCreate("plugins/plugin/depend", DependMetadata.class);
        digester.addSetProperties("plugins/plugin/depend");
        // Depend elements are attached to the enclosing plugin through addDepend.
        digester.addSetNext("plugins/plugin/depend", "addDepend");

        // parse
        try {
            // Resolved relative to this class. Names starting with "/", like the defaults, are
            // looked up from the classpath root. The stream is closed whatever the parse does.
            try (InputStream input = getClass().getResourceAsStream(plugins)) {
                digester.parse(input);
            }
            return true;
        }
        catch (SAXParseException spe) {
            // Each failure is logged and reported as false, which config turns into a
            // PluginException.
            logError("\n** Parsing error" + ", LINE " + spe.getLineNumber() + ", URI " + spe.getSystemId(), spe);
        }
        catch (SAXException sxe) {
            logError(sxe);
        }
        catch (IOException ioe) {
            logError(ioe);
        }
        return false;
    }

    private boolean loadProfiles(String profiles) {

        Digester digester = new Digester();

        // this object will have a list of profiles added to it
        digester.push(this);
        digester.setValidating(false);

        // Profiles nest load elements, each carrying a plugin name, and loads may nest their own
        // params; these become the load parameters merged in loadProfile.
        digester.addObjectCreate("profiles/profile", ProfileMetadata.class);
        digester.addSetProperties("profiles/profile");
        digester.addSetNext("profiles/profile", "addProfile");

        digester.addObjectCreate("profiles/profile/load", LoadMetadata.class);
        digester.addSetProperties("profiles/profile/load");
        digester.addSetNext("profiles/profile/load", "addLoad");
        // The same param class is used for plugin params and load params.
        digester.addObjectCreate("profiles/profile/load/param", ParamMetadata.class);
        digester.addSetProperties("profiles/profile/load/param");
        digester.addCallMethod("profiles/profile/load/param", "setValue", 0);
        digester.addSetNext("profiles/profile/load/param", "addParam");

        // parse
        try {
            try (InputStream input = getClass().getResourceAsStream(profiles)) {
                digester.parse(input);
            }
            return true;
        }
        catch (SAXParseException spe) {
            logError("\n** Parsing error" + ", LINE " + spe.getLineNumber() + ", URI " + spe.getSystemId(), spe);
        }
        catch (SAXException sxe) {
            logError(sxe);
        }
        catch (IOException ioe) {
            logError(ioe);
        }
        return false;
    }

    //===========================================
    // logging
    //===========================================

    private void logDebug(String message) {

        if (logLevel >= LOG_DEBUG) {
            System.err.println("DEBUG: " + message);
        }
    }

    private void logInfo(String message) {

        if (logLevel >= LOG_INFO) {
            System.err.println("INFO : " + message);
        }
    }

    private void logError(String message, Throwable t) {

        if (logLevel >= LOG_ERROR) {
            System.err.println("ERROR: " + message);
            t.printStackTrace();
        }
    }

    /**
     * Unlike the two-argument form, this prints the stack trace whatever logLevel is.
     */
    private void logError(Throwable t) {

        t.printStackTrace();
    }

}
