// Stand-in for the host program's API: a field's shown value to its stored value and back, by the
// number of decimals of its attribute type (frequencies: MHz shown, Hz stored).
package pnm.config.misc;

import java.math.BigDecimal;

import pnm.config.core.AttributeType;

public class Convert
{
    public static String uiValToDBVal(String type, String value)
    {
        return new BigDecimal(value).movePointRight(AttributeType.getByKeys(type).get_decimals())
            .toBigIntegerExact().toString();
    }

    public static String dbValToUIVal(String type, int value)
    {
        return BigDecimal.valueOf(value, AttributeType.getByKeys(type).get_decimals())
            .stripTrailingZeros().toPlainString();
    }
}
