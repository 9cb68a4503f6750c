package com.ixvoro.android.zsww.usualbiz.h5react;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5AudioPlay;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5SelectMediaOption;

/**
 * What a screen hosting an H5 page offers to the routers that serve the page's bridge calls.
 */
public interface H5ActivityInterface {
    /** The page reported it is ready; backControlByH5 tells whether the page handles "back". */
    void h5Ready(CallBackFunction callback, boolean backControlByH5);

    View getHandleView();

    MediaSelector getMediaSelector();

    H5AppRouter getAppRouter();

    WebView getWebView();

    void selectMedia(H5SelectMediaOption option);

    void playAudio(H5AudioPlay audioPlay);

    void showToast(String msg);

    void showLoading(String text);

    void dismissLoading();

    GPSInfo getLocation();

    void startActivity(Intent intent);
}
