// Stand-in for the host program's API: the action behind a configuration window's button.
package pnm.config.misc;

public abstract class AbstractConfigButtonAppln
{
    /** @param app the application whose button was pressed */
    public abstract void configButtonPressed(Object app);
}
