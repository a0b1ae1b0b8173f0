package app.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formats with a '.' separator and no grouping, so the text parses back as a double.
 */
public class NumberFormats {
    /** Limits on the data page (UI thread only). */
    public static final DecimalFormat DEFAULT_FORMAT = getNumberFormat();

    /** Up to two decimals; a new instance each call, as exports run on worker threads. */
    public static DecimalFormat getNumberFormat() {
        // Locale.US symbols fix the decimal separator to '.'. For example, 3.14159 gives "3.14"
        // and 2.0 gives "2".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
    }
}
