// Stand-in for the host program's API: the answer of one state of a device exchange, a value for
// each name of the state's row.
package css.core.service;

public class DataObject
{
    private final String[] types;
    private final Object[] values;
    private int error = 0;

    DataObject(String[] types, Object[] values)
    {
        this.types = types;
        this.values = values;
    }

    static DataObject failed()
    {
        DataObject failed = new DataObject(new String[0], new Object[0]);
        failed.error = 1;
        return failed;
    }

    /** 0 when the state succeeded. */
    public int getError()
    {
        return error;
    }

    /** Converts each value read to its row's type; "Integer[]" values that do not parse set the error. */
    public void convertAllTypeToDefault()
    {
        for (int i = 0; i < values.length; i++)
        {
            if (!types[i].equals("Integer[]"))
                continue;
            String[] read = (String[]) values[i];
            Integer[] converted = new Integer[read.length];
            try
            {
                for (int j = 0; j < read.length; j++)
                    converted[j] = Integer.valueOf(read[j]);
                values[i] = converted;
            }
            catch (NumberFormatException e)
            {
                error = 1;
            }
        }
    }

    public int getTotalNumOfParameters()
    {
        return values.length;
    }

    public Object getParameterValue(int index)
    {
        return values[index];
    }
}
