package meldenor.plugin.metadata;

/**
 * A named parameter of a plugin or of a plugin load.
 */
public class ParamMetadata
{
    private String name;
    private String value;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
