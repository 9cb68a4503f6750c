/*
 * Formats epoch milliseconds as text using a SimpleDateFormat built on each call in the default
 * locale and time zone. currentDateTime applies DATE_TIME_PATTERN (year/month/day, then 24-hour
 * time) to the current clock.
 */
package printerutil;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    public static final String DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    @SuppressLint("SimpleDateFormat")
    public static String format(long ms, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(ms));
    }

    public static String formatNow(String pattern) {
        long ms = System.currentTimeMillis();
        return format(ms, pattern);
    }

    public static String currentDateTime() {
        return formatNow(DATE_TIME_PATTERN);
    }
}
