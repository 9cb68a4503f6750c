/*
 * Shows a web page inside the activity and runs its startup as ordered jobs on a TaskQueue2. The
 * jobs are an optional ticket fetch when the user changed, the menu business tasks for the
 * "homeMenu" page, and finally loading the page URL and polling until the page calls h5Ready. The
 * h5Ready callback answers the page with version data and sets whether the page controls the back
 * key. Activity results with codes 200 to 203 resume the business queue, and all other codes go to
 * the result handler. onDestroy stops the queue, detaches the menu router and cancels the polling
 * runnable.
 */
package com.ixvoro.android.zsww.usualbiz.view.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.config.AppExtraInfo;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.h5react.ActivityResultHandler;
import com.ixvoro.android.zsww.usualbiz.h5react.H5AppRouter;
import com.ixvoro.android.zsww.usualbiz.h5react.H5MenuRouter;
import com.ixvoro.android.zsww.usualbiz.h5react.PreloadWebViewActivity;
import com.ixvoro.android.zsww.usualbiz.h5react.PreloadWebViewPool;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5Page;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5ReactEvent;
import com.ixvoro.android.zsww.usualbiz.model.h5react.H5SelectMediaOption;
import com.ixvoro.android.zsww.usualbiz.service.newService.mine.MineService;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.Nullable;

/**
 * <pre>
 *     desc   : 菜单Activity
 * </pre>
 */
public class H5WebViewActivity extends PreloadWebViewActivity {

    /**
     * Read in onCreate into mPageName, which is sent in the URL and the changPage event and
     * compared against "homeMenu" to choose menu tasks and the timeout text.
     */
    public static final String INTENT_KEY_PAGE_NAME = "pageName";
    public static final String INTENT_KEY_PAGE_NAME_EXTRA = "pageNameExtra";

    // 控件组
    LinearLayout webViewContainer;
    // 路由组
    H5MenuRouter menuRouter;

    // 业务类
    public MainActivityBiz mainActivityBiz;

    // 当前弹出窗口是否由h5控制关闭
    private boolean backControlByH5;
    // 页面名字,供H5标示是哪个页面
    private String mPageName;
    // 用户变更时获取的票据
    private String mTicket;

    // 任务队列
    TaskQueue2 taskQueue;

    //Activity结果处理类
    private ActivityResultHandler activityResultHandler;

    //放行back键次数
    int backTimes = 0;
    //老ui的入口
    TextView tvOldUiEntry;
    //整个layout的container
    RelativeLayout rlRootContainer;

    //从着手看h5Ready开始时间
    private long mCheckH5ReadyStartTime = 0;

