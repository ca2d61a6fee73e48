/*
 * Base plugin that keeps the metadata the manager assigns, with empty init and destroy bodies that
 * subclasses override when they have work to do.
 */
package meldenor.plugin;

import java.util.Properties;

import meldenor.plugin.metadata.PluginMetadata;

public class AbstractPlugin implements Plugin {

    protected PluginMetadata metadata;

    public void init(Properties props) throws TransitionFailedException {

    }

    public void destroy() throws TransitionFailedException {

    }

    public void setMetadata(PluginMetadata metadata) {
        this.metadata = metadata;
    }

    public PluginMetadata getMetadata() {
        return metadata;
    }
}
