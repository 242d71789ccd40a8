// Stand-in for the host program's API: the open windows.
package pnm.config.configwindow;

import java.util.Enumeration;
import java.util.Vector;

public class Window
{
    static final Vector<XWindow> instances = new Vector<>();

    /** Every open window, in the order opened. */
    public static Enumeration getInstances()
    {
        return instances.elements();
    }

    /** Closes every window, so that a new configuration can be opened. */
    public static void closeAll()
    {
        instances.clear();
    }
}
