/*
 * Drives CrExample through its text commands and checks what they print and what the fields hold
 * afterwards. Each test builds a new CrExample, which closes the earlier test's windows and
 * reloads the repeater table, while standard output is captured into a buffer. run returns only
 * the output of the commands it was given. field and value read a field back through show. The
 * connection set by ConnectionInfoObject is static and not reset by the constructor, so tests that
 * need a connection state set it first.
 */
package css.metadata.cr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import css.core.service.ProtocolMultiplexer;
import css.metadata.cr.validation.CrTxPowerOutRange;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;

/** Each job of the plug-ins, run through the example as a user of the host would. */
class CrExampleTest
{
    /**
     * Repeater-table keys: the rf test reads RF_THRESHOLD back, "device TIMER" with no value
     * removes its key, and RX_BAND is set to 3 to force a hardware mismatch.
     */
    private static final String RF_THRESHOLD = ".1.3.6.1.4.1.161.3.6.22.2.6.4.1.3.1.3";
    private static final String TIMER = ".1.3.6.1.4.1.161.3.6.22.2.1.4.1.1.1";
    private static final String RX_BAND = ".1.3.6.1.4.1.161.3.6.22.2.6.4.1.9.1";
    /**
     * Expected refusal for an off-step entry such as 851.01.
     */
    private static final String DIVISIBLE = "refused: Invalid Value, Please Enter A Value That Is Divisible By 6.25 kHz";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Saved when JUnit creates the test instance and put back after each test.
     */
    private final PrintStream stdout = System.out;
    private CrExample example;

    @BeforeEach
    void load() throws Exception
    {
        // Autoflush makes each println land in the buffer before run reads it.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        example = new CrExample();
    }

    @AfterEach
    void restore()
    {
        System.setOut(stdout);
    }

    /** Runs the commands; what they printed, trimmed. */
    private String run(String... commands)
    {
        // Drops output from the constructor and from earlier calls.
        out.reset();
        for (String command : commands)
            example.run(command);
        // Trimming drops the last newline, so silent commands give "" and several lines stay
        // joined by "\n".
        return out.toString().trim();
    }

    /** The field's value and whether it is editable, as `show` prints them. */
    private String field(String name)
    {
        // Takes the first show line whose second word is the name and strips the window and field
        // names. For example, "cr_channel brExciterTxFreq 852.0125 editable" becomes "852.0125
        // editable". An unknown name throws NoSuchElementException.
        return run("show").lines().filter(l -> l.split(" ")[1].equals(name)).findFirst().orElseThrow()
            .replaceFirst("^\\S+ \\S+ ", "");
    }

    private String value(String name)
    {
        return field(name).split(" ")[0];
    }

    @Test
    void frequencyEntryChecksRangeStepAndExciterBand()
    {
        // Empty output means the validator accepted the entry and the field took it.
        assertEquals("", run("set cr_channel brExciterTxFreq 852.0125"));
        assertEquals("852.0125 editable", field("brExciterTxFreq"));
        assertEquals("refused: Frequency Out of Range", run("set cr_channel brExciterTxFreq 870"));
        assertEquals(DIVISIBLE, run("set cr_channel brExciterTxIdleFreqReq 851.01"));
        assertEquals("refused: Invalid Value, Please Enter A Number", run("set cr_channel brExciterTxFreq abc"));
        // With the channel band set to 1, the entry accepted above is refused; the check below
        // shows the field keeps its earlier value.
        assertEquals("refused: Band Out of Range",
                     run("set cr_channel channel_brExciterTxFreqBandReq 1", "set cr_channel brExciterTxFreq 852.0125"));
        assertEquals("852.0125 editable", field("brExciterTxFreq"));
    }

    @Test
    void receiveFrequencyIsCheckedAgainstTheReceiverBand()
    {
        run("set cr_channel channel_brReceiverRxFreqBandReq 3");
        // With receiver band 3, 806.0125 is refused and 776.00625 accepted.
        assertEquals("refused: Frequency Out of Range", run("set cr_channel brReceiverRxFreq 806.0125"));
        assertEquals("", run("set cr_channel brReceiverRxFreq 776.00625"));
        assertEquals("776.00625 editable", field("brReceiverRxFreq"));
    }

