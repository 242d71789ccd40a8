// Stand-in for the host program's API: the labelled values of the enumerated attribute types.
package pnm.config.core;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class EnumValue
{
    private static final Map<String, EnumValue> instances = new LinkedHashMap<>();

    private final String attributeType;
    private final int value;
    private final String label;

    /** Registers the value, replacing one with the same type and value. */
    public EnumValue(String attributeType, int value, String label)
    {
        this.attributeType = attributeType;
        this.value = value;
        this.label = label;
        instances.put(attributeType + " " + value, this);
    }

    public static Enumeration getInstances()
    {
        return new Vector<>(instances.values()).elements();
    }

    public String get_attribute_type()
    {
        return attributeType;
    }

    public int get_value()
    {
        return value;
    }

    public String get_value_label()
    {
        return label;
    }
}
