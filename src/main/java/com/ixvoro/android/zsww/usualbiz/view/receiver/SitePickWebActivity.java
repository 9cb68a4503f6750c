package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.UrlStringUtil;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.EncryptBiz;

import java.net.URLDecoder;
import java.util.Date;

public class SitePickWebActivity extends BaseActivity {

    public static final String INTENT_KEY_DEFAULT_ADDRESS = "intent_address";
    public static final String INTENT_KEY_SHOW_PICK_SITE_BUTTON = "intent_showOption";
    public static final String RESULT_SITE = "picked_site";

    private String defaultAddress;
    /**
     * Boxed so that an absent extra stays null; loadData treats null the same as false.
     */
    private Boolean showPickSiteBtn;

    private Toolbar toolbar;
    WebView webView;

    UrlStringUtil urlStringUtil;
    SitePickWebViewClient webViewClient;
    private SitePickChromeWebClient webChromeWebClient;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calls the page's own delegateFnc function through a javascript: URL.
            webView.loadUrl("javascript:delegateFnc('oka ')");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_pick_web);
        urlStringUtil = new UrlStringUtil();
        // initView must run before loadData because the web clients configure webView. checkOption
        // must also run before loadData, because loadData reads defaultAddress and
        // showPickSiteBtn.
        initView();
        checkOption();
        loadData();
    }

    private void checkOption() {
        Intent intent = getIntent();
        defaultAddress = intent.getStringExtra(INTENT_KEY_DEFAULT_ADDRESS);
        if(intent.hasExtra(INTENT_KEY_SHOW_PICK_SITE_BUTTON)){
            showPickSiteBtn = intent.getBooleanExtra(INTENT_KEY_SHOW_PICK_SITE_BUTTON, true);
        }
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.activity_site_pick_web_toolbar);
        webView = (WebView) findViewById(R.id.activity_site_pick_web_web_view);
        toolbar.setTitle("区域查询");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadData() {
        webViewClient = new SitePickWebViewClient();
        webChromeWebClient = new SitePickChromeWebClient();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeWebClient);
        String url = NetConfigs.getTianMaMapQueryBaseUrl() + "web/open/";
        // Only an explicit true extra selects v5gps.html; a missing or false extra loads gps.html.
        if(showPickSiteBtn == null || !showPickSiteBtn){
            url += "gps.html?#";
        }else{
            url += "v5gps.html?#";
        }
        UserModel user = UserUtil.getUser(mContext);
        String token = new EncryptBiz().getTianMaMapToken(user.id, user.ownerSiteCode);
        // Query values come after "#", so they sit in the URL fragment for the page's script to
        // read. qt is the current time as yyyyMMddHHmmss.
        StringBuilder urlBuilder = new StringBuilder(String.format("qt=%s", DateUtils.StringOfDate(new Date(), "yyyyMMddHHmmss")));
        urlBuilder.append(String.format("&system=v5_android&token=%s&operateSiteCode=%s&operateSiteName=%s", token, user.ownerSiteCode, user.ownerSiteName));
        // The default address is added as parameter "s" only when the intent supplied one; values
        // are inserted as they are, without URL encoding.
        if(defaultAddress != null){
            urlBuilder.append(String.format("&s=%s", defaultAddress));
        }
        url += urlBuilder.toString();
        loadUrl(url);
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * 加载 WebView url
     */
    private void loadUrl(String url){
        // Posting defers the load to the view's message queue, after the current UI pass.
        webView.post(() -> {
            webView.loadUrl(url);
        });
    }

    class SitePickWebViewClient extends WebViewClient {
        /**
         * The constructor configures the shared WebView's settings, so webView must already be
         * found: JavaScript and DOM storage are on, the cache is bypassed, and an HTTPS page may
         * not load HTTP sub-resources.
         */
        public SitePickWebViewClient() {
            WebSettings webSetting = webView.getSettings();
            webSetting.setJavaScriptEnabled(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setSavePassword(false);
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSetting.setAllowFileAccess(true);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 通过判断 URL 里的内容得到站点名称 name
            if (url.startsWith("intent://setSite?")) {
                String siteName = urlStringUtil.getUrlParameter(url, "siteName");
                if(!TextUtils.isEmpty(siteName)){
                    SysSiteEntity site = new SysSiteEntity();
                    // Only the name is filled in on the returned entity, and the single-argument
                    // decode uses the platform default charset.
                    site.name = URLDecoder.decode(siteName);
                    String siteJson = JsonUtils.toJson(site);
                    // 返回 site json
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_SITE, siteJson);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    class SitePickChromeWebClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true means the app handles the dialog; the page's script waits until
            // result.confirm() is called, and the dialog is not cancelable, so OK is the only way
            // out.
            AlertDialog.Builder b = new AlertDialog.Builder(mContext);
            b.setTitle("");
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setCancelable(false);
            b.create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(mContext);
            b.setTitle("");
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            // Dismissing by back or outside tap also resolves the confirm as cancel, so the page
            // is never left waiting.
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            b.create().show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // The prompt is confirmed at once without showing any UI, so the page's prompt() gets
            // no user input.
            result.confirm();
            return super.onJsPrompt(view, url, message, message, result);
        }
    }

}
