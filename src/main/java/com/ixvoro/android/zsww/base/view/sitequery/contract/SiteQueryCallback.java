package com.ixvoro.android.zsww.base.view.sitequery.contract;

/**
 * Implemented by the screen hosting the site query fragments; they reach the shared presenter
 * through it.
 */
public interface SiteQueryCallback {
    SiteQueryPresenter getPresenter();
}
