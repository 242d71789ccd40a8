package css.metadata.cr.validation;

import css.core.util.CssConstants;

import java.util.Enumeration;
import java.util.Vector;

import pnm.config.configwindow.ComputationIfc;
import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.misc.Convert;
import pnm.ui.PnmField;
import pnm.util.Audit;

/**
 * A dependency on Auto Calculate Frequency dictates if Freq fields can be
 * modified or not
 * 
 *
 */
public class CrAutoCalculateFreq implements ComputationIfc, CssConstants {

    /** The name of this file. */
    private static final String FILE = "CrAutoCalculateFreq";

    /** Constant. */
    private final int DISABLED = 2;
    /**
     * DISABLED (2) is the only brAutocalculateFreq value that turns auto calculation off; any
     * other number turns it on. Band codes are compared as strings against the channel band
     * field's value.
     */
    private final int ENABLED = 1;
    private final String BAND_NONE  = "1";
    private final String BAND800   = "2";
    private final String BAND700   = "3";

    /*
     * Enable or disable the Rx and Tx Idle frequency fields depending on AutocalcFreq and the
     * selected band. When auto calculation is on, Tx Idle is copied from Tx and Rx is derived from Tx.
     * 
     * @param fieldValues name/value pairs of the fields this dependency is defined on
     * @param win The window object on which this handler is invoked
     * @return Object[0] is always Boolean.FALSE, Object[1] is "N/A", Object[2] is 0
     */

    public Object[] compute(Vector fieldValues, Object win) {

        // The same values are returned on every path, so callers learn nothing from them; the work
        // is done by editing the fields directly.
        Object[] rtnValues = { Boolean.FALSE, "N/A", new Integer(0) };

        boolean autocalculate = false;

        // If still being populated, return
        if (((XWindow) win).get_populating_window() == 1) {

            // Skip while the window is loading so field values are not overwritten with derived
            // ones during population.
            return rtnValues;
        }

        try {

            /*
             * Read parms from the list passed in
             */
            String name = null;
            String value = null;
            String bandReq = null;
            int idx = 0;
            // fieldValues is read as name/value pairs; a trailing name with no value is dropped. A
            // non-numeric brAutocalculateFreq value throws and ends in the catch below, leaving
            // the fields unchanged.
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
                    } 
                    else {
                        autocalculate = true;
                    }
                }

            }

            XWindow ch_window = null;

            // Find the channel window
            Enumeration ew = Window.getInstances();
            while (ew.hasMoreElements()) {
                ch_window = (XWindow) ew.nextElement();
                if (ch_window.get_window_name().equalsIgnoreCase("cr_channel")) {
                    break;
                }
            }

            // The band is read from the cr_channel window, not from win; if that field is absent
            // bandReq stays null and the band comparisons below throw into the catch.
            Enumeration ef = ch_window.getFieldsInWindow();
            while (ef.hasMoreElements()) {
                XField fld = (XField) ef.nextElement();
                if (fld.get_field_name().equalsIgnoreCase("channel_brExciterTxFreqBandReq")) {
                    bandReq = fld.get_current_value();
                    break;
                }
            }

            XField tx_fld = getFieldInWindow("brExciterTxFreq", win);
            XField tx_idle_fld = getFieldInWindow("brExciterTxIdleFreqReq", win);
            XField rx_fld = getFieldInWindow("brReceiverRxFreq", win);
            // All three fields must exist in win; otherwise nothing is locked, unlocked or
            // derived.
            if (tx_fld != null && tx_idle_fld != null && rx_fld != null) {
                if (bandReq.equals(BAND800) || bandReq.equals(BAND700)) {
                    if (autocalculate) {

                        // With auto calculation on, Rx and Tx Idle are outputs only; Tx keeps its
                        // editability so it remains the single input.
                        PnmField.setEditable(rx_fld.get_field_id(), false);
                        PnmField.setEditable(tx_idle_fld.get_field_id(), false);

                        String frequency = tx_fld.get_current_value();
                        String type = tx_fld.get_field_type();

                        // Copy Tx Freq to Tx Idle Freq
                        Object[] vals = new Object[2];
                        vals[0] = frequency;
                        vals[1] = Boolean.FALSE;
                        tx_idle_fld.Set_Value(vals);

                        // Offsets are applied in the units uiValToDBVal returns, e.g. 800 band:
                        // 851012500 - 45000000 = 806012500; 700 band: 746000000 + 30000000 =
                        // 776000000.
                        int iFreq = Integer.parseInt(Convert.uiValToDBVal(type, frequency));

                        // Add 30MHz or subtract 45MHz depending on the BAND selected
                        if (bandReq.equals(BAND800)) {
                            iFreq -= 45000000;
                        } else {
                            iFreq += 30000000;
                        }

                        // Display the calculated receive frequency
                        frequency = Convert.dbValToUIVal(type, iFreq);

                        // set the Rx Edit value
                        vals[0] = frequency;
                        vals[1] = Boolean.FALSE;
                        rx_fld.Set_Value(vals);
                    }

                    else {
                        PnmField.setEditable(rx_fld.get_field_id(), true);
                        PnmField.setEditable(tx_idle_fld.get_field_id(), true);
                    }
                } 
                
                else if (bandReq.equals(BAND_NONE))
                {
                    // With no band all three frequency fields are locked, Tx included.
                    PnmField.setEditable(tx_fld.get_field_id(), false);
                    PnmField.setEditable(rx_fld.get_field_id(), false);
                    PnmField.setEditable(tx_idle_fld.get_field_id(), false);
                }                 
                else {
                    // Enable Receive Frequency and Transmit Idle Frequency
                    PnmField.setEditable(rx_fld.get_field_id(), true);
                    // Any other band code unlocks Rx and Tx Idle but leaves Tx editability as it
                    // was.
                    PnmField.setEditable(tx_idle_fld.get_field_id(), true);
                }
            }
        } catch (Exception e) {
            // Failures are only logged; fields changed before the failure keep their new state.
            Audit.audit(1001, FILE,
                    "Error in computing dependency for field: brAutocalculateFreq " + "value: " +
                            autocalculate);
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

        // Matches the name case-sensitively, unlike the lookups in compute; returns null when no
        // field matches.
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
