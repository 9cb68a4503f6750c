/*
 * Base activity that borrows a preloaded bridge WebView from PreloadWebViewPool, attaches it to a
 * layout and serves the native side of the H5 interface: toasts, loading dialogs, media selection,
 * location and audio playback. addWebView must run before callH5Function, sendBackToH5 or the
 * audio callbacks, because they all go through the borrowed webView. playAudio stores the page's
 * request in mAudioPlay, and the player callback then reports each loading and play state back to
 * the page through callH5Function. onDestroy returns the WebView to the pool and releases the
 * player.
 */
package com.ixvoro.android.zsww.usualbiz.h5react;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.biz.UserExtraSettingBiz;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.AudioPlayUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5AudioPlay;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5ReactEvent;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5SelectMediaOption;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Date;
import java.util.UUID;

/**
 * 用于预加载H5的webViewActivity
 */
public abstract class PreloadWebViewActivity extends BaseActivity implements H5ActivityInterface {
    //host的Activity的路由器
    protected H5AppRouter appRouter;
    /**
     * Per-screen serial set in onCreate: four MMdd digits followed by the first five characters of
     * a random UUID, nine characters in all.
     */
    public String mActionSn;
    protected MediaSelector mediaSelector;
    //音频播放
    protected AudioPlayUtil audioPlayUtil;
    //记录当前是否是H5登录的用户更换了
    protected boolean mUserChanged = true;
    /**
     * H5页面的WebView
     */
    protected BLBridgeWebView webView;

    /**
     * Pool entry that owns webView and its h5AppRouter; it is handed back to the pool and cleared
     * in onDestroy.
     */
    protected PooledWebView poolWebViewItem;

    protected boolean backControlByH5 = false;
    /**
     * Latest request from playAudio; while it is null, the player callbacks send nothing to the
     * page.
     */
    private H5AudioPlay mAudioPlay;
    protected Date mLoadWebStartTime;
    /**
     * Mirrors player state into mAudioPlay.status and pushes it to the page as a nativeCall /
     * playOrPauseAudio event.
     */
    private AudioPlayUtil.AudioPlayCallback playcallback = new AudioPlayUtil.AudioPlayCallback() {
        @Override
        public void changLoadingStatus(boolean loading) {
            if (loading) {
                showLoading("正在加载音频");
            } else {
                dismissLoading();
            }
            if (mAudioPlay != null) {
                // While loading the status is "loading"; when loading ends it falls back to
                // "pauseOrStop" until onPlayStatusChanged reports playing.
                if (loading) {
                    mAudioPlay.status = "loading";
                } else {
                    mAudioPlay.status = "pauseOrStop";
                }
                H5ReactEvent<H5AudioPlay> playAudioEvent = new H5ReactEvent<>("nativeCall", "playOrPauseAudio");
                playAudioEvent.data = mAudioPlay;
                // The event goes to the handler named by the page; an empty name falls back to
                // AppCallH5 inside callH5Function.
                callH5Function(mAudioPlay.callBackName, JsonUtils.toJson(playAudioEvent));
            }
        }

        @Override
        public void onPlayStatusChanged(AudioPlayUtil.playStatus status) {
            if (mAudioPlay != null) {
                // Any status other than pauseOrStop is reported to the page as "playing".
                if (status == AudioPlayUtil.playStatus.pauseOrStop) {
                    mAudioPlay.status = "pauseOrStop";
                } else {
                    mAudioPlay.status = "playing";
                }
                H5ReactEvent<H5AudioPlay> playAudioEvent = new H5ReactEvent<>("nativeCall", "playOrPauseAudio");
                playAudioEvent.data = mAudioPlay;
                callH5Function(mAudioPlay.callBackName, JsonUtils.toJson(playAudioEvent));
            }
        }
    };

    private void checkUserChange() {
        String lastLoginUserName = (new UserExtraSettingBiz()).readExtraInfo().H5LastLoginUser;
        UserModel user = UserUtil.getUser(mContext);
        // True when the stored H5LastLoginUser differs from the current user's userName.
        mUserChanged = !UiTool2.stringNotNull(lastLoginUserName).equals(user.userName);
    }

