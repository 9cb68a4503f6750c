/*
 * Hosts the H5 (web) front end in a bridge WebView and connects it to native features. onCreate
 * builds the helpers, and initView sets up the toolbar and the WebView, registering a "callAPP"
 * handler that passes H5 requests to H5AppRouter. loadData then queues an optional ticket or token
 * fetch followed by the page load, whose URL is built from the "entry" intent extra and carries
 * the credential. The loading layer rlLoadingContainer is the shared "not ready yet" marker: H5's
 * ready callback, the 12-second timeout and the no-check path each hide it. Native-to-H5 messages
 * go through callH5Function, and activity results are split by request code between the WebView
 * file chooser and ActivityResultHandler.
 */
package com.ixvoro.android.zsww.usualbiz.view.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.bslog.core.LogEntry;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.UserExtraSettingBiz;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.config.AppExtraInfo;
import com.ixvoro.android.zsww.base.utils.AudioPlayUtil;
import com.ixvoro.android.zsww.base.utils.TimeCounter;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.h5react.ActivityResultHandler;
import com.ixvoro.android.zsww.usualbiz.h5react.BLBridgeWebView;
import com.ixvoro.android.zsww.usualbiz.h5react.H5ActivityInterface;
import com.ixvoro.android.zsww.usualbiz.h5react.H5AppRouter;
import com.ixvoro.android.zsww.usualbiz.h5react.PreloadWebViewPool;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5AudioPlay;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5Page;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5ReactEvent;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5SelectMediaOption;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.ProblemProcessStatus;
import com.ixvoro.android.zsww.usualbiz.service.newService.mine.MineService;
import com.ixvoro.android.zsww.usualbiz.service.newService.smartconsultant.H5AuthService;
import com.ixvoro.android.zsww.usualbiz.view.webview.WebViewUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.Nullable;

/**
 * Implements H5ActivityInterface so that H5AppRouter and ActivityResultHandler, which are both
 * constructed with this activity, can reach the WebView, media selector, loading UI and router
 * through it.
 */
public class H5MainActivity2 extends BaseActivity implements H5ActivityInterface {


    /**
     * Key of an intent extra holding a JSON string. problem_reply requires the fields code,
     * problemId and problemStatus, while modifyTso reads only code and also handles a missing
     * extra.
     */
    public static final String INTENT_KEY_ENTRY_EXTRA = "entry_extra";

    public static final String INTENT_ENTRY_PROBLEM = "problem";
    public static final String INTENT_ENTRY_PROBLEM_REPLY_OR_DETAIL = "problem_reply";
    public static final String INTENT_ENTRY_MODIFY_TSO = "modifyTso";
    public static final String INTENT_ENTRY_H5_DEV = "h5dev";
    public static final String INTENT_ENTRY_AI_CHAT = "aiChat";
    public static final String INTENT_ENTRY_SMART_CONSULTANT = "smartConsultant";
    /**
     * Key of the intent extra that selects the page. Its value is matched against the
     * INTENT_ENTRY_* constants in getH5LoadUrl, logH5, loadData, getTicketInQueue and
     * setToolbarTitle.
     */
    public static final String INTENT_KEY_ENTRY = "entry";

    /**
     * H5处于需要手动控制返回键的页面，比如H5对话框，列表等。由H5在就绪回调时告知。
     */
    public boolean backControlByH5 = false;


    /** 本次加载的编号值。用于排查时使用 */
    public String mActionSn;
    /**
     * Counts back presses passed to H5 while backControlByH5 is set; onBackPressed resets it when
     * it falls back to the system handler.
     */
    int backTimes = 0;

    /**
     * Runs the jobs queued by loadData; each job calls commitOne or terminate on it.
     */
    TaskQueue2 taskQueue;
    TimeCounter timeCounter;
    H5AuthService h5AuthService;
    H5AppRouter router;
    private MineService mineService;
    MediaSelector mediaSelector;
    private ActivityResultHandler activityResultHandler;


    //记录开始加载的时间，在H5就绪时回传给H5
    public Date mLoadWebStartTime;

    /** 是否启用网页BridgeJS准备检查，避免WebView未执行或JS中断时长时间空白 */
    boolean enableWebViewReadyCheck = true;
    /**是否需要重新获取TS登录的Token */
    private boolean mUserChanged;
    /** 用户的登录TS，主要用于赋给H5页面 */
    private String mTicket;
    /** 整个H5加载过程的计时 */
    private TimeCounter.ChainResult mTimeCountResult;


