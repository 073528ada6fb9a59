/*
 * Turns a count into text with the default locale's grouping, read at each call, so 1234 shows as
 * 1,234 under English.
 */
package data;

import java.text.NumberFormat;

/**
 * Formats like and dislike counts with the locale's grouping, such as 1,234.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    public static String format(Integer value) {
        return NumberFormat.getIntegerInstance().format(value);
    }
}
