/*
 * Callbacks for an update's two phases: checking, then downloading, each reporting start, success
 * or failure, plus download progress.
 */
package com.ixvoro.android.appupdate;

public interface UpdateListener {

	void onCheckStart();

	void onCheckSuccess(boolean hasUpdate);

	void onCheckFail(String errorMsg, Throwable throwable);

	void onDownloadStart();

	/**
	 * 下载进度回调
	 */
	void onDownloadProgress(long progress);

	void onDownloadSuccess();

	void onDownloadFail(String errorMsg, Throwable throwable);
}
