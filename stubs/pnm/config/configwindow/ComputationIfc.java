// Stand-in for the host program's API: a computation it runs when a field that it is defined on
// is set.
package pnm.config.configwindow;

import java.util.Vector;

public interface ComputationIfc
{
    /** @param fieldValues name/value pairs of the fields the computation is defined on */
    Object[] compute(Vector fieldValues, Object win);
}
