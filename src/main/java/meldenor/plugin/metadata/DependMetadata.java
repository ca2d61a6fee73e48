package meldenor.plugin.metadata;

/**
 * The name of a plugin that another plugin needs started first.
 */
public class DependMetadata
{
    private String plugin;

    public String getPlugin()
    {
        return plugin;
    }

    public void setPlugin(String plugin)
    {
        this.plugin = plugin;
    }

    public String toString()
    {
        return plugin;
    }
}
