package com.ixvoro.android.zsww.view.discovery;

import android.app.Activity;

import com.ixvoro.android.discovery.util.BackgroundExecutor;
import com.ixvoro.android.discovery.widget.customPopup.SharePopup;

/**
 * 功能：分享菜单的点击监听.
 */
final class ShareMenuListener implements SharePopup.OnShareClickListener {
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
        DiscoveryWeb.copyToClipboard(this.activity, link);
    }

    @Override
    public void onExplorerClick() {
        DiscoveryWeb.openInBrowser(this.activity, link);
    }

    @Override
    public void onFavoriteClick() {
        BackgroundExecutor.execute(new FavoriteShareTask(this));
    }

    @Override
    public void onSessionClick() {
        BackgroundExecutor.execute(new SessionShareTask(this));
    }

    @Override
    public void onTimelineClick() {
        BackgroundExecutor.execute(new TimelineShareTask(this));
    }
}
