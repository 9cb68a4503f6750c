/*
 * EditText that takes scan data from the shared ScannerReceiver singleton while it has focus,
 * replaces its text with it and calls the OnScanListener with isBroadCast true. IME next/done
 * actions report the typed text with false. Gaining focus takes over the singleton's one listener,
 * and losing focus clears it without checking whose it is. Detaching clears it only when it is
 * still this field's.
 */
package com.ixvoro.android.zsww.base.scannernew;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixvoro.android.androidlibs.common.view.ScannerReceiver;

public class EditTextScannerEx extends EditText {

	//mark the state that input content by hand
	private boolean ManuallyTypeIn;
	
	/**
	 * When null, IME actions get the default handling.
	 */
	private OnScanListener onScanListener;


	public EditTextScannerEx(Context context) {
		super(context);
	}

	public EditTextScannerEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 处理数据
	 */
	private void dealData(String data) {
			// Replaces the whole text; the caret position is left to EditText.
			setText(data);
	}

	/**
	 * 接收者实现类
	 */
	private ScannerReceiver.OnScanDataListener receiverListener = new ScannerReceiver.OnScanDataListener() {

		@Override
		public void onReceiveScanData(String data) {
			dealData(data);

			// 监听器回调
			if (onScanListener != null) {
				onScanListener.onScan(EditTextScannerEx.this, data, true);
			}
		}
	};
	
	@Override
	protected void onDetachedFromWindow() {
		// Clears the singleton only when it still holds this field's listener.
		if (ScannerReceiver.getInstance().getListener()!=null && ScannerReceiver.getInstance().getListener().equals(receiverListener)) {
			ScannerReceiver.getInstance().setListener(null);
		}
		super.onDetachedFromWindow();
	}

    @Override
    public void onEditorAction(int actionCode) {
        // Consumes next/done when a listener is set, so the IME's default action does not run.
        if (onScanListener != null && (actionCode == EditorInfo.IME_ACTION_NEXT
                || actionCode == EditorInfo.IME_ACTION_DONE)) {
            onScanListener.onScan(EditTextScannerEx.this, getText() == null ? null : getText().toString(), false);
        } else {
            super.onEditorAction(actionCode);
        }
    }
	
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			ScannerReceiver.getInstance().setListener(receiverListener);
		}
		// Any focus loss clears the shared listener, even one that another field registered.
		if (!focused) {
			ScannerReceiver.getInstance().setListener(null);
		}
	}

	public OnScanListener getOnScanListener() {
		return onScanListener;
	}

	public boolean isManuallyTypeIn() {
		return ManuallyTypeIn;
	}

    /**
     * Takes over the singleton regardless of focus.
     */
    public void registerListener() {
        ScannerReceiver.getInstance().setListener(receiverListener);
    }

	public void setManuallyTypeIn(boolean manuallyTypeIn) {
		this.ManuallyTypeIn = manuallyTypeIn;
	}

	public void setOnScanListener(OnScanListener onScanListener) {
		this.onScanListener = onScanListener;
	}
	
}
