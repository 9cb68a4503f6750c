package com.ixvoro.android.v5.v5comm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text and arithmetic helpers. A null format means "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_ONLY_FORMAT = "yyyy-MM-dd";

    /**
     * A null date gives an empty string.
     */
    public static String StringOfDate(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format, Locale.getDefault()).format(date);
    }

    /**
     * Parses text with the format; with a null format, date-and-time text first, then date-only
     * text. Empty or unreadable text gives null.
     */
    public static Date DateOfString(String text, String format) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        String value = text.trim();
        if (format != null) {
            return parse(value, format);
        }
        Date date = parse(value, DEFAULT_FORMAT);
        return date != null ? date : parse(value, DATE_ONLY_FORMAT);
    }

    private static Date parse(String text, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setLenient(false);
        try {
            return sdf.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The same time of day, days later (negative for earlier).
     */
    public static Date DateAddByDay(Date date, int days) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Whole hours from second to first (first - second).
     */
    public static long DateDiffByHour(Date first, Date second) {
        return (first.getTime() - second.getTime()) / (60L * 60 * 1000);
    }

    /**
     * Whole days from second to first (first - second).
     */
    public static long DateDiffByDay(Date first, Date second) {
        return (first.getTime() - second.getTime()) / (24L * 60 * 60 * 1000);
    }
}
