// Stand-in for the host program's API: its information popup, printed to standard output.
package css.core.util.popup;

public class InfoPopup
{
    public void display(String text)
    {
        System.out.println("INFO: " + text);
    }

    public void display(int code)
    {
        System.out.println("INFO " + code);
    }
}
