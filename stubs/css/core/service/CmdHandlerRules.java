// Stand-in for the host program's API: the states of a device exchange, each row
// {Integer state, String[] names, String[] types, Integer next}.
package css.core.service;

public class CmdHandlerRules
{
    private final Object[][] rows;

    public CmdHandlerRules(Object[][] rows)
    {
        this.rows = rows;
    }

    /** @return the row of this state, or null */
    Object[] row(int state)
    {
        for (Object[] row : rows)
            if (((Integer) row[0]).intValue() == state)
                return row;
        return null;
    }
}
