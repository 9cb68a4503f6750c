package com.ixvoro.android.zsww.usualbiz.h5react;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * The app's client for a {@link BLBridgeWebView}; screens override its page callbacks and keep
 * calling super so the bridge is set up in each loaded page.
 */
public class BLBridgeWebViewClient extends BridgeWebViewClient {

    public BLBridgeWebViewClient(BLBridgeWebView webView) {
        super(webView);
    }
}
