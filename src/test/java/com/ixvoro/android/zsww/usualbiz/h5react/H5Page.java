package com.ixvoro.android.zsww.usualbiz.h5react;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The page side of the bridge for tests (Robolectric runs no JavaScript): posts events to the
 * app's "callAPP" handler the way the page's bridge script does, and reads what the app sends
 * back to the page.
 */
public final class H5Page {
    private static final String FROM_NATIVE = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
    private final BLBridgeWebView webView;
    private int lastId;

    public H5Page(WebView webView) {
        this.webView = (BLBridgeWebView) webView;
    }

    /** Sends the event to the app and returns the id its answer will carry. */
    public String call(String event) {
        String id = "cb_" + (++lastId);
        try {
            webView.handleMessageFromJs(new JSONObject().put("handlerName", "callAPP").put("callbackId", id).put("data", event).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return id;
    }

    /** The latest message the app sent to the page, or null. */
    public JSONObject lastMessage() {
        String url = shadowOf(webView).getLastLoadedUrl();
        if (url == null || !url.startsWith(FROM_NATIVE)) {
            return null;
        }
        try {
            return new JSONObject((String) new JSONTokener(url.substring(FROM_NATIVE.length(), url.length() - 2)).nextValue());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's answer to the call with this id when it is the latest message, or null. */
    public JSONObject answer(String id) {
        JSONObject message = lastMessage();
        try {
            return message != null && id.equals(message.optString("responseId")) ? new JSONObject(message.getString("responseData")) : null;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page has loaded, as the WebView reports it to its client. */
    public void loaded() {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
    }
}