    /**
     * 添加WebView
     *
     * @param parent WebView的父容器
     */
    public void addWebView(ViewGroup parent) {
        // acquire returns an entry already flagged in use: either the first idle one or a newly
        // created one.
        poolWebViewItem = PreloadWebViewPool.getInstance().acquire(this);
        webView = poolWebViewItem.webView;
        // Reparents only when the view is not already in this parent; a null parent also fails the
        // instanceof check.
        if (webView != null && parent instanceof ViewGroup && webView.getParent() != parent) {
            // A view can have only one parent, so addView would throw if the old parent kept it.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            parent.addView(webView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT)
            );
            // The router is taken only inside this branch; if the view already sat in parent,
            // appRouter keeps its earlier value.
            appRouter = poolWebViewItem.h5AppRouter;
            appRouter.setH5Interface(this);
        }
    }

    protected void callH5Function(String functionName, String paramsInStr) {
        // A null or empty name sends the call to the default AppCallH5 handler.
        String callFunctionName = TextUtils.isEmpty(functionName) ? "AppCallH5" : functionName;
        // The page's reply is ignored; the callback body is empty.
        webView.callHandler(
                callFunctionName,
                paramsInStr,
                new CallBackFunction() {
                    @Override
                    public void onCallBack(String jsonCallData) {
                    }
                });
    }


    //接收bundle方法
    @Override
    public void onReceiveBundle(Bundle bundle) {
        //some activity may not need this receiveBundle
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionSn = String.format("%s%s", DateUtils.StringOfDate(new Date(), "MMdd"), UUID.randomUUID().toString().substring(0, 5));
        checkUserChange();
        mediaSelector = new MediaSelector();
        // playAudio depends on this player, so it must not be called before onCreate.
        audioPlayUtil = new AudioPlayUtil(playcallback);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void showLoading(String message) {
        super.showLoading(message);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public void showToast(String toastMsg) {
        ToastUtil.showShortToast(this, toastMsg);
    }

    @Override
    public MediaSelector getMediaSelector() {
        return mediaSelector;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release detaches the view, marks the entry idle and reloads the empty page; nulling the
        // fields stops this activity from touching a view that another screen may now hold.
        if (webView != null) {
            PreloadWebViewPool.getInstance().release(webView);
            webView = null;
            poolWebViewItem = null;
        }
        if (audioPlayUtil != null) {
            audioPlayUtil.release();
        }
    }


    //定位相关的方法
    @Override
    public GPSInfo getLocation() {
        return super.getLocation();
    }

    @Override
    public void playAudio(H5AudioPlay audioPlay) {
        // Stored before playback starts so that callbacks fired by this request report into its
        // callBackName.
        mAudioPlay = audioPlay;
        audioPlayUtil.playInternetAudioUrl(audioPlay.ipPhoneSoundUrl);
    }

    @Override
    public void selectMedia(H5SelectMediaOption selectInfo) {
        // The pick limit is set on the selector before selectMedia reads it.
        this.mediaSelector.mMaxPickCount = selectInfo.maxCount;
        this.mediaSelector.selectMedia(this, 90, selectInfo.allowVideo,
                selectInfo.allowPicture,
                selectInfo.cropAfterSelectPic,
                false,
                true);
    }

    //WebView的返回处理函数
    protected void sendBackToH5() {
        // The back event carries only eventName "back" and goes to the default handler, because
        // the function name is null.
        H5ReactEvent backEvent = new H5ReactEvent();
        backEvent.eventName = "back";
        callH5Function(null, JsonUtils.toJson(backEvent));
    }


    @Override
    public WebView getWebView() {
        return webView;
    }


    @Override
    public void h5Ready(CallBackFunction callback, boolean success) {

    }

    @Override
    public View getHandleView() {
        return webView;
    }
}
