/*
 * Full-screen H5 host that loads one of a few entry pages into a BLBridgeWebView and answers calls
 * from the page through H5AppRouter. onCreate builds the helpers, binds the views, configures the
 * WebView, then runs loadData. loadData queues an optional ticket fetch followed by the page load
 * on a TaskQueue2, and each job must call commitOne or terminate for the queue to move on. Page
 * readiness comes from h5Ready, which hides the loading view, stops the load timer and logs the
 * event. A 12-second timer started at first visible commit logs a timeout if h5Ready has not fired
 * by then. The back key either walks WebView history or is sent to the page as a "back" event,
 * depending on what the page declared in h5Ready.
 */
package com.ixvoro.android.zsww.usualbiz.view.ymm;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.bslog.core.LogEntry;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.UserExtraSettingBiz;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.config.AppExtraInfo;
import com.ixvoro.android.zsww.base.utils.TimeCounter;
import com.ixvoro.android.zsww.base.utils.UiTool2;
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
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5Page;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5ReactEvent;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5SelectMediaOption;
import com.ixvoro.android.zsww.usualbiz.service.newService.mine.MineService;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.Nullable;

public class YmmWebViewActivity extends BaseActivity implements H5ActivityInterface {
    /**
     * The value of this intent extra picks the URL that getUrl builds: INTENT_KEY_ENTRY_BLANK,
     * INTENT_ENTRY_YMM or INTENT_ENTRY_H5_DEV.
     */
    public static final String INTENT_KEY_ENTRY="entry";
    public static final String INTENT_KEY_ENTRY_BLANK="blank";
    public static final String INTENT_KEY_ENTRY_EXTRA="entry_extra";
    public static final String INTENT_ENTRY_YMM="ymm";
    public static final String INTENT_ENTRY_H5_DEV="h5dev";

    private LinearLayout rlLoadingContainer;
    /**
     * Set on every h5Ready call. When true, onBackPressed sends "back" events to the page instead
     * of navigating the WebView.
     */
    public boolean backControlByH5 = false;


    /**
     * Counts back presses sent to the page. Presses one through nine are forwarded. On the tenth,
     * backTimes is 9, which is above 8, so the default back runs and the count returns to 0.
     * Nothing else resets it.
     */
    int backTimes = 0;
    private BLBridgeWebView webView;

    private TaskQueue2 taskQueue;
    /**
     * Filled by getTicketInQueue and appended to the URL only for the blank entry.
     */
    private String mTicket;
    /**
     * Set in loadData when a new ticket is needed. It is cleared in h5Ready once the current user
     * name has been saved as the H5 login user.
     */
    private boolean mUserChanged;
    /**
     * Becomes true on the first h5Ready that finds the loading view visible. The delayed timeout
     * check reads it.
     */
    boolean basePageLoaded;

    /**
     * Serial for one page load: four month-day digits plus the first five characters of a random
     * UUID, so nine characters in all. It is attached to toasts, logs and the h5Ready reply.
     */
    public String mActionSn;
    public Date mLoadWebStartTime;

    private Button btnTest;

    private H5AppRouter router;
    private TimeCounter timeCounter;
    private ActivityResultHandler activityResultHandler;
    private MediaSelector mediaSelector;
    private MineService mineService;

    private TimeCounter.ChainResult mTimeCountResult;

    /**
     * Reacts only to the debug button, which initView hides outside debug builds.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == btnTest.getId()) {
                goTest();
            }
        }
    };

    /**
     * Rebuilds the entry URL from the intent extra and loads it in the same WebView.
     */
    private void changePage() {
        String url = getUrl(getIntent().getStringExtra(INTENT_KEY_ENTRY));
        webView.loadUrl(url);
    }

    /**
     * Whichever entry is given, the page name ends up as "manbangBestCarpooling". A missing entry
     * extra throws NullPointerException at equals.
     */
    private H5Page getH5PageFromEntry(){
        String entry = getIntent().getStringExtra(INTENT_KEY_ENTRY);
        H5Page page = new H5Page("manbangBestCarpooling", null);
        if(entry.equals(INTENT_ENTRY_YMM)) {
            page.pageName = "manbangBestCarpooling";
        }
        return page;
    }

