// Stand-in for the host program's API: runs the states of a device exchange against the stand-in
// repeater. A row's next says what its state does: 1009 keeps the OID table args[0] (rows
// {name, OID, Byte type}), 1006 reads each name's values, 1010 writes args[0] under the first
// name's OID + args[1].
package css.core.service;

import java.util.HashMap;
import java.util.Map;

public class CmdHandler
{
    private final CmdHandlerRules rules;
    private final ProtocolMultiplexer link;
    private final Map<String, String> oids = new HashMap<>();

    public CmdHandler(CmdHandlerRules rules, String name, ProtocolMultiplexer link)
    {
        this.rules = rules;
        this.link = link;
    }

    public DataObject processSyncRequest(int state)
    {
        return processSyncRequest(state, null);
    }

    public DataObject processSyncRequest(int state, Object[] args)
    {
        Object[] row = rules.row(state);
        if (row == null)
            return DataObject.failed();
        String[] names = (String[]) row[1];
        String[] types = (String[]) row[2];
        switch ((Integer) row[3])
        {
            case 1009:
                for (Object[] param : (Object[][]) args[0])
                    oids.put((String) param[0], (String) param[1]);
                return new DataObject(new String[0], new Object[0]);
            case 1006:
                Object[] values = new Object[names.length];
                for (int i = 0; i < names.length; i++)
                {
                    String oid = oids.get(names[i]);
                    values[i] = oid == null ? new String[0] : link.under(oid).values().toArray(new String[0]);
                    if (((String[]) values[i]).length == 0)
                        return DataObject.failed();
                }
                return new DataObject(types, values);
            case 1010:
                String oid = oids.get(names[0]);
                if (oid == null)
                    return DataObject.failed();
                link.set(oid + args[1], (String) args[0]);
                return new DataObject(new String[0], new Object[0]);
            default:
                return DataObject.failed();
        }
    }
}
