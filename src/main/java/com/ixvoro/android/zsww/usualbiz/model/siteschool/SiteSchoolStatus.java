/*
 * Carries a site school token, a reminder and the latest task id. The three REMIND_TYPE constants
 * are the string values defined for remindType, ranging from none through optional to must.
 */
package com.ixvoro.android.zsww.usualbiz.model.siteschool;

public class SiteSchoolStatus {
    public String token;
    public String remindType;
    public String remind;
    public Integer latestTaskId;

    public static final String REMIND_TYPE_NONE="NONE";
    public static final String REMIND_TYPE_OPTIONAL="OPTIONAL";
    public static final String REMIND_TYPE_MUST="MUST";
}
