/*
 * Formats epoch milliseconds as local date-time text, by default as "yyyy-MM-dd HH:mm:ss".
 */
package io.bhex.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for display, in the device's time zone.
 */
public class DateUtils {
    public static String getSimpleTimeFormat(long millis) {
        return getSimpleTimeFormat(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getSimpleTimeFormat(long millis, String pattern) {
        // A formatter is built per call because SimpleDateFormat is not thread-safe, so a shared
        // instance would need locking.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
