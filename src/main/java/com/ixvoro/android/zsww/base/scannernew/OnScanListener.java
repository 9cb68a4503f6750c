/*
 * Receives field text; isBroadCast is true for scanner data, false for Enter or IME actions.
 */
package com.ixvoro.android.zsww.base.scannernew;

import android.view.View;

public interface OnScanListener {

	void onScan(View view,String data,boolean isBroadCast);
	
}
