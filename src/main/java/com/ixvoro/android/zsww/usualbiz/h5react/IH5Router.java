/*
 * Contract for routers that handle a JSON message from H5 with a reply callback, then release what
 * they hold.
 */
package com.ixvoro.android.zsww.usualbiz.h5react;

import com.github.lzyzsd.jsbridge.CallBackFunction;

public interface IH5Router {
    /**
     * 根据收到的eventName，执行对应的逻辑调用
     * @return true 表示此消息未被处理
     */
    boolean handle(String json, CallBackFunction webViewCallback);

    void release();
}
