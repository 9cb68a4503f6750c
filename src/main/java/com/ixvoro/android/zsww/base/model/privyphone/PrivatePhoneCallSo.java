/*
 * Request for a private-number call on a code; the three PROCESS_ constants give the string values
 * for process.
 */
package com.ixvoro.android.zsww.base.model.privyphone;

public class PrivatePhoneCallSo {
    public static final String PROCESS_TRANS = "TRANS";//中转全程跟踪
    public static final String PROCESS_SITE_CONTACT = "SITE_CONTACT";//网点联系
    public static final String PROCESS_PICKUP = "PICKUP";//自提

    public String code;
    public String process;
}
