/*
 * Hosts an H5 consultant or AI-chat page in a bridge WebView. onCreate creates a task queue, the
 * auth service and a media selector, then initView sets up the toolbar and web view. loadData
 * queues two jobs run in order: fetching a token, then loading a URL built from the entry extra,
 * the user's site and that token. Each job ends with commitOne to advance the queue, or with
 * terminate to stop it. File chooser requests from the page go to MediaSelector, and its results
 * return through onActivityResult to the callback held by WebViewUtil.
 */
package com.ixvoro.android.zsww.usualbiz.view.smartconsultant;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskItem;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.h5react.BLBridgeWebView;
import com.ixvoro.android.zsww.usualbiz.h5react.PreloadWebViewPool;
import com.ixvoro.android.zsww.usualbiz.service.newService.smartconsultant.H5AuthService;
import com.ixvoro.android.zsww.usualbiz.view.webview.WebViewUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

/**
 * 智能问答
 */
public class SmartConsultantActivity extends BaseActivity {

    /**
     * The caller puts one of these two entry values under INTENT_KEY_ENTRY to choose which H5
     * route getH5LoadUrl builds.
     */
    public static final String INTENT_ENTRY_SMART_CONSULTANT = "smartConsultant"; //智能问答入口
    public static final String INTENT_ENTRY_AI_CHAT = "aiChat"; //AI客服入口
    public static final String INTENT_KEY_ENTRY = "entry";

    H5AuthService h5AuthService;
    MediaSelector mediaSelector;

    Toolbar toolbar;
    ImageView ivToolBarToggle;
    private TaskQueue2 taskQueue;
    private BLBridgeWebView webView;
    private String mTicket;
    WebViewUtil webViewUtil;

    @Override
    protected String getActivityDesc() {
        return "智能问答";
    }

    /**
     * On failure, it shows a dialog whose button finishes the screen and terminates the queue, so
     * the page-loading job never runs. On success, it stores the token in the field that
     * getH5LoadUrl reads, then commits so the next job starts.
     */
    void getTokenInQueue(TaskQueue2 taskQueue) {
        showLoading("正在获取凭证...", false);
        h5AuthService.getToken(res -> {
            dismissLoading();
            if (!res.isSuccess) {
                UiUtils.showMessageDialog(mContext, res.serverMessage, (dialog, which) -> {
                    finish();
                });
                taskQueue.terminate();
                return;
            }
            String mTicket = res.responseData;
            this.mTicket = mTicket;
            taskQueue.commitOne();
        });
    }

    /**
     * webView must be found before initWebView runs, because setupWebView receives it.
     */
    void initView() {
        toolbar = findViewById(R.id.activity_smart_consultant_toolbar);
        setToolbar(toolbar);

        ivToolBarToggle = findViewById(R.id.activity_smart_consultant_toolbar_toggle);

        webView = findViewById(R.id.activity_smart_consultant_webview);

        // 设置webView
        initWebView();

        // 设置toolbar
        ivToolBarToggle.setOnClickListener(clickListener);

        // 延迟1s隐藏toolbar
        toolbar.postDelayed(() -> setToolbar(false), 1000);
    }

    /**
     * 设置 toolbar 是否显示
     */
    void setToolbar(boolean visible) {
        // Showing the toolbar resets any slide offset and hides the toggle icon. It also schedules
        // an automatic hide 5 s later.
        if (visible) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTranslationY(0);
            ivToolBarToggle.setVisibility(View.GONE);
            toolbar.postDelayed(() -> setToolbar(false), 5000);
        } else {
            // Slides the toolbar up by its full measured height. The toolbar becomes GONE and the
            // toggle appears only when the animation ends.
            ObjectAnimator animator = ObjectAnimator.ofFloat(toolbar, "translationY", 0, -toolbar.getHeight());
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    toolbar.setVisibility(View.GONE);
                    ivToolBarToggle.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
    }

