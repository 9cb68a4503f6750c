package com.ixvoro.android.zsww.usualbiz.h5react;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The app's bridge WebView: H5 pages reach the app through its registered handlers ("callAPP").
 */
public class BLBridgeWebView extends BridgeWebView {

    public BLBridgeWebView(Context context) {
        super(context);
    }

    public BLBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
