/*
 * Describes a plugin by name, type and version, with ordered lists of DependMetadata and
 * ParamMetadata, the PluginManager it is tied to and a required flag. Both lists start empty and
 * grow through addDepend and addParam; getDepends and getParams return those same list objects, so
 * changes made through them show here.
 */
package meldenor.plugin.metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import meldenor.plugin.PluginManager;

public class PluginMetadata
{
    private String name;
    private String type;
    private String version;
    private List depends = new ArrayList();
    private List params = new ArrayList();
    /**
     * Stays null until setManager is called.
     */
    private PluginManager manager;
    /**
     * Defaults to false until setRequired changes it.
     */
    private boolean required;

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public String getVersion()
    {
        return version;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public List getDepends()
    {
        return depends;
    }

    public void addDepend(DependMetadata depend)
    {
        depends.add(depend);
    }

    /**
     * Walks params in order into a new Properties, so duplicate names keep the last value, and a
     * null name or value makes setProperty throw NullPointerException.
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

    public List getParams()
    {
        return params;
    }

    public void addParam(ParamMetadata param)
    {
        params.add(param);
    }

    public PluginManager getManager()
    {
        return manager;
    }

    public void setManager(PluginManager manager)
    {
        this.manager = manager;
    }

    public boolean isRequired()
    {
        return required;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }
}
