/*
 * Holds one load entry: a plugin name, an ordered list of ParamMetadata and a link to a
 * PluginMetadata, with the params also offered as Properties.
 */
package meldenor.plugin.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class LoadMetadata
{
    private String plugin;
    private List params = new ArrayList();

    public String getPlugin()
    {
        return plugin;
    }

    public void setPlugin(String plugin)
    {
        this.plugin = plugin;
    }

    public List getParams()
    {
        return params;
    }

    /**
     * Builds a fresh Properties in list order, so a later param with the same name replaces an
     * earlier one; a null name or value makes setProperty throw NullPointerException.
     */
    public Properties getParamsAsProperties()
    {
        Properties props = new Properties();
        Iterator i = params.iterator();
        while (i.hasNext())
        {
            ParamMetadata p = (ParamMetadata) i.next();
            props.setProperty(p.getName(),p.getValue());
        }
        return props;
    }

    public void addParam(ParamMetadata param)
    {
        params.add(param);
    }

    public PluginMetadata getPluginMetadata() {
        return pluginMetadata;
    }

    public void setPluginMetadata(PluginMetadata pluginMetadata) {
        this.pluginMetadata = pluginMetadata;
    }

    private PluginMetadata pluginMetadata;
}
