/*
 * Adds to FormatUtil a calendar-day difference, null-tolerant number formatting and a helper that
 * turns a null list into an empty one.
 */
package com.ixvoro.android.zsww.base.utils;

import com.ixvoro.android.v5.v5comm.FormatUtil;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FormatUtil2 extends FormatUtil {
    /**
     * Compares local dates in the device time zone and ignores the time of day; the result is
     * date1 minus date2, so 00:10 on the 3rd against 23:50 on the 2nd gives 1.
     */
    public static int DateDiffByNatualDay2(Date date1, Date date2) {
        LocalDate ldate1 = date1.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate ldate2 = date2.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        return (int) ChronoUnit.DAYS.between(ldate2, ldate1);
    }

    public static String stringFromDouble(Double val, String format, String defval) {
        // A null defval becomes the empty string, which is returned for a null value.
        String defString = defval == null ? "" : defval;

        if (val == null) {
            return defString;
        }

        if (format == null) {
            // The default pattern keeps at most two decimals and drops trailing zeros: 3.0 gives
            // "3" and 3.456 gives "3.46".
            format = "#.##";
        }

        DecimalFormat df = new DecimalFormat(format);
        String value = df.format(val);
        return value;
    }

    public static String stringFromFloat(Float val, String format, String defval) {
        String defString = defval == null ? "" : defval;

        if (val == null) {
            return defString;
        }

        if (format == null) {
            format = "#.##";
        }

        DecimalFormat df = new DecimalFormat(format);
        String value = df.format(val);
        return value;
    }

    public static <T> List<T> listFromList(List<T> value) {
        // Returns the same list instance when it is non-null, and a new empty ArrayList otherwise.
        List<T> list = value;
        if (value == null) {
            list = new ArrayList<T>();
        }
        return list;
    }
}
