/*
 * Mutable bag of app-level extras: H5 login and advertisement strings, an old-UI flag, two
 * last-run timestamps, a trial-site flag and trace-share visibility settings.
 */
package com.ixvoro.android.zsww.base.model.config;

import java.util.Date;

public class AppExtraInfo {
    public String H5LastLoginUser;
    public String AdvertisementForDispSite;
    public String AdvertisementForSendOrPickSite;
    /**
     * Starts true, so the old UI is selected until something sets it false.
     */
    public boolean useOldUI=true;
    public Date lastUseOldUiDate;
    public Date lastExecuteLoginTaskDate;
    public boolean H5IsTrySite;
    public TraceShareHideSetting traceShareHideSetting;
}
