// Stand-in for the host program's API: locking a window while a button's action runs. There is no
// window on screen here, so there is nothing to lock.
package pnm.ui;

public class PnmWindow
{
    public static void lock(Object app)
    {
    }

    public static void unlock(Object app)
    {
    }
}
