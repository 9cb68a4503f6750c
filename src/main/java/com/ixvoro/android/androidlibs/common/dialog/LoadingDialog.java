/*
 * Keeps at most one progress dialog in a static field. showLoading dismisses any current dialog
 * before creating a new one. setMessage, setLoadingCancelable and dismissLoading act on the
 * current dialog and do nothing when there is none.
 */
package com.ixvoro.android.androidlibs.common.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class LoadingDialog {
	
	private static ProgressDialog progressDialog;
	
	/**
	 * 修改正在加载的文字描述
	 */
	public static void setMessage(String message) {
		if (progressDialog != null) {
			progressDialog.setMessage(message);
		}
	}

	/**
	 * 显示一个 ProgressDialog，可指定是否可取消
	 * @param msg
	 */
	public static void showLoading(Context context, String msg, boolean cancelable) {
		// Dismissing first keeps a repeated call from leaving the previous dialog on screen with
		// no reference to close it.
		dismissLoading();
		progressDialog = new ProgressDialog(context);
		// Must follow the assignment above, because setLoadingCancelable returns early while the
		// field is null.
		setLoadingCancelable(cancelable);
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 显示正在加载，采用PregressDialog只转圈的样式。
	 */
	public static void showLoading(Context context, String msg) {
		showLoading(context, msg, true);
	}

	/**
	 * 如果正在显示loading，则隐藏掉。
	 */
	public static void dismissLoading() {
		try {
			Dialog dialog = progressDialog;
			if (dialog != null) {
				dialog.dismiss();
			}
			// Only reached when dismiss does not throw; if it throws, the exception is logged and
			// the old reference is kept.
			progressDialog = null;
		} catch (Exception e) {
			Log.e("LoadingDialog", "dismissLoading error", e);
		}
	}

	/**
	 * 设置进度框的可取消性。
	 */
	public static void setLoadingCancelable(boolean cancelable) {
		if (progressDialog == null){
			return;
		}
		progressDialog.setCancelable(cancelable);
		// Outside touches never cancel the dialog, even when cancelable is true.
		progressDialog.setCanceledOnTouchOutside(false);
	}
	

}
