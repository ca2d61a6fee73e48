/*
 * Contract for a plugin: the manager sets its metadata, calls init with merged parameters, and
 * later calls destroy.
 */
package meldenor.plugin;

import java.util.Properties;

import meldenor.plugin.metadata.PluginMetadata;

public interface Plugin {

    public void init(Properties props) throws TransitionFailedException;

    public void destroy() throws TransitionFailedException;

    public void setMetadata(PluginMetadata metadata);

    public PluginMetadata getMetadata();

}
