// Stand-in for the host program's API: a configuration window, its fields and the computations
// defined on them.
package pnm.config.configwindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class XWindow extends Window
{
    private record Computation(ComputationIfc computation, String[] fieldNames) {}

    private final String name;
    final Vector<XField> fields = new Vector<>();
    private final List<Computation> computations = new ArrayList<>();
    private int populating = 0;

    public XWindow(String name)
    {
        this.name = name;
        instances.add(this);
    }

    public String get_window_name()
    {
        return name;
    }

    public Enumeration getFieldsInWindow()
    {
        return fields.elements();
    }

    /** @return the field with this name, or null */
    public XField getField(String fieldName)
    {
        for (XField fld : fields)
            if (fld.get_field_name().equals(fieldName))
                return fld;
        return null;
    }

    /** 1 while a configuration is being loaded into the window, else 0. */
    public int get_populating_window()
    {
        return populating;
    }

    public void set_populating_window(int populating)
    {
        this.populating = populating;
    }

    /** Defines a computation on these fields, in this order. */
    public void addComputation(ComputationIfc computation, String[] fieldNames)
    {
        computations.add(new Computation(computation, fieldNames));
    }

    /** Runs each computation defined on the named field. */
    void compute(String fieldName)
    {
        for (Computation c : computations)
        {
            if (!Arrays.asList(c.fieldNames()).contains(fieldName))
                continue;
            Vector<String> fieldValues = new Vector<>();
            for (String n : c.fieldNames())
            {
                fieldValues.add(n);
                fieldValues.add(getField(n).get_current_value());
            }
            c.computation().compute(fieldValues, this);
        }
    }
}
