/*
 * Callback with one no-argument method, UploadingInfoChanged, that returns nothing.
 */
package com.ixvoro.android.zsww.base.service;

public interface iUploadingStatusHandler {
    void UploadingInfoChanged();
}
