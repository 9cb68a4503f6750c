/*
 * Receives the share popup's button callbacks and maps each one to an action on the page data
 * captured at construction: copy the link, open it in a browser, or share it to one of three
 * WeChat scenes. The three WeChat actions run as background tasks because building the message
 * blocks on image loading; copying and opening the browser run on the calling thread.
 */
package com.ixvoro.android.zsww.view.discovery;

import android.app.Activity;

import com.ixvoro.android.discovery.util.ThreadUtil;
import com.ixvoro.android.discovery.widget.customPopup.SharePopup;

/**
 * 功能：分享菜单的点击监听.
 */
final class ShareMenuListener implements SharePopup.OnShareClickListener {
    /**
     * These package-private fields are read directly by the three share tasks, which receive this
     * listener.
     */
    final Activity activity;
    final String link;
    final String title;
    final String description;
    final String icon;

    ShareMenuListener(Activity activity, String link, String title, String description, String icon) {
        this.activity = activity;
        this.link = link;
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    @Override
    public void onCopyLinkClick() {
        // The link is either the page link passed to showSharePopup or the whole command URI when
        // no link was given.
        DiscoveryWeb.copyToClipboard(this.activity, link);
    }

    @Override
    public void onExplorerClick() {
        DiscoveryWeb.openInBrowser(this.activity, link);
    }

    @Override
    public void onFavoriteClick() {
        ThreadUtil.runInBackground(new FavoriteShareTask(this));
    }

    @Override
    public void onSessionClick() {
        ThreadUtil.runInBackground(new SessionShareTask(this));
    }

    @Override
    public void onTimelineClick() {
        ThreadUtil.runInBackground(new TimelineShareTask(this));
    }
}
