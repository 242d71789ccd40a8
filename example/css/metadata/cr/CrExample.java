// Stands in for the host program's part: loads the CR metadata, creates the plug-ins by class name
// and takes typed commands, one a line, as a user's actions in the host.
package css.metadata.cr;

import css.core.appservices.cs.ConnectionInfoObject;
import css.core.service.ProtocolMultiplexer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import pnm.config.configwindow.ComputationIfc;
import pnm.config.configwindow.FieldValidatorIfc;
import pnm.config.configwindow.Window;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;
import pnm.config.core.AttributeType;
import pnm.config.core.EnumValue;
import pnm.config.deviceIfc.ObjectValidatorIfc;
import pnm.config.misc.AbstractConfigButtonAppln;
import pnm.ui.PnmField;

/**
 * The four plug-in fields are initialised before the constructor body runs. A plug-in class that
 * cannot be created therefore fails construction with IllegalStateException before any metadata is
 * read.
 */
public class CrExample
{
    /**
     * Package prefix for the four fixed plug-ins. Class names on metadata "field" and "dependency"
     * lines are passed to create whole.
     */
    private static final String PLUGINS = "css.metadata.cr.validation.";

    /**
     * Keyed by window name, in the order the metadata first names each window, which is the order
     * show prints them.
     */
    private final Map<String, XWindow> windows = new LinkedHashMap<>();
    /**
     * XField defines no equals, so lookup is by field instance. A field with no entry is treated
     * by set as accepting every entry.
     */
    private final Map<XField, FieldValidatorIfc> validators = new HashMap<>();
    private final ObjectValidatorIfc readValidator = (ObjectValidatorIfc) create(PLUGINS + "CrReadValidator");
    /**
     * Given the rest of the write command as its only argument; its boolean answer picks accepted
     * or refused.
     */
    private final ObjectValidatorIfc writeValidator = (ObjectValidatorIfc) create(PLUGINS + "CrWriteValidator");
    /**
     * Pressed by "press hw"; any other argument, or none, presses validateRf.
     */
    private final AbstractConfigButtonAppln validateHw =
        (AbstractConfigButtonAppln) create(PLUGINS + "CrValidateHardwareConfig");
    private final AbstractConfigButtonAppln validateRf =
        (AbstractConfigButtonAppln) create(PLUGINS + "CrValidateRfThreshold");