    /** ToolBar */
    Toolbar toolbar;
    ImageView ivToolBarToggle;
    /** WebView */
    BLBridgeWebView webView;
    WebViewUtil webViewUtil;
    /** 白屏Layout */
    RelativeLayout rlLoadingContainer;

    /** 音频播放器 */
    AudioPlayUtil audioPlayUtil;

    /**
     * Last audio request received from H5. playcallback writes a status into it and sends it back
     * to the H5 function it names. It stays null until playAudio is first called, so status
     * callbacks before that send nothing.
     */
    private H5AudioPlay mAudioPlay;
    Button btnTest;


    //WebView文件选择参数
    class H5FileChooserParams {
        public boolean cameraOnly = false;
        public boolean allowMultiple;
    }

    /**
     * Maps the WebView chooser options to a flag pair: cameraOnly mirrors isCaptureEnabled, and
     * allowMultiple is true only for MODE_OPEN_MULTIPLE, so MODE_OPEN yields false.
     */
    public H5FileChooserParams parserFileChooserParams(WebChromeClient.FileChooserParams params, String sourceUrl) {
        H5FileChooserParams mb = new H5FileChooserParams();

        mb.cameraOnly = params.isCaptureEnabled();
        if (params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)
            mb.allowMultiple = true;

        return mb;
    }

    /**
     * WebView原生文件选择，转由MediaSelector选择图片或视频
     */
    private boolean selectMediaForNativeFileChoose(WebView webView,
                                                   final ValueCallback<Uri[]> filePathCallback,
                                                   WebChromeClient.FileChooserParams fileChooserParams) {

        // A single-file chooser caps the pick at 1; a multi-file chooser caps it at 20.
        H5FileChooserParams h5FileChooserParams = parserFileChooserParams(fileChooserParams, webView.getUrl().toString());
        if (!h5FileChooserParams.allowMultiple)
            this.mediaSelector.mMaxPickCount = 1;
        else
            this.mediaSelector.mMaxPickCount = 20;

        //判断传入的媒体类型：图片或视频
        boolean allowPictures = false;
        boolean allowVideo = false;

        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
            String[] params = fileChooserParams.getAcceptTypes();
            for (String param : params) {
                if (param.startsWith("image/")) allowPictures = true;
                if (param.contains(".jpg") || param.contains(".jpeg"))
                    allowPictures = true;
                if (param.startsWith("video/")) allowVideo = true;
                if (param.contains(".mp4")) allowVideo = true;
            }
        }

