/*
 * Shows a privacy policy page in a WebView and keeps the confirm button disabled until the user
 * has scrolled near the end. onCreate inflates the layout, wires the views and listeners in
 * initView, starts the page load in loadData, then disables the button in resetUi. The scroll
 * listener sets mReadToEnd and enables the button, and it does this once. Pressing the button
 * returns RESULT_OK with an empty intent and finishes. Back steps through the WebView history
 * before leaving the screen.
 */
package com.ixvoro.android.zsww.usualbiz.view.employeeRegister;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;

public class PrivacyPolicyActivity extends BaseActivity {
    public final static String AGREE_PRIVACY_POLICY = "PRIVACY_POLICY_AGREED";
    private WebView webView;
    Button btnOk;
    private LinearLayout agreeContainer;
    private boolean mReadToEnd;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        // The listener is only attached to btnOk, so this check passes for its clicks.
        if (v.getId() == btnOk.getId()) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        }
    };
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A certificate error cancels the request instead of proceeding with the page.
            handler.cancel();
        }
    };

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and only leaves the screen when there is
        // none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initView(){
        Toolbar toolbar = findViewById(R.id.activity_order_batch_reprint_toolbar);
        toolbar.setTitle("示例物流隐私政策");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webView = findViewById(R.id.activity_policy_webview);
        agreeContainer = findViewById(R.id.activity_policy_action_container);
        btnOk = findViewById(R.id.activity_policy_cbx_done);
        webView.setOnScrollChangeListener(onScrollListener);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        btnOk.setOnClickListener(onClickListener);
    }
    // Enables the confirm button once the page has been scrolled past 85% of its content
    private View.OnScrollChangeListener onScrollListener = new View.OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Scrollable range in pixels: for example, content height 2000 at scale 1.5 gives
            // 3000, minus a 1000 px view gives 2000, so the threshold below is 1700.
            int webViewContentHeight = (int) (webView.getContentHeight() * webView.getScale() - webView.getHeight());
            if (webView.getScrollY() > webViewContentHeight * 0.85 && !mReadToEnd ) {
                // The flag makes enabling a one-time step, so later scrolls skip this branch.
                mReadToEnd=true;
                btnOk.setEnabled(true);
            }
        }
    };
    private void loadData() {
        webView.setWebViewClient(webViewClient);
        webView.loadUrl("https://policy.example/webhtml/app-privacy-policy-v5.htm");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initView();
        loadData();
        // Runs after initView has found btnOk, so the button starts disabled even though loadUrl
        // has only started loading.
        resetUi();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
    }

    private void resetUi() {
        btnOk.setEnabled(false);
    }
}
