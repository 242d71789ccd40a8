// Stand-in for the host program's link to the repeater, and for the repeater itself: a table,
// key -> value, loaded from repeater.properties at the root of stubs/. Keys are full OIDs with
// their row index, or field names.
package css.core.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;

public class ProtocolMultiplexer
{
    private static ProtocolMultiplexer core;

    private final TreeMap<String, String> values = new TreeMap<>();

    public static synchronized ProtocolMultiplexer getCoreProtocolMultiplexer()
    {
        if (core == null)
            load();
        return core;
    }

    /** Links to the repeater as its data file holds it. */
    public static synchronized void load()
    {
        Properties file = new Properties();
        try (InputStream in = ProtocolMultiplexer.class.getResourceAsStream("/repeater.properties"))
        {
            file.load(in);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
        core = new ProtocolMultiplexer();
        file.forEach((key, value) -> core.values.put((String) key, (String) value));
    }

    /** @return the repeater's value for this key, or null */
    public String get(String key)
    {
        return values.get(key);
    }

    /** Sets the repeater's value for this key; null removes it. */
    public void set(String key, String value)
    {
        if (value == null)
            values.remove(key);
        else
            values.put(key, value);
    }

    /** The values whose keys lie under this OID, in key order. */
    SortedMap<String, String> under(String oid)
    {
        return values.subMap(oid + ".", oid + "/");
    }
}