    /**
     * Passing null re-reads the entry from the intent. An entry value it does not recognise
     * returns null. Example: with prefix P and the blank entry, the result is "P#/index" before a
     * ticket exists and "P#/index?ticket=T" once mTicket is T.
     */
    private   String getUrl(String entry) {
        if(entry==null) {
            entry = getIntent().getStringExtra(INTENT_KEY_ENTRY);
        }
        String urlPrefix = PreloadWebViewPool.getUrlPrefix();


        String url = null;
        if(entry.equals(INTENT_KEY_ENTRY_BLANK)) {
            if (mTicket == null) {
                url = String.format("%s#/index", urlPrefix);
            } else {
                url = String.format("%s#/index?ticket=%s", urlPrefix, mTicket);
            }
        }else if (entry.equals(INTENT_ENTRY_YMM)) {
            url = String.format("%s#/index?pageName=manbangBestCarpooling", urlPrefix);
        }else if(entry.equals(INTENT_ENTRY_H5_DEV)) {
            // Replaces every occurrence of "8001" in the prefix with "8002" before the page name
            // is added.
            urlPrefix = urlPrefix.replace("8001", "8002");
            url = String.format("%s#/index?pageName=zsww", urlPrefix);
        }
        return url;
    }

    private void initView(){
        webView = (BLBridgeWebView)findViewById(R.id.activity_ymm_web_view_webview);
        rlLoadingContainer = (LinearLayout) findViewById(R.id.activity_ymm_web_view_loading_container);
        btnTest = (Button)findViewById(R.id.activity_ymm_web_view_btn_test);
        // Only hides the button; the click listener below is attached in every build.
        if(!BaseContext.isDebug()) {
            btnTest.setVisibility(View.GONE);
        }
        btnTest.setOnClickListener(clickListener);
    }

    private void initWebView() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSetting.setMediaPlaybackRequiresUserGesture(false);// 默认加载时有声音
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true

        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        CookieManager.getInstance().setAcceptCookie(true);

