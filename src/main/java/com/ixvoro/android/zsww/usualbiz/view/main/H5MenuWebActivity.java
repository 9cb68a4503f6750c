/*
 * Hosts the H5 home menu in a bridge WebView and runs a one-after-another startup queue: fetch a
 * ticket, load the menu page with it and start a readiness watchdog, fetch carousel ads, then show
 * contract, picture, video and school prompts. Each prompt holds the queue until its dialog is
 * answered or its child activity returns, and onActivityResult then advances the queue with
 * commitOne. JavaScript calls arriving on "callAPP" go to the app router, then the menu router, or
 * get an "unsupported" reply. The activity also serves the WebView file chooser (request code 77)
 * and H5 media selection (request code 90). It reports audio playback status to H5, and it sends
 * the back key into web history or to H5 once h5Ready hands control over.
 */
package com.ixvoro.android.zsww.usualbiz.view.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.config.AppExtraInfo;
import com.ixvoro.android.zsww.base.utils.AudioPlayUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskItem;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.h5react.ActivityResultHandler;
import com.ixvoro.android.zsww.usualbiz.h5react.BLBridgeWebView;
import com.ixvoro.android.zsww.usualbiz.h5react.H5ActivityInterface;
import com.ixvoro.android.zsww.usualbiz.h5react.H5AppRouter;
import com.ixvoro.android.zsww.usualbiz.h5react.H5MenuRouter;
import com.ixvoro.android.zsww.usualbiz.h5react.PreloadWebViewPool;
import com.ixvoro.android.zsww.usualbiz.model.advertising.AdvertisingVo;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5AudioPlay;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5ReactEvent;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5SelectMediaOption;
import com.ixvoro.android.zsww.usualbiz.model.sitecontract.SiteContract;
import com.ixvoro.android.zsww.usualbiz.model.siteschool.SiteSchoolStatus;
import com.ixvoro.android.zsww.usualbiz.service.newService.AdvertisingService;
import com.ixvoro.android.zsww.usualbiz.service.newService.mine.MineService;
import com.ixvoro.android.zsww.usualbiz.service.newService.school.SchoolService;
import com.ixvoro.android.zsww.usualbiz.service.newService.sitecontract.SiteContractService;
import com.ixvoro.android.zsww.usualbiz.view.school.SchoolWebViewActivity;
import com.ixvoro.android.zsww.usualbiz.view.sitecontract.SiteContractWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.viedoplayer.VideoNoticePlayerActivity;
import com.ixvoro.android.zsww.usualbiz.view.webview.WebViewUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements H5ActivityInterface so that H5AppRouter, H5MenuRouter and ActivityResultHandler can
 * call back into this screen for loading UI, media selection, audio and H5 readiness.
 */
public class H5MenuWebActivity extends BaseActivity implements H5ActivityInterface {

    /**
     * Request codes 200 to 203 belong to startup prompts that pause the task queue;
     * onActivityResult only calls commitOne for them, so each returning child activity lets the
     * next startup task run.
     */
    public static final int REQUEST_CODE_SITE_CONTRACT = 200;
    public static final int REQUEST_CODE_GO_SCHOOL = 201;
    public static final int REQUEST_CODE_POP_PICTURE_VIEW = 202;
    public static final int REQUEST_CODE_VEDIO_PLAYER = 203;

    private RelativeLayout rlRootContainer;
    private BLBridgeWebView webView;

    /**
     * Counts back presses forwarded to H5 while backControlByH5 is set; it is only reset when the
     * default back handling finally runs.
     */
    private int backTimes = 0;             //点击返回键的次数
    /**
     * Time at which the H5 readiness watchdog started; it is set back to 0 whenever the watchdog
     * stops polling.
     */
    private long mCheckH5ReadyStartTime = 0;
    private TextView tvOldUiEntry;        //旧版本菜单进入入口

    /**
     * Set by h5Ready; when true, every back press goes to H5 instead of web history.
     */
    private boolean backControlByH5;
    /**
     * Once true, getSiteSchoolStatus commits straight away without asking the server; it is set
     * only when the user dismisses a non-mandatory school reminder.
     */
    boolean mSchoolGot = false;

