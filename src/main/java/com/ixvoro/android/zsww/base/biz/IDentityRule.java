/*
 * Validates resident ID numbers. A 15-digit number needs a real birth date in the 1900s. An
 * 18-digit number needs a real birth date and a matching weighted check character.
 */
package com.ixvoro.android.zsww.base.biz;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 居民身份证号码校验：18 位（末位校验码按 GB 11643 计算）或 15 位旧号码
 */
public class IDentityRule {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * @param mandatory false 时空号码视为有效
     */
    public boolean isValid(String number, boolean mandatory) {
        if (TextUtils.isEmpty(number)) {
            return !mandatory;
        }
        // Trimming and upper-casing first means surrounding spaces and a lower-case x check
        // character are accepted.
        String id = number.trim().toUpperCase();
        if (Pattern.matches("^\\d{15}$", id)) {
            // Old numbers carry a two-digit year at positions 6–11, and prefixing 19 gives
            // yyyyMMdd. For example, 850229 becomes 19850229, which fails because 1985 is not a
            // leap year.
            return isValidDate("19" + id.substring(6, 12));
        }
        if (!Pattern.matches("^\\d{17}[0-9X]$", id)) {
            return false;
        }
        if (!isValidDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum of the first 17 digits, taken modulo 11, indexes CHECK_CODES. For
        // example, a remainder of 2 requires X as the last character.
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    /**
     * yyyyMMdd with a real month and day.
     */
    private static boolean isValidDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        int maxDay = month == 2 && leap ? 29 : days[month - 1];
        return day <= maxDay;
    }
}
