package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which is not served.
 * A WebView joined to its page by named handlers: the page calls a native handler registered
 * with {@link #registerHandler} (and gets its answer back), native code calls a page handler with
 * {@link #callHandler}. Messages are JSON objects with handlerName, data, callbackId, responseId
 * and responseData. The page posts them through a JavaScript interface to
 * {@link #handleMessageFromJs}; native messages go to the page's
 * WebViewJavascriptBridge._handleMessageFromNative.
 */
public class BridgeWebView extends WebView {
    static final String JS_INTERFACE_NAME = "WebViewJavascriptBridgeNative";

    /** The page side of the bridge, put into every page when it has loaded. */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var cbs={},hs={},uid=1,dh=null;"
            + "function post(m,cb){if(cb){var id='cb_'+(uid++)+'_'+new Date().getTime();cbs[id]=cb;m.callbackId=id;}"
            + JS_INTERFACE_NAME + ".postMessage(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){dh=h;},"
            + "registerHandler:function(n,h){hs[n]=h;},"
            + "callHandler:function(n,d,cb){post({handlerName:n,data:d},cb);},"
            + "send:function(d,cb){post({data:d},cb);},"
            + "_handleMessageFromNative:function(s){var m=JSON.parse(s);"
            + "if(m.responseId){var c=cbs[m.responseId];if(c){delete cbs[m.responseId];c(m.responseData);}return;}"
            + "var r=function(d){if(m.callbackId){post({responseId:m.callbackId,responseData:d});}};"
            + "var h=m.handlerName?hs[m.handlerName]:dh;if(h){h(m.data,r);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler;
    /** Messages for the page sent before its first load finished; null afterwards. */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new JsReceiver(), JS_INTERFACE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            messageHandlers.remove(handlerName);
        }
    }

    /** The handler for page messages that name no registered handler. */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Calls the page's handler of that name; its answer reaches callBack. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject m = new JSONObject();
        try {
            if (callBack != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                m.put("callbackId", callbackId);
            }
            if (handlerName != null) {
                m.put("handlerName", handlerName);
            }
            if (data != null) {
                m.put("data", data);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueMessage(m);
    }

    private void queueMessage(JSONObject m) {
        if (startupMessages != null) {
            startupMessages.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    private void dispatchMessage(JSONObject m) {
        final String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(m.toString()) + ");";
        runOnMain(() -> loadUrl(js));
    }

    /** Called by {@link BridgeWebViewClient} when a page has loaded. */
    void onPageLoaded() {
        loadUrl("javascript:" + BRIDGE_JS);
        if (startupMessages != null) {
            List<JSONObject> pending = startupMessages;
            startupMessages = null;
            for (JSONObject m : pending) {
                dispatchMessage(m);
            }
        }
    }

    /**
     * Takes what the page posts: one message object or an array of them. An answer goes to the
     * native callback waiting for it; a call goes to the handler registered under its
     * handlerName (the default handler when it names none), whose answer goes back to the page.
     */
    public void handleMessageFromJs(final String json) {
        runOnMain(() -> {
            try {
                String text = json == null ? "" : json.trim();
                if (text.startsWith("[")) {
                    JSONArray list = new JSONArray(text);
                    for (int i = 0; i < list.length(); i++) {
                        handleMessage(list.getJSONObject(i));
                    }
                } else {
                    handleMessage(new JSONObject(text));
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException("bad bridge message: " + json, e);
            }
        });
    }

    private void handleMessage(JSONObject m) {
        String responseId = m.optString("responseId", null);
        if (responseId != null && !responseId.isEmpty()) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(m.optString("responseData", null));
            }
            return;
        }
        final String callbackId = m.optString("callbackId", null);
        CallBackFunction responseFunction = data -> {
            if (callbackId == null || callbackId.isEmpty()) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", data);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            // the page that called is loaded, so the answer goes to it at once
            dispatchMessage(response);
        };
        String handlerName = m.optString("handlerName", null);
        BridgeHandler handler = handlerName == null ? defaultHandler : messageHandlers.get(handlerName);
        if (handler != null) {
            handler.handler(m.optString("data", null), responseFunction);
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** What the page side calls; it runs on the WebView's own thread. */
    private class JsReceiver {
        @JavascriptInterface
        public void postMessage(String json) {
            handleMessageFromJs(json);
        }
    }
}
