package css.metadata.cr.validation;

import css.core.util.CSSUtilities;
import css.core.util.CssConstants;

import java.util.Enumeration;
import java.util.Vector;

import pnm.config.configwindow.ComputationIfc;
import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.misc.Constants;
import pnm.ui.PnmField;
import pnm.util.Audit;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

/**
 * A type of dependency to indicate whether the TX_Frequency and Idle value should be
 * set manually or calculated automatically
 *
 * 
 */
public class CrFreqBandTrigger implements ComputationIfc, CssConstants, Constants {
    /** The name of this file. */
    private static final String FILE = "CrFreqBandTrigger";

    /**
     * Static, so the last handled band is shared by every instance; CrReadValidator seeds it
     * through initialize after a configuration read so an unchanged band is not applied again.
     */
    private static String m_activeValue = null;
    private XField m_autocalc = null;
    private XField m_trigger = null;
    private XWindow m_chWindow = null;
    private XWindow m_cfgWindow = null;
    
    private final String BAND800    = "2";
    private final String BAND700    = "3";
    
    /**
     * @param fieldValueList list of dependent field values
     * @param win window on which the dependency is defined
     */
    public Object[] compute(Vector fieldValueList, Object win) {
       Audit.audit(1009, FILE, "Enter compute(): fieldValueList = " + fieldValueList);

       // The same values are returned whether or not anything changed.
       Object[] rtnValues = {Boolean.TRUE, "0", new Integer(0)};

       // Handle the change only in populating state 0
       if (((XWindow)win).get_populating_window() == 0) {
           // Field and window handles are looked up again on each pass rather than kept from
           // earlier calls.
           initVariables((XWindow)win);
           try {
               // Wait for the window to complete loading all the fields
               int delay = CSSUtilities.getMetadataSleepTime();
               int maxDelay = CSSUtilities.getMetadataSleepCount();
               // Waits at most maxDelay * delay ms for both windows to finish populating; after
               // that it proceeds anyway.
               for(int i=0;i<maxDelay;i++) {
                   // Check if both channel and config window are done populating
                   // Put the thread to sleep to let them populate 
                   if(m_chWindow.get_populating_window() == 1 ||
                        m_cfgWindow.get_populating_window() == 1) {
                       Thread.sleep(delay);
                   } else {
                       break;
                   }
               }
           } catch (Exception e) {
               Audit.audit(1002, FILE, e.toString() + " : While waiting for " +
                           "Channel window to be populated");
           }
           try {
               // get current field name
               String name = (String) fieldValueList.elementAt(0);
               // get current field value
               String value = (String) fieldValueList.elementAt(1);
               // only act if value differs from the value saved during init
               if (m_activeValue == null || !m_activeValue.equalsIgnoreCase(value)) {
                   // Recorded before the events fire, so any compute reached again through the
                   // events below sees this value as already handled.
                   m_activeValue = value;
                   Object[] vals;
                   // check to see if value corresponds to a 800/700 MHz band
                   if ( value.equals(BAND800) || value.equals(BAND700))
                   {
                       // enable auto calculate
                       vals = new Object[2];
                       // "1" turns auto calculation on (CrAutoCalculateFreq treats only 2 as off),
                       // and the field is made editable so the user can turn it off.
                       vals[0] = "1";
                       vals[1] = Boolean.FALSE;
                       PnmEventDistributor.generateEvent(new PnmEvent("fld3__set_value", vals), m_autocalc);
                       m_autocalc.set_field_state(1);
                       PnmField.setEditable(m_autocalc.get_field_id(), true);
                       m_autocalc.setDisabledByDependency(true);
                       
                   }
                   else { 
                    // Band Selected is NONE
                       vals = new Object[2];
                       // Any band other than 800/700 forces auto calculation off with "2" and
                       // locks the field.
                       vals[0] = "2";
                       vals[1] = Boolean.FALSE;
                       PnmEventDistributor.generateEvent(new PnmEvent("fld3__set_value", vals), m_autocalc);
                       m_autocalc.set_field_state(0);
                       PnmField.setEditable(m_autocalc.get_field_id(), false);
                       m_autocalc.setDisabledByDependency(true);
                   }
                   // Fire an Event to cascade the dependencies.
                   vals = new Object[2];
                   // Setting the trigger to the band and then back to "0" passes the band to its
                   // dependencies while leaving the field at "0" afterward.
                   vals[0] = value;
                   vals[1] = Boolean.FALSE;
                   PnmEventDistributor.generateEvent(new PnmEvent("fld3__set_value", vals), m_trigger);
                   // Reset trigger value to 0.
                   vals = new Object[2];
                   vals[0] = "0";
                   vals[1] = Boolean.FALSE;
                   PnmEventDistributor.generateEvent(new PnmEvent("fld3__set_value", vals), m_trigger);
               }
           } catch (Exception conversionException) {
               // Any failure in this block is logged; events already fired are not undone.
               Audit.error(FILE, conversionException.toString() + " : While applying the band");
           }
       }
       Audit.audit(1010, FILE, "Exit compute(): rtnValues = " + rtnValues);
       return rtnValues;
    }

    /**
     * Function to initialize all the required variables to be used
     * @param win source of the call
     */
    private void initVariables(XWindow win) {
        // hdTxFreqBand is looked up in the calling window, while the autocalc field comes from
        // cr_channel.
        Enumeration fields = win.getFieldsInWindow();
        while (fields.hasMoreElements()) {
            XField fld = (XField) fields.nextElement();
            if (fld.get_field_name().equalsIgnoreCase("hdTxFreqBand")) {
                m_trigger = fld;
                break;
            }
        }

        Enumeration windows = Window.getInstances();
        // The whole list is scanned; if a window name repeats, the last match wins.
        while (windows.hasMoreElements()) {
            XWindow winObj = (XWindow) windows.nextElement();
            String winName = winObj.get_window_name();
            if (winName.equalsIgnoreCase("cr_channel")) {
                 m_chWindow = winObj;
            } else if (winName.equalsIgnoreCase("cr_config")) {
                 m_cfgWindow = winObj;
            }
        }
        fields = m_chWindow.getFieldsInWindow();
        while (fields.hasMoreElements()) {
            XField fld = (XField) fields.nextElement();
            if (fld.get_field_name().equalsIgnoreCase("brAutocalculateFreq")) {
                m_autocalc = fld;
                break;
            }
        }
    }
    /**
     * 
     * function to initialize m_activeValue with whatever value passed to it
     * @param active
     */
    public static void initialize(String active)
    {
        // Lets the read validator record the loaded band so the next compute only acts on a real
        // change.
        m_activeValue = active;
    }
}
