/*
 * Builds a daily page token as the MD5 of user, site and date.
 */
package com.ixvoro.android.zsww.usualbiz.biz;

import com.ixvoro.android.bslog.core.tools.Md5Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 页面访问令牌
 */
public class EncryptBiz {

    /**
     * 天马地图页面令牌：用户ID、网点编码和当天日期（yyyyMMdd）以 "|" 连接后取 MD5，当天有效
     */
    public String getTianMaMapToken(Long userId, String siteCode) {
        // The device clock and default time zone decide the day, so the token changes at local
        // midnight.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        return Md5Utils.md5(String.format("%s|%s|%s", userId, siteCode, day));
    }
}
