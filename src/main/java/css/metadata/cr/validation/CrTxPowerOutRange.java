package css.metadata.cr.validation;

import java.util.Enumeration;

import pnm.config.configwindow.FieldValidatorIfc;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.misc.Constants;

/**
 * Validation for Tx Power Out range.
 * 
 * 
 */
public class CrTxPowerOutRange implements FieldValidatorIfc, Constants {
    /** The name of this file. */
    private static final String FILE = "CrTxPowerOutRange";

   /**
    * Validation for Tx Power Out range when a new value is entered
    * for Tx Power Out field.
    * @param win The window object.
    * @param fld The field Object.
    * @param fldValue The value the field will be set to if validation successful.
    */
    @Override
    public Object[] validate(Object win, Object fld, String fldValue) {

        Object[] rtnValArray = new Object[2];
        int minOutPwr = 0;
        int maxOutPwr = 0;
        int inputValue = 0;
        int count = 0;
        Boolean valid = Boolean.TRUE;
        String alertReason = null;
        
        // find  Tx Power Out range
        Enumeration fields = ((XWindow) win).getFieldsInWindow();
        // Searches the fields of win and stops after two matches; a bound that is not found stays 0.
        while(fields.hasMoreElements() && count != 2) {
            XField xField = (XField) fields.nextElement();
            if (xField.get_field_name().equalsIgnoreCase("brPwrAmpTxPwrOutMin")) {
                minOutPwr = Integer.parseInt(xField.get_current_value());
                count++;
            }
            if (xField.get_field_name().equalsIgnoreCase("brPwrAmpTxPwrOutMax")) {
                maxOutPwr = Integer.parseInt(xField.get_current_value());
                count++;
            }
        }
        // A non-numeric bound throws NumberFormatException out of validate; a non-numeric fldValue
        // is out of range.
        try {
            inputValue = Integer.parseInt(fldValue);
        } catch (NumberFormatException e) {
            valid = Boolean.FALSE;
        }
        // Both bounds are inclusive: with min 10 and max 100, 10 and 100 pass and 101 fails.
        if (!valid.booleanValue() || inputValue < minOutPwr || inputValue > maxOutPwr) {
            valid = Boolean.FALSE;
            alertReason = "The Value Entered Should Be In The Range of " + 
            String.valueOf(minOutPwr) + " and " + String.valueOf(maxOutPwr) + ".";
        }

        rtnValArray[0] = valid;
        // On failure the second element is the message text; on success it is null.
        rtnValArray[1] = alertReason;
        return rtnValArray;
    }
}
