/*
 * Extra network settings: which release server is chosen, an optional developer tag for URL
 * overriding, and the last alternate-line use time.
 */
package com.ixvoro.android.zsww.base.model.config;

import java.util.Date;

public class NetConfigExtend {
    public static final String H5_DEVELPER_SHUZHEN = "DevBeta";
    public static final String H5_DEVELPER_HAOPENG = "DevAlpha";
    public static final String H5_DEVELPER_ZHONGMEI = "DevGamma";

    /**
     * Zero-based index, starting at the first server.
     */
    public int releaseServerIndex = 0;
    /**
     * Expected to hold one of the three developer constants above, or null.
     */
    public String h5DeverloperForOverWriteUrl;
    public Date lastUseAlterNetLineDate;
}
