/*
 * onDestroy is the one lifecycle callback every presenter must implement.
 */
package com.ixvoro.android.zsww.view.web;

public interface BasePresenter {
    void onDestroy();
}
