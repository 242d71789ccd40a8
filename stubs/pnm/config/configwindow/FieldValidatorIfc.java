// Stand-in for the host program's API: a field validator it runs on a user's entry.
package pnm.config.configwindow;

public interface FieldValidatorIfc
{
    /** @return {Boolean valid, message or null} */
    Object[] validate(Object window, Object field, String value);
}
