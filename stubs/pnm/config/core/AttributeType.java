// Stand-in for the host program's API: the attribute types of the metadata, by key.
package pnm.config.core;

import java.util.HashMap;
import java.util.Map;

public class AttributeType
{
    private static final Map<String, AttributeType> byKey = new HashMap<>();

    private final int dataType;
    private final int decimals;

    /** Registers the type, replacing one with the same key. */
    public AttributeType(String key, int dataType, int decimals)
    {
        this.dataType = dataType;
        this.decimals = decimals;
        byKey.put(key, this);
    }

    public static AttributeType getByKeys(String key)
    {
        return byKey.get(key);
    }

    /** 1 number, 2 enumerated, 3 text. */
    public int get_data_type()
    {
        return dataType;
    }

    public int get_decimals()
    {
        return decimals;
    }
}
