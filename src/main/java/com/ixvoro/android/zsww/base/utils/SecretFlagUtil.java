/*
 * Derives a short flag from a point in time: the time formatted to the second, with "~rz"
 * appended, is passed to SecurityUtil.encrypt, and the first length characters of the result are
 * returned.
 */
package com.ixvoro.android.zsww.base.utils;

import com.ixvoro.android.androidlibs.common.security.SecurityUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;

import java.util.Date;

public class SecretFlagUtil {

    /**
     * 根据时间生成指定长度的secret，长度默认为3
     */
    public  String getSecretFlag(Date now, Integer length) {

        if (length == null) {
            length = 3;
        }

        String dateString = DateUtils.StringOfDate(now, "yyyyMMddHHmmss");
        String secret = String.format("%s~rz", dateString);
        secret = SecurityUtil.encrypt(secret);


        return secret.substring(0, length);
    }
}
