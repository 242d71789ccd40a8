// Stand-in for the host program's API: how long a plug-in waits for a window to finish loading.
package css.core.util;

public class CSSUtilities
{
    /** How many times to wait. */
    public static int getMetadataSleepCount()
    {
        return 10;
    }

    /** How long each wait lasts, in ms. */
    public static int getMetadataSleepTime()
    {
        return 100;
    }
}