    //checkH5Ready，初始化启动调用
    Runnable checkH5ReadyForNormal = new Runnable() {
        @Override
        public void run() {
            // Polls about every 200 ms from the moment checkH5ReadyCheckInQueue loads the URL;
            // once the page has called h5Ready, the queue moves to its next job and the start time
            // is cleared.
            if (appRouter.mH5ReadyCalled) {
                taskQueue.commitOne();
                mCheckH5ReadyStartTime = 0;
                return;
            }
            long nowTime = System.currentTimeMillis();
            // Elapsed time since the URL load, because mCheckH5ReadyStartTime is set just before
            // loadUrl.
            long deltaTime = nowTime - mCheckH5ReadyStartTime;

            //超时，弹框，退出Activity
            if (deltaTime > 20000) {
                // After more than 20 s the queue is terminated, so no later job runs, and the
                // start time is cleared so that no poll reposts itself. For example, with the 200
                // ms interval, that is roughly a hundred polls.
                showTimeoutDialog();
                taskQueue.terminate();
                mCheckH5ReadyStartTime = 0;
                return;
            }

            if (deltaTime > 5000) {
                // Past 5 s the old-UI entry appears; nothing shown here hides it again, and
                // polling goes on until ready or the 20 s timeout.
                tvOldUiEntry.setVisibility(View.VISIBLE);
            }

            long delay = 200;
            // Posted on the root view so onDestroy can cancel it with removeCallbacks on the same
            // view.
            rlRootContainer.postDelayed(this, delay);
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == tvOldUiEntry.getId()) {
                //老ui入口
                goOldUiActive();
            }
        }
    };

    /**
     * 获取票据
     * 有用户变更，监听响应，否则ticket不需要更新
     */
    private void getTicketInQueue(final TaskQueue2 queue) {

        showLoading("正在获取凭证...", false);

        // The callback runs when the request completes; it dismisses the loading shown above
        // before checking the result.
        new MineService().getUserTicket(model -> {
            // 公共操作
            dismissLoading();
            // 请求失败处理
            if (!model.isSuccess) {
                // On failure the dialog's button finishes the activity, and the queue is
                // terminated so the page URL is never loaded.
                UiUtils.showMessageDialog(mContext, model.serverMessage, (dialog, which) -> finish());
                queue.terminate();
                return;
            }

            // Kept for the ticket parameter in the page URL and in changePage.
            mTicket = model.responseData;
            queue.commitOne();
        });
    }

    /**
     * 抽取操作，显示页面
     */
    void initView() {
        webViewContainer = this.findViewById(R.id.activity_h5_menu_webview_container);
        tvOldUiEntry = this.findViewById(R.id.activity_h5_menu_old_ui_entry);
        addWebView(webViewContainer);
        //这里需要更新H5Router
        activityResultHandler.setH5Router(poolWebViewItem.getH5BaseRouter());
        rlRootContainer = this.findViewById(R.id.activity_h5_menu_root_container);
        tvOldUiEntry.setOnClickListener(clickListener);
    }

    void goOldUiActive() {
        //修改设定
        AppExtraInfo appExtraInfo = SPConfig.getInstance().getAppExtraInfo();
        // The flag is saved to settings before navigation; this activity is not finished here.
        appExtraInfo.useOldUI = true;
        SPConfig.getInstance().setAppExtraInfo(appExtraInfo);
        //跳转以生效
        Bundle bundle = new Bundle();
        Router.buildPostcardFromPath("/app/mainActivity")
                .setExtras(bundle)
                .navigate();
    }

    private void addMenuActivityTask(TaskQueue2 queue) {
        // Guard so the business object and menu router are created once and menu tasks are queued
        // only once.
        if (mainActivityBiz == null) {
            mainActivityBiz = new MainActivityBiz(new MainActivityBiz.MainReactListener() {
                @Override
                public void taskShowLoading(String msg) {
                    showLoading(msg);
                }

                @Override
                public void taskDismissLoading() {
                    dismissLoading();
                }

                @Override
                public void taskShowFailMessage(String message) {
                    ToastUtil.showShortToast(mContext, message);
                }

                @Override
                public void onQueueTerninate() {
                }
            });

            // 路由赋值
            menuRouter = new H5MenuRouter();
            menuRouter.setH5Interface(this);
            // Registered per pool item; onDestroy removes the same pair.
            PreloadWebViewPool.getInstance().addRouter(poolWebViewItem, menuRouter);

            // Common tasks enter the queue before the page-load job that makeLoadQueue adds
            // afterwards, so they run first.
            mainActivityBiz.addCommonTaskWhenEnter(queue, this);
        }
    }

    private void checkH5ReadyCheckInQueue(TaskQueue2 taskQueue) {
        //记录H5检测到Ready时间
        mCheckH5ReadyStartTime = System.currentTimeMillis();

        StringBuilder urlBuilder = new StringBuilder(PreloadWebViewPool.getUrlPrefix());
        // For example, pageName "homeMenu" gives prefix + "#/index?pageName=homeMenu", and when
        // the user changed, "&ticket=<ticket>" follows.
        urlBuilder.append(String.format("#/index?pageName=%s", mPageName));

        if (mUserChanged) {
            urlBuilder.append(String.format("&ticket=%s", mTicket));
        }

        mCheckH5ReadyStartTime = System.currentTimeMillis();
        webView.loadUrl(urlBuilder.toString());

        //如果没成功，持续问
        if(!appRouter.mH5ReadyCalled){
            // Loading is asynchronous, so the ready flag is normally still false here and polling
            // starts after 200 ms; the else branch covers a page already marked ready.
            rlRootContainer.postDelayed(checkH5ReadyForNormal,200);
        } else {
            taskQueue.commitOne();
            mCheckH5ReadyStartTime = 0;
        }

    }

    // 被动更改页面状态
    protected void changePage() {
        // Params hold "ticket=<ticket>" only when the user changed, otherwise an empty string.
        StringBuilder builder = new StringBuilder();

        if (mUserChanged) {
            builder.append(String.format("ticket=%s", mTicket));
        }

        H5Page pageObj = new H5Page(mPageName, builder.toString());
        H5ReactEvent<H5Page> reactEvent = new H5ReactEvent<>("changPage", null, null);
        reactEvent.data = pageObj;

        callH5Function(null, JsonUtils.toJson(reactEvent));
    }

    //JS通知已经准备完成
    @Override
    public void h5Ready(CallBackFunction function, boolean backControlByH5) {
        // The reply tells the page that actions are supported and echoes mActionSn with the app's
        // versionCode.
        PackageInfo pi = DeviceUtils.getPackageInfo(mContext);
        if (function != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("actionSupported", true);
                json.put("loadUrlSN", mActionSn);
                json.put("versionCode", pi.versionCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            function.onCallBack(json.toString());
            // After the page confirms readiness following a user change, the current user name is
            // saved as H5LastLoginUser and mUserChanged is cleared, so later URLs and changPage
            // events carry no ticket.
            if (mUserChanged) {
                UserModel userModel = UserUtil.getUser(mContext);
                AppExtraInfo appExtraInfo = SPConfig.getInstance().getAppExtraInfo();
                appExtraInfo.H5LastLoginUser = userModel.userName;
                SPConfig.getInstance().setAppExtraInfo(appExtraInfo);
                mUserChanged = false;
            }
        }
        // Stored even when no callback function was passed; onBackPressed reads it.
        this.backControlByH5 = backControlByH5;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //响应startActivityForResult()请求的Intent返回
        if (requestCode == 200) {
            // Codes 200 to 203 all just resume the business task queue; the result data is not
            // read.
            mainActivityBiz.commitTaskQueue();
        } else if (requestCode == 201) {
            mainActivityBiz.commitTaskQueue();
        } else if (requestCode == 202) {
            mainActivityBiz.commitTaskQueue();
        } else if (requestCode == 203) {
            mainActivityBiz.commitTaskQueue();
        } else {
            // Every other code, including 90 from selectMedia, goes to the result handler.
            activityResultHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        //不是被H5控制，走默认流程
        if (!backControlByH5) {
            //页面逻辑可继续退回
            String url = webView.getUrl();
            if (webView.canGoBack()) {
                //已经是menu的下标页了
                if (url.endsWith("#/homeMenu")) {
                    // On the menu page a confirm dialog appears; confirming finishes the activity,
                    // and the negative button has no listener.
                    UiUtils.showConfirmDialog(mContext, "即将退出掌上威武APP", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, null);
                } else {
                    webView.goBack();
                }
            } else { //页面不可继续退回
                super.onBackPressed();
            }
        } else {
            //由H5控制返回，超过次数后放行
            if (backTimes > 8) {
                // backTimes counts presses sent to the page: presses 1 to 9 raise it from 0 to 9,
                // and press 10 sees 9 > 8, runs the default back and resets the count.
                super.onBackPressed();
                backTimes = 0;
            } else {
                backTimes++;
                //直接调H5 back
                sendBackToH5();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_h5_menu);
        // Queue and result handler are created before initView, which uses the handler.
        taskQueue = new TaskQueue2();
        activityResultHandler = new ActivityResultHandler(this, appRouter, this.getHandleView());
        initView();

        Intent intent = this.getIntent();
        mPageName = intent.getStringExtra(INTENT_KEY_PAGE_NAME);

        // Runs after initView so the web view and root container exist for loading and polling.
        makeLoadQueue();
    }

    /**
     * 加载队列
     */
    void makeLoadQueue() {
        //用户变更时先获取ticket
        if (mUserChanged) {
            // Jobs run in the order added, so the ticket is ready before the URL is built.
            taskQueue.addJob2Pool("获取ticket", false, item ->  getTicketInQueue(taskQueue));
        }

        //针对菜单页，添加菜单任务
        if (mPageName.equals("homeMenu")) {
            // Menu tasks are added between the ticket job and the page job.
            addMenuActivityTask(taskQueue);
        }

        // Always the last job; it advances the queue only once the page reports ready.
        taskQueue.addJob2Pool("转换页面", false, item -> checkH5ReadyCheckInQueue(taskQueue));

        //开启队列
        taskQueue.start();
    }

    @Override
    protected void onDestroy() {
        //委托队列自销毁
        taskQueue.terminate();

        //菜单Activity不保存状态数据
        if (menuRouter != null) {
            // The interface is cleared before removal so the router no longer calls into this
            // activity.
            menuRouter.setH5Interface(null);
            PreloadWebViewPool.getInstance().removeRouter(poolWebViewItem,menuRouter);
            menuRouter = null;
        }

        activityResultHandler.release();
        if (mainActivityBiz != null) {
            mainActivityBiz.release();
        }
        //removeRunnable
        rlRootContainer.removeCallbacks(checkH5ReadyForNormal);

        // Released only when a player was created.
        if (this.audioPlayUtil != null){
            this.audioPlayUtil.release();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mainActivityBiz != null) {
            // Restores the activity back-reference if it has been cleared.
            if (mainActivityBiz.activity == null) {
                mainActivityBiz.activity = this;
            }
            // Runs on every resume, adding the resume tasks to the same queue each time.
            mainActivityBiz.addOnResumeTask(taskQueue);
        }
        //发送到H5激活
        sendOnResumeToH5();

    }

    //冒泡给React
    void sendOnResumeToH5() {
        /*提示业务，让el元素回到最前端*/
        H5ReactEvent reactEvent = new H5ReactEvent("appToH5", "bringToFront", null);
        callH5Function(null, JsonUtils.toJson(reactEvent));
    }

    void showTimeoutDialog() {

        // Only the menu page offers the switch to the old menu; other pages show a plain timeout
        // message.
        final String message = mPageName.equals("homeMenu") ? "网页加载超时，是否切换到旧版菜单？" : "网页加载超时";

        final DialogInterface.OnClickListener yesCallback = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On other pages the yes callback takes no action.
                if (mPageName.equals("homeMenu")) {
                    //跳老ui
                    goOldUiActive();
                }
            }
        };

        final DialogInterface.OnClickListener noCallback = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the activity; the queue has already been terminated by the
                // poll.
                finish();
            }
        };

        UiUtils.showConfirmDialog(mContext, message, yesCallback, noCallback);
    }

    @Override
    public void selectMedia(H5SelectMediaOption option) {

        activityResultHandler.setActivity(this);


        // The page's options set the picker limit, the watermark and the allowed media types for
        // this call.
        mediaSelector.mMaxPickCount = option.maxCount;
        activityResultHandler.setPicWaterMark(option.waterMarker);

        // A watermark is requested only for a non-empty watermark string.
        boolean hasWaterMark = !TextUtils.isEmpty(option.waterMarker);

        //取消选择图片
        mediaSelector.setOnCancelListener(new MediaSelector.iOnCancelListener() {
            @Override
            public void onCancel(MediaSelector mediaSelector) {
                //通知h5取消
                appRouter.callBackForH5("selectAppMedia", null, null, true, null, null);
            }
        });

        // Results come back through onActivityResult with code 90, which falls outside 200 to 203
        // and so reaches activityResultHandler.
        mediaSelector.selectMedia(H5WebViewActivity.this, 90, option.allowVideo,
                option.allowPicture, option.cropAfterSelectPic, hasWaterMark, true);
    }

    @Override
    public H5AppRouter getAppRouter() {
        // Exposes the inherited appRouter to callers that need the router of this activity.
        return appRouter;
    }
}