    @Test
    void txPowerOutMustLieBetweenMinAndMax()
    {
        assertEquals("", run("set cr_channel brPwrAmpTxPwrOutReq 110"));
        assertEquals("110 editable", field("brPwrAmpTxPwrOutReq"));
        // 110 is accepted as the upper bound, and 111 is refused without changing the field.
        assertEquals("refused: The Value Entered Should Be In The Range of 10 and 110.",
                     run("set cr_channel brPwrAmpTxPwrOutReq 111"));
        assertEquals("110 editable", field("brPwrAmpTxPwrOutReq"));

        // A second repeater's channel window, opened after the first, is checked against its own bounds.
        XWindow second = new XWindow("cr_channel");
        XField power = new XField(second, "brPwrAmpTxPwrOutReq", "watts", "150");
        new XField(second, "brPwrAmpTxPwrOutMin", "watts", "120");
        new XField(second, "brPwrAmpTxPwrOutMax", "watts", "200");
        // 150 lies above the first window's maximum of 110, so acceptance shows the bounds are
        // read from the window passed in. The validator is called directly, outside CrExample's
        // validator map.
        assertEquals(Boolean.TRUE, new CrTxPowerOutRange().validate(second, power, "150")[0]);
    }

    @Test
    void settingTheConfigBandGivesNotice()
    {
        // InfoPopup prefixes "INFO: " to the plug-in's message.
        assertEquals("INFO: The Tx And Rx Frequency Values Will Default To The Minimum For The Selected Band.",
                     run("set cr_config config_brExciterTxFreqBandReq 3"));
    }

    @Test
    void autoCalculateDerivesAndLocksRxAndTxIdle()
    {
        // Auto-calculate is turned off first so the Rx and Tx Idle entries are taken as typed,
        // then turned on to derive and lock them.
        run("set cr_channel brAutocalculateFreq 2", "set cr_channel brReceiverRxFreq 810.0125",
            "set cr_channel brExciterTxIdleFreqReq 853.0125", "set cr_channel brAutocalculateFreq 1");
        assertEquals("806.0125 locked", field("brReceiverRxFreq"));
        assertEquals("851.0125 locked", field("brExciterTxIdleFreqReq"));
        assertEquals("851.0125 editable", field("brExciterTxFreq"));

        // Turning it off unlocks both derived fields and leaves their values.
        run("set cr_channel brAutocalculateFreq 2");
        assertEquals("806.0125 editable", field("brReceiverRxFreq"));
        assertEquals("851.0125 editable", field("brExciterTxIdleFreqReq"));

        // After band 1, turning it on locks the Tx frequency as well.
        run("set cr_channel channel_brExciterTxFreqBandReq 1", "set cr_channel brAutocalculateFreq 1");
        assertEquals("851.0125 locked", field("brExciterTxFreq"));
        assertEquals("806.0125 locked", field("brReceiverRxFreq"));
        assertEquals("851.0125 locked", field("brExciterTxIdleFreqReq"));
    }

    @Test
    void txEntryDerivesRxAndTxIdleByBandWhileAutoCalculateIsOn()
    {
        // brAutocalculateFreq is left as loaded. Tx 852.0125 gives Rx 807.0125, 45 MHz lower; in
        // band 3 below, Tx 746.00625 gives Rx 776.00625, 30 MHz higher.
        run("set cr_channel brExciterTxFreq 852.0125");
        assertEquals("807.0125", value("brReceiverRxFreq"));
        assertEquals("852.0125", value("brExciterTxIdleFreqReq"));

        run("set cr_config config_brExciterTxFreqBandReq 3", "set cr_channel channel_brExciterTxFreqBandReq 3",
            "set cr_channel brExciterTxFreq 746.00625");
        assertEquals("776.00625", value("brReceiverRxFreq"));
        assertEquals("746.00625", value("brExciterTxIdleFreqReq"));

        // With auto-calculate off, a new Tx entry leaves Rx and Tx Idle at 776.00625 and
        // 746.00625.
        run("set cr_channel brAutocalculateFreq 2", "set cr_channel brExciterTxFreq 747.00625");
        assertEquals("776.00625", value("brReceiverRxFreq"));
        assertEquals("746.00625", value("brExciterTxIdleFreqReq"));
    }

