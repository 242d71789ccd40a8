package css.metadata.cr.validation;

import css.core.appservices.cs.ConnectionService;
import css.core.appservices.das.SnmpEngineUtilities;
import css.core.util.CssConstants;
import css.core.util.popup.ErrorPopup;

import java.util.Enumeration;

import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.deviceIfc.ObjectValidatorIfc;
import pnm.util.Audit;

/**
 * This class is validating user values before generating a write to the Cr device
 * Its currently validating Tx Power values to be within the supported device ranges
 */

public class CrWriteValidator
    implements ObjectValidatorIfc, CssConstants
{
    private final String FILE = "CrWriteValidator";

    private final String QUANTAR = "2";

    /**
     * This method tries to validate the Tx power values configured in the fields
     * and make sure that the values are in the proper range for the attached device
     *
     * @param args Parameters passed in
     * @return Returns true if successful
     *
     */
    public boolean validate(Object[] args)
    {
        // Tag used for this class's audit entries.
        Audit.audit(1009,
                    FILE,
                    "Enter validate(): args = " + args);

        Object rsltArr[] = null;

        int txPwr = 0;

        ErrorPopup error = new ErrorPopup();

        String oidParams[] = new String[2];
        oidParams[0] = "brPwrAmpTxPwrOutMin";
        oidParams[1] = "brPwrAmpTxPwrOutMax";

        String agentId = ConnectionService.getIPAddress();

        // Save and Save As return true without querying the device. Only other actions trigger the
        // power range check.
        if ("save".equals(args[0]) || "save as".equals(args[0]))
        {
            //returning true on Save/SaveAs 
            return true;
        }
        else
        {
            try
            {
                //Getting maximum and minimum Tx power out supported by the device
                rsltArr = SnmpEngineUtilities.getDeviceFieldValues(agentId,oidParams);
                int minPower = Integer.parseInt((String)rsltArr[0]);
                int maxPower = Integer.parseInt((String)rsltArr[1]);

                XField txPwrFld = null;
                XWindow chanWin = null;
               
                //Getting the user entered Tx power value for validation
                Enumeration eTmpWin = Window.getInstances();
                while(eTmpWin.hasMoreElements())
                {
                    XWindow tmpWin = (XWindow)eTmpWin.nextElement();
                    // The window name is matched case-insensitively. The loop stops at the first
                    // match; with none, chanWin stays null and the write is refused below.
                    if(tmpWin.get_window_name().equalsIgnoreCase("cr_channel"))
                    {
                        chanWin = tmpWin;
                        break;
                    }
                }
                Enumeration eTmpFld = chanWin.getFieldsInWindow();
                while(eTmpFld.hasMoreElements())
                {
                    txPwrFld = (XField)eTmpFld.nextElement();
                    // The loop does not break, so if several fields share this name, the last one
                    // enumerated wins.
                    if(txPwrFld.get_field_name().equalsIgnoreCase("brPwrAmpTxPwrOutReq"))
                    {
                        txPwr = Integer.parseInt(txPwrFld.get_current_value());
                    }
                }

                // Both bounds are inclusive. With min 10 and max 110, 110 passes and 111 fails.
                if ((txPwr <= maxPower) && (txPwr >= minPower))
                {
                    return true;
                }

                error.display("Tx Power Out value is not in range of the device minimum " + minPower + " (Watts) and maximum " + maxPower + " (Watts).");
                
                Audit.audit(1010,
                            FILE,
                            "Exit validate() return false");
                return false;
                
            }
            catch(Exception ex)
            {
                error.display("Tx Power Out values might not be in the proper range");
                Audit.audit(1002, FILE,
                    "Exit validate() return false because exception was catch");
                return false;
            }
        }
    }

}
