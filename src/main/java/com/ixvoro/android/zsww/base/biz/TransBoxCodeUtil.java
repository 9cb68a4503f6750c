/*
 * Derives a lid label code from a return box code by checking it and appending a fixed suffix.
 */
package com.ixvoro.android.zsww.base.biz;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 橙运箱编码工具
 */
public final class TransBoxCodeUtil {

    /**
     * 盖子面单编码的后缀
     */
    public static final String LID_SUFFIX = "L";

    private TransBoxCodeUtil() {
    }

    /**
     * 由返回箱码生成盖子编码：返回箱码须为字母或数字，盖子编码为箱码加后缀 L
     *
     * @return 盖子编码；返回箱码格式不对时为 null
     */
    public static String toLidCode(String reverseCode) {
        if (TextUtils.isEmpty(reverseCode)) {
            return null;
        }
        String code = reverseCode.trim();
        // After trimming, only ASCII letters and digits pass. For example, " AB12 " gives AB12L,
        // while AB-12 gives null.
        if (!Pattern.matches("^[A-Za-z0-9]+$", code)) {
            return null;
        }
        return code + LID_SUFFIX;
    }
}
