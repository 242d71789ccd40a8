// Stand-in for the host program's API: its error popup, printed to standard output.
package css.core.util.popup;

public class ErrorPopup
{
    public void display(String text)
    {
        System.out.println("ERROR: " + text);
    }

    public void display(int code)
    {
        System.out.println("ERROR " + code);
    }

    /** The message of the code, with its arguments. */
    public void display(int code, String[] args)
    {
        System.out.println("ERROR " + code + ": " + String.join("", args));
    }
}
