package com.ixvoro.android.v5.v5comm;

/**
 * Conversions of typed-in text.
 */
public class ConvertUtils {

    /**
     * The number in text; 0 for empty or unreadable text.
     */
    public static Double ParseDouble(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0d;
        }
        try {
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
