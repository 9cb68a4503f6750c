/*
 * Static helpers that read waybill codes by fixed character positions. The first 11 characters are
 * the main order and the first 14 are a sub order. A leading ZZ or ZR on codes of 13 or more
 * characters is skipped. Other helpers build sub-order codes from a main code, sort codes into
 * types by length, and extract the three-digit sub index or a trailing print count. isSubOrder and
 * isMainOrder both delegate to getOrderType.
 */
package com.ixvoro.android.zsww.base.biz;

import android.text.TextUtils;

import com.ixvoro.android.v5.v5comm.StringUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 封装一些单号规则的静态工具方法
 */
public class BarCodeRule {

    /**
     * Keeps only ASCII letters, digits and the characters : . / - _, so "AB 12#3" becomes "AB123".
     * Null or empty input is returned unchanged.
     */
    public static String filter2DBarcode(String code) {
        if (TextUtils.isEmpty(code))
            return code;
        return code.replaceAll("[^a-zA-Z0-9:\\./\\-\\_]", "");
    }

    /**
     * 从URL里面查找单号，然后取主单号
     */
    public static String findBarCodeInUrl(String text) {
        if (TextUtils.isEmpty(text))
            return null;
        // Compiled again on every call. Group 1 captures the digits after the path. When nothing
        // matches, the whole text is treated as the code.
        Pattern pattern = Pattern.compile("https://t.parcel.example/qr/code/(\\d+)");
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return getMainOrderCode(matcher.group(1));
        }
        return getMainOrderCode(text);
    }

    public enum OrderType {
        UNKOWN("未知"), SUB_ORDER("子单"), MAIN_ORDER("主单"), PACKAGE_ORDER("包裹号"), RECEIPT("回单");

        private String name;

        OrderType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 规则兼容顶级运单号
     */
    public static String getMainOrderCode(String code) {
        if (TextUtils.isEmpty(code))
            return null;

        String temp = code.toUpperCase();
        // Length is checked on the original string and the prefix without regard to case. For
        // example, "zz12345678901X" gives "12345678901", and "ab12345678901" gives "ab123456789".
        // Codes shorter than 11 characters come back unchanged.
        if (code.length() >= 13 && (temp.startsWith("ZZ") || temp.startsWith("ZR"))) {
            return code.substring(2, 13);
        } else if (code.length() >= 11) {
            return code.substring(0, 11);
        } else return code;
    }


    /**
     * Repeats the prefix test from getMainOrderCode, then skips the prefix, the main code and
     * three index characters to keep any tail. For code "12345678901005XY" that gives mainCode
     * "12345678901" and tail "XY". Each element is mainCode, then i from 1 to amount padded to
     * width 3 by UiUtils.padString with "0", then the tail. An amount of zero or less gives an
     * empty list.
     */
    public static List<String> generateSubOrderByAmount(String code, int amount) {
        String mainCode = getMainOrderCode(code);
        String remainCode = "";
        String upperCode = code.toUpperCase();
        int prefixLength = code.length() >= 13 && (upperCode.startsWith("ZZ") || upperCode.startsWith("ZR")) ? 2 : 0;
        if (code.length() > prefixLength + mainCode.length() + 3) {
            remainCode = code.substring(prefixLength + mainCode.length() + 3);
        }

        List<String> codes = new ArrayList<>();
        int i = 0;
        while (i < amount) {
            i++;
            codes.add(mainCode + UiUtils.padString(String.valueOf(i), 3, "0") + remainCode);
        }
        return codes;
    }

    /**
     * Only the length decides, except for the HD prefix, which is checked only for lengths other
     * than 22, 14 and 11. So an 11-character code starting with HD is MAIN_ORDER.
     */
    public static OrderType getOrderType(String code) {
        if (code == null) {
            return OrderType.UNKOWN;
        } else if (code.length() == 22) {
            return OrderType.SUB_ORDER;
        } else if (code.length() == 14) {
            return OrderType.SUB_ORDER;
        } else if (code.length() == 11) {
            return OrderType.MAIN_ORDER;
        } else if (code.toUpperCase().startsWith("HD")) {
            return OrderType.RECEIPT;
        } else {
            return OrderType.UNKOWN;
        }
    }

    public static String getSubOrderCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        if (code.length() < 14) {
            return null;
        } else {
            // Longer codes, such as 22-character sub orders, are cut to their first 14 characters.
            return code.substring(0, 14);
        }
    }

    public static String getShortSubOrder(String subPackageCode) {
        String code = getSubOrderCode(subPackageCode);
        if (code == null) {
            return null;
        }
        // Characters 11 to 13 of the sub order, the part right after the 11-character main code.
        return code.substring(11, 14);
    }

    /**
     * Everything after character 14 is read as a count, so "12345678901001" followed by "2"
     * returns 2. A non-numeric tail returns 0, and a null subCode throws.
     */
    public static int getPrintTimes(String subCode) {
        if (subCode.length() < 15)
            return 0;
        String remain = subCode.substring(14, subCode.length());
        if (StringUtils.isNumber(remain))
            return Integer.parseInt(remain);
        return 0;
    }

    /**
     * 检查订单号是否为子单号
     */
    public static boolean isSubOrder(String code) {
        return BarCodeRule.getOrderType(code) == OrderType.SUB_ORDER;
    }

    /**
     * 检查订单号是否为主单号
     */
    public static boolean isMainOrder(String code) {
        return BarCodeRule.getOrderType(code) == OrderType.MAIN_ORDER;
    }
}
