/*
 * Hosts the CRM web page in a bridge WebView and signs the user in with a token fetched first.
 * onCreate builds the task queue, router and activity-result handler, prepares the views and
 * WebView, then loadData queues two jobs: getTokenInQueue stores the CRM user, timestamp and
 * token, and loadUrl builds the login URL from them. Each job calls commitOne to let the queue go
 * on, or terminate to stop it on failure. Page calls to "callAPP" are sent to H5AppRouter, and the
 * app calls the page through callH5Function. Back presses go through WebView history unless the
 * page took control of them in h5Ready.
 */
package com.ixvoro.android.zsww.usualbiz.view.crm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.h5react.ActivityResultHandler;
import com.ixvoro.android.zsww.usualbiz.h5react.BLBridgeWebView;
import com.ixvoro.android.zsww.usualbiz.h5react.BLBridgeWebViewClient;
import com.ixvoro.android.zsww.usualbiz.h5react.H5ActivityInterface;
import com.ixvoro.android.zsww.usualbiz.h5react.H5AppRouter;
import com.ixvoro.android.zsww.usualbiz.h5react.PreloadWebViewPool;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5AudioPlay;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5ReactEvent;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5SelectMediaOption;
import com.ixvoro.android.zsww.usualbiz.model.user.CRMEmbeddedPageVo;
import com.ixvoro.android.zsww.usualbiz.service.newService.smartconsultant.H5AuthService;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CRMWebActivity extends BaseActivity implements H5ActivityInterface {
    private Toolbar toolbar;
    private ImageView toolbarToggle;
    private BLBridgeWebView webView;

    private TaskQueue2 taskQueue;
    private H5AppRouter router;
    /**
     * Created during activity construction, so the auto-hide runnable is posted on the thread that
     * built the activity.
     */
    private Handler toolbarHandler = new Handler();
    /**
     * Holds the pending auto-hide task so that a later visibility change can cancel it.
     */
    private Runnable hideToolbarRunnable;

    /**
     * Written by getTokenInQueue and read by loadUrl; the queue order makes sure they are set
     * before the URL is built.
     */
    String mCrmUser;
    String mTimeStamp;
    String mToken;

    /**
     * backControlByH5 is set by h5Ready, and backTimes counts back presses passed on to the page.
     */
    private boolean backControlByH5 = false;
    private int backTimes = 0;


    private ActivityResultHandler activityResultHandler;

    /**
     * A null handler name means the default "AppCallH5" handler; the page's reply is ignored.
     */
    private void callH5Function(String f, String data) {
        if (null == f) {
            f = "AppCallH5";
        }

        webView.callHandler(f, data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Both the toolbar and its toggle start hidden, so the page fills the screen.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.activity_crmweb_toolbar);
        this.toolbar = toolbar;
        setToolbar(toolbar);

        this.webView = (BLBridgeWebView) findViewById(R.id.activity_crmweb_webview);
        ImageView toggle = findViewById(R.id.activity_crmweb_toolbar_toggle);
        toolbarToggle = toggle;
        toggle.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
    }

    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new BLBridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });


        // Requests from the page are passed to the router along with the bridge callback, so the
        // router can answer the page.
        webView.registerHandler("callAPP", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                router.handle(data, callBackFunction);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
                                       @Override
                                       public void onProgressChanged(WebView view, int newProgress) {
                                       }

                                       // grants the first media resource the CRM page asks for
                                       @Override
                                       public void onPermissionRequest(final PermissionRequest request) {
                                           // For example, a request for video and audio together
                                           // is granted video only; a resource missing from the
                                           // switch gets neither a grant nor a deny here.
                                           runOnUiThread(new Runnable() {
                                               @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                                               @Override
                                               public void run() {
                                                   // Requests from any origin other than the CRM host
                                                   // are denied before the resources are looked at.
                                                   if (!isCrmOrigin(request.getOrigin())) {
                                                       request.deny();
                                                       return;
                                                   }
                                                   switch (request.getResources()[0]) {
                                                       case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                                                           request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                                                           break;
                                                       case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                                                           request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                                                           break;
                                                       case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID:
                                                           request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
                                                           break;
                                                       case PermissionRequest.RESOURCE_MIDI_SYSEX:
                                                           request.grant(new String[]{PermissionRequest.RESOURCE_MIDI_SYSEX});
                                                           break;
                                                   }
                                               }
                                           });
                                       }
                                   }

        );


    }

    /**
     * Matches only an https origin whose host equals the host of the URL prefix,
     * case-insensitively; loadUrl upgrades an http prefix, so the loaded page's origin passes this
     * check.
     */
    private boolean isCrmOrigin(Uri origin) {
        String host = Uri.parse(PreloadWebViewPool.getUrlPrefix()).getHost();
        return origin != null && host != null
                && "https".equalsIgnoreCase(origin.getScheme())
                && host.equalsIgnoreCase(origin.getHost());
    }

    /**
     * On failure, a dialog finishes the activity when it is dismissed and terminate stops the
     * queue, so the page is never loaded.
     */
    void getTokenInQueue(final TaskQueue2 queue) {

        showLoading("正在获取凭证...", false);

        final CRMEmbeddedPageVo vo = new CRMEmbeddedPageVo();
        vo.systemType = "CRM";
        new H5AuthService().getCrmToken(vo, model -> {
            dismissLoading();
            if (!model.isSuccess) {
                UiUtils.showMessageDialog(mContext, model.serverMessage, (di, w) -> finish());
                queue.terminate();
                return;
            }
            if (model.responseData != null) {
                UserUtil.getUser(mContext);

                CRMEmbeddedPageVo pageVo = model.responseData;
                this.mCrmUser = pageVo.userName;
                this.mTimeStamp = pageVo.currentTime;
                this.mToken = pageVo.token;


                // Lets the queue go on to the page-loading job now that the credentials are
                // stored.
                queue.commitOne();
            } else {
                ToastUtil.showShortToast(mContext, "未获得鉴权信息，操作不可继续");
                queue.terminate();
            }

        });


    }

    /**
     * Sends an H5ReactEvent named "back" through the default handler, so the page can decide how
     * to go back.
     */
    private void sendBackToH5() {
        H5ReactEvent ret = new H5ReactEvent();
        ret.eventName = "back";

        callH5Function(null, JsonUtils.toJson(ret));
    }

    /**
     * Any pending hide is cancelled first, so repeated calls never leave two timers running.
     */
    private void setToolbarVisible(boolean isVisible) {
        if (null != this.hideToolbarRunnable) {
            toolbarHandler.removeCallbacks(hideToolbarRunnable);
        }


        if (isVisible) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTranslationY(0);
            toolbarToggle.setVisibility(View.GONE);

            hideToolbarRunnable = new Runnable() {
                @Override
                public void run() {
                    setToolbarVisible(false);
                }
            };
            // The shown toolbar hides itself again after 5000 ms.
            toolbarHandler.postDelayed(hideToolbarRunnable, 5000);
        } else {
            // Slides the toolbar up by its own height over 300 ms; only when the animation ends is
            // it removed and the toggle shown.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.toolbar, "translationY",
                    0, -this.toolbar.getHeight());
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    toolbar.setVisibility(View.GONE);
                    toolbarToggle.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
    }


    @Override
    public View getHandleView() {
        return null;
    }

    @Override
    public void h5Ready(CallBackFunction reactCb, boolean backControlByH5) {
        // The flag is stored before the null check, so it applies even when the page sends no
        // callback.
        this.backControlByH5 = backControlByH5;
        if (reactCb == null) return;
        JSONObject obj = new JSONObject();
        try {
            obj.put("actionSupported", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replies with a JSON object whose actionSupported is true.
        reactCb.onCallBack(obj.toString());
    }

    @Override
    public MediaSelector getMediaSelector() {
        return null;
    }

    @Override
    public H5AppRouter getAppRouter() {
        return router;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void selectMedia(H5SelectMediaOption option) {

    }

    @Override
    public void playAudio(H5AudioPlay playAudio) {

    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(mContext, msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the shared handler, which was built with the router in
        // onCreate.
        if (null != activityResultHandler) {
            activityResultHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Jobs run in the order they are added, so the page load always follows a successful token
     * fetch.
     */
    void loadData() {
        taskQueue.addJob2Pool("ticket", false, item -> {
            getTokenInQueue(taskQueue);
        });


        taskQueue.addJob2Pool("加载网页", false, item -> {
            loadUrl(taskQueue);
        });


        taskQueue.start();
    }


    void loadUrl(TaskQueue2 taskQueue) {
        // An http prefix is moved to https to match the origin rule in isCrmOrigin.
        String url = PreloadWebViewPool.getUrlPrefix();
        if (url.startsWith("http://")) {
            url = url.replace("http://", "https://");
        }
        // The login route is in the fragment; the user name and token are URL-encoded, but the
        // timestamp is passed as it is.
        url = String.format("%s#/crmLogin?userName=%s&timestamp=%s&token=%s",
                url, URLEncoder.encode(mCrmUser), mTimeStamp, URLEncoder.encode(mToken));

        this.webView.loadUrl(url);

        // The job completes once loading has started, without waiting for the page to finish.
        taskQueue.commitOne();
    }

    /**
     * Without page control, back moves through WebView history and closes the activity only when
     * there is none.
     */
    @Override
    public void onBackPressed() {
        if (!backControlByH5) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                super.onBackPressed();
            }

            return;
        }

        // the page handles back presses; fall back to the default after too many of them
        if (backTimes > 8) {
            super.onBackPressed();
            backTimes = 0;

            return;
        }

        backTimes++;

        sendBackToH5();
    }

    /**
     * The router must exist before ActivityResultHandler is built from it; getHandleView returns
     * null here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crmweb);
        taskQueue = new TaskQueue2();
        router = new H5AppRouter(this);
        this.activityResultHandler = new ActivityResultHandler(this, this.router, this.getHandleView());

        initView();
        initWebView();

        loadData();
    }


    @Override
    public void onReceiveBundle(Bundle bundle) {

    }
}
