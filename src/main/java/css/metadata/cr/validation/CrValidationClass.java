package css.metadata.cr.validation;

import css.metadata.common.validation.ValidationUtilities;

import java.util.Enumeration;

import pnm.config.configwindow.FieldValidatorIfc;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.misc.Constants;

/**
 * This class provides a mechanism to validate data in a field.
 */
public class CrValidationClass
    implements FieldValidatorIfc, Constants
{

    private static final String FILE = "CrValidationClass";

    /**
     * Band codes are compared as strings against the current values of the band fields.
     */
    private final String BAND800 = "2";
    private final String BAND700 = "3";
    /**
     * Limits are in Hz and inclusive. The 6.25 kHz step is 6250 Hz, and every 800 and 700 limit is
     * a multiple of it, for example 851006250 = 6250 × 136161.
     */
    public static final int MIN_VHF_RANGE = 132000000;
    public static final int MAX_VHF_RANGE = 174000000;
    public static final int MIN_UHF_RANGE = 380000000;
    public static final int MAX_UHF_RANGE = 520000000;
    public static final int MIN_800_TX_RANGE = 851006250;
    public static final int MAX_800_TX_RANGE = 869993750;
    public static final int MIN_800_RX_RANGE = 806006250;
    public static final int MAX_800_RX_RANGE = 824993750;
    /**
     * In the 700 band, receive (776.00625–805.99375 MHz) lies above transmit (746.00625–775.99375
     * MHz). The 800 band is the other way round.
     */
    public static final int MIN_700_TX_RANGE = 746006250;
    public static final int MAX_700_TX_RANGE = 775993750;
    public static final int MIN_700_RX_RANGE = 776006250;
    public static final int MAX_700_RX_RANGE = 805993750;

    // Method Name : validate()
    // Description : The method to validate a field's contents. This method
    //               requires three parameters. The first parameter is
    //               the XWindow object containing the field's window.
    //               The second parameter is the XField field being
    //               validated. And the third parameter is the contents
    //               of the field as a string. The method returns two
    //               items. The first returned item is a Boolean true
    //               or false indicating whether the field contents
    //               were valid or not. The second returned item is
    //               the string text of the error message that will be
    //               displayed to the user if there is a problem.
    // Parameters  : window - The XWindow.
    //               field - The XField field being validated.
    //               value - The contents of the field being validated.
    // Return      : An Object[] containing the Boolean true or false,
    //               plus the error text.
    public Object[] validate(Object window, Object field, String value)
    {
        Object[] obj  = {Boolean.TRUE, null};

	String exBand = null;
	String rxBand = null;
	// Both band values are taken from the same window as the field being validated. Names are
	// matched case-insensitively.
	Enumeration fields = ((XWindow)window).getFieldsInWindow();

	while (fields.hasMoreElements())
	{
	    XField fld = (XField)fields.nextElement();

	    if (fld.get_field_name().equalsIgnoreCase("channel_brExciterTxFreqBandReq"))
	        exBand = fld.get_current_value();
	    else if (fld.get_field_name().equalsIgnoreCase("channel_brReceiverRxFreqBandReq"))
		rxBand = fld.get_current_value();
	}

        // Transmit frequency fields are checked against the exciter band.
        if (((XField)field).get_field_name().equals("brExciterTxFreq") ||
	    ((XField)field).get_field_name().equals("brExciterTxIdleFreqReq"))
	{
	    try
	    {
                int freq = ValidationUtilities.frequencyToInt(value);

	        // Each band applies its range check first and its 6250 Hz step check second. A
	        // frequency outside the range reports "Frequency Out of Range" even when it is on the
	        // step.
	        if (BAND800.equals(exBand))
	        {
		    if ((freq >= MIN_800_TX_RANGE) && (freq <= MAX_800_TX_RANGE))
		    {
                        // For example, 851012500 is accepted (6250 × 136162), while 851010000
                        // leaves a remainder of 3750 and is rejected.
                        if (freq%6250 != 0)
                        {
                            obj[0] = Boolean.FALSE;
                            obj[1] = "Invalid Value, " + 
                                     "Please Enter A Value That Is Divisible By 6.25 kHz";
                        }
		    }
		    else
		    {
                        obj[0] = Boolean.FALSE;
                        obj[1] = "Frequency Out of Range";
		    }
                }
		else if (BAND700.equals(exBand))
		{
		    if ((freq >= MIN_700_TX_RANGE) && (freq <= MAX_700_TX_RANGE))
		    {
                        if (freq%6250 != 0)
                        {
                            obj[0] = Boolean.FALSE;
                            obj[1] = "Invalid Value, " + 
                                     "Please Enter A Value That Is Divisible By 6.25 kHz";
                        }
                    }
		    else
		    {
                        obj[0] = Boolean.FALSE;
                        obj[1] = "Frequency Out of Range";
                    }
		}
		else
		{
                    obj[0] = Boolean.FALSE;
                    obj[1] = "Band Out of Range";
		}
            }
            catch (NumberFormatException e)
            {
                obj[0] = Boolean.FALSE;
                obj[1] = "Invalid Value, Please Enter A Number";
            }
            catch (Exception e)
            {
                // A value that is not a whole number of Hz is not divisible by 6.25 kHz either.
                obj[0] = Boolean.FALSE;
                obj[1] = "Invalid Value, " + 
                         "Please Enter A Value That Is Divisible By 6.25 kHz";
            }
        }
	else if (((XField)field).get_field_name().equals("brReceiverRxFreq"))
	{
	    try
	    {
                int freq = ValidationUtilities.frequencyToInt(value);

		if (BAND800.equals(rxBand))
		{
		    if ((freq >= MIN_800_RX_RANGE) && (freq <= MAX_800_RX_RANGE))
		    {
                        if (freq%6250 != 0)
                        {
                            obj[0] = Boolean.FALSE;
                            obj[1] = "Invalid Value, " + 
                                     "Please Enter A Value That Is Divisible By 6.25 kHz";
                        }
                    }
		    else
		    {
                        obj[0] = Boolean.FALSE;
                        obj[1] = "Frequency Out of Range";
                    }
		}
		else if (BAND700.equals(rxBand))
		{
		    if ((freq >= MIN_700_RX_RANGE) && (freq <= MAX_700_RX_RANGE))
		    {
                        if (freq%6250 != 0)
                        {
                            obj[0] = Boolean.FALSE;
                            obj[1] = "Invalid Value, " + 
                                     "Please Enter A Value That Is Divisible By 6.25 kHz";
                        }
                    }
		    else
		    {
                        obj[0] = Boolean.FALSE;
                        obj[1] = "Frequency Out of Range";
                    }
		}
		else
		{
                    obj[0] = Boolean.FALSE;
                    obj[1] = "Band Out of Range";
		}
	    }
            catch (NumberFormatException e)
            {
                obj[0] = Boolean.FALSE;
                obj[1] = "Invalid Value, Please Enter A Number";
            }
            catch (Exception e)
            {
                obj[0] = Boolean.FALSE;
                obj[1] = "Invalid Value, " + 
                         "Please Enter A Value That Is Divisible By 6.25 kHz";
            }
	}
	else
            obj[0] = Boolean.TRUE;

        return obj;
    }
}
