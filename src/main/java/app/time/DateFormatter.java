package app.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /** A new formatter each call: exports run on worker threads. */
    public static String format(long millis, String pattern) {
        // Locale.US keeps digits and month names fixed whatever the device language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
