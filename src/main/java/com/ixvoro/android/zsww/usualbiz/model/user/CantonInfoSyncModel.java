/*
 * Holds a single boxed syncVersion, which stays null until it is set.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

public class CantonInfoSyncModel {
    public Long syncVersion;
}
