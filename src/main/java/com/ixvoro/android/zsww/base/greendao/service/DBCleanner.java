package com.ixvoro.android.zsww.base.greendao.service;

/**
 * Clears the locally synced site, code and canton data.
 */

public class DBCleanner {

    /**
     * The code and canton resets each also zero their stored sync version.
     */
    public static void clean() {
        SysSiteDBService.resetSiteSync();
        CodeInfoDBService.resetCodeInfoSync();
        CantonInfoDBService.resetCantonSync();
    }
}
