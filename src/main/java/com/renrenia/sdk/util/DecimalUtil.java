package com.renrenia.sdk.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number formats with a '.' separator in every locale, so formatted values parse back.
 */
public class DecimalUtil {
    /**
     * Locale.US symbols keep '.' as the separator whatever the device locale is.
     */
    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.US);
    /**
     * Pads to three digits, so 7 formats as "007".
     */
    public static final DecimalFormat df_000 = new DecimalFormat("000", SYMBOLS);
    public static final DecimalFormat df_0 = new DecimalFormat("0", SYMBOLS);
}
