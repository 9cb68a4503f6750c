/*
 * Shows the 网点学堂 web page in a WebView, but only after a token is fetched from SchoolService.
 * onCreate binds the views and makes a five-character actSn. It then calls loadData, which
 * requests the token asynchronously. On success the token is stored in mToken, and getUrl builds
 * the address that loadUrl sets the WebView up for and loads. Back presses walk the WebView
 * history before asking to exit. onDestroy destroys the WebView and nulls it, and both the token
 * callback and the posted load check for that null.
 */
package com.ixvoro.android.zsww.usualbiz.view.school;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.newService.school.SchoolService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 网点学堂
 */
public class SchoolWebViewActivity extends BaseActivity {
    /**
     * intent传参数 考试入口参数, 该参数为考试id
     */
    public static final String INTENT_KEY_LASTEST_TASK_ID = "entryGoDetail";

    /**
     * service
     */
    SchoolService service;

    /**
     * 进入考试的行为标识, 格式为android-5位字符串
     */
    String actSn;

    /**
     * 跳转页面(webview)的token
     */
    private String mToken;

    /**
     * UI绑定
     */
    WebView webView;

    /**
     * 获取要访问的url
     */
    private String getUrl() {
        /**
         * 地址
         */
        StringBuilder builder = new StringBuilder();
        Intent intent = this.getIntent();
        // openFrom is used only in the exam-home branch; for example, an actSn of "3f2a9" gives
        // "android-3f2a9".
        String openFrom = String.format("android-%s", actSn);
        // Picks the release host or the test host. The route fragment appended below goes after
        // this base.
        if (NetConfigs.isReleaseBaseUrl()) {
            builder.append("https://school.example");
        } else {
            //地址
            builder.append("https://school-test.example/front-h5");
        }
        // If the intent carries a task id, the URL opens the login route with the token and then
        // redirects to that task's detail page. Otherwise it redirects to the exam home page.
        // hasExtra checks only that the key is present.
        if (intent.hasExtra(INTENT_KEY_LASTEST_TASK_ID)) {
            // 如果有传考试id过来, 说明是进入考试详情页
            int taskId = intent.getIntExtra(INTENT_KEY_LASTEST_TASK_ID, 0);
            // 跳登录页的地址
            builder.append(String.format("#/auth-login?token=%s", mToken));
            // 跳考试详情的路径
            String redirect_path = String.format("/exam/task-detail?taskId=%s&fromSystem=v5App", taskId);
            // Encodes the whole path as one query value so its own ? and & do not split the outer
            // URL. For example, "/exam/task-detail?taskId=7&fromSystem=v5App" becomes
            // "%2Fexam%2Ftask-detail%3FtaskId%3D7%26fromSystem%3Dv5App".
            redirect_path = URLEncoder.encode(redirect_path);
            builder.append("&redirect_path=").append(redirect_path);
        } else {
            // 跳转到考试首页
            String format = "/#/auth-login?token=%s&redirect_path=%%2Fexam%%3FfromSystem%%3Dv5App&openFrom=%s&fromSystem=v5App";
            // The redirect path in this format is already percent-encoded. Each %% becomes a
            // literal %, so only the two %s slots take mToken and openFrom.
            builder.append(String.format(format, mToken, openFrom));
        }
        return builder.toString();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // 绑定ID
        webView = findViewById(R.id.activity_web_view_school_webview);
        // 布置顶栏
        setSupportActionBar((Toolbar) findViewById(R.id.activity_web_view_school_toolbar));
        // The action bar exists here because the toolbar was just installed as the support action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The loading indicator stays up until the token callback runs, whether it succeeds or
        // fails.
        showLoading("正在获取数据...");
        service.searchSiteSchoolToken(model -> {
            this.dismissLoading();
            // webView is null once onDestroy has run, so a late response returns without touching
            // a destroyed view.
            if (this.webView == null) {
                return;
            }
            // On failure the server message is shown and nothing is loaded, so the page stays
            // blank with no retry.
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }
            // mToken must be set before getUrl runs, because getUrl puts it into the URL.
            this.mToken = model.responseData;
            this.loadUrl(getUrl());
        });
    }

    /**
     * 加载指定url
     */
    private void loadUrl(String url) {
        // Every setting and client below is applied just before the single load that loadData
        // triggers.
        WebSettings settings = webView.getSettings();
        //支持 JS
        settings.setJavaScriptEnabled(true);
        // Lets the page start audio or video without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        // Replaces the default user agent entirely, so the page sees only this string.
        settings.setUserAgentString("app/liveless");
        // 允许访问文件
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // 开启 application Cache 功能
        settings.setAppCacheEnabled(true);
        // 设置 cache 模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置是否允许加载 Mixed Content (相对于 HTTPS 的 HTTP 内容)。
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (BaseContext.isDebug()) {
                    handler.proceed();
                } else {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Delegates to urlActionRoute, which returns false, so every link the page follows
            // loads inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrl(SchoolWebViewActivity.this, url);
            }
        });

        // The parsed page URL fixes the origin that onPermissionRequest compares requests against.
        final Uri pageUri = Uri.parse(url);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {

            }

            // Requests are handled on the UI thread. A request from any origin other than the
            // loaded page is denied. Otherwise only video, audio, protected media id and MIDI
            // sysex are granted, and other resource kinds are dropped.
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                SchoolWebViewActivity.this.runOnUiThread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        Uri origin = request.getOrigin();
                        // A missing origin counts as a mismatch and is denied outright.
                        if (origin == null || !isSameOrigin(pageUri, origin)) {
                            request.deny();
                            return;
                        }
                        List<String> granted = new ArrayList<>();
                        for (String resource : request.getResources()) {
                            switch (resource) {
                                case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                                case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                                case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID:
                                case PermissionRequest.RESOURCE_MIDI_SYSEX:
                                    granted.add(resource);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // If the request asked only for resource kinds outside the list, it is
                        // denied rather than granted with nothing.
                        if (granted.isEmpty()) {
                            request.deny();
                        } else {
                            request.grant(granted.toArray(new String[0]));
                        }
                    }
                });
            }
        });
        // Posting defers the load to the view's message queue. The null check covers onDestroy
        // running before the post executes.
        webView.post(() -> {
            if (webView != null) {
                webView.loadUrl(url);
            }
        });
    }

    private static boolean isSameOrigin(Uri expected, Uri actual) {
        return expected.getScheme() != null && expected.getScheme().equalsIgnoreCase(actual.getScheme())
                && expected.getHost() != null && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getPort() == actual.getPort();
    }

    /**
     * 是否覆盖url的动作
     */
    private boolean urlActionRoute(String url) {
        // Returns false, so shouldOverrideUrl never takes over a navigation.
        return false;
    }

    static boolean shouldOverrideUrl(SchoolWebViewActivity className, String url) {
        return className.urlActionRoute(url);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the WebView history first; the exit dialog appears only on the first
        // page.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        // Only the confirm button runs the activity's default back handling, which closes the
        // screen.
        UiUtils.showConfirmDialog(this.mContext, "确定要退出吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SchoolWebViewActivity.super.onBackPressed();
            }
        }, null);
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
    }

    @Override
    protected String getActivityDesc() {
        return "网点学堂";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_school);
        // When the activity is recreated from saved state, it finishes at once instead of
        // rebuilding the page. A token is fetched only on a fresh start.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        service = new SchoolService();
        initView();
        // Takes the first five characters of a random UUID, which are hex digits, to tag this
        // session in openFrom.
        this.actSn = UUID.randomUUID().toString().substring(0, 5);
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and history cleared before destroy. webView is nulled so pending
        // callbacks and posts skip it.
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.clearHistory();
            this.webView.clearView();
            // Clears FLAG_NOT_TOUCHABLE on the window as part of teardown.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }
}
