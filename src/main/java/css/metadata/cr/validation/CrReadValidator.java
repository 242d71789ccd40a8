package css.metadata.cr.validation;

import css.core.util.CSSUtilities;
import css.core.util.CssConstants;
import css.metadata.common.validation.ValidationUtilities;

import java.util.Enumeration;

import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.deviceIfc.ObjectValidatorIfc;
import pnm.ui.PnmField;
import pnm.util.Audit;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

/**
 * Validates the read in of items for metadata
 * 
 *
 */
public class CrReadValidator implements ObjectValidatorIfc, CssConstants  {

    /* The name of this file. */
    private final String FILE = "CrReadValidator";
    /**
     * Band codes, compared with the config window's band value.
     */
    private final String NONE = "1";
    private final String BAND800 = "2";
    private final String BAND700 = "3";

    public final int MIN_800_RX_RANGE   = 806006250;
    public final int MIN_700_RX_RANGE   = 776006250;

    private XWindow channel = null;
    private XWindow config = null;
    private XField txBand = null;
    private XField hwPlat = null;
    private XField powerSupply = null;
    private XField freqRef = null;
    private XField txMod = null;
    private XField rxBand = null;

	/*
	 * Does any validation that needs to happen after a configuration read is
	 * done.
	 * 
	 * @return always true so fields can be set by the system that generates the data
	 */
    public boolean validate(Object[] fields) {
        Audit.audit(1009, FILE, "Enter validate(): args = " + fields);

        // make sure some of the drop down boxes are set and do any field
        // enable/disable logic at this point
        updateTxFreqBandDependencies();

        Audit.audit(1010, FILE, "Exit validate()");
        // Returns true whatever the band logic did.
        return true;
    }

    /**
     * method used to set initial Tx Freq Band dependency
     */
    private void updateTxFreqBandDependencies() {
        Audit.audit(1009, FILE, "Enter updateTxFreqBandDependencies()");

        XWindow chWin = null;
        XWindow cfgWin = null;

        // Wait for the window to complete loading all the fields
        int maxDelay = CSSUtilities.getMetadataSleepCount();
        int delay = CSSUtilities.getMetadataSleepTime();
        // The loop always runs maxDelay times but sleeps only while a window is missing or still
        // populating, so the wait is at most maxDelay * delay ms. Each pass retries the lookup
        // only for windows not yet found.
        for(int i=0;i<maxDelay;i++) {
            // get a handle to the windows
            if (chWin == null) {
                chWin = getWindow("cr_channel");        
            }
            if (cfgWin == null) {
                cfgWin = getWindow("cr_config");
            }
            
            // sleep, if windows are null or being populated
            try {
                if (chWin == null || cfgWin == null ||
                    chWin.get_populating_window() == 1 ||
                    cfgWin.get_populating_window() == 1) {
                    Thread.sleep(delay);
                }
            } catch (Exception e) {
                // An interrupted sleep is logged and the loop continues.
                Audit.audit(102, FILE, e.toString() + " while trying" +
                    " to get a handle to windows");
            }
        }

        // If either window never appears, no field states are touched.
        if (chWin != null && cfgWin != null) {
            // check if tx freq band on config win is set
            // get enable/disable tx fields based on this value
            XField freqFld = null;
            Enumeration fields = cfgWin.getFieldsInWindow();

            while(fields.hasMoreElements()) {
                XField fld = (XField) fields.nextElement();
                
                if (fld.get_field_name().equalsIgnoreCase("config_brExciterTxFreqBandReq")) {
                    freqFld = fld;
                    break;
                }
            }
            
            // enable/disable the channel fields based on the value of the freq band
            if (freqFld != null) {
                // Initialize the CrFreqBandTrigger class
                // the trigger determines if the autocalculate freq btw. tx, rx
                // will be editable or disabled based on the Band Selection
                CrFreqBandTrigger.initialize(freqFld.get_current_value());
                // The trigger is seeded with the loaded band first, so its next compute ignores
                // this same value and reacts only to a user change.
                enableDisableDependentFields(chWin, freqFld.get_current_value());
            }
        }
      
        Audit.audit(1010, FILE, "Exit updateTxFreqBandDependencies()");
    }

