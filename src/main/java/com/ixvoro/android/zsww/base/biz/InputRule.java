/*
 * Each check returns early on empty input; otherwise it matches the trimmed or space-stripped text
 * against one pattern.
 */
package com.ixvoro.android.zsww.base.biz;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入内容校验；mandatory 为 false 时空内容视为有效
 */
public class InputRule {

    public static boolean isEmail(String text, boolean mandatory) {
        if (TextUtils.isEmpty(text)) {
            return !mandatory;
        }
        return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", text.trim());
    }

    public static boolean isIdentityNumber(String text, boolean mandatory) {
        return new IDentityRule().isValid(text, mandatory);
    }

    /**
     * 全部为汉字（可含间隔号·）
     */
    public static boolean isChinese(String text, boolean mandatory) {
        if (TextUtils.isEmpty(text)) {
            return !mandatory;
        }
        return Pattern.matches("^[\\u4e00-\\u9fa5·]+$", text.trim());
    }

    /**
     * 银行卡号：12 到 19 位数字
     */
    public static boolean isBankCardNo(String text, boolean mandatory) {
        if (TextUtils.isEmpty(text)) {
            return !mandatory;
        }
        // Spaces are removed first, so "1234 5678 9012 3456" counts as 16 digits. A text of only
        // spaces becomes empty and fails, even when not mandatory.
        return Pattern.matches("^\\d{12,19}$", text.replace(" ", ""));
    }
}
