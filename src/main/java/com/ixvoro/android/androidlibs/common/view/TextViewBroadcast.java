/*
 * A TextView that shows text sent by in-app broadcasts, optionally only for chosen message types.
 * sendTypedBroadcast posts data and type within the app's own package; each view adds its listener
 * to the shared TextViewBroadcastReceiver when attached and removes it when detached, and the
 * receiver passes every broadcast to all attached views. receiveType holds a semicolon-separated
 * list of types that is parsed into receiveTypes each time it is set.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvoro.android.zsww.usualbiz.R;

/**
 * 接收广播信息到文本框TextView,可按消息类型过滤
 */
public class TextViewBroadcast extends TextView {
	private static final String TAG = "TextViewBroadcast";

	private Context context;

	private TextViewBroadcast self = this;

	private boolean enableReceive = true;

	/**
	 * Semicolon-separated types; null or empty accepts every message type.
	 */
	private String receiveType;

	public String getReceiveType() {
		return receiveType;
	}

	/**
	 * Derived from receiveType by parseReceiveTypes and refreshed whenever receiveType is set.
	 */
	private String[] receiveTypes;

	public static final String SEPARATOR = ";";

	public TextViewBroadcast(Context context) {
		super(context);
		this.context = context;
		parseReceiveTypes();
	}

	public static void sendTypedBroadcast(Context context, String messageType, String data){
		Intent intent = new Intent();
		intent.setAction(TextViewBroadcastReceiver.ACTION);
		// Limiting the intent to this package matches the not-exported registration in the
		// receiver.
		intent.setPackage(context.getPackageName());
		intent.putExtra(TextViewBroadcastReceiver.KEY_DATA, data);
		intent.putExtra(TextViewBroadcastReceiver.KEY_MESSAGE_TYPE, messageType);
		context.sendBroadcast(intent);
	}

	private void parseReceiveTypes() {
		// Example: "order;batch" gives {"order", "batch"}.
		if (!TextUtils.isEmpty(receiveType)) {
			receiveTypes = receiveType.split(SEPARATOR);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			// Registration errors are printed and ignored so attaching the view does not fail.
			TextViewBroadcastReceiver.getInstance().register(context,broadcastListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			TextViewBroadcastReceiver.getInstance().unregister(context,broadcastListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	TextViewBroadcastReceiver.OnBroadcastListener broadcastListener =new TextViewBroadcastReceiver.OnBroadcastListener() {
		@Override
		public void onBroadcastReceived(String data, String messageType) {
			if (!enableReceive) {
				return;
			}
			// A hidden or disabled view ignores broadcasts and keeps its text.
			if (self != null && self.isShown() && self.isEnabled()) {
				// Example: receiveType "a;b" with messageType "b" sets the text, while "c" or null
				// leaves it; matching is exact and case-sensitive.
				if (TextUtils.isEmpty(receiveType)) {
					self.setText(data);
				} else if (receiveTypes != null && receiveTypes.length != 0) {
					for (String s : receiveTypes) {
						if (s.equals(messageType)) {
							self.setText(data);
							return;
						}
					}
				}
			}
		}
	};

	/**
	 * Parses at once so later broadcasts use the new list.
	 */
	public void setReceiveType(String receiveType) {
		this.receiveType = receiveType;
		parseReceiveTypes();
	}

	public TextViewBroadcast(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.TextViewBroadcast, 0, 0);
		if (a == null) {
			return;
		}
		try {
			this.enableReceive = a.getBoolean(
					R.styleable.TextViewBroadcast_enableReceive, true);

			this.receiveType = a
					.getString(R.styleable.TextViewBroadcast_receiveType);
		} finally {
			a.recycle();
		}
		// Parsed after the attributes are read so receiveTypes matches the XML value.
		parseReceiveTypes();
	}

	public boolean getEnableReceive() {
		return enableReceive;
	}

	public void setEnableReceive(boolean enableReceive) {
		this.enableReceive = enableReceive;
	}
}
