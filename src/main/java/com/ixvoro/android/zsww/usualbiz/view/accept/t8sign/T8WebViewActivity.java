package com.ixvoro.android.zsww.usualbiz.view.accept.t8sign;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.model.config.NetConfigExtend;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;

public class T8WebViewActivity extends BaseActivity {
    WebView webView;
    TextView tvSimDone;
    String mUrl;
    /**
     * Intent extra key under which callers pass the page address; loadUrl reads it with
     * getStringExtra.
     */
    public static final String INTENT_KEY_URL = "url";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_t8_webview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reopens mUrl in an external app; mUrl stays null until the posted loadUrl has run.
        if (R.id.menu_open_in_browser == item.getItemId()) {
            openUrlWithNativeBrowsers(mUrl);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty; the address is read from getIntent() in loadUrl instead of from this bundle.
     */
    @Override
    public void onReceiveBundle(Bundle bundle) {
    }

    private void initView() {
        setSupportActionBar((Toolbar) findViewById(R.id.activity_t8_web_view_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = (WebView) findViewById(R.id.activity_t8_web_view_webview);
        tvSimDone = (TextView) findViewById(R.id.activity_t8_web_test_btn_sim_done);
        tvSimDone.setOnClickListener(onClickListener);
        // The simulate-done button is only made visible when the app is not on the release base
        // URL, letting a test build finish the screen with RESULT_OK without completing the page
        // flow.
        if (!NetConfigs.isReleaseBaseUrl()) tvSimDone.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after initView, since it uses webView; onCreate posts it to the WebView's queue so
     * it runs after onCreate returns.
     */
    private void loadUrl() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setMediaPlaybackRequiresUserGesture(false);
        ws.setDomStorageEnabled(true);
        // Replaces the whole default user agent, so the page sees only this fixed string.
        ws.setUserAgentString("app/liveless");
        ws.setAllowContentAccess(true);
        ws.setAllowFileAccess(true);
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, android.net.http.SslError sslError) {
                // Cancelling the handler stops the load on any certificate error instead of
                // proceeding.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView w, String url) {
                // Returning true keeps the WebView from loading the URL itself; false lets it
                // navigate normally.
                return handleUrl(T8WebViewActivity.this, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // The request is answered on the main thread through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        // Only the four resource types listed are collected; others are left out
                        // of the grant. A request for audio and video capture grants both, while a
                        // request containing none of the four is denied as a whole.
                        List<String> granted = new ArrayList<String>();
                        for (String resource : request.getResources()) {
                            switch (resource) {
                                case PermissionRequest.RESOURCE_MIDI_SYSEX:
                                case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID:
                                case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                                case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                                    granted.add(resource);
                                    break;
                            }
                        }
                        if (granted.isEmpty()) {
                            request.deny();
                        } else {
                            request.grant(granted.toArray(new String[0]));
                        }
                    }
                });
            }
        });

        mUrl = getIntent().getStringExtra(INTENT_KEY_URL);
        if (!NetConfigs.isReleaseBaseUrl()) {
            NetConfigExtend netConfigExtend = NetConfigs.getServerBaseExtendConfig();
            // The override value has the form "other,BASE". With mUrl "A?id=5" the result is
            // "BASE?id=5", keeping only the text between the first and second "?" of the original
            // address.
            if (netConfigExtend.h5DeverloperForOverWriteUrl != null && netConfigExtend.h5DeverloperForOverWriteUrl.startsWith("other,")) {
                String[] ss = netConfigExtend.h5DeverloperForOverWriteUrl.split(",");
                if (ss.length > 1) {
                    mUrl = String.format("%s?%s", ss[1], mUrl.split("\\?")[1]);
                }
            }
        }
        webView.loadUrl(mUrl);
    }

    /**
     * Static pass-through to the private openUrlWithNativeBrowsers, used by the confirm callback
     * in urlActionRoute.
     */
    static void openUrlInBrowser(T8WebViewActivity t, String url) {
        t.openUrlWithNativeBrowsers(url);
    }

    private void openUrlWithNativeBrowsers(String url) {
        // Builds a plain VIEW intent with the BROWSABLE category and clears component and
        // selector, so the system picks any app that handles the URI; startActivity throws
        // ActivityNotFoundException if none does.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        startActivity(intent);
    }

    private boolean urlActionRoute(String url) {
        if (url.startsWith("youqian://h5/auth?status=")) {
            Uri uri = Uri.parse(url);
            final String status = uri.getQueryParameter("status");
            // For PENDING, a dialog explains that CA certification is needed first; confirming
            // opens the configured auth address externally and finishes with RESULT_OK. For
            // APPLYING, the dialog only finishes the activity.
            if (status.equals("PENDING")) {
                final String wxUrl = NetConfigs.getYouQianBaoAuthUrl();
                UiUtils.showMessageDialog(mContext, "您需要首先在优签宝中取得CA认证才可以继续操作，点击确定将为您打开优签宝小程序", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrlInBrowser(T8WebViewActivity.this, wxUrl);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                return true;
            } else if (status.equals("APPLYING")) {
                UiUtils.showMessageDialog(mContext, "您的优签宝状态正在认证中，请稍后再操作", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        } else if (url.startsWith("youqian://h5/sign?result=")) {
            // Shows the link's "message" parameter in a dialog and finishes with RESULT_OK when
            // the user confirms.
            Uri uri = Uri.parse(url);
            String result = uri.getQueryParameter("result");
            String message = uri.getQueryParameter("message");
            UiUtils.showMessageDialog(mContext, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            return true;
        } else if (url.startsWith("youqian://h5/esign?redirectUrl=")) {
            Uri uri = Uri.parse(url);
            String redirectUrl = uri.getQueryParameter("redirectUrl");
            // A non-empty redirectUrl is opened externally first; in both branches the activity
            // finishes with RESULT_OK.
            if (redirectUrl != null && !redirectUrl.isEmpty()) {
                openUrlWithNativeBrowsers(redirectUrl);
                setResult(RESULT_OK);
                finish();
            } else {
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
        // Any other URL is left to the WebView.
        return false;
    }

    static boolean handleUrl(T8WebViewActivity t, String url) {
        return t.urlActionRoute(url);
    }

    /**
     * Steps back through the page history first; only on the first page does it ask for
     * confirmation before leaving.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            UiUtils.showConfirmDialog(mContext, "确定要退出吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Calls the superclass method explicitly, because onBackPressed on this class
                    // would show the dialog again instead of closing the activity.
                    T8WebViewActivity.super.onBackPressed();
                }
            }, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t8_web_view);
        initView();

        webView.post(new Runnable() {
            @Override
            public void run() {
                loadUrl();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check keeps a repeated call from touching the view that was already destroyed
        // and cleared below. Loading is stopped and history cleared before destroy, and the field
        // is set to null after it.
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

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the simulate-done button uses this listener; it is wired in initView.
            if (v.getId() == tvSimDone.getId()) simActionDone();
        }
    };

    /**
     * Ends the screen the same way a completed flow does, returning RESULT_OK to the caller.
     */
    void simActionDone() {
        setResult(RESULT_OK);
        finish();
    }
}
