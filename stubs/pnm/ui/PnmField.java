// Stand-in for the host program's API: whether the user may edit a field, by field id.
package pnm.ui;

import java.util.HashMap;
import java.util.Map;

public class PnmField
{
    private static final Map<Integer, Boolean> editable = new HashMap<>();

    public static void setEditable(int fieldId, boolean isEditable)
    {
        editable.put(fieldId, isEditable);
    }

    /** A field is editable until it is set otherwise. */
    public static boolean isEditable(int fieldId)
    {
        return editable.getOrDefault(fieldId, true);
    }
}
