/*
 * Formats millisecond timestamps as date strings in the default time zone, and dates a file by its
 * last-modified time.
 */
package com.ixvoro.android.v5.v5comm.ImageSelector;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String formatDate(long time, String format) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(date);
    }

    public static String formatDate(long time) {
        return formatDate(time, "yyyy-MM-dd");
    }

    public static String getFileDate(String path) {
        File file = new File(path);
        if (file.exists()) {
            long time = file.lastModified();
            return formatDate(time);
        }
        // A missing file gets a fixed epoch date string instead of null.
        return "1970-01-01";
    }
}
