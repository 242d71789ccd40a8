// Stand-in for the host program's API: whether a device is connected, and its type.
package css.core.appservices.cs;

public class ConnectionInfoObject
{
    private static int connectionState = 0;
    private static String deviceType = null;

    /** @param state 1 connected, 0 not */
    public static void setConnection(int state, String type)
    {
        connectionState = state;
        deviceType = type;
    }

    public static int getConnectionState()
    {
        return connectionState;
    }

    public static String getDeviceType()
    {
        return deviceType;
    }
}
