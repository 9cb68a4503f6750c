/*
 * Shows a commitment H5 page in a WebView. onCreate finds the view and restores any saved history.
 * prepare then reads the commitment id and status from the intent, and loadData fetches a user
 * ticket and builds the page URL from it. loadUrl configures the view and its clients before
 * posting the load. Navigations are routed so that a quit link closes the screen and driver-sign
 * links open outside. Page permission requests are granted only for the loaded page's own origin.
 */
package com.ixvoro.android.zsww.usualbiz.view.sitecontract;

import android.annotation.TargetApi;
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

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.newService.mine.MineService;
import com.ixvoro.android.zsww.usualbiz.service.newService.sitecontract.SiteContractService;

/**
 * 场地合同 网页
 */
public class SiteContractWebActivity extends BaseActivity {

    /**
     * Counts back presses. The screen closes through the default back action once the count
     * exceeds 8 on entry, and the count then resets to 0.
     */
    int backTimes = 0;

    SiteContractService siteContractService;
    MineService mineService;
    WebView webView;

    @Override
    protected String getActivityDesc() {
        return "电子函";
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * Needs prepare to have run first, because firstCommitmentId is a boxed Long that is unboxed
     * for the -1 comparison. A failed ticket request only shows the server message and loads
     * nothing.
     */
    private void loadData() {
        showLoading("正在获取数据...");
        mineService.getUserTicket(res -> {
            dismissLoading();
            if (!res.isSuccess) {
                ToastUtil.showShortToast(mContext, res.serverMessage);
                return;
            }
            String ticket = res.responseData;
            String url;
            // Release builds use a fixed host. Other builds derive the host from the configured
            // server base URL.
            if (NetConfigs.isReleaseBaseUrl()) {
                // A real commitment id takes precedence over status. The -1 value is the default
                // prepare stores when the extra is absent.
                if (firstCommitmentId != -1) {
                    url = String.format("%s/h5/v5Mobile/commitment.html?ticket=%s&commitmentId=%s",
                            "https://v5.freight.example", ticket, firstCommitmentId);
                } else {
                    url = String.format("%s/h5/v5Mobile/commitment.html?ticket=%s&status=%s",
                            "https://v5.freight.example", ticket, status);
                }
            } else {
                String host = NetConfigs.getServerBaseUrl().replace("/ltlv5-war/", "");
                if (firstCommitmentId != -1) {
                    url = String.format("%s/h5/v5Mobile/commitment.html?ticket=%s&commitmentId=%s",
                            host, ticket, firstCommitmentId);
                } else {
                    url = String.format("%s/h5/v5Mobile/commitment.html?ticket=%s&status=%s",
                            host, ticket, status);
                }
            }
            loadUrl(url);
        });
    }

    /**
     * The settings and both clients are applied on every call before the load, so the captured url
     * is also the origin used in permission checks.
     */
    private void loadUrl(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDomStorageEnabled(true);
        // Replaces the entire default user agent with this fixed string rather than appending to
        // it.
        webSettings.setUserAgentString("app/liveless");
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Lets an HTTPS page load HTTP subresources without blocking them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Debug builds continue past certificate errors. Other builds fall back to the
                // WebViewClient default handling.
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

            // Returning true stops the WebView from navigating itself, as urlActionRoute decides.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlCall) {
                // 如果返回true，代表webview已经自己处理了一切。
                return urlActionRoute(urlCall);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                runOnUiThread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        // Compares the requesting origin with the URL this page was loaded from. A
                        // mismatch denies the whole request.
                        if (!isSameOrigin(request.getOrigin(), url)) {
                            request.deny();
                            return;
                        }
                        String[] resources = request.getResources();
                        // Only the first requested resource is examined, and only that one
                        // resource is granted. If the first resource is not one of these four,
                        // neither grant nor deny is called.
                        switch (resources[0]) {
                            case "android.webkit.resource.VIDEO_CAPTURE":
                                request.grant(new String[]{"android.webkit.resource.VIDEO_CAPTURE"});
                                break;
                            case "android.webkit.resource.AUDIO_CAPTURE":
                                request.grant(new String[]{"android.webkit.resource.AUDIO_CAPTURE"});
                                break;
                            case "android.webkit.resource.PROTECTED_MEDIA_ID":
                                request.grant(new String[]{"android.webkit.resource.PROTECTED_MEDIA_ID"});
                                break;
                            case "android.webkit.resource.MIDI_SYSEX":
                                request.grant(new String[]{"android.webkit.resource.MIDI_SYSEX"});
                                break;

                        }
                    }
                });
            }
        });
        // Posting queues the load to run after the current work on the view's thread, once the
        // settings above are applied.
        webView.post(() -> webView.loadUrl(url));
    }

    private static boolean isSameOrigin(Uri origin, String pageUrl) {
        if (origin == null || pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        String scheme = page.getScheme();
        String host = page.getHost();
        return scheme != null && host != null
                && scheme.equalsIgnoreCase(origin.getScheme())
                && host.equalsIgnoreCase(origin.getHost())
                && page.getPort() == origin.getPort();
    }

    /**
     * 根据 URL 执行对应动作
     */
    private boolean urlActionRoute(String url) {
        // The checks use substring matching, so quit anywhere in the URL closes the screen. That
        // check runs first, so it wins over a driver-sign match.
        boolean handledUrl = false;

        /** 如果返回 true，WebView 就认为已经处理完了 URL，后续的默认动作就不执行了。
         *  如果返回false，WebView 就会继续自己的默认处理流程*/

        // 关闭网页
        if (url.contains("quit")) {
            SiteContractWebActivity.this.finish();
            return true;
        }

        // 司机签约链接交给系统打开
        if (url.contains("#driverSignCommitment")) {
            // Hands the URL to whichever app handles ACTION_VIEW for it, and the WebView does not
            // navigate.
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(it);
            handledUrl = true;
        }

        return handledUrl;
    }

    /**
     * Presses are only counted; the WebView history is not walked. With history, each press adds
     * 1, so the 10th press exits. Without history, each press adds 2, so the count runs 0→2→4→6→8
     * and the 5th press exits.
     */
    @Override
    public void onBackPressed() {
        if (backTimes > 8) {
            super.onBackPressed();
            backTimes = 0;
            return;
        } else {
            backTimes++;
        }

        if (webView.canGoBack()) {
            return;
        } else {
            if (backTimes > 8) {
                super.onBackPressed();
                backTimes = 0;
                return;
            } else {
                backTimes++;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_contract_web);

        siteContractService = new SiteContractService();
        mineService = new MineService();

        initView();

        // Must follow initView, because webView is null until then.
        if (savedInstanceState != null) {
            // Restored history is kept. The page still loads again through loadData, which fetches
            // a fresh ticket and applies the settings and clients the restored view lacks.
            webView.restoreState(savedInstanceState);
        }
        // prepare has to run before loadData so that the URL fields are set.
        prepare();
        loadData();
    }

    /**
     * Stops and destroys the view before super.onDestroy. It nulls webView so the view is not used
     * after destroy.
     */
    @Override
    protected void onDestroy() {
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

    // region init
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView back/forward history into the same bundle that onCreate passes to
        // restoreState.
        webView.saveState(outState);
    }

    public static final String INTENT_KEY_STATUS = "status";
    public static final String INTENT_KEY_ID = "commitmentId";

    /**
     * These fields are filled by prepare. When the id extra is missing, firstCommitmentId holds
     * -1, and the URL then carries status instead.
     */
    Long firstCommitmentId;
    String status;

    void prepare() {
        Intent intent = getIntent();
        firstCommitmentId = intent.getLongExtra(INTENT_KEY_ID, -1L);
        // Without a status extra, the page is opened with status UNDO.
        status = "UNDO";
        if (intent.hasExtra(INTENT_KEY_STATUS)) {
            status = intent.getStringExtra(INTENT_KEY_STATUS);
        }
    }

    private void initView() {
        webView = findViewById(R.id.activity_site_contract_webview);
    }

    // endregion
}
