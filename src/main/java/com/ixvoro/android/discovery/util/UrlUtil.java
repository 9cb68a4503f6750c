/*
 * Tells whether a whole string is a web address.
 */
package com.ixvoro.android.discovery.util;

import android.util.Patterns;

public class UrlUtil {
    private UrlUtil() {
    }

    public static boolean isUrl(String text) {
        return text != null && Patterns.WEB_URL.matcher(text).matches();
    }
}
