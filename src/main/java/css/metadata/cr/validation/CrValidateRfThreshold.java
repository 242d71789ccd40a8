package css.metadata.cr.validation;

import css.core.appservices.cs.ConnectionInfoObject;
import css.core.service.CmdHandler;
import css.core.service.CmdHandlerRules;
import css.core.service.DataObject;
import css.core.service.ProtocolMultiplexer;
import css.core.util.CssConstants;
import css.core.util.CssErrorCodes;
import css.core.util.popup.ErrorPopup;

import java.util.Enumeration;

import pnm.config.configwindow.XField;
import pnm.config.misc.AbstractConfigButtonAppln;
import pnm.ui.PnmDialog;
import pnm.ui.PnmWindow;
import pnm.util.Audit;
import pnm.util.EngineUtilities;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

/**
 * This class configures the dialog window when the Validate RF Threshold button
 * is pressed.
 */
public class CrValidateRfThreshold
    extends AbstractConfigButtonAppln
    implements Runnable, CssConstants, CssErrorCodes
{
    /**
     * Tag passed as the source name for this class's audit entries.
     */
    private static final String FILE = "CrValidateRfThreshold";

    private ErrorPopup m_errPopup = new ErrorPopup();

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
            // Exact, case-sensitive device-type match. Other types are refused without contacting
            // the device.
            if (ConnectionInfoObject.getDeviceType().equals("Conventional Repeater") == true)
            {
                // run() executes synchronously, so the window stays locked through the read, the
                // write and the read-back.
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
    // Description : Users must customize this method to handle the button press.
    //               This method must be thread safe because it might be run
    //               concurrently for more than one dialog while still providing
    //               pertinant status from user to user. If the callback returns
    //               anything, then it is ignored by the config package. It is
    //               up to the callback to provide any required status to the 
    //               user. 
    public void run()
    {
	boolean success = false;

        // The states run strictly in order 1009, 1, 2, 3, 4. Each step starts only after the
        // previous one returned error 0. Any failure stops the sequence and shows popup -83.
        Object rulesTable[][] = {// start state
                                 {new Integer(1009), 
                                   new String[] {"deviceOidParName"},
                                   new String[] {"Object[][]"}, // fw_data_type
                                   new Integer(1009)},

                                 // access device value state 1
                                 {new Integer(1), 
                                  new String[] {"brReceiverThreTimer"},
                                  new String[] {"Integer[]"}, // fw_data_type
                                  new Integer(1006)},

                                 // access device value state 2
                                 {new Integer(2), 
                                  new String[] {"brRxConfigIndex"},
                                  new String[] {"Integer[]"}, // fw_data_type
                                  new Integer(1006)},

                                 // set device state
                                 {new Integer(3), 
                                  new String[] {"brReceiverRFThre", 
                                                "brReceiverRFThre.instanceId"},
                                  new String[] {"String", "String"}, // fw_data_type
                                  new Integer(1010)},

                                 // verify state
                                 {new Integer(4), 
                                  new String[] {"brReceiverRFThre"},
                                  new String[] {"String[]"}, // fw_data_type
                                  new Integer(1006)}};

        // Getting the rules & creating the CmdHandler objects.
        CmdHandlerRules cmdHandlerRules = new CmdHandlerRules(rulesTable);
        CmdHandler cmdHandler = new CmdHandler(cmdHandlerRules, 
                                               "Validate RF Theshold",
                             ProtocolMultiplexer.getCoreProtocolMultiplexer());

        // Setting the Object[][] values
        Object parameters[][] = new Object[3][3];
        // Row names must match the parameter names used in rule states 1, 2 and 4.
        parameters[0][0] = "brReceiverThreTimer";
        parameters[0][1] = ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.1";
        parameters[0][2] = new Byte((byte)2);
        parameters[1][0] = "brRxConfigIndex";
        parameters[1][1] = ".1.3.6.1.4.1.161.3.6.22.2.6.4.1.1000";
        parameters[1][2] = new Byte((byte)2);
        parameters[2][0] = "brReceiverRFThre";
        parameters[2][1] = ".1.3.6.1.4.1.161.3.6.22.2.6.4.1.3";
        parameters[2][2] = new Byte((byte)2);

        // Send a get request to the device
        DataObject deviceReqOutObj = cmdHandler.processSyncRequest(1009, 
                                                                   new Object[] {parameters});

        if (deviceReqOutObj.getError() == 0)
        {
            // Access DB for brReceiverThreTimer
            deviceReqOutObj = cmdHandler.processSyncRequest(1);

            if (deviceReqOutObj.getError() == 0) 
            {
                // After parsing the values, convert them to displayable values
                deviceReqOutObj.convertAllTypeToDefault();
                if (deviceReqOutObj.getError() == 0)
                {
                    // The timer value is a single-element Integer[]. Only element 0 is used.
                    int receiverTimeoutVal = ((Integer[])deviceReqOutObj.getParameterValue(0))[0].intValue();

		    // Access DB for brRxConfigIndex
                    deviceReqOutObj = cmdHandler.processSyncRequest(2);

                    if (deviceReqOutObj.getError() == 0) 
                    {
                        // After parsing the values, convert them to displayable values
                        deviceReqOutObj.convertAllTypeToDefault();
                        if (deviceReqOutObj.getError() == 0)
                        {
                            // Read after the timer value because both are needed to build the
                            // instance suffix for the write.
                            int repeaterID = ((Integer[])deviceReqOutObj.getParameterValue(0))[0].intValue();
			    // Instance suffix built as ".<repeaterID>.<timer>". For example, repeaterID 1 and
			    // timer 3 give ".1.3", which is passed as brReceiverRFThre.instanceId.
			    String timeOutIndex = "." + String.valueOf(repeaterID) + "." + String.valueOf(receiverTimeoutVal);

			    // Fixed string written to the device in state 3. It does not depend on any field
			    // value.
			    String value = "125";

			    // Write the threshold value to the device
                            deviceReqOutObj = cmdHandler.processSyncRequest(3, new Object[] {value, timeOutIndex});

                            if (deviceReqOutObj.getError() == 0) 
                            {
                                // Read back the threshold value
                                deviceReqOutObj = cmdHandler.processSyncRequest(4);
                                if (deviceReqOutObj.getError() == 0)
                                {
                                    // After parsing the values, convert them to displayable values
                                    deviceReqOutObj.convertAllTypeToDefault();
				    Enumeration instances = XField.getInstances();

                                    // Required val
                                    Object retVal = ((String[])deviceReqOutObj.getParameterValue(0))[0];

                                    // Iterate through the XField and send an event to change value.
                                    while (instances.hasMoreElements())
                                    {
                                        XField xField = (XField)instances.nextElement();

                                        // Set value in the XField.
                                        if (xField.get_field_name().equalsIgnoreCase("display_RFThre"))
                                        {
                                            Object obj[] = new Object[2];
                                            // The device value is shown with a leading minus sign.
                                            // A read-back of "125" displays as "-125".
                                            obj[0] = "-" + retVal;
					    obj[1] = Boolean.TRUE;
                                            // The value reaches the field through an event instead
                                            // of a direct set. The payload is {value,
                                            // Boolean.TRUE}.
                                            PnmEventDistributor.generateEvent(new PnmEvent("fld3__set_value", obj), xField);

					    // Only the first field named display_RFThre, compared case-insensitively,
					    // is updated.
					    success = true;
                                            break;
                                        }
                                    }
				
				    // A missing display field is only audited. The user sees no popup, and the
				    // device write has already taken place.
				    if (success == false)
				        Audit.audit(1010, FILE, "The field was not found");
                                }
                                else
                                    m_errPopup.display(-83);
                            }
                            else
                                m_errPopup.display(-83);
                        }
                        else
                            m_errPopup.display(-83);
                    }
                    else
                        m_errPopup.display(-83);
                }
                else
                    m_errPopup.display(-83);
            }
            else
                m_errPopup.display(-83);
        }
        else
            m_errPopup.display(-83);
    }
}
