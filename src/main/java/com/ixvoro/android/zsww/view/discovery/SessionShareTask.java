/*
 * A Runnable that builds a WeChat webpage message from the listener's page data and sends it to a
 * chat. It blocks on the thumbnail load, so it runs on a background thread.
 */
package com.ixvoro.android.zsww.view.discovery;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 功能：分享给微信好友.
 */
class SessionShareTask implements Runnable {
    final ShareMenuListener listener;

    SessionShareTask(ShareMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WXMediaMessage message = DiscoveryWeb.buildWebpageMessage(listener.activity, listener.link, listener.title, listener.description, listener.icon);
        DiscoveryWeb.shareToWeChat(listener.activity, DiscoveryWeb.WX_SESSION, message);
    }
}
