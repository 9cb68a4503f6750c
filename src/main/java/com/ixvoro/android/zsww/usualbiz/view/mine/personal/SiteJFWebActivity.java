/*
 * Shows a site points web page for the signed-in user. On creation the activity binds the toolbar
 * and WebView, then asks MineService for a user ticket. It builds a page URL that carries that
 * ticket and the current millisecond timestamp, and loads it. Which host serves the page depends
 * on whether NetConfigs reports the release base URL. Back presses step through the WebView's
 * history before leaving, and onDestroy tears the WebView down and sets the field to null.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.personal;

import android.annotation.TargetApi;
import android.net.Uri;
import android.net.http.SslError;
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
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.newService.mine.MineService;

import org.joda.time.DateTime;

/**
 * 用于显示H5的站点积分
 */
public class SiteJFWebActivity extends BaseActivity {

    /**
     * Created in onCreate before loadData runs, since loadData calls it straight away.
     */
    MineService mineService;

    /**
     * Null until initView runs and again after onDestroy; the ticket callback checks for null
     * before loading.
     */
    WebView webView;

    private void initView() {
        Toolbar toolbar = findViewById(R.id.activity_site_jf_web_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.activity_site_jf_web_webview);
    }

    /**
     * The callback hides the loading indicator on both paths. On failure it shows only the server
     * message and loads no page.
     */
    private void loadData() {
        showLoading("正在获取数据...");
        mineService.getUserTicket(
            nBaseResModel -> {
                dismissLoading();
                if (!nBaseResModel.isSuccess) {
                    ToastUtil.showShortToast(mContext, nBaseResModel.serverMessage);
                    return;
                }
                String ticket = nBaseResModel.responseData;
                // The current epoch milliseconds as a plain decimal string; for example, a value
                // of 1234 becomes "1234". It differs on each load.
                String timestamp = String.format("%s", DateTime.now().getMillis());
                String url;
                if (NetConfigs.isReleaseBaseUrl()) {
                    url = String.format("https://v5.800best.com/h5/v5Mobile/score.html?ticket=%s&timestamp=%s", ticket, timestamp);
                } else {
                    // For non-release servers the page comes from the API base URL with the
                    // "ltlv5-war/" segment removed. The format puts no separator before "h5", so
                    // the base must end with "/" once that segment is gone.
                    String baseUrl = NetConfigs.getServerBaseUrl().replace("ltlv5-war/", "");
                    url = String.format("%sh5/v5Mobile/score.html?ticket=%s&timestamp=%s", baseUrl, ticket, timestamp);
                }
                if (webView != null) {
                    loadUrl(url);
                }
            }
        );
    }

    /**
     * Settings and both clients are applied before the load is posted, so they are in place for
     * the first request.
     */
    private void loadUrl(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //设置false，才能自动播放视频
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDomStorageEnabled(true);
        // Replaces the whole default user agent, so the page sees only this fixed string.
        webSettings.setUserAgentString("app/liveless");
        //设置webview可访问任意协议资源
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置可以支持webview同时加载https和http混合模式，可以在https内容中加载http内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // In debug builds certificate errors are passed and loading continues. Otherwise
                // the base WebViewClient handling applies, which cancels the load.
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

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The WebView loads every navigation itself, because urlActionRoute always returns
                // false.
                return urlActionRoute(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // The grant or deny decision runs on the UI thread.
                SiteJFWebActivity.this.runOnUiThread(new Runnable() {
                    @TargetApi(21)
                    @Override
                    public void run() {
                        String host = Uri.parse(url).getHost();
                        // A request is denied when its origin host differs from the host of the
                        // loaded URL. If the URL has no host, every request is denied.
                        if (host == null || !host.equals(request.getOrigin().getHost())) {
                            request.deny();
                            return;
                        }
                        // Only the first requested resource decides the outcome, and only that
                        // resource is granted when it matches one of the four cases.
                        String resource = request.getResources()[0];
                        switch (resource) {
                            case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                                request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                                break;
                            case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID:
                                request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
                                break;
                            case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                                request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                                break;
                            case PermissionRequest.RESOURCE_MIDI_SYSEX:
                                request.grant(new String[]{PermissionRequest.RESOURCE_MIDI_SYSEX});
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });

        // Posting defers the load to the WebView's message queue, so it runs after the current
        // callback returns.
        webView.post(() -> webView.loadUrl(url));
    }

    /**
     * Hook for handling URLs in the app. Returning false hands each URL back to the WebView.
     */
    private boolean urlActionRoute(String url) {
        return false;
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    public void onBackPressed() {
        // Pages visited inside the WebView are walked back first; the activity closes only when no
        // history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_jfweb);
        //初始化服务
        mineService = new MineService();
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and history cleared before destroy. The field is nulled afterwards so
        // later code that checks it skips the destroyed view.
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
}