    /**
     * Only the toggle icon is handled here; it brings the toolbar back.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == ivToolBarToggle.getId()) {
                setToolbar(true);
            }

        }
    };

    /**
     * 设置 webview
     */
    void initWebView() {
        // The page's file chooser is delegated to selectMedia. The other callbacks add nothing to
        // WebViewUtil's handling.
        webViewUtil = new WebViewUtil();
        webViewUtil.setupWebView(this, this.webView, new WebViewUtil.iWebViewUtilListener() {

            @Override
            public void onPageCommitVisible(BLBridgeWebView view, String url) {
            }

            @Override
            public void onPageFinished(BLBridgeWebView view, String url) {
            }

            @Override
            public Boolean shouldOverrideUrlLoading(WebView view, String url) {
                return null;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return selectMedia(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    /**
     * The same code is checked in onActivityResult to route the picker result back to the page.
     */
    private static final int REQUEST_CODE_SELECT_MEDIA = 99;
    private boolean selectMedia(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // 多选还是单选
        H5FileChooserParams fileChooserParams1 = parserFileChooserParams(fileChooserParams, webView.getUrl().toString());

        if (!fileChooserParams1.allowMultiple) {
            mediaSelector.mMaxPickCount = 1;
        } else {
            mediaSelector.mMaxPickCount = 20;
        }

        // 判断类型
        boolean allowImage = false;
        boolean allowVideo = false;
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
            for (String type : fileChooserParams.getAcceptTypes()) {
                if (type.startsWith("image/")) {
                    allowImage = true;
                }
                if (type.contains(".jpg") || type.contains(".jpeg")) {
                    allowImage = true;
                }
                if (type.startsWith("video/")) {
                    allowVideo = true;
                }
                if (type.contains(".mp4")) {
                    allowVideo = true;
                }
            }
        }

        // A cancelled picker answers the page with null so that the file input is released.
        mediaSelector.setOnCancelListener(new MediaSelector.iOnCancelListener() {
            @Override
            public void onCancel(MediaSelector mediaSelector) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
            }
        });
        // 选择文件
        mediaSelector.selectMedia(this, REQUEST_CODE_SELECT_MEDIA, allowVideo, allowImage);

        return true;
    }

    /**
     * Holds the chooser mode parsed from the WebView parameters. allowMultiple defaults to false.
     */
    class H5FileChooserParams {
        public boolean cameraOnly = false;
        public boolean allowMultiple;
    }

    /**
     * params must be non-null because it is dereferenced directly. allowMultiple becomes true only
     * for MODE_OPEN_MULTIPLE.
     */
    public H5FileChooserParams parserFileChooserParams(WebChromeClient.FileChooserParams params, String sourcePageUrl) {
        H5FileChooserParams fileChooserParams = new H5FileChooserParams();

        fileChooserParams.cameraOnly = params.isCaptureEnabled();

        if (params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            fileChooserParams.allowMultiple = true;
        }

        return fileChooserParams;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 处理返回结果
        if (requestCode == REQUEST_CODE_SELECT_MEDIA) {
            // 返回选择结果
            dealMediaSelect(requestCode, resultCode, intent);
        }
    }

    /**
     * A successful result returns one file Uri per picked item, so three items give a
     * three-element array. An empty result, a null result or a non-OK result answers null. Nothing
     * happens when WebViewUtil holds no callback.
     */
    void dealMediaSelect(int requestCode, int resultCode, Intent intent) {
        ValueCallback<Uri[]> callback = webViewUtil.mChooseFileCallback;

        if (callback == null) return;

        if (resultCode == Activity.RESULT_OK) {
            List<MediaInfo> mediaInfoList = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, intent);
            if (mediaInfoList != null && !mediaInfoList.isEmpty()) {
                Uri[] realFiles = new Uri[mediaInfoList.size()];
                for (int index = 0; index < mediaInfoList.size(); index++) {
                    realFiles[index] = Uri.fromFile(new File(mediaInfoList.get(index).filePath));
                }
                callback.onReceiveValue(realFiles);
            } else {
                callback.onReceiveValue(null);
                webViewUtil.mChooseFileCallback = null;
            }
        } else {
            callback.onReceiveValue(null);
        }
    }


    /** 数据工作 **/
    void loadData() {
        // Jobs run in the order added. The page job starts only after the ticket job commits.
        TaskQueue2 taskQueue = this.taskQueue;

        // region 获取ticket
        taskQueue.addJob2Pool("获取ticket", false, new TaskItem.TaskProcess() {
            @Override
            public void run(TaskItem taskItem) {
                getTokenInQueue(taskQueue);
            }
        });
        // endregion



        // region 加载网页
        taskQueue.addJob2Pool("加载网页", false, new TaskItem.TaskProcess() {
            @Override
            public void run(TaskItem taskItem) {
                loadUrl(taskQueue);
            }
        });
        // endregion

        // 执行任务
        taskQueue.start();
    }

    /**
     * 加载指定页面
     */
    void loadUrl(TaskQueue2 taskQueue) {
        Intent intent = getIntent();
        String entry = intent.getStringExtra(INTENT_KEY_ENTRY);
        String h5Url = getH5LoadUrl(entry);

        // If the view was destroyed before this job runs, the queue stops instead of loading.
        if (webView == null) {
            taskQueue.terminate();
            return;
        }
        webView.loadUrl(h5Url);
        taskQueue.commitOne();
    }

    /**
     * entry must be one of the two entry constants. The AI-chat route is used for smart consultant
     * and the dingTalk route for AI chat. Only the site name is URL-encoded. Because both routes
     * already contain ?, the token is appended with &, giving for example
     * prefix#/aiChat?system=V5&siteCode=c&siteName=n&token=t.
     */
    String getH5LoadUrl(String entry) {
        // 带参数的访问
        UserModel user = UserUtil.getUser(mContext);
        String h5Url = null;

        String httpBaseUrl = PreloadWebViewPool.getUrlPrefix();

        // 智能问答
        if (entry.equals(INTENT_ENTRY_SMART_CONSULTANT)) {
            h5Url = String.format("%s#/aiChat?system=V5&siteCode=%s&siteName=%s",
                    getHttpsPrefix(httpBaseUrl),
                    user.ownerSiteCode,
                    URLEncoder.encode(user.ownerSiteName));
        }

        // ai客服
        else if (entry.equals(INTENT_ENTRY_AI_CHAT)) {
            h5Url = String.format("%s#/dingTalk?system=V5&siteCode=%s&siteName=%s",
                    getHttpsPrefix(httpBaseUrl),
                    user.ownerSiteCode,
                    URLEncoder.encode(user.ownerSiteName));
        }

        // 加ticket
        if (mTicket != null) {
            if (h5Url.contains("?")) {
                h5Url = String.format("%s&token=%s", h5Url, URLEncoder.encode(mTicket));
            } else {
                h5Url = String.format("%s?token=%s", h5Url, URLEncoder.encode(mTicket));
            }
        }

        return h5Url;
    }

    String getHttpsPrefix(String httpBaseUrl) {
        String url = httpBaseUrl;
        if (url.startsWith("http://")) {
            url = url.replace("http://", "https://");
        }
        return url;
    }

    // region 生命周期

    @Override
    public void onBackPressed() {
        // Walks the page history first. Only with no history left does it ask for confirmation
        // before the default back action closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            UiUtils.showConfirmDialog(mContext, "确定要退出吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SmartConsultantActivity.super.onBackPressed();
                }
            }, null);
        }
    }

    /**
     * The queue and services are created before initView and loadData, because the queued jobs and
     * the chooser use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_consultant);

        taskQueue = new TaskQueue2();
        h5AuthService = new H5AuthService();
        mediaSelector = new MediaSelector();

        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Nulls webView after destroying it, so a still-pending load job sees null and terminates
        // the queue.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.clearView();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    // endregion

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }
}
