// Stand-in for the host program's API: its main window, a dialog's parent. There is none here.
package pnm.util;

public class EngineUtilities
{
    public static Object getMainApplicationWindow()
    {
        return null;
    }
}
