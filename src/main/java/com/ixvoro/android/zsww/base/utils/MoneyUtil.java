package com.ixvoro.android.zsww.base.utils;

import android.text.Editable;
import android.text.TextUtils;

/**
 * 钱的计算类
 * <ul>
 * <li>金额解析，字符串转换成双精度</li>
 * <li>金额精度处理，是否超过精度</li>
 * </ul>
 */

public class MoneyUtil {

    /**
     * 通过字符串获取双精度
     * @param s 输入的字符串
     * @return 转换好的双精度
     */
    public static double DoubleForString(Editable s) {
        // Empty or null text counts as 0. Non-numeric text makes parseDouble throw.
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        return Double.valueOf(Double.parseDouble(s.toString()));
    }

    /**
     * 判断金额是否超过3位精度
     * @param s 输入的字符串
     * @return 是否超过3位精度
     */
    public static boolean isOverDigits(Editable s) {
        return isOverDigits(s, 3);
    }

    /**
     * 判断输入字符串的精度
     * @param s 输入的字符串
     * @param total 需要判断的精度位数
     * @return 是否超出精度
     */
    public static boolean isOverDigits(Editable s, int total) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return isOverDigits(s.toString(), total);
    }

    public static boolean isOverDigits(Double v, int total) {
        if (v == null) {
            return false;
        }
        return isOverDigits(v.toString(), total);
    }

    /**
     * 判断输入字符串的精度
     * @param input 输入的字符串
     * @param total 需要判断的精度位数
     * @return 是否超出精度
     */
    public static boolean isOverDigits(String input, int total) {
        // Text that does not parse as a number never counts as over precision.
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        try {
            Double v = Double.parseDouble(input.toString());
        } catch (Exception e) {
            return false;
        }

        // Counts every character after the first dot. For "12.3456" with total 3: 7 - 2 - 1 = 4 >
        // 3, so true. Text with no dot is never over.
        int moneyDecimalIndex = input.indexOf(".");
        int count = input.length();
        if (moneyDecimalIndex >= 0 && count - moneyDecimalIndex - 1 > total) {
            // 超出精度
            return true;
        }
        return false;
    }
}
