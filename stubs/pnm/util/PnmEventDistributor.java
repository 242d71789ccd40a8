// Stand-in for the host program's API: delivers an event to its target. Only the event that sets a
// field's value is known here.
package pnm.util;

import pnm.config.configwindow.XField;

public class PnmEventDistributor
{
    public static void generateEvent(PnmEvent event, Object target)
    {
        if (event.name.equals("fld3__set_value") && target instanceof XField)
            ((XField) target).Set_Value(event.args);
    }
}
