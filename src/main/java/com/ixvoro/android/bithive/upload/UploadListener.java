/*
 * Callbacks for one UploadRequest's lifecycle: a start, byte progress against a total, then
 * success or failure with an UploadResult.
 */
package com.ixvoro.android.bithive.upload;

public interface UploadListener {
    void onUploadStart(UploadRequest request);

    void onUploadProgress(UploadRequest request, long uploaded, long total);

    void onUploadSuccess(UploadRequest request, UploadResult result);

    void onUploadFailure(UploadRequest request, UploadResult result);
}
