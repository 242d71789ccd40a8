package css.metadata.cr.validation;

import css.core.appservices.cs.ConnectionInfoObject;
import css.core.service.CmdHandler;
import css.core.service.CmdHandlerRules;
import css.core.service.DataObject;
import css.core.service.ProtocolMultiplexer;
import css.core.util.CssConstants;
import css.core.util.CssErrorCodes;
import css.core.util.popup.ErrorPopup;
import css.core.util.popup.InfoPopup;

import java.util.Enumeration;

import pnm.config.configwindow.XField;
import pnm.config.core.AttributeType;
import pnm.config.core.EnumValue;
import pnm.config.misc.AbstractConfigButtonAppln;
import pnm.config.misc.Convert;
import pnm.ui.PnmDialog;
import pnm.ui.PnmWindow;
import pnm.util.EngineUtilities;

/**
 * This class validates the hardware configuration across the Device and the
 * Database.
 */
public class CrValidateHardwareConfig
    extends AbstractConfigButtonAppln
    implements Runnable, CssConstants, CssErrorCodes
{
    /**
     * Tag passed as the source name for this class's audit and log entries.
     */
    private static final String FILE = "CrValidateHardwareConfig";

    private ErrorPopup m_errPopup = new ErrorPopup();
    private InfoPopup m_infoPopup = new InfoPopup();

    // Method Name : configButtonPressed()
    // Description : Is the callback for pressing a config dialog button that
    //               associates an action with the button. The action must
    //               implement the Runnable interface. Before it is launched,
    //               the config package will lock the containing window. After
    //               it is launched and completed, then it will unlock the
    //               window.
    // Parameters  : app - The application to call when the button is pressed.
    public void configButtonPressed(Object app)
    {
        // Check if the device is connected before processing.
        if (ConnectionInfoObject.getConnectionState() == 1)
        {
            // The check is an exact, case-sensitive string match, so any other device type is
            // refused before anything is sent.
            if (ConnectionInfoObject.getDeviceType().equals("Conventional Repeater") == true)
            {
                // run() executes on this thread, so the window stays locked for the whole device
                // exchange and unlocks only after the result popup has been raised.
                PnmWindow.lock(app);
                run();
                PnmWindow.unlock(app);
            }
            else
            {
                PnmDialog.error(EngineUtilities.getMainApplicationWindow(),
                                "unable_to_verify_device_type");
            }
        }
        else
        {
            PnmDialog.error(EngineUtilities.getMainApplicationWindow(),
                            "please_connect_to_device_to_performed_this_operation");
        }
    }

    // Method Name : run()
    // Description : Determines if the hardware config of the device 
    //               corresponds to what has been configured in the DB
    public void run()
    {
        // Position matters: fieldNames, fieldDesc, fieldMatched, retMsg and the parameter list of
        // rule state 1 are all indexed the same way. Reordering one without the others pairs a
        // database field with the wrong device value.
        String[] fieldNames = {"channel_brReceiverRxFreqBandReq",
                               "channel_brExciterTxFreqBandReq",
                               "brPwrAmpRatingReq",
                               "brPwrSupplyTypeReq"};
        boolean fieldMatched[] = new boolean[4];
        String fieldDesc[] = {"Receiver Frequency Band",
                              "Transmitter Frequency Band",
			      "Power Amplifier Rating",
			      "Power Supply Type"};

        // One row per device parameter, in the form {name, OID, type byte}, for the four
        // parameters fetched below.
        Object params[][] = new Object[4][3];

        // Each rule row holds a state, the parameter names, their data types and a next value.
        // State 1009 takes the OID table. State 1 parses the four actual values in the same order
        // as fieldNames.
        Object rulesTable[][] = {{new Integer(1009), 
                                   new String[] {"deviceOidParName"},
                                   new String[] {"Object[][]"}, // fw_data_type
                                   new Integer(1009)},
                                 {new Integer(1),
                                   new String[] {"brReceiverRxFreqBandAct", 
                                                 "brExciterTxFreqBandAct", 
                                                 "brPwrAmpRatingAct",
						 "brPwrSupplyTypeAct"},
                                   new String[] {"Integer[]", "Integer[]", "Integer[]", "Integer[]"}, //fw_data_type
                                   new Integer(1006)}};

        // Getting the rules & creating the CmdHandler objects.
        CmdHandlerRules cmdHandlerRules = new CmdHandlerRules(rulesTable);
        CmdHandler cmdHandler 
            = new CmdHandler(cmdHandlerRules, 
                             "Validate HW Config", 
                          ProtocolMultiplexer.getCoreProtocolMultiplexer());

        // Setting the Object[][] values
	params[0][0] = "brReceiverRxFreqBandAct";
	// The name in column 0 must equal the matching name in rule state 1, or the parsed value
	// cannot be found.
	params[0][1] = ".1.3.6.1.4.1.161.3.6.22.2.6.4.1.9";
	params[0][2] = new Byte((byte)2);
	params[1][0] = "brExciterTxFreqBandAct";
	params[1][1] = ".1.3.6.1.4.1.161.3.6.22.2.3.4.1.4";
	params[1][2] = new Byte((byte)2);
	params[2][0] = "brPwrAmpRatingAct";
	params[2][1] = ".1.3.6.1.4.1.161.3.6.22.2.4.4.1.3";
	params[2][2] = new Byte((byte)2);
	params[3][0] = "brPwrSupplyTypeAct";
	params[3][1] = ".1.3.6.1.4.1.161.3.6.22.2.5.4.1.4";
	params[3][2] = new Byte((byte)2);

        // Send a get request to the device
        DataObject deviceReqOutObj = cmdHandler.processSyncRequest(1009, 
                                                                   new Object[] {params});
        // Only the first four entries are indexed, one per field. An entry stays null until an
        // enumerated label is found for it.
        String retMsg[] = new String[500];
        // A failure at any of the three stages shows the same popup, -64.
        if (deviceReqOutObj.getError() == 0)
        {
            // Get the device values which is a single value coming from the 'actual' tables.
            deviceReqOutObj = cmdHandler.processSyncRequest(1);

            if (deviceReqOutObj.getError() == 0) 
            {
                // After parsing the values, convert them to displayable values
                deviceReqOutObj.convertAllTypeToDefault();
                if (deviceReqOutObj.getError() == 0)
                {
                    // The following piece of code gets the actual values.
                    int actualVal[] = new int[deviceReqOutObj.getTotalNumOfParameters()];

                    for (int i=0; i<actualVal.length; i++)
                    {
                        // Each parameter comes back as an Integer[] holding a single value, so
                        // only element 0 is read. actualVal[i] lines up with fieldNames[i] only
                        // because rule state 1 lists the parameters in that order.
                        actualVal[i] = ((Integer[])deviceReqOutObj.getParameterValue(i))[0].intValue();
                    }
                    
                    // Reading the back-end, gets the XFields and compares.
                    Enumeration instances = XField.getInstances();

                    for (int j=0; j<fieldMatched.length; j++)
                        fieldMatched[j] = false;

                    while (instances.hasMoreElements())
                    {
                        XField xField = (XField)instances.nextElement();
			int index = -1;

                        // Find a match for the field for which you are looking
			for (int x=0; x<fieldNames.length; x++)
			{
                            // Exact, case-sensitive name match. XFields with any other name are
                            // ignored.
                            if (xField.get_field_name().equals(fieldNames[x]))
			    {
				index = x;
				break;
			    }
			}

			if (index != -1)
			{
			    // The displayed value is converted back to its stored form so it can be compared
			    // numerically with the raw device value. It must parse as a decimal integer.
			    String dbValString = Convert.uiValToDBVal(xField.get_field_type(), xField.get_current_value());
			    int dbVal = Integer.parseInt(dbValString);

			    // For enumerated fields, describe the device value by its label
                            if (AttributeType.getByKeys(xField.get_field_type()).get_data_type() == 2)
                            {
                                // The label comes from any EnumValue of this field's attribute
                                // type whose value equals the device value. A later non-matching
                                // entry never overwrites it, so the label is kept whatever the
                                // enumeration order. If no entry matches, the message reads
                                // "Invalid Configuration Value in Station".
                                Enumeration enums = EnumValue.getInstances();

                                while (enums.hasMoreElements())
                                {
                                    EnumValue e = (EnumValue)enums.nextElement();
                                    if (e.get_attribute_type().equals(xField.get_field_type()) &&
                                        e.get_value() == actualVal[index])
                                        retMsg[index] = fieldDesc[index] + ": " + e.get_value_label();

                                    if (retMsg[index] == null)
				        retMsg[index] = fieldDesc[index] + ": " + "Invalid Configuration Value in Station";
                                }
                            }

			    // Check if the fields are same or not
			    if (dbVal == actualVal[index])
                            {
				// A field counts as matched only when an XField with its name exists and its value
				// equals the device value. A field with no XField is reported as a mismatch.
				fieldMatched[index] = true;
		            }
			}
                    }

                    boolean success = true;
		    // Every field gets an entry. Matched fields get "" so the popup arguments always
		    // number four.
		    String concatVal[] = new String[fieldMatched.length];

                    for (int i=0; i<fieldMatched.length; i++)
                    {
                        if (fieldMatched[i] == false)
                        {
                            // The leading newline puts each mismatched field on its own line in
                            // the -122 popup.
                            concatVal[i] = "\n" + (retMsg[i] != null ? retMsg[i] : fieldDesc[i] + ": " + actualVal[i]);
                            success = false;
                        }
                        else
                            concatVal[i] = "";
                    }
                                        
                    // One mismatch is enough to show the error popup. Only a full match of all
                    // four fields shows info popup -65.
                    if (success == false)
                        m_errPopup.display(-122, concatVal);
                    else
                        m_infoPopup.display(-65);
                }
                else
                    m_errPopup.display(-64);
            }
            else
                m_errPopup.display(-64);
        }
	else
	    m_errPopup.display(-64);
    }
}
