package css.metadata.cr.validation;

import css.core.util.popup.InfoPopup;

import pnm.config.configwindow.FieldValidatorIfc;
import pnm.config.misc.Constants;

/**
 * Validation for Band Information.
 * 
 * 
 */
public class CrBandInformation implements FieldValidatorIfc, Constants {
    
    /** The name of this file. */
    private static final String FILE = "CrBandInformation";

    /** The InfoPopup message box. */
    private InfoPopup m_infoPopup = new InfoPopup();

    /**
     * Band information for field brBandInformation.
     * 
     * @param win the window obj
     * @param fld the field Obj
     * @param fldValue the value the field will be set to if validation successful
     */
    @Override
    public Object[] validate(Object win, Object fld, String fldValue) {
    
        // Always accepts the value and returns no replacement; the popup is informational only.
        Object[] rtnValArray = new Object[2];
        
        // Any non-null value shows the message, whether or not the band actually changed.
        if (fldValue != null) {
            String infoMessage = "The Tx And Rx Frequency Values Will Default To The Minimum For The " +
                "Selected Band.";

            m_infoPopup.display(infoMessage);
        }
    
        rtnValArray[0] = Boolean.TRUE;
        rtnValArray[1] = null;
        return rtnValArray;
    }
}
