// Stand-in for the host program's API: the address of the connected device, the setting
// cr.device.address (this machine by default).
package css.core.appservices.cs;

public class ConnectionService
{
    public static String getIPAddress()
    {
        return System.getProperty("cr.device.address", "127.0.0.1");
    }
}
