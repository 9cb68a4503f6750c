/*
 * Holds a set of temporary access credentials together with an expiry string, and reports whether
 * that expiry has passed.
 */
package com.ixvoro.android.bslog.core.model;

import com.ixvoro.android.bslog.core.BSLogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class StsCredentials {
    public String AccessKeyId;

    public String AccessKeySecret;

    public String SecurityToken;

    /**
     * token过期时间，UTC 时区
     * 格式：yyyy-MM-dd'T'HH:mm:ss'Z'
     */
    public String Expiration;

    /**
     * false：还未过期；true：已过期或无法解析
     */
    public boolean outTime() {
        // The result defaults to true and is overwritten only after a successful parse, which is
        // how a parse failure ends up reported as expired.
        boolean isOutTime = true;
        try{
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            // In the pattern, 'Z' is a literal and not a zone, so the zone has to be set to UTC
            // here, or the time would be read in the device zone.
            formatDate.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date outTime = formatDate.parse(this.Expiration);
            Date now = new Date();
            // An expiry equal to the current millisecond is not before now, so it still counts as
            // valid.
            isOutTime = outTime.before(now);
        }catch (Exception e){
            BSLogUtil.errorWithThrowable("StsCredentials", "parse Expiration error,Expiration:" + Expiration, e);
        }
        return isOutTime;
    }

    public StsCredentials() {
    }

    public StsCredentials(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        AccessKeyId = accessKeyId;
        AccessKeySecret = accessKeySecret;
        SecurityToken = securityToken;
        Expiration = expiration;
    }
}