    /**
     * Enable the frequency fields and set auto calculate for the given band
     * @param chWin Channel Window
     * @param band - selected tx freq band
     */
    private void enableDisableDependentFields(XWindow chWin, String band) {
        Audit.audit(1009, FILE, "Enter enableDisableDependentFields()");
        XField txFld = null;
        XField autoCalcFld = null;
        XField txIdleFld = null;
        XField rxFld = null;

        // find the dependent field
        Enumeration fields = chWin.getFieldsInWindow();
        // Stops scanning once all four fields are found; a field that is not found stays null.
        int fieldsToFind = 4;  //total number of fields to find
        while(fields.hasMoreElements() && fieldsToFind > 0) {
            XField fld = (XField) fields.nextElement();
            String fldName = fld.get_field_name();

            // only care about the dependent field, ignore the rest
            if (fldName.equalsIgnoreCase("brExciterTxFreq")) {
                txFld = fld;
                fieldsToFind--;
            } else if (fldName.equalsIgnoreCase("brAutocalculateFreq")) {
                autoCalcFld = fld;
                fieldsToFind--;
            } else if (fldName.equalsIgnoreCase("brExciterTxIdleFreqReq")) {
                txIdleFld = fld;
                fieldsToFind--;
            } else if (fldName.equalsIgnoreCase("brReceiverRxFreq")) {
                rxFld = fld;
                fieldsToFind--;
            }
        }

        // only apply changes for 800/700 MHz bands
        if (band.equals(BAND700) || band.equals(BAND800)) {
            // Only 800/700 bands touch fields here; other bands leave every field state as loaded.
            autoCalcFld.set_field_state(1);
            PnmField.setEditable(autoCalcFld.get_field_id(), true);

            txFld.set_field_state(1);
            PnmField.setEditable(txFld.get_field_id(), true);

            // if band is 800/700 and Tx == TXIdle ==> RX/TX diff 
            //  is either (-45/+30) depending on band
            int rxF   = ValidationUtilities.frequencyToInt(rxFld.get_current_value());
            int txIdleF   = ValidationUtilities.frequencyToInt(txIdleFld.get_current_value());
            int txF = ValidationUtilities.frequencyToInt(txFld.get_current_value());

            // Auto calculation is inferred from the loaded values, e.g. 700 band with Tx
            // 746000000, Tx Idle 746000000 and Rx 776000000 gives Rx - Tx = 30000000 and turns it
            // on. The 800 band needs Tx - Rx = 45000000, also with Tx equal to Tx Idle.
            boolean autoCalcValue = false;
            if (band.equals(BAND700)) {
                if (rxF - txF == 30000000 && txF == txIdleF) {
                    autoCalcValue = true;
                }
            } else if (band.equals(BAND800)) {
                if (txF - rxF == 45000000 && txF == txIdleF)  {
                    autoCalcValue = true;
                }
            }

            //set the autoCalcFld accordingly
            if (autoCalcValue) {
                // Current and saved values are both set to "1", so the field matches its saved
                // state before the event is sent.
                autoCalcFld.set_current_value("1");
                autoCalcFld.set_saved_value("1");

                Object[] vals = {"1", Boolean.TRUE};
                PnmEventDistributor.generateEvent(new PnmEvent("fld3__set_value", vals),
                                                                autoCalcFld);
            } else {
                // When the loaded values do not match the fixed offset, Rx and Tx Idle stay
                // editable for manual entry.
                txIdleFld.set_field_state(1);
                PnmField.setEditable(txIdleFld.get_field_id(), true);

                rxFld.set_field_state(1);
                PnmField.setEditable(rxFld.get_field_id(), true);
            }
                
        }
        Audit.audit(1010, FILE, "Exit enableDisableDependentFields()");
    }
    
    /**
     *  get the handle for a window with the window name passed in
     * @param winName name for a XWindow
     * @return handle to XWindow with winName if exits otherwise null 
     */
    private XWindow getWindow(String winName) {
        // Case-insensitive match; returns the first window with that name, or null.
        Enumeration windows = Window.getInstances();
        XWindow win = null;
        while (windows.hasMoreElements()) {
            XWindow winObj = (XWindow) windows.nextElement();
            if (winObj.get_window_name().equalsIgnoreCase(winName)) {
                win = winObj;
                break;
            }
        }

        return win;        
    }
}
