// Stand-in for the host program's API: its error codes (the plug-ins use none of them).
package css.core.util;

public interface CssErrorCodes
{
}
