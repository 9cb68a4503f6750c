/*
 * Carries the token, user name, system type and current time as strings; SYSTEM_TYPE_CRM is a
 * defined value for systemType.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

public class CRMEmbeddedPageVo {

    public String token;
    public String userName;
    public String systemType;
    public String currentTime;

    public static final String SYSTEM_TYPE_CRM="CRM";
}
