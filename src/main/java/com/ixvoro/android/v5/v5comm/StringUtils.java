package com.ixvoro.android.v5.v5comm;

import java.util.List;

/**
 * Text helpers: digit checks and the list text that screens hand each other (a JSON array).
 */
public class StringUtils {

    /**
     * true for a non-empty text of ASCII digits only.
     */
    public static boolean isNumber(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * The list as a JSON array, the form the receiving screens read back with JsonUtils.
     */
    public static String fromList(List<?> list) {
        return JsonUtils.toJson(list);
    }
}