        // The cancel listener answers the WebView with null. A picked result does not arrive here;
        // it comes back through onActivityResult with request code 77.
        this.mediaSelector.setOnCancelListener(new MediaSelector.iOnCancelListener() {
            @Override
            public void onCancel(MediaSelector mediaSelector) {
                if (filePathCallback != null)
                    filePathCallback.onReceiveValue(null);
            }
        });
        // Request code 77 is the one onActivityResult sends to dealNativeMediaSelect. Returning
        // true tells the WebView that the chooser request was taken.
        this.mediaSelector.selectMedia(this, 77, allowVideo, allowPictures);
        return true;
    }


    /**
     * Completes a WebView file chooser request using the callback held in
     * webViewUtil.mChooseFileCallback. If no callback is held, nothing happens.
     */
    void dealNativeMediaSelect(int requestCode, int resultCode, Intent data) {
        ValueCallback mChooseFileCallback = webViewUtil.mChooseFileCallback;

        if (mChooseFileCallback == null) return;

        //-1 为OK
        if (resultCode != Activity.RESULT_OK) {
            mChooseFileCallback.onReceiveValue(null);
            return;
        }

        // Each picked MediaInfo becomes a file Uri in pick order. For example, two picked photos
        // give a two-element Uri array.
        List<MediaInfo> fileInfos = this.mediaSelector.getPickResult(this.mediaSelector.mLastSelectMediaSource, data);
        if (fileInfos != null && !fileInfos.isEmpty()) {
            Uri[] uris = new Uri[fileInfos.size()];
            for (int i = 0; i < fileInfos.size(); i++) {
                uris[i] = Uri.fromFile(new File(fileInfos.get(i).filePath));
            }
            mChooseFileCallback.onReceiveValue(uris);
        } else {
            mChooseFileCallback.onReceiveValue(null);
            webViewUtil.mChooseFileCallback = null;

        }

    }


    /**
     * 本处理函数：为链接添加登录凭证。
     */
    private String appendAuthInfo(String intent, String url) {

        // A credential is appended only when mUserChanged is set and a ticket was fetched;
        // otherwise the URL is returned unchanged. The separator is "&" if the URL already has a
        // "?". For example, "...#/index?pageName=problemOrder" becomes "...&ticket=<ticket>".
        // aiChat and smartConsultant instead get a URL-encoded "token" parameter.
        StringBuilder newURL = new StringBuilder(url);
        if (mUserChanged)
            if (mTicket != null) {
                if (url.contains("?")) newURL.append("&");
                else newURL.append("?");
                //智能对话需要用token字段
                if (intent.equals(H5MainActivity2.INTENT_ENTRY_AI_CHAT))
                    newURL.append(String.format("token=%s", URLEncoder.encode(mTicket)));
                else if (intent.equals(H5MainActivity2.INTENT_ENTRY_SMART_CONSULTANT))
                    newURL.append(String.format("token=%s", URLEncoder.encode(mTicket)));
                else
                    newURL.append(String.format("ticket=%s", mTicket));
            }

        return newURL.toString();
    }

    /**
     * 通知H5处理返回键
     */
    private void sendBackToH5() {
        // Sends the event name "back" to the default H5 function AppCallH5, because a null
        // function name is replaced there.
        H5ReactEvent eventData = new H5ReactEvent();
        eventData.eventName = "back";
        callH5Function(null, JsonUtils.toJson(eventData));
    }


    @Override
    public void playAudio(H5AudioPlay audio) {
        // Keeps the request so that playcallback can report status changes to the H5 callback it
        // names.
        this.mAudioPlay = audio;
        audioPlayUtil.playInternetAudioUrl(this.mAudioPlay.ipPhoneSoundUrl);

    }

    @Override
    public void selectMedia(H5SelectMediaOption data) {
        // Takes the pick limit from H5. A non-empty waterMarker both hands the text to
        // ActivityResultHandler and turns on the watermark flag of selectMedia.
        this.mediaSelector.mMaxPickCount = data.maxCount;
        this.activityResultHandler.setPicWaterMark(data.waterMarker);

        boolean haveWaterMarker = false;
        if (!TextUtils.isEmpty(data.waterMarker)) haveWaterMarker = true;

        // Request code 90 is not 77, so its result goes to activityResultHandler in
        // onActivityResult.
        this.mediaSelector.selectMedia(this, 90, data.allowVideo, data.allowPicture, data.cropAfterSelectPic, haveWaterMarker, true);
    }


    @Override
    public void h5Ready(CallBackFunction callback, boolean tBackControlByH5) {

        // Only the first ready call made while the loading layer is visible does the setup below.
        // Later calls, and calls after the timeout has hidden the layer, only update
        // backControlByH5.
        if (rlLoadingContainer.getVisibility() == View.VISIBLE) {
            rlLoadingContainer.setVisibility(View.GONE);
            mTimeCountResult = timeCounter.stopChain("H5就绪");

            // The reply tells H5 the load serial number, the app versionCode and the load start
            // time in epoch milliseconds. If a JSONException occurs it is only printed, and the
            // partly filled object is still sent.
            PackageInfo packageInfo = DeviceUtils.getPackageInfo(this.mContext);
            if (callback != null) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("actionSupported", true);
                    obj.put("loadUrlSN", mActionSn);//本次加载的编号
                    obj.put("versionCode", packageInfo.versionCode);
                    obj.put("callBackTime", mLoadWebStartTime.getTime());// 网页开始加载的时间
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onCallBack(obj.toString());

                // Runs only when a callback exists. It stores the current user name as
                // H5LastLoginUser and clears mUserChanged, so a later check in loadData can
                // compare against this user.
                if (mUserChanged) {
                    UserModel user = UserUtil.getUser(this.mContext);
                    AppExtraInfo extraInfo = SPConfig.getInstance().getAppExtraInfo();
                    extraInfo.H5LastLoginUser = user.userName;
                    SPConfig.getInstance().setAppExtraInfo(extraInfo);
                    mUserChanged = false;
                }

            }
            logH5("H5回调就绪", false);
        }
        this.backControlByH5 = tBackControlByH5;
    }

    /**
     * Writes a usage log entry whose action name comes from the entry extra. key1 holds mActionSn,
     * key2 is set to "loadFailed" only for failed loads, and the timing chain text and total
     * duration are added once a chain result exists.
     */
    void logH5(String tDesc, boolean loadFailed) {
        String stringExtra = this.getIntent().getStringExtra(H5MainActivity2.INTENT_KEY_ENTRY);
        String actionName = "打开H5界面";
        if (stringExtra.equals(H5MainActivity2.INTENT_ENTRY_H5_DEV)) actionName = "H5调试";
        else if (stringExtra.equals(H5MainActivity2.INTENT_ENTRY_PROBLEM)) actionName = "H5-问题件";
        else if (stringExtra.equals(H5MainActivity2.INTENT_ENTRY_PROBLEM_REPLY_OR_DETAIL))
            actionName = "H5-问题件回复";

        LogEntry entry = BSLogUtil.makeUsageLog(this.mContext);
        entry.putExtra("description", tDesc);
        entry.putExtra("key1", mActionSn);
        if (loadFailed) entry.putExtra("key2", "loadFailed");
        entry.putExtra("webView", webView.getSettings().getUserAgentString());

        if (mTimeCountResult != null) {
            entry.putExtra("timeCount", mTimeCountResult.resultString);
            entry.putExtra("key3", String.format("%d", mTimeCountResult.totalDuration));
        }

        logUsage(actionName, entry);
    }


    /**
     * Delay in milliseconds before the white-screen fallback fires; the message shows it as 12
     * seconds.
     */
    private static final int MIN_DELAY_SHOW_NO_RESPONSE_TIP = 12000;


    /**
     * Creates the WebViewUtil listener and registers the "callAPP" bridge handler that H5 uses to
     * call native code.
     */
    void initWebView() {

        webViewUtil = new WebViewUtil();
        webViewUtil.setupWebView(this, webView, new WebViewUtil.iWebViewUtilListener() {

            // 页面可见后开始白屏超时检测
            @Override
            public void onPageCommitVisible(BLBridgeWebView webView, String s) {
                if (enableWebViewReadyCheck) {
                    // Fires 12000 ms after the page becomes visible and always hides the loading
                    // layer. The message, log and dialog are skipped when H5 has already reported
                    // ready, backControlByH5 is already true or the activity is destroyed.
                    webView.postDelayed(() -> {
                        if (rlLoadingContainer.getVisibility() != View.VISIBLE) return;
                        rlLoadingContainer.setVisibility(View.GONE);
                        if (backControlByH5 || H5MainActivity2.this.isDestroyed()) return;
                        String desc = String.format("网页未在%d秒内完成加载,url: %s", MIN_DELAY_SHOW_NO_RESPONSE_TIP / 1000, s);
                        ToastUtil.showShortToast(mContext, mActionSn + desc);
                        // Ends the timing chain here instead of in h5Ready, so the failure log
                        // below carries the durations up to the timeout.
                        TimeCounter.ChainResult chain = timeCounter.stopChain(String.format("白屏超时保底激活"));
                        mTimeCountResult = chain;
                        logH5(desc, true);
                        UiUtils.showMessageDialog(mContext, "页面长时间未响应，请重试。若始终无法进入页面，可从登录界面左上角临时切换到老版本。", null);

                    }, MIN_DELAY_SHOW_NO_RESPONSE_TIP);

                }
            }

            @Override
            public void onPageFinished(BLBridgeWebView webView, String url) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return selectMediaForNativeFileChoose(webView, filePathCallback, fileChooserParams);
            }

            // 不拦截URL加载
            @Override
            public Boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning null rather than false or true defers the decision to WebViewUtil.
                return null;
            }

        });


        // 注册H5调用原生的入口
        webView.registerHandler("callAPP", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // router is set to null in onDestroy, so bridge calls that arrive after that are
                // dropped.
                if (router != null)
                    router.handle(data, function);
            }
        });
    }

    String getHttpsPrefix(String src) {
        if (src.startsWith("http://")) {
            return src.replace("http://", "https://");
        } else return src;
    }

    /**
     * Builds the page URL for an entry from the preload pool's prefix, then adds the credential
     * through appendAuthInfo. If parsing the entry-extra JSON fails, it shows a toast and returns
     * null.
     */
    String getH5LoadUrl(String intent) {
        String dUrl = PreloadWebViewPool.getUrlPrefix();
        String default_url_final = null;
        UserModel userInfo = UserUtil.getUser(mContext);

        try {

            if (intent.equals(H5MainActivity2.INTENT_ENTRY_H5_DEV))
                default_url_final = dUrl;
            else if (intent.equals(H5MainActivity2.INTENT_ENTRY_PROBLEM)) {
                default_url_final = String.format("%s#/index?pageName=problemOrder", dUrl);
            } else if (intent.equals(H5MainActivity2.INTENT_ENTRY_PROBLEM_REPLY_OR_DETAIL)) {
                String eE = this.getIntent().getStringExtra(INTENT_KEY_ENTRY_EXTRA);
                JSONObject intentExtra = new JSONObject(eE);

                String replyCode = intentExtra.getString("code");
                String problemID = intentExtra.getString("problemId");
                String problemStatus = intentExtra.getString("problemStatus");
                String pageName = "problemOrderDetail";
                // Problems with a PROCESSING or WAITING_PROCESS status open the reply page; any
                // other status opens the detail page. For example, prefix P, status PROCESSING,
                // code C1 and id 7 give "P#/index?pageName=replayProblemOrder&code=C1&id=7".
                if (problemStatus.equals(ProblemProcessStatus.PROCESSING.toString()) || problemStatus.equals(ProblemProcessStatus.WAITING_PROCESS.toString()))
                    pageName = "replayProblemOrder";
                default_url_final = String.format("%s#/index?pageName=%s&code=%s&id=%s", dUrl, pageName, replyCode, problemID);
            } else if (intent.equals(H5MainActivity2.INTENT_ENTRY_MODIFY_TSO)) {
                String eE = this.getIntent().getStringExtra(INTENT_KEY_ENTRY_EXTRA);
                StringBuilder url = new StringBuilder(String.format("%s#/index?pageName=transOrderModify", dUrl));
                if (eE != null) {
                    JSONObject intentExtra = new JSONObject(eE);
                    String waybillCode = intentExtra.getString("code");
                    url.append(String.format("&code=%s", waybillCode));
                }
                default_url_final = url.toString();
            }
            else if (intent.equals(H5MainActivity2.INTENT_ENTRY_SMART_CONSULTANT)) {
                // The chat entries use https, URL-encode the site name and turn off the
                // white-screen check. That is why openH5ViewInQueue hides the loading layer right
                // away for them.
                default_url_final = String.format("%s#/aiChat?system=V5&siteCode=%s&siteName=%s",
                        getHttpsPrefix(dUrl), userInfo.ownerSiteCode, URLEncoder.encode(userInfo.ownerSiteName));
                enableWebViewReadyCheck = false;
            }
            else if (intent.equals(H5MainActivity2.INTENT_ENTRY_AI_CHAT)) {
                if (dUrl.startsWith("http://"))
                    dUrl = dUrl.replace("http://", "https://");

                default_url_final = String.format("%s#/dingTalk?system=V5&siteCode=%s&siteName=%s",
                        dUrl, userInfo.ownerSiteCode, URLEncoder.encode(userInfo.ownerSiteName));
                enableWebViewReadyCheck = false;
            }

            return appendAuthInfo(intent, default_url_final);

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showShortToast(this.mContext, "创建JSON失败: " + e.getMessage() + "");
            return null;
        }

    }

    /**
     * Queue job that fetches the credential. aiChat and smartConsultant use
     * H5AuthService.getToken, and every other entry uses MineService.getUserTicket.
     */
    void getTicketInQueue(TaskQueue2 taskQueue2) {
        this.timeCounter.setCheckPoint("开始获取ticket");
        this.showLoading("正在获取凭证...", false);
        String intent = getIntent().getStringExtra(INTENT_KEY_ENTRY);
        List<String> interestIntents = Arrays.asList(H5MainActivity2.INTENT_ENTRY_AI_CHAT, H5MainActivity2.INTENT_ENTRY_SMART_CONSULTANT);

        if (interestIntents.contains(intent)) {
            h5AuthService.getToken(baseResModel -> {
                dismissLoading();
                // On failure it calls terminate instead of commitOne, so the queue does not move
                // on to the page-loading job. The dialog's button closes the activity.
                if (!baseResModel.isSuccess) {
                    UiUtils.showMessageDialog(mContext, baseResModel.serverMessage, (dialog, which) -> H5MainActivity2.this.finish());
                    taskQueue2.terminate();
                    return;
                }
                // mTicket must be stored before commitOne, because the next job reads it through
                // appendAuthInfo.
                this.mTicket = baseResModel.responseData;
                taskQueue2.commitOne();

            });
        } else
            mineService.getUserTicket(baseResModel -> {
                dismissLoading();
                if (!baseResModel.isSuccess) {
                    UiUtils.showMessageDialog(mContext, baseResModel.serverMessage, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            H5MainActivity2.this.finish();
                        }
                    });
                    taskQueue2.terminate();
                    return;
                }
                this.mTicket = baseResModel.responseData;
                taskQueue2.commitOne();
                timeCounter.setCheckPoint("取得ticket");

            });

    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);

    }

    void changePage(H5Page page) {
        // Sends the page to H5 as the data of a "changPage" event through the default bridge
        // function.
        H5ReactEvent eventData = new H5ReactEvent("changPage", null, null);
        eventData.data = page;
        callH5Function(null, JsonUtils.toJson(eventData));
    }

    void goTest() {
        // Debug action behind btnTest that routes a fixed sample request through the router as if
        // H5 had sent it, without a bridge callback.
        String action = "{\"eventName\":\"integratedPhoneCall\",\"action\":\"integratedPhoneCall\",\"data\":{\"code\":\"81669757061\",\"callType\":\"sender\"}}";
        router.handle(action, null);
    }

    //队列任务：生成本次加载编号并加载网页
    private void openH5ViewInQueue(TaskQueue2 queue) {

        try {
            // The serial number is the month and day followed by the first five characters of a
            // random UUID. For example, 0315 plus "3f2a9" gives "03153f2a9". It is sent to H5 in
            // h5Ready and logged as key1.
            this.mActionSn = String.format("%s%s", DateUtils.StringOfDate(new Date(), "MMdd"),
                    UUID.randomUUID().toString().substring(0, 5));
            String webUrl = getH5LoadUrl(H5MainActivity2.this.getIntent().getStringExtra("entry"));

            if (webUrl != null) {
                // The start time is stamped just before loadUrl; h5Ready returns it to H5 as
                // callBackTime.
                this.mLoadWebStartTime = new Date();
                webView.loadUrl(webUrl);
            } else {
                ToastUtil.showShortToast(mContext, "无法获取H5加载URL");
            }
        } catch (Exception e) {
            ToastUtil.showShortToast(mContext, String.format("加载网页出错%s", e.getMessage()));
        }
        // When the readiness check is off, no timeout will ever hide the loading layer, so it is
        // hidden here after the load starts.
        if (!enableWebViewReadyCheck) {
            rlLoadingContainer.setVisibility(View.GONE);
        }
        // commitOne runs even when building or loading the URL failed, since the exception is
        // caught above.
        queue.commitOne();
    }

    //检验权限->成功后->打开页面
    void loadData() {
        //通过意图获取是否切换了用户
        UserExtraSettingBiz extraInfoBiz = new UserExtraSettingBiz();
        // A fresh credential is needed for the h5dev, aiChat and smartConsultant entries every
        // time. Other entries need one only when the stored last H5 user differs from the current
        // user name.
        AppExtraInfo extraInfo = extraInfoBiz.readExtraInfo();
        String lastH5User = extraInfo.H5LastLoginUser;
        UserModel userInfo = UserUtil.getUser(mContext);

        String intent = this.getIntent().getStringExtra(H5MainActivity2.INTENT_KEY_ENTRY);
        List<String> interestIntents = Arrays.asList(H5MainActivity2.INTENT_ENTRY_H5_DEV, H5MainActivity2.INTENT_ENTRY_AI_CHAT, H5MainActivity2.INTENT_ENTRY_SMART_CONSULTANT);


        if (interestIntents.contains(intent))
            this.mUserChanged = true;
        else if (!UiTool2.stringNotNull(lastH5User).equals(userInfo.userName))
            this.mUserChanged = true;

        // The token job is queued before the page job because openH5ViewInQueue reads mTicket when
        // it builds the URL.
        if (this.mUserChanged)
            taskQueue.addJob2Pool("获取token", false, k -> getTicketInQueue(taskQueue));
        taskQueue.addJob2Pool("开启网页", false, k -> openH5ViewInQueue(taskQueue));
        taskQueue.start();

    }

    /**
     * Calls an H5 bridge function, using AppCallH5 when the name is null or empty. H5's reply is
     * ignored.
     */
    void callH5Function(String functionName, String json) {
        //默认调用方法名
        if (TextUtils.isEmpty(functionName)) functionName = "AppCallH5";
        webView.callHandler(functionName, json, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_main2);
        // Helpers are created before initView and loadData, because the listeners and queue jobs
        // set up there use them.
        taskQueue = new TaskQueue2();
        timeCounter = new TimeCounter();
        h5AuthService = new H5AuthService();
        router = new H5AppRouter(this);
        mediaSelector = new MediaSelector();
        // playcallback is a field initializer, so it is already set when onCreate runs and passes
        // it here.
        audioPlayUtil = new AudioPlayUtil(this.playcallback);
        mineService = new MineService();
        initView();
        // This must follow initView, because getHandleView returns btnTest, which initView looks
        // up.
        activityResultHandler = new ActivityResultHandler(this, this.router, this.getHandleView());
        // The timing chain starts before loadData so that the ticket checkpoints and the final
        // stop belong to it.
        timeCounter.startChain("进入界面");
        loadData();


    }

    /**
     * Reports player changes back to H5. A status change becomes "pauseOrStop" or "playing", and a
     * loading change becomes "loading" or "pauseOrStop". Each is sent as a
     * nativeCall/playOrPauseAudio event to the callback name stored in mAudioPlay.
     */
    private AudioPlayUtil.AudioPlayCallback playcallback = new AudioPlayUtil.AudioPlayCallback() {
        @Override
        public void onPlayStatusChanged(AudioPlayUtil.playStatus status) {


            if (H5MainActivity2.this.mAudioPlay != null) {
                if (status == AudioPlayUtil.playStatus.pauseOrStop)
                    H5MainActivity2.this.mAudioPlay.status = "pauseOrStop";
                else H5MainActivity2.this.mAudioPlay.status = "playing";

                H5ReactEvent eventData = new H5ReactEvent("nativeCall", "playOrPauseAudio");
                eventData.data = mAudioPlay;

                String json = JsonUtils.toJson(eventData);
                callH5Function(mAudioPlay.callBackName, json);

            }
        }

        @Override
        public void changLoadingStatus(boolean isLoading) {
            if (isLoading)
                showLoading("正在加载音频");
            else
                dismissLoading();

            if (H5MainActivity2.this.mAudioPlay != null) {
                if (isLoading) H5MainActivity2.this.mAudioPlay.status = "loading";
                else H5MainActivity2.this.mAudioPlay.status = "pauseOrStop";

                H5ReactEvent eventData = new H5ReactEvent("nativeCall", "playOrPauseAudio");
                eventData.data = mAudioPlay;

                String json = JsonUtils.toJson(eventData);
                callH5Function(mAudioPlay.callBackName, json);
            }
        }
    };


    @Override
    protected void onDestroy() {
        Log.d("ActivityAnd", "H5WebViewActivity onDestroy called.");
        // Setting router to null after release makes the callAPP handler ignore any late bridge
        // calls.
        if (router != null) {
            router.release();
            this.router = null;
        }
        if (this.audioPlayUtil != null)
            this.audioPlayUtil.release();

        if (webView != null) {
            // Loads a blank page and clears history before destroy, so the page stops running
            // before the WebView is torn down.
            webView.loadUrl("about:blank");
            webView.clearHistory();
            (webView).destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The player is released when the activity stops, not only when it is destroyed, so audio
        // does not keep playing in the background.
        if (this.audioPlayUtil != null)
            this.audioPlayUtil.release();

        super.onStop();
    }


    private void initView() {


        toolbar = findViewById(R.id.activity_h5_main2_toolbar);
        // This calls the base-class overload that takes a Toolbar, not setToolbar(boolean) defined
        // below.
        setToolbar(toolbar);
        ivToolBarToggle = findViewById(R.id.activity_h5_main2_toolbar_toggle);

        webView = findViewById(R.id.activity_h5_main2_webview);
        rlLoadingContainer = findViewById(R.id.activity_h5_main2_loading_container);
        btnTest = findViewById(R.id.activity_h5_main2_btn_test);

        btnTest.setOnClickListener(clickListener);
        this.initWebView();

        // btnTest is only hidden in release builds, not removed, because it still serves as the
        // handle view given to ActivityResultHandler.
        if (!BaseContext.isDebug())
            this.btnTest.setVisibility(View.GONE);

        this.ivToolBarToggle.setOnClickListener(clickListener);
        this.setToolbarTitle();
    }


    /**
     * Shared by the test button and the toolbar toggle and dispatched by view id. The toggle
     * brings the toolbar back in.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnTest.getId())
                goTest();
            else if (v.getId() == ivToolBarToggle.getId())
                setToolbar(true);

        }
    };


    /**
     * true shows the toolbar, hides the toggle and schedules an auto-hide after 5000 ms. false
     * slides the toolbar up by its own height over 300 ms, then sets it GONE and shows the toggle.
     */
    void setToolbar(boolean ssss) {
        if (ssss) {
            this.toolbar.setVisibility(View.VISIBLE);
            this.toolbar.setTranslationY(0);
            this.ivToolBarToggle.setVisibility(View.GONE);

            this.toolbar.postDelayed(() -> {
                setToolbar(false);
            }, 5000);
        } else {

            ObjectAnimator animator = ObjectAnimator.ofFloat(this.toolbar, "translationY", 0, -(this.toolbar.getHeight()));
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    H5MainActivity2.this.toolbar.setVisibility(View.GONE);
                    H5MainActivity2.this.ivToolBarToggle.setVisibility(View.VISIBLE);
                }
            });
            animator.start();

        }

    }

    void setToolbarTitle() {
        String intent = this.getIntent().getStringExtra(H5MainActivity2.INTENT_KEY_ENTRY);
        boolean processed = false;
        // Only the smartConsultant and aiChat entries keep a titled toolbar, which auto-hides
        // after 1000 ms. Every other entry hides both the toolbar and its toggle.
        if (H5MainActivity2.INTENT_ENTRY_SMART_CONSULTANT.equals(intent)) {
            processed = true;
            this.toolbar.setTitle("智能运仔");
        } else if (H5MainActivity2.INTENT_ENTRY_AI_CHAT.equals(intent)) {
            processed = true;
            this.toolbar.setTitle("在线助手");
        } else {
            this.ivToolBarToggle.setVisibility(View.GONE);

        }


        if (processed) {

            this.toolbar.postDelayed(() -> {
                setToolbar(false);
            }, 1000);
        } else {
            this.ivToolBarToggle.setVisibility(View.GONE);
            this.toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 77 comes from the WebView file chooser. Every other code, including 90 from
        // selectMedia, goes to ActivityResultHandler.
        if (requestCode == 77) {
            this.dealNativeMediaSelect(requestCode, resultCode, data);
        } else
            this.activityResultHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // While H5 controls the back key, presses one to nine are sent to H5. The tenth press,
        // when backTimes is 9, runs the system back and resets the count. Otherwise, WebView
        // history is used before leaving.
        if (this.backControlByH5) {
            //超过次数后强制执行系统返回
            if (this.backTimes > 8) {
                super.onBackPressed();
                backTimes = 0;
            } else {
                backTimes++;
                this.sendBackToH5();

            }
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }


    }

    @Override
    protected String getActivityDesc() {
        return null;
    }

    @Override
    public void showToast(String tip) {
        ToastUtil.showShortToast(this, tip);
    }

    @Override
    public H5AppRouter getAppRouter() {
        return this.router;
    }

    @Override
    public void showLoading(String tip) {
        super.showLoading(tip);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public GPSInfo getLocation() {
        // This and the neighbouring overrides expose the BaseActivity behaviour through
        // H5ActivityInterface.
        return super.getLocation();
    }

    @Override
    public WebView getWebView() {
        return this.webView;
    }

    @Override
    public MediaSelector getMediaSelector() {
        return this.mediaSelector;
    }

    @Override
    public View getHandleView() {
        // The debug test button also serves as the view handed to ActivityResultHandler in
        // onCreate.
        return this.btnTest;
    }
}
