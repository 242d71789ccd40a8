package css.metadata.common.validation;

import java.math.BigDecimal;

/**
 * Helpers shared by the metadata validators.
 */
public class ValidationUtilities
{
    /**
     * Converts a frequency as a field shows it, in MHz with a decimal point, to whole Hz:
     * "851.0125" gives 851012500.
     *
     * @param value the frequency in MHz
     * @return the frequency in Hz
     * @throws NumberFormatException when the value is not a number
     * @throws ArithmeticException when the value is not a whole number of Hz, or too large
     */
    public static int frequencyToInt(String value)
    {
        return new BigDecimal(value).movePointRight(6).intValueExact();
    }
}