    /** Loads the metadata, replacing the windows and fields of an earlier load, and links to the repeater. */
    public CrExample() throws Exception
    {
        // Clears the open windows, so a second instance sees only the windows and fields of its
        // own load in Window and XField instances.
        Window.closeAll();
        // Rebuilds the repeater table from its file, dropping values changed by "device" commands
        // or plug-in writes under an earlier instance.
        ProtocolMultiplexer.load();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                 CrExample.class.getResourceAsStream("cr_metadata.txt"), "UTF-8")))
        {
            for (String line; (line = in.readLine()) != null; )
            {
                // The # test is on the untrimmed line, so an indented "#" line reaches the switch
                // and is rejected as unknown.
                if (line.isBlank() || line.startsWith("#"))
                    continue;
                // Split on runs of spaces, e.g. "field cr_channel brExciterTxFreq freq 851.0125"
                // gives window, field name, type key and initial value in w[1] to w[4].
                String[] w = line.trim().split(" +");
                switch (w[0])
                {
                    // The constructor registers the type under its key, so the object itself need
                    // not be kept.
                    case "type" -> new AttributeType(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                    // Words from the fourth on are rejoined with single spaces, so runs of spaces
                    // inside the text become one.
                    case "enum" -> new EnumValue(w[1], Integer.parseInt(w[2]),
                                                 String.join(" ", Arrays.copyOfRange(w, 3, w.length)));
                    case "field" ->
                    {
                        // The first field line of a window creates and opens it. A dependency line
                        // must come after a field line of its window, or windows.get gives null.
                        XField fld = new XField(windows.computeIfAbsent(w[1], XWindow::new), w[2], w[3], w[4]);
                        if (w.length > 5)
                            validators.put(fld, (FieldValidatorIfc) create(w[5]));
                    }
                    // The field names keep their order; compute passes them back as name/value
                    // pairs in that order. Each named field must exist when its computation runs.
                    case "dependency" -> windows.get(w[1]).addComputation(
                        (ComputationIfc) create(w[2]), Arrays.copyOfRange(w, 3, w.length));
                    // Any other entry aborts loading; try-with-resources still closes the reader.
                    default -> throw new IllegalArgumentException("Unknown metadata entry: " + line);
                }
            }
        }
    }

    /**
     * Wraps every reflective failure, including a class with no no-argument constructor, in an
     * unchecked exception so field initialisers can call it.
     */
    private static Object create(String className)
    {
        try
        {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot create the plug-in " + className, e);
        }
    }

    /** Runs one command; what it shows goes to standard output. */
    public void run(String line)
    {
        // Limit 2 keeps the argument whole, e.g. "write save as" gives command "write" and
        // argument "save as".
        String[] w = line.trim().split(" ", 2);
        String rest = w.length > 1 ? w[1] : "";
        try
        {
            switch (w[0])
            {
                case "load" -> load(rest.split(" ", 3));
                case "read" ->
                {
                    // Ends the populating state that load sets, before the read validator runs.
                    for (XWindow win : windows.values())
                        win.set_populating_window(0);
                    readValidator.validate(new Object[0]);
                }
                case "set" -> set(rest.split(" ", 3));
                case "write" -> System.out.println(writeValidator.validate(new Object[] {rest})
                                                   ? "write accepted" : "write refused");
                case "connect" -> ConnectionInfoObject.setConnection(1, rest);
                case "disconnect" -> ConnectionInfoObject.setConnection(0, null);
                case "device" ->
                {
                    String[] kv = rest.split(" ", 2);
                    // With no value, e.g. "device brPwrAmpTxPwrOutMin", null removes the key from
                    // the repeater table.
                    ProtocolMultiplexer.getCoreProtocolMultiplexer().set(kv[0], kv.length > 1 ? kv[1] : null);
                }
                case "press" -> (rest.equals("hw") ? validateHw : validateRf).configButtonPressed(this);
                case "show" -> show();
                default -> System.out.println("Unknown command: " + line);
            }
        }
        catch (Exception e)
        {
            // The exception is printed and the command dropped, e.g. an unknown window name in set
            // prints a NullPointerException; main goes on with the next line.
            System.out.println(e);
        }
    }

    /** A value as a configuration read brings it. */
    private void load(String[] wfv)
    {
        // An unknown window or field name gives null here, which run catches.
        XWindow win = windows.get(wfv[0]);
        XField fld = win.getField(wfv[1]);
        // Marks the window populating until the next read. The values are stored directly without
        // Set_Value, so neither validators nor computations run.
        win.set_populating_window(1);
        fld.set_current_value(wfv[2]);
        fld.set_saved_value(wfv[2]);
    }

    /** A user's entry: set only when the field's validator answers true. */
    private void set(String[] wfv)
    {
        XWindow win = windows.get(wfv[0]);
        XField fld = win.getField(wfv[1]);
        FieldValidatorIfc validator = validators.get(fld);
        // A validator answers {Boolean, message}; with no validator the entry is taken.
        Object[] answer = validator == null ? new Object[] {Boolean.TRUE} : validator.validate(win, fld, wfv[2]);
        // Anything but Boolean.TRUE, null included, counts as refusal. Set_Value then runs the
        // window's computations for this field.
        if (Boolean.TRUE.equals(answer[0]))
            fld.Set_Value(new Object[] {wfv[2], Boolean.TRUE});
        else
            System.out.println("refused: " + answer[1]);
    }

    private void show()
    {
        for (XWindow win : windows.values())
        {
            for (Enumeration e = win.getFieldsInWindow(); e.hasMoreElements(); )
            {
                XField fld = (XField) e.nextElement();
                // Prints "window field value editable|locked"; the last word depends on
                // PnmField.isEditable for the field's id.
                System.out.println(win.get_window_name() + " " + fld.get_field_name() + " " + fld.get_current_value() +
                                   (PnmField.isEditable(fld.get_field_id()) ? " editable" : " locked"));
            }
        }
    }

    public static void main(String[] args) throws Exception
    {
        CrExample example = new CrExample();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Blank lines are skipped; run prints errors itself, so the loop stops only at end of
        // input.
        for (String line; (line = in.readLine()) != null; )
            if (!line.isBlank())
                example.run(line);
    }
}
