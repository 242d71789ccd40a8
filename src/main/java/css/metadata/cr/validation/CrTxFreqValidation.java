package css.metadata.cr.validation;

import css.core.util.CssConstants;

import java.util.Enumeration;
import java.util.Vector;

import pnm.config.configwindow.ComputationIfc;
import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.misc.Convert;
import pnm.util.Audit;

/**
 * A dependency on Transmit Frequency field to set Receive and Transmit Idle fields
 * depending on the Band field value and autocalculate value
 * 
 *
 */
public class CrTxFreqValidation implements ComputationIfc, CssConstants {

    /** The name of this file. */
    private static final String FILE = "CrTxFreqValidation";
    private XWindow m_cfgWindow = null;
    private XField m_txFreqBand = null;

    /** Constant. */
    private final int DISABLED = 2;
    private final int ENABLED = 1;
    private final String BAND800   = "2";
    private final String BAND700   = "3";

    /*
     * When auto calculation is on and an 800/700 MHz band is selected, derive the Rx frequency
     * from the Tx frequency and copy the Tx frequency to the Tx Idle frequency.
     * 
     * @param fieldValues name/value pairs of the fields this dependency is defined on
     * @param win The window object on which this handler is invoked
     * @return Object[0] is always Boolean.FALSE, Object[1] is "N/A", Object[2] is 0
     */

    public Object[] compute(Vector fieldValues, Object win) {

        // The same constant result as CrAutoCalculateFreq; the effect is in the field updates.
        Object[] rtnValues = { Boolean.FALSE, "N/A", new Integer(0) };

        boolean autocalculate = false;
        String frequency = null;
        String bandReq = null;

        try {

            /*
             * Read parms from the list passed in
             */
            String name = null;
            String value = null;
            int idx = 0;
            // Pairs are read in order and the loop stops at brExciterTxFreq, so
            // brAutocalculateFreq counts only if it comes earlier in the list; otherwise auto
            // calculation stays off and nothing is derived.
            while (idx < fieldValues.size()) {

                // get name
                name = (String) fieldValues.elementAt(idx++);

                // end of the list?
                if (idx >= fieldValues.size()) {
                    break;
                }

                // get value
                value = (String) fieldValues.elementAt(idx++);

                if (name.equalsIgnoreCase("brAutocalculateFreq")) {
                    if (Integer.parseInt(value) == DISABLED) {
                        autocalculate = false;
                    } else {
                        autocalculate = true;
                    }
                }

                else if (name.equalsIgnoreCase("brExciterTxFreq")) {
                    frequency = value;
                    break;
                }
            }
            // Find the config window
            Enumeration ew = Window.getInstances();
            // m_cfgWindow persists between calls; if no cr_config window is found, the handle from
            // an earlier call is used.
            while (ew.hasMoreElements()) {
                XWindow winObj = (XWindow) ew.nextElement();
                if (winObj.get_window_name().equalsIgnoreCase("cr_config")) {
                    m_cfgWindow = winObj;
                    break;
                }
            }

            Enumeration ef = m_cfgWindow.getFieldsInWindow();
            while (ef.hasMoreElements()) {
                XField fld = (XField) ef.nextElement();
                if (fld.get_field_name().equalsIgnoreCase("config_brExciterTxFreqBandReq")) {
                    m_txFreqBand= fld;
                    break;
                }
            }

            XField tx_fld = getFieldInWindow("brExciterTxFreq", win);
            XField tx_idle_fld = getFieldInWindow("brExciterTxIdleFreqReq", win);
            XField rx_fld = getFieldInWindow("brReceiverRxFreq", win);

            // Nothing is derived unless Tx Idle and Rx both exist in win.
            if (tx_idle_fld != null && rx_fld != null)
            {
                bandReq = m_txFreqBand.get_current_value();
            
                // Derives only for 800/700 bands with auto calculation on; otherwise Rx and Tx
                // Idle are left as the user set them. Editability is not changed here.
                if ((bandReq.equals(BAND800) || bandReq.equals(BAND700)) &&
                    autocalculate)
                {
                    // Get Field Type
                    String type = tx_fld.get_field_type();

                    // convert Tx Frequency to db representation
                    int iFreq = Integer.parseInt(Convert.uiValToDBVal(type, frequency));

                    // Add 30MHz or subtract 45MHz depending on the BAND selected
                    if (bandReq.equals(BAND800)) {
                        // e.g. 800 band: 851012500 - 45000000 = 806012500; the 700 band adds
                        // 30000000, so 746000000 becomes 776000000.
                        iFreq -= 45000000;
                    } else {
                        iFreq += 30000000;
                    }

                    // Display the calculated receive frequency
                    String newFreq = Convert.dbValToUIVal(type, iFreq);

                    // set the Rx Edit value
                    Object[] vals = new Object[2];
                    vals[0] = newFreq;
                    vals[1] = Boolean.FALSE;
                    rx_fld.Set_Value(vals);

                    // Copy Tx Freq to Tx Idle Freq
                    vals = new Object[2];
                    vals[0] = frequency;
                    vals[1] = Boolean.FALSE;
                    tx_idle_fld.Set_Value(vals);
                }
            }
        } catch (Exception e) {
            // A null or non-numeric Tx frequency ends here; failures are only logged.
            Audit.audit(1001, FILE,
                    "Error in computing dependency for field: brExciterTxFreq " + "value: " +
                            frequency);
        }

        return rtnValues;
    }

    /**
     * method to get field object from windows field Object
     * 
     * @param fieldName name of field to find
     * @param win XWindow or Window or PnmWindow
     * @return XField object for the field with named fieldName
     */
    private XField getFieldInWindow(String fieldName, Object win) {

        // Case-sensitive name match; null when absent.
        Enumeration fieldsInWindow = ((XWindow) win).getFieldsInWindow();
        XField fld = null;

        while (fieldsInWindow.hasMoreElements()) {
            fld = (XField) fieldsInWindow.nextElement();
            if (fld.get_field_name().equals(fieldName)) {
                break;
            }
            fld = null;
        }
        return fld;
    }
}