        // Unlike the default client, this one controls the loading view and the white-screen
        // timeout itself.
        webView.setWebViewClient(new BLBridgeWebViewClient(webView){
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // A timer is scheduled on every visible commit, so several navigations leave
                // several timers pending. Once basePageLoaded is true they only hide the loading
                // view. The 12 in the message must match the 12000 ms delay.
                webView.postDelayed(() -> {
                    rlLoadingContainer.setVisibility(View.GONE);

                    if (!basePageLoaded  && !isDestroyed()){
                        String str = String.format("网页未在%d秒内完成加载,url: %s", 12, url);
                        ToastUtil.showShortToast(mContext, mActionSn + str);
                        // Closes the timing chain so that logH5 can report the timeout's total
                        // duration. true marks the log entry with key2 "loadFailed".
                        mTimeCountResult = timeCounter.stopChain(String.format("白屏超时保底激活"));
                        logH5(str, true);
                    }

                }, 12000);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load on any certificate error, and the page never reaches
                // h5Ready.
                sslErrorHandler.cancel();
            }
        });
        // Every bridge message the page sends to "callAPP" is passed to the router with its
        // callback, so the router decides what to answer.
        webView.registerHandler("callAPP",  new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBack) {
                router.handle(s, callBack);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
            /*
            网页请求摄像头等资源时会调用这个方法，仅对本应用网页来源授予所请求的第一项资源
             */
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
               YmmWebViewActivity.this.runOnUiThread(new Runnable() {
                    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        if (!isAppOrigin(request.getOrigin())) {
                            request.deny();
                            return;
                        }
                        // Only the first requested resource is granted. For example,
                        // {AUDIO_CAPTURE, VIDEO_CAPTURE} grants audio alone. Other resource kinds
                        // are left with neither grant nor deny.
                        switch (request.getResources()[0]) {
                            case PermissionRequest.RESOURCE_VIDEO_CAPTURE:{
                                request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                                break;
                            }
                            case PermissionRequest.RESOURCE_AUDIO_CAPTURE:{
                                request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                                break;
                            }
                            case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID:{
                                request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
                                break;
                            }
                            case PermissionRequest.RESOURCE_MIDI_SYSEX:{
                                request.grant(new String[]{PermissionRequest.RESOURCE_MIDI_SYSEX});
                                break;
                            }
                            default:{ break;}
                        }
                    }
                });
            }
        });
    }

    private boolean isAppOrigin(Uri origin) {
        Uri app = Uri.parse(PreloadWebViewPool.getUrlPrefix());
        return origin != null && app.getHost() != null
                && app.getHost().equalsIgnoreCase(origin.getHost())
                && TextUtils.equals(app.getScheme(), origin.getScheme());
    }

    private void openH5ViewInQueue(TaskQueue2 taskQueue) {
        try {
            // 各种网页加载时的性能监视变量
            mActionSn = String.format("%s%s", DateUtils.StringOfDate(new Date(), "MMdd"), UUID.randomUUID().toString().substring(0, 5));// 调用时序号
            mLoadWebStartTime = new Date();// 请求web界面的时间
            String url = getUrl(null);
            webView.loadUrl(url);
        } catch (Exception e){
            ToastUtil.showShortToast(mContext, String.format("加载网页出错%s", e.getMessage()));
        }
        // commitOne is outside the try so the queue still advances when building the URL or
        // loading throws.
        taskQueue.commitOne();
    }

    private void sendBackToH5() {
        H5ReactEvent event = new H5ReactEvent<>();
        event.eventName = "back";
        String dataJson = JsonUtils.toJson(event);

        callH5Function(null, dataJson);
    }

    /**
     * A null name falls back to "AppCallH5". The page's reply is ignored.
     */
    void callH5Function(String functionName, String dataJson) {
        functionName = functionName == null? "AppCallH5":functionName;

        // 参数一：为js代码提供的方法名，在js代码里面会根据方法名来调用
        // 参数二：传入的json字符串数据，根据业务需求自行转换
        // 参数三：Android代码中的回调函数，用于在Android中执行js代码后的一些操作
        webView.callHandler(functionName, dataJson, new CallBackFunction() {
            // 该方法是在java代码中调用js方法执行后的回调，即在java代码中调用js方法后，在js方法下面执行此回调
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    void getTicketInQueue(TaskQueue2 queue) {
        timeCounter.setCheckPoint("开始获取ticket");
        showLoading("正在获取凭证...", false);
        // On failure, the dialog's button closes the activity, and terminate stops the queue so
        // the page-load job never runs. On success, the ticket is stored before commitOne, so
        // getUrl can use it when the next job runs.
        mineService.getUserTicket(model -> {
            dismissLoading();
            if (!model.isSuccess) {
                UiUtils.showMessageDialog(mContext, model.serverMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                queue.terminate();
                return;
            }
            mTicket = model.responseData;
            queue.commitOne();
            timeCounter.setCheckPoint("取得ticket");
        });
    }

    // 调试按钮：模拟H5发起的跳转请求
    void goTest() {
        Log.d("ActivityAndFragment", "{\"eventName\":\"jumpApp\",\"action\":\"orderItemCreate\"}");
        // Goes through the same router entry point as the "callAPP" bridge handler, without a page
        // being involved.
        router.handle("{\"eventName\":\"jumpApp\",\"action\":\"orderItemCreate\"}", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Log.d("ActivityAndFragment", data);
                Log.d("H5AppRouterTest", "CallBack Data: " + data);
            }
        });
    }

    @Override
    public void h5Ready(CallBackFunction callBack, boolean backControlByH5) {

        if (rlLoadingContainer.getVisibility() == View.VISIBLE) {
            rlLoadingContainer.setVisibility(View.GONE);
            if(!basePageLoaded){
                basePageLoaded = true;
                mTimeCountResult = timeCounter.stopChain("H5就绪");
                logH5("H5回调就绪", false);

                // 更新H5登录用户信息
                if(mUserChanged) {
                    UserModel userModel = UserUtil.getUser(mContext);
                    AppExtraInfo appExtraInfo = SPConfig.getInstance().getAppExtraInfo();
                    // Saving the current name means the next loadData finds it equal to
                    // H5LastLoginUser and skips the ticket fetch, unless the entry is h5dev.
                    appExtraInfo.H5LastLoginUser = userModel.userName;
                    SPConfig.getInstance().setAppExtraInfo(appExtraInfo);
                    mUserChanged = false;
                }
            }
        }
        this.backControlByH5 = backControlByH5;

        if(callBack!=null) {
            PackageInfo packageInfo = DeviceUtils.getPackageInfo(mContext);
            JSONObject rv = new JSONObject();
            try {
                rv.put("actionSupported", true);
                rv.put("loadUrlSN", mActionSn);
                rv.put("versionCode", packageInfo.versionCode);
                // Depends on openH5ViewInQueue having set mLoadWebStartTime. The same instant is
                // sent twice: as epoch milliseconds and as formatted text.
                rv.put("callBackTime", mLoadWebStartTime.getTime());
                rv.put("callBackTime2", DateUtils.StringOfDate(mLoadWebStartTime, "yyyy-MM-dd HH:mm:ss.SSS"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callBack.onCallBack(rv.toString());
        }

    }

    /**
     * A ticket is fetched when the entry is h5dev, or when the stored H5 user (null counts as
     * whatever stringNotNull gives) differs from the current user name. The ticket job is queued
     * before the page job so that mTicket is set before getUrl runs.
     */
    void loadData() {
        String h5LastLoginUser = new UserExtraSettingBiz().readExtraInfo().H5LastLoginUser;
        UserModel userModel = UserUtil.getUser(mContext);
        if(getIntent().getStringExtra(INTENT_KEY_ENTRY).equals(INTENT_ENTRY_H5_DEV)||(UiTool2.stringNotNull(h5LastLoginUser).equals(userModel.userName)==false)) {
            mUserChanged = true;
        }
        if(mUserChanged){
            taskQueue.addJob2Pool("ticket", false, item -> {
                getTicketInQueue(taskQueue);
            });
        }
        taskQueue.addJob2Pool("加载网页", false, item -> {
            openH5ViewInQueue(taskQueue);
        });
        taskQueue.start();
    }

    /**
     * The log description comes from the entry. key1 ties the log line to mActionSn. Timing extras
     * are added only after some stopChain has produced mTimeCountResult.
     */
    void logH5(String event, boolean networkDealEvent) {
        String entry = getIntent().getStringExtra(INTENT_KEY_ENTRY);
        String desc = "打开H5界面";
        if(entry.equals(INTENT_ENTRY_YMM)) {
            desc = "H5-运满满";
        } else if(entry.equals(INTENT_ENTRY_H5_DEV)) {
            desc = "H5调试";
        }

        LogEntry logEntry = BSLogUtil.makeUsageLog(mContext);

        logEntry.putExtra("description", event);
        logEntry.putExtra("key1", mActionSn);
        if(networkDealEvent) {
            logEntry.putExtra("key2", "loadFailed");
        }
        logEntry.putExtra("webView", webView.getSettings().getUserAgentString());

        if (mTimeCountResult != null){
            logEntry.putExtra("timeCount", mTimeCountResult.resultString);
            logEntry.putExtra("key3", String.format("%d", mTimeCountResult.totalDuration));
        }

        logUsage(desc, logEntry);
    }

    //选择图片-上传需要的回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of media picking started through selectMedia come back here and are handed to
        // the router's result handler.
        activityResultHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Without page control, back walks WebView history and closes the activity only when there
        // is nothing to go back to.
        if (!backControlByH5) {
            if (webView.canGoBack()){
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            if (backTimes > 8) {
                super.onBackPressed();
                backTimes = 0;
                return;
            }
            backTimes++;
            sendBackToH5();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helpers are built before initWebView and loadData because the bridge handler, the
        // timers and the queued jobs use router, timeCounter, mineService and taskQueue. The
        // timing chain starts before loading so that stopChain covers the whole load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ymm_web_view);
        taskQueue = new TaskQueue2();
        mineService = new MineService();
        router = new H5AppRouter(this);
        timeCounter = new TimeCounter();
        activityResultHandler = new ActivityResultHandler(this, router, getHandleView());
        mediaSelector = new MediaSelector();
        timeCounter.startChain("进入界面");
        initView();
        initWebView();
        loadData();
    }

    @Override
    public View getHandleView() {
        return webView;
    }

    @Override
    public H5AppRouter getAppRouter() {
        return router;
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }
    @Override
    public void showToast(String message){
        ToastUtil.showShortToast(mContext, message);
    }

    @Override
    public void selectMedia(H5SelectMediaOption selectMediaOption) {
        // The watermark text goes to the result handler so it can be applied to the returned
        // pictures. A non-empty text also turns on the selector's watermark flag.
        mediaSelector.mMaxPickCount = selectMediaOption.maxCount;
        activityResultHandler.setPicWaterMark(selectMediaOption.waterMarker);
        mediaSelector.selectMedia(this,
                90,
                selectMediaOption.allowVideo,
                selectMediaOption.allowPicture,
                selectMediaOption.cropAfterSelectPic,
                !TextUtils.isEmpty(selectMediaOption.waterMarker),
                true
        );
    }

    @Override
    public MediaSelector getMediaSelector() {
        return mediaSelector;
    }

    @Override
    public void playAudio(H5AudioPlay h5AudioPlay) {
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

}