    private H5MenuRouter menuRouter;
    protected H5AppRouter appRouter;

    protected AudioPlayUtil audioPlayUtil;
    private H5AudioPlay mAudioPlay;
    /**
     * Passed as the "entryGoDetail" extra by goSchool when it is not null.
     */
    private Integer mLatestSchoolTaskId; // 指向最新的学堂培训ID

    private TaskQueue2 taskQueue;
    AdvertisingService advertisingService;
    SchoolService schoolService;

    private ActivityResultHandler activityResultHandler;
    private MediaSelector mediaSelector;

    /**
     * Filled in by the first queue task and appended to the menu URL; the load task comes later in
     * the same queue, so the ticket is present before the URL is built.
     */
    private String mTicket;

    /**
     * Polls every 200 ms until the app router reports H5 ready. For example, at 5200 ms elapsed
     * the old-menu entry becomes visible and polling goes on; at 20100 ms the timeout dialog
     * appears and polling stops for good.
     */
    Runnable checkH5ReadyForNormal = new Runnable() {
        @Override
        public void run() {
            //1、如果H5已就绪，则不再监视，否则需要循环监视
            if (appRouter.mH5ReadyCalled) {
                mCheckH5ReadyStartTime = 0;
                return;
            }
            //2、H5跳转失败的处理方案。20秒后给出重新选择的提示，然后再也不监视了。
            long elapseTime = System.currentTimeMillis() - mCheckH5ReadyStartTime;
            if (elapseTime > 20000) {
                showTimeoutDialog();
                mCheckH5ReadyStartTime = 0;
                return;
            }
            //3、5秒后显示旧版本菜单入口，然后继续监视.
            if (elapseTime > 5000) {
                tvOldUiEntry.setVisibility(View.VISIBLE);
            }
            // Re-posts itself on the root container; onDestroy removes this callback so it cannot
            // run after the activity is gone.
            rlRootContainer.postDelayed(this, 200);
        }
    };
    /**
     * The only view wired to this listener is the old-menu entry, which switches the app to the
     * old menu.
     */
    private View.OnClickListener clickListener = v -> {
        if (v.getId() == tvOldUiEntry.getId()) {
            goOldUiActive();
        }
    };
    WebViewUtil webViewUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.ixvoro.android.zsww.usualbiz.R.layout.activity_h5_menu_web);
        BaseContext.disableQuickLogin = false;
        taskQueue = new TaskQueue2();
        // playcallback is an instance-field initializer, so it has already been assigned when
        // onCreate runs and can be handed over here.
        audioPlayUtil = new AudioPlayUtil(playcallback);
        appRouter = new H5AppRouter(this);
        menuRouter = new H5MenuRouter();
        advertisingService = new AdvertisingService();
        schoolService = new SchoolService();
        menuRouter.setH5Interface(this);
        // Created before initView because initView calls setH5Router on this handler.
        activityResultHandler = new ActivityResultHandler(this, appRouter, getHandleView());
        mediaSelector = new MediaSelector();
        initView();
        // The queue is built after initView because its tasks use webView and rlRootContainer.
        makeLoadQueue();
    }

    void initView() {
        //UI初始化
        rlRootContainer = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_h5_menu_web_root_container);
        webView = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_h5_menu_web_webview);
        tvOldUiEntry = findViewById(com.ixvoro.android.zsww.usualbiz.R.id.activity_h5_menu_web_old_ui_entry);
        tvOldUiEntry.setOnClickListener(clickListener);
        //预置事件处理
        activityResultHandler.setH5Router(appRouter);
        //webview及相关类初始化
        initWebView();
    }

    /**
     * Sets up the WebView through WebViewUtil and registers the single "callAPP" bridge entry
     * point that H5 uses for every native request.
     */
    void initWebView() {
        //客户端兼容处理
        webViewUtil = new WebViewUtil();
        // Only the file-chooser callback does any work here; the page callbacks are empty, and the
        // URL override callback returns null rather than a decision.
        webViewUtil.setupWebView(this, webView, new WebViewUtil.iWebViewUtilListener() {
            @Override
            public Boolean shouldOverrideUrlLoading(WebView view, String url) {
                return null;
            }

            @Override
            public void onPageCommitVisible(BLBridgeWebView view, String url) {

            }

            @Override
            public void onPageFinished(BLBridgeWebView view, String url) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Routes the WebView's native file picker to the app's MediaSelector; the result
                // comes back through onActivityResult with request code 77.
                return selectMediaForNativeFileChoose(webView, filePathCallback, fileChooserParams);
            }
        });
        //注册Bridge Route
        webView.registerHandler("callAPP", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 路由的 handle 返回 false 时视为已处理
                boolean handled = false;
                // The app router gets the first chance; the menu router is consulted only when the
                // app router did not take the call.
                if (appRouter != null) handled = !appRouter.handle(data, function);
                if (!handled && menuRouter != null) handled = !menuRouter.handle(data, function);

                if (!handled) {
                    try {
                        // The reply echoes the request's own fields and adds failure flags plus
                        // the app version, so H5 can tell that this build lacks the action. If
                        // data is not valid JSON, only a toast appears and H5 gets no callback.
                        JSONObject respObj = new JSONObject(data);
                        PackageInfo packageInfo = DeviceUtils.getPackageInfo(webView.getContext());
                        respObj.put("isCanceled", "true");
                        respObj.put("success", false);
                        respObj.put("actionSupported", false);
                        respObj.put("message", "当前App版本不支持此调用功能");
                        respObj.put("versionCode", packageInfo.versionCode);
                        respObj.put("versionName", packageInfo.versionName);
                        function.onCallBack(respObj.toString());
                    } catch (Exception e) {
                        ToastUtil.showShortToast(webView.getContext(), e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public H5AppRouter getAppRouter() {
        return this.appRouter;
    }

    @Override
    public MediaSelector getMediaSelector() {
        return this.mediaSelector;
    }

    @Override
    public WebView getWebView() {
        return this.webView;
    }

    @Override
    public View getHandleView() {
        return this.rlRootContainer;
    }

    /**
     * These overrides only expose the BaseActivity behaviour through H5ActivityInterface so the
     * routers can reach it.
     */
    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    @Override
    public void showLoading(String text) {
        super.showLoading(text);
    }

    @Override
    public GPSInfo getLocation() {
        return super.getLocation();
    }

    /**
     * Tasks run in the order they are added. Each one must end with commitOne, either directly or
     * through onActivityResult or a dialog click, or the queue stops there; terminate ends it
     * early.
     */
    void makeLoadQueue() {

        // Runs first because the H5 load task puts mTicket into the page URL.
        taskQueue.addJob2Pool("获取ticket", false, new TaskItem.TaskProcess() {
            @Override
            public void run(TaskItem task) {
                getTicketInQueue(taskQueue);
            }
        });

        // Commits right after starting the page load, so the later prompts can run while the page
        // is still loading.
        taskQueue.addJob2Pool("开户H5页面", false, new TaskItem.TaskProcess() {
            @Override
            public void run(TaskItem task) {
                checkH5ReadyCheckInQueue(taskQueue);
            }
        });

        taskQueue.addJob2Pool("获取轮播图", false, new TaskItem.TaskProcess() {
            @Override
            public void run(TaskItem task) {
                getAdvertisingInQueue(taskQueue);
            }
        });

        taskQueue.addJob2Pool("电子函签署", false, new TaskItem.TaskProcess() {
            @Override
            public void run(TaskItem task) {
                goContractSign(taskQueue);
            }
        });

        taskQueue.addJob2Pool("获取弹图通知", false, new TaskItem.TaskProcess() {
            @Override
            public void run(TaskItem task) {
                getPictureNotify(taskQueue);
            }
        });

        taskQueue.addJob2Pool("获取视频通知", false, new TaskItem.TaskProcess() {
            @Override
            public void run(TaskItem task) {
                getVideoNotify(taskQueue);
            }
        });

        taskQueue.addJob2Pool("获取网点学堂信息", false, new TaskItem.TaskProcess() {
            @Override
            public void run(TaskItem task) {
                getSiteSchoolStatus(taskQueue);
            }
        });

        taskQueue.start();
    }

    /**
     * 获取弹图通知
     */
    private void getPictureNotify(TaskQueue2 taskQueue) {

        // On failure the error is toasted and the queue moves on at the final commit. With a
        // non-empty list the queue waits for PicturePopPlayActivity to return; an empty list
        // commits at once.
        showLoading("获取图片弹窗信息...");
        advertisingService.getPopUpPicture(model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
            } else {
                List<AdvertisingVo> pictureNotices = model.responseDataList;
                if (pictureNotices != null && pictureNotices.size() > 0) {
                    String pictureJson = JsonUtils.toJson(pictureNotices);
                    Intent intent = new Intent(mContext, PicturePopPlayActivity.class);
                    intent.putExtra("pictureList", pictureJson);
                    // The queue resumes in onActivityResult under REQUEST_CODE_POP_PICTURE_VIEW.
                    startActivityForResult(intent, REQUEST_CODE_POP_PICTURE_VIEW);
                } else {
                    taskQueue.commitOne();
                }
                return;
            }
            taskQueue.commitOne();
        });
    }

    /**
     * 获取视频通知
     */
    private void getVideoNotify(TaskQueue2 taskQueue) {
        // Shows no loading indicator. Only the first video notice in the list is played, and the
        // queue waits for the player to return with REQUEST_CODE_VEDIO_PLAYER.
        advertisingService.getVedioNotify(model -> {
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                taskQueue.commitOne();
                return;
            }
            List<AdvertisingVo> videoNotices = model.responseDataList;
            if (videoNotices != null && videoNotices.size() != 0) {
                AdvertisingVo videoNotice = model.responseDataList.get(0);
                Intent intent = new Intent(mContext, VideoNoticePlayerActivity.class);
                String videoJson = JsonUtils.toJson(videoNotice);
                intent.putExtra(VideoNoticePlayerActivity.INTENT_KEY_VEDIO_INFO, videoJson);
                startActivityForResult(intent, REQUEST_CODE_VEDIO_PLAYER);
                return;
            }
            taskQueue.commitOne();
        });
    }

    /**
     * 网点学堂考试信息
     */
    private void getSiteSchoolStatus(TaskQueue2 taskQueue) {
        if (mSchoolGot) {
            taskQueue.commitOne();
            return;
        }

        showLoading("获取网点学堂信息...");
        schoolService.searchSiteSchoolTokenRemind(model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
            } else {
                SiteSchoolStatus status = model.responseData;
                // A null status, a null remindType or "NONE" falls through to the commit below.
                // "MUST" leads into the school on confirm, where the queue resumes only after that
                // activity returns. Any other type commits once the dialog is dismissed and stops
                // later lookups.
                if (status != null && status.remindType != null && !"NONE".equals(status.remindType)) {
                    final String message = status.remind;
                    soundManager2.playSound(R.raw.site_school_job);
                    mLatestSchoolTaskId = status.latestTaskId;
                    if ("MUST".equals(status.remindType)) {
                        UiUtils.showMessageDialog(mContext, message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The queue is advanced in onActivityResult under
                                // REQUEST_CODE_GO_SCHOOL, not here.
                                goSchool();
                            }
                        });
                    } else {
                        UiUtils.showMessageDialog(mContext, message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mSchoolGot = true;
                                taskQueue.commitOne();
                            }
                        });
                    }
                    return;
                }
            }
            taskQueue.commitOne();
        });
    }

    /**
     * 跳转学堂
     */
    void goSchool() {
        Intent intent = new Intent(mContext, SchoolWebViewActivity.class);
        if (mLatestSchoolTaskId != null)
            intent.putExtra("entryGoDetail", mLatestSchoolTaskId);
        startActivityForResult(intent, REQUEST_CODE_GO_SCHOOL);
    }

    /**
     * 获取ticket
     */
    private void getTicketInQueue(TaskQueue2 taskQueue) {
        showLoading("正在获取凭证...", false);
        new MineService().getUserTicket(model -> {
            dismissLoading();
            if (!model.isSuccess){
                // Without a ticket the menu cannot be loaded, so the queue is terminated and every
                // later startup task is dropped; confirming the dialog closes the activity.
                UiUtils.showMessageDialog(mContext, model.serverMessage, (dialog, which) -> finish());
                taskQueue.terminate();
            }else {
                mTicket = model.responseData;
                taskQueue.commitOne();
            }
        });
    }

    /**
     * 加载H5菜单页面，并开始监视H5是否就绪
     */
    private void checkH5ReadyCheckInQueue(TaskQueue2 taskQueue) {
        // Builds a URL such as prefix + "#/index?pageName=homeMenu&ticket=" followed by the ticket
        // value fetched earlier.
        StringBuilder urlBuilder = new StringBuilder(PreloadWebViewPool.getUrlPrefix()).append(String.format("#/index?pageName=%s", "homeMenu"));
        urlBuilder.append(String.format("&ticket=%s", mTicket));
        // The start time is recorded before the first poll, which then measures elapsed time from
        // this moment; no poll is posted if H5 already reported ready.
        mCheckH5ReadyStartTime = System.currentTimeMillis();
        if (!appRouter.mH5ReadyCalled)
            rlRootContainer.postDelayed(checkH5ReadyForNormal, 200);
        webView.loadUrl(urlBuilder.toString());
        taskQueue.commitOne();
    }

    /**
     * 获取轮播图
     */
    private void getAdvertisingInQueue(TaskQueue2 taskQueue) {
        showLoading("获取广告信息...");
        advertisingService.getAdvertising(model -> {
            dismissLoading();
            if (!model.isSuccess)
                ToastUtil.showShortToast(mContext, model.serverMessage);
            else {
                // Stores the carousel list on the menu router, where it is kept for the H5 side; a
                // failure leaves the earlier value in place and only shows a toast.
                menuRouter.mAdvList = model.responseDataList;
            }
            // Commits on both success and failure, so an ad fetch error never blocks the later
            // prompts.
            taskQueue.commitOne();
        });
    }

    /**
     * 签署电子函
     */
    private void goContractSign(TaskQueue2 queue) {
        showLoading("正在获取电子函数据...");
        SiteContractService siteContractService = new SiteContractService();
        siteContractService.getEmailCount(model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                queue.commitOne();
                return;
            }
            final SiteContract data = model.responseData;
            final List<Long> mustReadIdList = data.mustReadIdList;
            // An empty or null id list commits at once. Otherwise the alert shows mustReadNumber,
            // and only the first id is opened for signing; the queue waits for
            // REQUEST_CODE_SITE_CONTRACT.
            if (mustReadIdList != null && mustReadIdList.size() > 0) {
                UiTool2.showAlert(mContext, String.format("您有%d条电子函待签署", data.mustReadNumber), "去签署", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent mintent = new Intent(mContext, SiteContractWebActivity.class);
                        mintent.putExtra("commitmentId", data.mustReadIdList.get(0));
                        startActivityForResult(mintent, REQUEST_CODE_SITE_CONTRACT);
                    }
                });
            } else {
                queue.commitOne();
            }
        });
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The four startup codes only advance the queue, and 77 is the WebView file-chooser
        // result. Everything else, including 90 from selectMedia, goes to ActivityResultHandler.
        if (requestCode == REQUEST_CODE_SITE_CONTRACT) {
            taskQueue.commitOne();
        } else if (requestCode == REQUEST_CODE_GO_SCHOOL) {
            taskQueue.commitOne();
        } else if (requestCode == REQUEST_CODE_POP_PICTURE_VIEW) {
            taskQueue.commitOne();
        } else if (requestCode == REQUEST_CODE_VEDIO_PLAYER) {
            taskQueue.commitOne();
        } else if (requestCode == 77) {
            dealNativeMediaSelect(requestCode, resultCode, data);
        } else {
            activityResultHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called when the H5 page reports itself ready. Only when a callback is given does it reply
     * with actionSupported and versionCode and record the current user's name as H5LastLoginUser.
     * The back-key mode is stored in every case.
     */
    @Override
    public void h5Ready(CallBackFunction callBackMethod, boolean backControlByH5) {
        PackageInfo packageInfo = DeviceUtils.getPackageInfo(mContext);

        JSONObject respObj = null;
        if (callBackMethod != null) {
            respObj = new JSONObject();
            try {
                respObj.put("actionSupported", true);
                respObj.put("versionCode", packageInfo.versionCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            callBackMethod.onCallBack(respObj.toString());

            // 保存当前登录用户
            final UserModel user = UserUtil.getUser(mContext);
            AppExtraInfo appExtraInfo = SPConfig.getInstance().getAppExtraInfo();
            appExtraInfo.H5LastLoginUser = user.userName;
            SPConfig.getInstance().setAppExtraInfo(appExtraInfo);
        }
        this.backControlByH5 = backControlByH5;
    }

    @Override
    public void showToast(String text) {
        ToastUtil.showShortToast(mContext, text);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * With H5 control off: if the WebView has history, a URL ending in "#/homeMenu" asks before
     * closing, and any other URL goes back one page; with no history the default back runs. With
     * H5 control on, presses go to H5, and the tenth in a row falls through to the default back.
     */
    @Override
    public void onBackPressed() {
        boolean processedBack = false;
        if (!this.backControlByH5) {
            String url = webView.getUrl();
            if (webView.canGoBack()) {
                if (url.endsWith("#/homeMenu")) {
                    UiUtils.showConfirmDialog(mContext, "即将退出掌上威武APP", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, null);
                } else {
                    webView.goBack();
                }
                processedBack = true;
            }
        } else {
            if (backTimes > 8) {
                super.onBackPressed();
                backTimes = 0;
            } else {
                backTimes++;
                sendBackToH5();
            }
            processedBack = true;
        }

        if (!processedBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        addOnResumeTask(taskQueue);
    }

    /**
     * Adds the bring-to-front notice only if one is not already queued. The queue is started only
     * when it held no tasks before and a task was just added; otherwise the job waits behind the
     * tasks already there, such as the startup tasks on the first resume.
     */
    public void addOnResumeTask(TaskQueue2 taskQueue) {
        int oldTaskCount = taskQueue.getTaskCount();

        if (!taskQueue.hasTask("sendOnResumeToH5")) {
            taskQueue.addJob2Pool("sendOnResumeToH5", false, new TaskItem.TaskProcess() {
                @Override
                public void run(TaskItem task) {
                    sendOnResumeToH5(taskQueue);
                }
            });
        }

        if (taskQueue.getTaskCount() > oldTaskCount && oldTaskCount == 0)
            taskQueue.start();
    }

    /**
     * Confirming switches to the old menu; the other button closes this activity.
     */
    void showTimeoutDialog() {
        final DialogInterface.OnClickListener quitClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
        final DialogInterface.OnClickListener timeOutClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goOldUiActive();
            }
        };
        UiUtils.showConfirmDialog(mContext, "网页加载超时，是否切换到旧版菜单？", timeOutClick, quitClick);
    }

    /**
     * APP切换到旧菜单状态
     */
    void goOldUiActive() {
        AppExtraInfo appExtraInfo = SPConfig.getInstance().getAppExtraInfo();
        appExtraInfo.useOldUI = true;
        SPConfig.getInstance().setAppExtraInfo(appExtraInfo);

        Bundle bundle = new Bundle();
        Router.buildPostcardFromPath("/app/mainActivity").setExtras(bundle).navigate();
    }

    /**
     * 通知H5页面回到前台
     */
    void sendOnResumeToH5(TaskQueue2 taskQueue) {
        // Commits right after sending, without waiting for any reply from H5.
        callH5Function(null, JsonUtils.toJson(new H5ReactEvent<>("appToH5", "bringToFront", null)));
        taskQueue.commitOne();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue first keeps pending tasks and service callbacks from advancing it
        // during teardown; the routers are then detached and the watchdog callback removed.
        taskQueue.terminate();
        if (menuRouter != null) {
            menuRouter.setH5Interface(null);
            appRouter.setH5Interface(null);
            menuRouter = null;
        }
        activityResultHandler.release();
        rlRootContainer.removeCallbacks(checkH5ReadyForNormal);
        if (audioPlayUtil != null) {
            audioPlayUtil.release();
        }
        webViewUtil.release();
        super.onDestroy();
    }

    /**
     * 通知H5返回键按下
     */
    protected void sendBackToH5() {

        // Sent to the default AppCallH5 handler with only eventName set to "back".
        H5ReactEvent event = new H5ReactEvent();
        event.eventName = "back";

        callH5Function(null, JsonUtils.toJson(event));
    }

    /**
     * 调用H5的方法，未指定方法名时使用AppCallH5
     */
    protected void callH5Function(String fcname, String param) {

        // An empty or null name falls back to "AppCallH5"; for example, audio status updates use
        // the callBackName supplied by H5, which may be empty.
        final String functionName = TextUtils.isEmpty(fcname) ? "AppCallH5" : fcname;

        // The reply from H5 is ignored.
        webView.callHandler(functionName, param, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }


    /**
     * Multiple mode allows up to 20 picks, single mode 1. Accept types turn on pictures
     * ("image/png" or ".jpg") and video ("video/mp4" or ".mp4"); if none match, both flags stay
     * false. Returning true tells the WebView the app will answer the callback.
     */
    private boolean selectMediaForNativeFileChoose(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        H5FileChooserParams params = parserFileChooserParams(fileChooserParams, webView.getUrl() != null ? webView.getUrl() : "");

        if (!params.allowMultiple) {
            mediaSelector.mMaxPickCount = 1;
        } else {
            mediaSelector.mMaxPickCount = 20;
        }

        boolean allowPicture = false;
        boolean allowVideo = false;

        String[] acceptTypes = (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null)
                ? fileChooserParams.getAcceptTypes()
                : null;

        if (acceptTypes != null) {
            for (String s : acceptTypes) {
                if (s.startsWith("image/") || s.contains(".jpg") || s.contains(".jpeg")) {
                    allowPicture = true;
                }

                if (s.startsWith("video/") || s.contains(".mp4")) {
                    allowVideo = true;
                }
            }
        }

        mediaSelector.setOnCancelListener(new MediaSelector.iOnCancelListener() {
            @Override
            public void onCancel(MediaSelector selector) {
                if (filePathCallback != null) {
                    // A cancel must still answer the WebView with null, or the page's file input
                    // gets no response.
                    filePathCallback.onReceiveValue(null);
                }
            }
        });

        mediaSelector.selectMedia(
                this,
                77,
                allowVideo,
                allowPicture
        );
        return true;
    }

    /**
     * Answers the callback that WebViewUtil keeps in mChooseFileCallback rather than the one given
     * to selectMediaForNativeFileChoose. Every exit that delivers a value clears it, so the
     * WebView receives a single answer.
     */
    void dealNativeMediaSelect(int requestCode, int resultCode, Intent data) {

        ValueCallback<Uri[]> filePathCallback = webViewUtil.mChooseFileCallback;
        if (filePathCallback == null) return;


        // A cancelled or failed picker returns null to the page, which means no files were chosen.
        if (resultCode != Activity.RESULT_OK) {
            filePathCallback.onReceiveValue(null);
            webViewUtil.mChooseFileCallback = null;
            return;
        }

        // Reads the result for the media source chosen last, such as camera or gallery; an empty
        // result is treated like a cancel.
        List<MediaInfo> mediaInfoList = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, data);
        if (mediaInfoList == null || mediaInfoList.isEmpty()) {
            filePathCallback.onReceiveValue(null);
            webViewUtil.mChooseFileCallback = null;
            return;
        }

        Uri[] result = new Uri[mediaInfoList.size()];
        for (int i = 0; i < mediaInfoList.size(); i++) {
            result[i] = Uri.fromFile(new File(mediaInfoList.get(i).filePath));
        }

        filePathCallback.onReceiveValue(result);
        webViewUtil.mChooseFileCallback = null;
    }

    /**
     * The url argument is not used. cameraOnly is filled from isCaptureEnabled, but the caller
     * only reads allowMultiple.
     */
    H5FileChooserParams parserFileChooserParams(WebChromeClient.FileChooserParams fileChooserParams, String url) {
        H5FileChooserParams params = new H5FileChooserParams();
        params.cameraOnly = fileChooserParams.isCaptureEnabled();
        params.allowMultiple = fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
        return params;
    }

    /**
     * Reports playback to H5 only while an audio request from playAudio is held; loading shows a
     * spinner and sends "loading", then "pauseOrStop" once loading ends.
     */
    private AudioPlayUtil.AudioPlayCallback playcallback = new AudioPlayUtil.AudioPlayCallback() {
        @Override
        public void onPlayStatusChanged(AudioPlayUtil.playStatus status) {
            //通知H5播放状态改变
            if (mAudioPlay != null) {
                if (status == AudioPlayUtil.playStatus.pauseOrStop)
                    mAudioPlay.status = "pauseOrStop";
                else {
                    mAudioPlay.status = "playing";
                }
                // Each event uses type "nativeCall" and action "playOrPauseAudio" and carries the
                // whole H5AudioPlay object with its updated status.
                H5ReactEvent event = new H5ReactEvent<H5AudioPlay>("nativeCall", "playOrPauseAudio");
                event.data = mAudioPlay;

                final String json = JsonUtils.toJson(event);
                callH5Function(mAudioPlay.callBackName, json);
            }
        }

        @Override
        public void changLoadingStatus(boolean beloading) {
            if (beloading) {
                showLoading("正在加载音频");
            } else {
                dismissLoading();
            }

            if (mAudioPlay != null) {
                if (beloading) {
                    mAudioPlay.status = "loading";
                } else {
                    mAudioPlay.status = "pauseOrStop";
                }
                H5ReactEvent event = new H5ReactEvent<H5AudioPlay>("nativeCall", "playOrPauseAudio");
                event.data = mAudioPlay;

                final String json = JsonUtils.toJson(event);
                callH5Function(mAudioPlay.callBackName, json);
            }
        }
    };

    @Override
    public void playAudio(H5AudioPlay audioPlay) {
        // Keeps the request so later status callbacks can fill in its status and reply through its
        // callBackName.
        mAudioPlay = audioPlay;
        audioPlayUtil.playInternetAudioUrl(audioPlay.ipPhoneSoundUrl);
    }

    @Override
    public void selectMedia(H5SelectMediaOption option) {
        activityResultHandler.setActivity(this);
        mediaSelector.mMaxPickCount = option.maxCount;
        activityResultHandler.setPicWaterMark(option.waterMarker);
        final boolean allowWaterMark = !(TextUtils.isEmpty(option.waterMarker));

        mediaSelector.setOnCancelListener(new MediaSelector.iOnCancelListener() {
            @Override
            public void onCancel(MediaSelector selector) {
                appRouter.callBackForH5("selectAppMedia", null, null, true, null, null);
            }
        });

        mediaSelector.selectMedia(
                this,
                90,
                option.allowVideo,
                option.allowPicture,
                option.cropAfterSelectPic,
                allowWaterMark,
                true
        );
    }

    /**
     * Holds only the chooser settings this activity reads from WebChromeClient.FileChooserParams.
     */
    static class H5FileChooserParams {
        public boolean cameraOnly = false;
        public boolean allowMultiple;
    }

}
