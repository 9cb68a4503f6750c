/*
 * Shows a web page inside the app, with an optional toolbar title and a button that hands the URL
 * to an external browser. onCreate reads the extras, configures the WebView and installs any
 * cookies through setCookies before it loads the page. Back presses step through the WebView's
 * history before they leave the screen, and onDestroy releases the WebView.
 */
package com.ixvoro.android.zsww.base.view.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.model.advertising.CookieInfo;
import com.ixvoro.android.zsww.base.view.BaseActivity;

import java.util.List;

/**
 * Plain in-app browser. Extras: "TITLE" (toolbar title), "URL" (page to load) and "COOIKES"
 * (a JSON list of CookieInfo, set for the page before it loads).
 */
public class WebActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "TITLE";
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_COOKIES = "COOIKES";

    private WebView webView;
    /**
     * Holds the URL from the extras; the external-browser button opens this value, so it stays the
     * starting URL even after the user follows links in the page.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Toolbar toolbar = findViewById(R.id.activity_web_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            getSupportActionBar().setTitle(title);
        }

        webView = findViewById(R.id.activity_web_webView);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing each
        // link to another app.
        webView.setWebViewClient(new WebViewClient());

        findViewById(R.id.activity_web_btn_open_in_web_brosower).setOnClickListener(v -> {
            if (TextUtils.isEmpty(mUrl)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        });

        mUrl = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(mUrl)) {
            // Cookies are installed before loadUrl so that the first request for the page already
            // carries them.
            setCookies(mUrl, getIntent().getStringExtra(EXTRA_COOKIES));
            webView.loadUrl(mUrl);
        }
    }

    private void setCookies(String url, String cookiesJson) {
        if (TextUtils.isEmpty(cookiesJson)) {
            return;
        }
        List<CookieInfo> cookies = JsonUtils.parseJson(cookiesJson, new TypeReference<List<CookieInfo>>() {
        });
        // A null parse result ends the method, and the page then loads without cookies.
        if (cookies == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (CookieInfo cookie : cookies) {
            // Entries that are null or have an empty name are skipped, so one bad entry doesn't
            // stop the rest.
            if (cookie == null || TextUtils.isEmpty(cookie.name)) {
                continue;
            }
            // Builds a Set-Cookie style string. For example, name "a", value "1" and no domain
            // give "a=1", and adding domain d gives "a=1; domain=d". A null value becomes an empty
            // one.
            String value = String.format("%s=%s", cookie.name, cookie.value == null ? "" : cookie.value);
            if (!TextUtils.isEmpty(cookie.domain)) {
                value += "; domain=" + cookie.domain;
            }
            cookieManager.setCookie(url, value);
        }
        // flush writes the cookies just set to persistent storage.
        cookieManager.flush();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while the WebView has history, and only closes the screen
        // once there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onReceiveBundle(Bundle paras) {
    }
}
