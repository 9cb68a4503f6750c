/*
 * Hooks a BLBridgeWebView up to a caller-supplied listener and applies a fixed set of WebView
 * settings. setupWebView installs a WebViewClient that passes page-commit, page-finished and
 * URL-override events on to the listener. It also installs a WebChromeClient that hands
 * file-chooser requests to the listener and answers web permission requests. Page events are read
 * from the mListener field, which each setupWebView call overwrites, while the file chooser uses
 * the listener passed to that particular call. The chooser callback is kept in mChooseFileCallback
 * so the caller can deliver the picked files later.
 */
package com.ixvoro.android.zsww.usualbiz.view.webview;

import android.annotation.TargetApi;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.h5react.BLBridgeWebView;
import com.ixvoro.android.zsww.usualbiz.h5react.BLBridgeWebViewClient;
import com.ixvoro.android.zsww.usualbiz.h5react.PreloadWebViewPool;

public class WebViewUtil {
    iWebViewUtilListener mListener;

    /**
     * Holds the callback from the most recent onShowFileChooser; the owner passes the chosen Uris
     * to it once picking ends.
     */
    public ValueCallback<Uri[]> mChooseFileCallback;

    public void release() {

    }

    /**
     * Must be called before the WebView loads content, because the clients and settings apply only
     * to loads that happen after this call.
     */
    public void setupWebView(BaseActivity activity, final BLBridgeWebView webView, final iWebViewUtilListener listener) {
        mListener = listener;
        webView.setWebViewClient(new BLBridgeWebViewClient(webView) {

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                mListener.onPageCommitVisible((BLBridgeWebView)view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mListener.onPageFinished((BLBridgeWebView) view, url);
            }


            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                ToastUtil.showShortToast(activity, "Ssl错误" +sslError.toString());
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            // A null answer from the listener means "no opinion", and the default
            // BLBridgeWebViewClient routing is used; TRUE or FALSE is returned to the WebView
            // unchanged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Boolean ret = mListener.shouldOverrideUrlLoading(view, url);
                if (ret == null) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return ret;
            }
        });

        WebSettings webSetting = webView.getSettings();
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setJavaScriptEnabled(true);
        // Compatibility mode lets an https page load some insecure sub-resources, such as images,
        // while blocking others.
        webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSetting.setMediaPlaybackRequiresUserGesture(false);// 默认加载时有声音
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true

        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // CookieManager is a process-wide singleton, so this turns on cookies for every WebView in
        // the app, not only this one.
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
            //For Android 5.0 文件选择回调
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // The callback is stored before the listener runs, so the field is already set if
                // the listener answers synchronously.
                mChooseFileCallback = filePathCallback;
                return listener.onShowFileChooser(webView, mChooseFileCallback, fileChooserParams);
            }

            /*
            网页请求摄像头等资源时会调用这个方法，仅对本应用网页来源授予所请求的第一项资源
             */
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // Switches to the main thread because grant and deny are called on the request
                // from there.
                activity.runOnUiThread(new Runnable() {
                    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        if (!isAppOrigin(request.getOrigin())) {
                            request.deny();
                            return;
                        }
                        // Only the first requested resource is looked at, and only that one is
                        // granted. For example, a request for {AUDIO_CAPTURE, VIDEO_CAPTURE} gets
                        // audio only. A first resource of any other kind reaches default and is
                        // neither granted nor denied.
                        switch (request.getResources()[0]) {
                            case PermissionRequest.RESOURCE_VIDEO_CAPTURE:{
                                request.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                                break;
                            }
                            case PermissionRequest.RESOURCE_AUDIO_CAPTURE:{
                                request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                                break;
                            }
                            case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID:{
                                request.grant(new String[]{PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID});
                                break;
                            }
                            case PermissionRequest.RESOURCE_MIDI_SYSEX:{
                                request.grant(new String[]{PermissionRequest.RESOURCE_MIDI_SYSEX});
                                break;
                            }
                            default:{ break;}
                        }
                    }
                });
            }
        });
    }

    /**
     * The app's H5 host, over its own scheme or https (pages may be opened over https).
     */
    private static boolean isAppOrigin(Uri origin) {
        Uri app = Uri.parse(PreloadWebViewPool.getUrlPrefix());
        return origin != null && app.getHost() != null
                && app.getHost().equalsIgnoreCase(origin.getHost())
                && ("https".equalsIgnoreCase(origin.getScheme()) || TextUtils.equals(app.getScheme(), origin.getScheme()));
    }

    /**
     * Callbacks that setupWebView forwards to. A true result from onShowFileChooser tells the
     * WebView that the listener will call filePathCallback.
     */
    public interface  iWebViewUtilListener {
        boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        Boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageFinished(BLBridgeWebView view, String url);
        void onPageCommitVisible(BLBridgeWebView view, String url);
    }
}
