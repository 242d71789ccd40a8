// Stand-in for the host program's API: an event sent to a window or field.
package pnm.util;

public class PnmEvent
{
    final String name;
    final Object[] args;

    public PnmEvent(String name, Object[] args)
    {
        this.name = name;
        this.args = args;
    }
}
