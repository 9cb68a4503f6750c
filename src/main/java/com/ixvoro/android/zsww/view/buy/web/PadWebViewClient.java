package com.ixvoro.android.zsww.view.buy.web;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of the Pad purchase page. Each link the page opens is first offered to
 * {@link #handleUri}; links it does not take load in the same WebView.
 */
public abstract class PadWebViewClient extends WebViewClient {
    protected final WebView webView;

    public PadWebViewClient(WebView webView) {
        this.webView = webView;
    }

    /**
     * @return true when the link was handled and the WebView must not load it
     */
    public abstract boolean handleUri(Uri uri);

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUri(Uri.parse(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUri(request.getUrl());
    }
}
