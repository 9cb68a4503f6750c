/*
 * A Runnable that builds a WeChat webpage message from the listener's link, title, description and
 * icon and sends it to the favorites scene. ShareMenuListener runs it in the background because
 * building the message blocks.
 */
package com.ixvoro.android.zsww.view.discovery;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 功能：分享到微信收藏.
 */
class FavoriteShareTask implements Runnable {
    final ShareMenuListener listener;

    FavoriteShareTask(ShareMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        WXMediaMessage message = DiscoveryWeb.buildWebpageMessage(listener.activity, listener.link, listener.title, listener.description, listener.icon);
        DiscoveryWeb.shareToWeChat(listener.activity, DiscoveryWeb.WX_FAVORITE, message);
    }
}
