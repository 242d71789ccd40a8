// Stand-in for the host program's API: reads values of the stand-in repeater by name.
package css.core.appservices.das;

import css.core.service.ProtocolMultiplexer;

public class SnmpEngineUtilities
{
    /** @throws Exception when the repeater has no value for one of the names */
    public static String[] getDeviceFieldValues(String agentId, String[] names) throws Exception
    {
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++)
        {
            values[i] = ProtocolMultiplexer.getCoreProtocolMultiplexer().get(names[i]);
            if (values[i] == null)
                throw new Exception("The device has no value for " + names[i]);
        }
        return values;
    }
}
