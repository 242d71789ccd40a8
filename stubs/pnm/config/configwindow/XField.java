// Stand-in for the host program's API: a field of a configuration window.
package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Vector;

public class XField
{
    private static int lastId = 0;

    private final XWindow window;
    private final String name;
    private final String type;
    private final int id = ++lastId;
    private String currentValue;
    private String savedValue;
    private int state = 1;
    private boolean disabledByDependency = false;

    public XField(XWindow window, String name, String type, String value)
    {
        this.window = window;
        this.name = name;
        this.type = type;
        currentValue = value;
        savedValue = value;
        window.fields.add(this);
    }

    /** Every field of every open window. */
    public static Enumeration getInstances()
    {
        Vector<XField> all = new Vector<>();
        for (XWindow win : Window.instances)
            all.addAll(win.fields);
        return all.elements();
    }

    public String get_field_name()
    {
        return name;
    }

    /** The key of the field's attribute type. */
    public String get_field_type()
    {
        return type;
    }

    public int get_field_id()
    {
        return id;
    }

    public String get_current_value()
    {
        return currentValue;
    }

    public void set_current_value(String value)
    {
        currentValue = value;
    }

    public void set_saved_value(String value)
    {
        savedValue = value;
    }

    public void set_field_state(int state)
    {
        this.state = state;
    }

    public void setDisabledByDependency(boolean disabled)
    {
        disabledByDependency = disabled;
    }

    /** Sets the current value, args {value, Boolean}, then runs the computations defined on it. */
    public void Set_Value(Object[] args)
    {
        currentValue = (String) args[0];
        window.compute(name);
    }
}
