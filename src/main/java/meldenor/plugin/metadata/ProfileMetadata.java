/*
 * Holds a profile's name and its list of loads; addLoad appends, so the list order is the order of
 * the calls.
 */
package meldenor.plugin.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * A named profile: the plugins it loads, in order.
 */
public class ProfileMetadata
{
    private String name;
    private List loads = new ArrayList();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the live list, so any change a caller makes to it changes the profile.
     */
    public List getLoads()
    {
        return loads;
    }

    public void addLoad(LoadMetadata load)
    {
        loads.add(load);
    }
}
