package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which is not served.
 * A native handler registered by name on a {@link BridgeWebView}; the page calls it with a data
 * string and may get an answer through the given function.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
