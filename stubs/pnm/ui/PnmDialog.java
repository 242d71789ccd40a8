// Stand-in for the host program's API: its dialogs, printed to standard output.
package pnm.ui;

public class PnmDialog
{
    public static void error(Object parent, String messageKey)
    {
        System.out.println("ERROR: " + messageKey);
    }
}
