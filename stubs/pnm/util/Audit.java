// Stand-in for the host program's API: its audit log, one line to standard error.
package pnm.util;

public class Audit
{
    public static void audit(int code, String file, String text)
    {
        System.err.println("AUDIT " + code + " " + file + ": " + text);
    }

    public static void error(String file, String text)
    {
        System.err.println("AUDIT ERROR " + file + ": " + text);
    }
}
