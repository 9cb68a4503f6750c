package com.ixvoro.android.discovery.util;

public class LetterUtils {
    private LetterUtils() {
    }

    /** True for one ASCII letter, A to Z in either case. */
    public static boolean isLetter(String text) {
        if (text == null || text.length() != 1) {
            return false;
        }
        char c = text.charAt(0);
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }
}