    @Test
    void bandTriggerTurnsAutoCalculateOnOrOffOncePerBand()
    {
        // read first clears the populating state; setting config band 3 then turns auto-calculate
        // on and sets hdTxFreqBand to 0.
        run("read", "set cr_config config_brExciterTxFreqBandReq 3");
        assertEquals("1 editable", field("brAutocalculateFreq"));
        assertEquals("0 editable", field("hdTxFreqBand"));

        // Setting the same band again keeps the user's 2, so the trigger acts once per band.
        run("set cr_channel brAutocalculateFreq 2", "set cr_config config_brExciterTxFreqBandReq 3");
        assertEquals("2 editable", field("brAutocalculateFreq"));

        run("set cr_channel brAutocalculateFreq 1", "set cr_config config_brExciterTxFreqBandReq 1");
        // Switching to band 1 sets 2 and locks the field.
        assertEquals("2 locked", field("brAutocalculateFreq"));
    }

    @Test
    void readTurnsAutoCalculateOnOnlyForTheBandsOffset()
    {
        // Loaded values bypass validators and computations and leave the windows populating, so
        // read alone decides the auto-calculate state.
        String[] loaded700 = {"load cr_config config_brExciterTxFreqBandReq 3",
                              "load cr_channel channel_brExciterTxFreqBandReq 3",
                              "load cr_channel brAutocalculateFreq 2",
                              "load cr_channel brExciterTxFreq 746.00625",
                              "load cr_channel brExciterTxIdleFreqReq 746.00625"};
        run(loaded700);
        // Rx 776.00625 matches the band-3 offset from Tx 746.00625, so read sets auto-calculate to
        // 1 and locks both derived fields.
        run("load cr_channel brReceiverRxFreq 776.00625", "read");
        assertEquals("1 editable", field("brAutocalculateFreq"));
        assertEquals("776.00625 locked", field("brReceiverRxFreq"));
        assertEquals("746.00625 locked", field("brExciterTxIdleFreqReq"));

        // Reloading overwrites the values and the state that read changed.
        run(loaded700);
        // Rx 777.00625 misses the offset by 1 MHz, so read leaves auto-calculate at 2 and the
        // fields editable.
        run("load cr_channel brReceiverRxFreq 777.00625", "read");
        assertEquals("2 editable", field("brAutocalculateFreq"));
        assertEquals("777.00625 editable", field("brReceiverRxFreq"));
        assertEquals("746.00625 editable", field("brExciterTxIdleFreqReq"));
    }

    @Test
    void writeChecksTxPowerOutAgainstTheRepeater()
    {
        // The repeater table as loaded lets the write pass.
        assertEquals("write accepted", run("write write"));
        assertEquals("ERROR: Tx Power Out value is not in range of the device minimum 10 (Watts) and maximum 90 (Watts).\n"
                     + "write refused", run("device brPwrAmpTxPwrOutMax 90", "write write"));
        // With the minimum key removed, "save as" is accepted while "write" below is refused with
        // the generic message.
        assertEquals("write accepted", run("device brPwrAmpTxPwrOutMin", "write save as"));
        assertEquals("ERROR: Tx Power Out values might not be in the proper range\nwrite refused", run("write write"));

        // With no channel window open there is no Tx Power Out to check.
        Window.closeAll();
        new XWindow("cr_config");
        // Only the config window is open; even with a minimum of 0 the write is refused.
        assertEquals("ERROR: Tx Power Out values might not be in the proper range\nwrite refused",
                     run("device brPwrAmpTxPwrOutMin 0", "write write"));
    }

    @Test
    void validateHardwareComparesTheFourFieldsWithTheRepeater()
    {
        // State 0 after disconnect gives the connect-first error.
        assertEquals("ERROR: please_connect_to_device_to_performed_this_operation", run("disconnect", "press hw"));
        assertEquals("ERROR: unable_to_verify_device_type", run("connect Trunked Site", "press hw"));
        // The device type that passes the check; the matching hardware ends with an info code.
        assertEquals("INFO -65", run("connect Conventional Repeater", "press hw"));
        // Changing the repeater's receiver band to 3 gives error -122 with the differing field in
        // its text.
        assertEquals("ERROR -122: \nReceiver Frequency Band: 700 MHz", run("device " + RX_BAND + " 3", "press hw"));
    }

    @Test
    void validateRfThresholdWritesAndShowsTheThreshold()
    {
        // The press prints nothing, shows -125 in display_RFThre and writes 125 into the repeater
        // table at RF_THRESHOLD.
        assertEquals("", run("connect Conventional Repeater", "press rf"));
        assertEquals("-125", value("display_RFThre"));
        assertEquals("125", ProtocolMultiplexer.getCoreProtocolMultiplexer().get(RF_THRESHOLD));

        // Removing TIMER's key makes the press fail with code -83.
        assertEquals("ERROR -83", run("device " + TIMER, "press rf"));
    }
}
