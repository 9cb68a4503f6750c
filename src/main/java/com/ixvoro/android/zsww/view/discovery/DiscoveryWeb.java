/*
 * Hosts an in-app WebView that loads the address carried in the launching Intent's url query
 * parameter and intercepts navigation, so that bestapp-prefixed commands and payment links are
 * handled natively instead of being loaded. onCreate configures the WebView and calls
 * loadUrlFromIntent, which passes the address to handleUrl. The WebViewClient sends later
 * navigations through handleUrl as well, except WeChat and Alipay pay links, which it
 * re-dispatches through openAppUri as a new custom-scheme Intent. handleUrl picks a branch by URL
 * prefix: close the screen, pay, go fullscreen, share an image or open the share popup; any other
 * URL is loaded into the page. Static helpers build WeChat messages on background threads, send
 * them through the WeChat SDK, and report outcomes with toasts posted to the UI thread.
 */
package com.ixvoro.android.zsww.view.discovery;

import androidx.appcompat.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Browser;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import app.common.config.wechat.sdk.keys.WeChatConfig;

import com.ixvoro.android.discovery.ui.base.BaseActivity;
import com.ixvoro.android.discovery.util.ThreadUtil;
import com.ixvoro.android.discovery.util.BitmapUtil;
import com.ixvoro.android.discovery.util.ToastUtil;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.application.BaseApplication;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.net.URLDecoder;
import java.util.Arrays;

/**
 * 功能：内置的网页浏览器.
 */
public class DiscoveryWeb extends BaseActivity {

    /**
     * 功能：发送到微信，分享到会话.
     */
    public static final int WX_SESSION = 0;

    /**
     * 功能：发送到微信，分享到朋友圈.
     */
    public static final int WX_TIMELINE = 1;

    /**
     * 功能：发送到微信，分享到收藏.
     */
    public static final int WX_FAVORITE = 2;


    /**
     * Gives the anonymous listeners below a reference to the activity, because inside them `this`
     * is the listener.
     */
    private DiscoveryWeb self = this;

    /**
     * Assigned in onCreate and set back to null in onDestroy, so the lifecycle callbacks check it
     * for null before use.
     */
    private WebView webView;

    /**
     * Any download the page starts is handed to another app as an ACTION_VIEW intent; the boolean
     * from openViewIntent is ignored, so a missing handler produces no message.
     */
    DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            DiscoveryWeb.openViewIntent(self, url);
        }
    };

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Strips the two accessibility JS interfaces before every page starts loading, not
            // only the first one.
            removeAccessibilityInterfaces(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Pay links are not handled in this WebView but re-launched as a kyzg_discovery_app
            // intent; other URLs go through handleUrl on this activity.
            if (isAlipayPayUrl(url) || isWeixinPayUrl(url)) {
                openAppUri(self, url); // 通过APPIntent打开支付链接
            } else {
                DiscoveryWeb.this.handleUrl(self, view, url);
            }
            // Returning true for every URL means the WebView never navigates by itself, so each
            // page load has to come from handleUrl calling loadUrl.
            return true;
        }
    };

    /**
     * 功能：根据图片地址，创建发往微信的图片消息体.
     * <p>备注：缩略图会缩放为118px的尺寸.</p>
     *
     * @param context      应用程序上下文对象
     * @param resourceById 图片地址
     * @return 消息体，失败时为null
     */
    public static WXMediaMessage buildImageMessage(Context context, String resourceById) {
        // Glide's submit(...).get() blocks until the image is loaded and center-cropped to
        // 480x640, so this must run off the main thread. Any failure, such as a load error or an
        // interruption, is printed and turned into a null result.
        try {
            Bitmap bitmap = com.bumptech.glide.Glide.with(context).asBitmap().apply(new RequestOptions().centerCrop()).load(resourceById).submit(480, 640).get();
            WXImageObject wxImage = new WXImageObject(bitmap);
            WXMediaMessage wxMedia = new WXMediaMessage();
            wxMedia.mediaObject = wxImage;

            // Thumbnail scaled to 118px
            final Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 118, 118, true);
            wxMedia.thumbData = BitmapUtil.toByteArray(thumb, false);
            return wxMedia;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 功能：根据所给的参数，创建发往微信的web消息体.
     * <p>备注：缩略图会缩放为118px的尺寸.</p>
     *
     * @param context  应用程序上下文对象
     * @param url      链接
     * @param title    标题
     * @param desc     描述
     * @param imageUrl 缩略图地址
     * @return 消息体，失败时为null
     */
    public static WXMediaMessage buildWebpageMessage(Context context, String url, String title, String desc, String imageUrl) {
        // Builds a webpage message whose thumbnail is either the launcher icon or the remote icon.
        // Any exception, including one from the blocking Glide load, makes the method return null.
        try {
            WXWebpageObject wxWebPage = new WXWebpageObject();
            wxWebPage.webpageUrl = url;
            WXMediaMessage wxMedia = new WXMediaMessage(wxWebPage);
            wxMedia.title = title;
            wxMedia.description = desc;

            // Thumbnail scaled to 118px
            if (TextUtils.isEmpty(imageUrl)) {
                // With no icon URL, the launcher icon is decoded and scaled to 118x118 so that
                // every shared page still carries a thumbnail.
                Bitmap thumb = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher), 118, 118, true);
                wxMedia.thumbData = BitmapUtil.toByteArray(thumb, true);
            } else {
                // Blocks the calling thread until the icon is downloaded and center-cropped to
                // 118x118.
                Bitmap thumb = com.bumptech.glide.Glide.with(context).asBitmap().apply(new RequestOptions().centerCrop()).load(imageUrl).submit(118, 118).get();
                wxMedia.thumbData = BitmapUtil.toByteArray(thumb, false);
            }
            wxMedia.mediaObject = wxWebPage;
            return wxMedia;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 功能：复制文本至系统剪贴板，并显示相关提示.
     *
     * @param activity 应用程序上下文对象
     * @param text     要复制的文本
     */
    @SuppressWarnings("deprecation")
    public static void copyToClipboard(Activity activity, String text) {
        // The toasts use the application context, while the clipboard service is taken from the
        // activity that was passed in.
        Context context = BaseApplication.getAppContext();
        // On API level 10 and below, only a toast is shown and nothing is copied.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            ToastUtil.show(context, "您的手机系统版本过低，不支持剪贴板复制功能");
        } else {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copytext", text);
            clipboard.setPrimaryClip(clip);
            ToastUtil.show(context, "成功复制到剪贴板");
        }
    }

    /**
     * Returns everything after the first '='. For example, "prepayid=wx9" gives "wx9" and "a=b=c"
     * gives "b=c". With no '=', indexOf gives -1, so the start is 0 and the whole string is
     * returned.
     */
    private static String getValueAfterEquals(String str) {
        int startIndex = str.indexOf('=') + 1;
        return str.substring(startIndex, str.length());
    }


    /**
     * 功能：判断url是否符合支付宝APP支付规范.
     * <p>备注：默认支付宝地址是以bestapp://alipaypay开头.</p>
     *
     * @param url 目标链接
     * @return true or false.
     */
    public static boolean isAlipayPayUrl(String url) {
        // A plain prefix test; a null or empty URL always gives false.
        return !TextUtils.isEmpty(url) && url.startsWith("bestapp://alipaypay");
    }

    public static boolean isBestAppUrl(String url) {
        // Matches any bestapp-prefixed URL, which includes every more specific command prefix
        // tested by the methods around it.
        return !TextUtils.isEmpty(url) && url.startsWith("bestapp");
    }

    public static boolean isCloseUrl(String url) {
        // A plain prefix test; handleUrl checks it before any other bestapp command.
        return !TextUtils.isEmpty(url) && url.startsWith("bestapp://close");
    }

    /**
     * 功能：判断url是否符合全屏浏览规范.
     * <p>备注：默认全屏浏览地址是以bestapp://fullscreen开头.</p>
     *
     * @param url 目标链接
     * @return true or false.
     */
    public static boolean isFullscreenUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("bestapp://fullscreen");
    }

    /**
     * 功能：判断url是否符合分享到微信规范.
     * <p>备注：默认分享到微信地址是以bestapp://share_wx开头.</p>
     *
     * @param url 目标链接
     * @return true or false.
     */
    public static boolean isShareWxUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("bestapp://share_wx");
    }


    /**
     * 功能：判断url是否符合分享图片规范.
     * <p>备注：默认分享图片地址是以bestapp://share_img开头.</p>
     *
     * @param url 目标链接
     * @return true or false.
     */
    public static boolean isShareImgUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("bestapp://share_img");
    }

    private static boolean checkWxInstalled(final Activity activity, IWXAPI api) {
        // A null activity is rejected up front because the dialog and both button handlers need
        // it.
        if (activity == null) {
            throw new NullPointerException("The activity cant not be null.");
        }
        // When the app is missing, the dialog is shown and false is returned at once, before the
        // user picks a button. Each button finishes the activity.
        boolean installed = api.isWXAppInstalled();
        if (!installed) {
            new AlertDialog.Builder(activity).setTitle("下载提示").setMessage("支付需要安装微信，是否下载微信？").setCancelable(false).setNegativeButton("否", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ToastUtil.show(BaseApplication.getAppContext(), "请自行下载并安装微信再进行支付");
                    activity.finish();
                }
            }).setPositiveButton("是", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The positive button opens the download page through ACTION_VIEW and then
                    // closes this screen.
                    intent.setData(Uri.parse("http://weixin.qq.com/d"));
                    activity.startActivity(intent);
                    activity.finish();
                }
            }).show();
        }
        return installed;
    }

    /**
     * 功能：判断url是否符合微信APP支付规范.
     * <p>备注：默认微信地址是以bestapp://weixinpay开头.</p>
     *
     * @param url 目标链接
     * @return true or false.
     */
    public static boolean isWeixinPayUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("bestapp://weixinpay");
    }

    static void logDebug(Object... objects) {
        // Logs, under the tag BestWeb, the stack frame at index 3 of the current thread's trace,
        // followed by the arguments rendered as an array string.
        StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[3];
        Log.i("BestWeb", stackTrace.toString() + Arrays.toString(objects));
    }

    /**
     * 移除WebView中的accessibility和accessibilityTraversal这两个JS接口，避免被网页调用.
     *
     * @param view
     * @param url
     */
    public static void removeAccessibilityInterfaces(WebView view, String url) {
        // A null view is ignored, so callers may pass whatever the WebView callback supplies.
        if (view == null) {
            return;
        }
        view.removeJavascriptInterface("accessibility");
        view.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * 功能：打开浏览器.
     *
     * @param context 应用程序上下文对象
     * @param url     链接
     */
    public static void openInBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The extra is set to this app's package name. A missing handler is only logged as a
        // warning, so the user sees nothing.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
        }
    }

    /**
     * 功能：从Intent中解析出标题和链接，并载入该链接.
     */
    private void loadUrlFromIntent() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data == null) {
            ToastUtil.show(this, "地址不能为空");
            finish();
            return;
        }
        String url = null;
        String title = null;
        // Query parsing errors are printed and leave title and url null; a null url then takes the
        // empty-address exit below.
        try {
            title = data.getQueryParameter("title");
            url = data.getQueryParameter("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The title is set before handleUrl runs, because handleUrl decides from this title
        // whether to show or hide the action bar.
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(title);

        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(this, "地址不能为空");
            finish();
            return;
        }
        handleUrl(this, this.webView, url);
    }

    /**
     * 功能：将所给的消息体，发往微信.
     *
     * @param activity a reference of Activity.
     * @param target   WX_SESSION,WX_TIMELINE,WX_FAVORITE.
     * @param message  the wechat message to be send.
     * @return true:ok, false:failed.
     */
    public static boolean shareToWeChat(Activity activity, int target, WXMediaMessage message) {
        // Each step can end the share: app not installed, timeline not supported, registration
        // failed, send failed. Each failure shows a toast through showToastOnUi and returns false,
        // so it is safe to call from a background thread.
        String appId = WeChatConfig.SHARE_APP_ID;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, appId, false);

        // check if WeChat starter exists
        if (!iwxapi.isWXAppInstalled()) {
            showToastOnUi(activity, "未检测到微信");
            return false;
        }

        // checks basic features for sending messages. timeline sharing is not supported by all versions.
        if (WX_TIMELINE == target) {
            // Sharing to the timeline is refused when the installed app reports an API level below
            // this threshold.
            if (iwxapi.getWXAppSupportAPI() < 553779201) {
                showToastOnUi(activity, "微信版本不支持发送朋友圈");
                return false;
            }
        }

        if (!iwxapi.registerApp(appId)) {
            showToastOnUi(activity, "微信版本不支持");
            return false;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // target is copied directly into scene, so WX_SESSION, WX_TIMELINE and WX_FAVORITE must
        // hold the SDK's scene values.
        req.scene = target;
        boolean success = iwxapi.sendReq(req);
        if (!success) {
            showToastOnUi(activity, "微信版本不支持");
            return false;
        }
        return true;
    }

    /**
     * 功能：update title text and show/hide the action bar based on its length.
     *
     * @param actionBar actionBar of the target activity
     * @param title     text to be set
     */
    public static void updateActionBarTitle(ActionBar actionBar, String title) {
        // A null bar is ignored. An empty title hides the bar instead of showing a blank one.
        if (actionBar != null) {
            if (TextUtils.isEmpty(title)) {
                actionBar.hide();
            } else {
                actionBar.setTitle(title);
                actionBar.show();
            }
        }
    }

    /**
     * 功能：enable web cache, default path is app cache dir.
     *
     * @param webView   web for cache setting up
     * @param isEnabled true for enable, false for disable
     */
    public static void setWebCacheEnabled(WebView webView, final boolean isEnabled) {
        WebSettings webSettings = webView.getSettings();
        // DOM storage and app cache follow the flag, with the cache placed in the app's cache
        // directory. File access is turned off whatever the flag is.
        webSettings.setDomStorageEnabled(isEnabled);
        webSettings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(isEnabled);
    }

    /**
     * 功能：enable javascript for web.
     * <p>备注：password saving is disabled.</p>
     *
     * @param webView web to be enabled
     */
    public static void enableJavascript(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // Turns on JavaScript and lets scripts open windows on their own; saving form passwords is
        // turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSavePassword(false);
        // remove the searchBoxJavaBridge_ interface from the web
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    /**
     * 功能：显示web页面分享对话框.
     *
     * @param activity Activity
     * @param uri      页面地址.
     */
    public static void showSharePopup(Activity activity, String uri) {
        // read the share arguments embedded in the uri
        Uri builtInMenuUri = Uri.parse(uri);
        // Reads title, desc, icon and link from the command URI. When link is absent, the whole
        // command URI becomes the link that is shared.
        String title = builtInMenuUri.getQueryParameter("title");
        String desc = builtInMenuUri.getQueryParameter("desc");
        String iconUrl = builtInMenuUri.getQueryParameter("icon");
        String link = builtInMenuUri.getQueryParameter("link");
        final String targetLink = TextUtils.isEmpty(link) ? uri : link;

        // This flag depends only on whether a share app id is configured; it does not check
        // whether WeChat is on the device.
        final boolean isWxAppInstalled = !TextUtils.isEmpty(WeChatConfig.SHARE_APP_ID);
        final com.ixvoro.android.discovery.widget.customPopup.SharePopup shareMenu = new com.ixvoro.android.discovery.widget.customPopup.SharePopup(activity);
        final ShareMenuListener listener = new ShareMenuListener(activity, targetLink, title, desc, iconUrl);
        shareMenu.setOnShareClickListener(listener);
        final View decorView = activity.getWindow().getDecorView();
        // The popup is shown on the next global layout of the decor view. The listener removes
        // itself first, so the popup is shown only once.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                shareMenu.show(true, isWxAppInstalled);
            }
        });
    }

    /**
     * 功能：分享或保存网页中的图片.
     *
     * @param activity Activity
     * @param type     0为微信好友,1为微信朋友圈,2为保存到本地
     * @param uri      图片url
     */
    public static void shareImage(final Activity activity, String type, final String uri) {
        // "0" and "1" share the image to a WeChat chat or the timeline, "2" saves it to the
        // gallery, and any other value does nothing. All three run in the background because the
        // Glide loads block.
        switch (type) {
            case "0":
                //微信好友
                ThreadUtil.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        WXMediaMessage message = buildImageMessage(activity, uri);
                        shareToWeChat(activity, WX_SESSION, message);
                    }
                });
                break;
            case "1":
                //微信朋友圈
                ThreadUtil.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        WXMediaMessage message = buildImageMessage(activity, uri);
                        shareToWeChat(activity, WX_TIMELINE, message);
                    }
                });
                break;
            case "2":
                ThreadUtil.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        File pic;
                        try {
                            // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so
                            // the image is downloaded into Glide's cache without resizing.
                            pic = com.bumptech.glide.Glide.with(activity).download(uri).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            // The cached file is renamed with ".jpg" appended. The rename result
                            // is ignored, and the existence check below decides whether anything
                            // is saved.
                            File target = new File(pic.getPath().concat(".jpg"));
                            pic.renameTo(target);
                            if (target.exists()) {
                                //保存图片到相册
                                try {
                                    // Copies the file into the media store. A failure here is
                                    // printed, and the "saved" toast below is still shown.
                                    MediaStore.Images.Media.insertImage(activity.getContentResolver(), target.getAbsolutePath(), target.getName(), null);
                                    // 更新相册
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + target.getPath()));
                                    activity.sendBroadcast(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The toast is posted to the UI thread because this code runs on a
                                // background thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(BaseApplication.getAppContext(), "图片已保存");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * <p>打开自定义链接方式,一般地址为:</p>
     * kyzg_discovery_app://kgyz_discovery_web?title="title"&url="url"
     *
     * @param context This is activity
     * @param uri     The url we want to display in the BestWeb
     */
    public static void openAppUri(Context context, String uri) {
        // A null title is written by Uri.Builder as the text "null", which handleUrl treats like
        // an empty title when it decides whether to hide the action bar.
        openCustomScheme(context, null, uri);
    }

    public static void openCustomScheme(Context context, String title, String url) {
        Uri targetUri = new Uri.Builder().scheme("kyzg_discovery_app").authority("kgyz_discovery_web").appendQueryParameter("title", title).appendQueryParameter("url", url).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, targetUri);
        // Resolving the activity first turns a missing handler into a toast instead of an
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(context, "未找到处理对应uri类型的应用程序");
        }
    }

    /**
     * 用ACTION_VIEW打开所给的地址.
     *
     * @param context
     * @param uri
     * @return 是否成功启动
     */
    public static boolean openViewIntent(Context context, String uri) {
        // Any throwable, whether from an unparsable URI or a missing handler, is reported as false
        // rather than thrown.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    /**
     * 功能：在UI线程中显示Toast.
     *
     * @param context 上下文
     * @param text    显示内容
     */
    public static void showToastOnUi(final Activity context, final String text) {
        // On the main thread the toast is shown directly; on any other thread it is posted through
        // the activity.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtil.show(BaseApplication.getAppContext(), text);
        } else {
            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.show(BaseApplication.getAppContext(), text);
                }
            });
        }
    }

    /**
     * 功能：微信APP支付
     *
     * @param activity activity
     * @param uri      地址
     * @return 是否成功
     */
    public static boolean payWithWeChat(final Activity activity, final String uri) {
        // Needs a non-null activity and a non-empty URI; otherwise it returns false without any
        // message.
        if (activity != null && !TextUtils.isEmpty(uri)) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, WeChatConfig.PAY_APP_ID);
            // If WeChat is missing, checkWxInstalled has already shown the download dialog, which
            // will finish the activity.
            boolean isWxInstalled = checkWxInstalled(activity, api);
            if (!isWxInstalled) {
                return false;
            }
            // pay_params holds a second, encoded query string. For example,
            // pay_params=partnerid%3D1%26prepayid%3Dwx9 decodes to "partnerid=1&prepayid=wx9",
            // which sets partnerId "1" and prepayId "wx9".
            String payParams = Uri.parse(uri).getQueryParameter("pay_params");
            if (!TextUtils.isEmpty(payParams)) {
                String[] params = payParams.split("\\&");
                if (params != null) {
                    PayReq req = new PayReq();
                    for (String param : params) {
                        String value = getValueAfterEquals(param);
                        // Keys are matched by prefix in this order. Unknown keys are skipped, and
                        // a supplied appid value is replaced by the configured pay id.
                        if (param.startsWith("appid")) {
                            // appId统一使用配置中的支付appId
                            req.appId = WeChatConfig.PAY_APP_ID;
                        } else if (param.startsWith("partnerid")) {
                            req.partnerId = value;
                        } else if (param.startsWith("prepayid")) {
                            req.prepayId = value;
                        } else if (param.startsWith("noncestr")) {
                            req.nonceStr = value;
                        } else if (param.startsWith("package")) {
                            req.packageValue = value;
                        } else if (param.startsWith("sign")) {
                            req.sign = value;
                        } else if (param.startsWith("timestamp")) {
                            req.timeStamp = value;
                        }
                    }
                    // The app is registered with the pay id just before sending. A toast is shown
                    // only when sendReq fails; the other false exits return silently.
                    api.registerApp(WeChatConfig.PAY_APP_ID);
                    boolean success = api.sendReq(req);
                    if (success) {
                        return true;
                    }
                    ToastUtil.show(BaseApplication.getAppContext(), "微信支付失败，参数错误");
                }
            }
        }
        return false;
    }

    /**
     * 功能：从支付宝支付链接中获取二维码
     *
     * @param originalUrl 二维码信息
     * @return 二维码
     */
    public static String getQrPayUrl(String originalUrl) {
        // Returns the qr_pay_url parameter, or null when the input is empty, the parameter is
        // absent or parsing throws.
        if (TextUtils.isEmpty(originalUrl)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(originalUrl);
            return uri.getQueryParameter("qr_pay_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 功能：处理链接.
     *
     * @param activity a reference of activity.
     * @param url      the source url to be parsed.
     */
    public void handleUrl(final Activity activity, final WebView webView, String url) {
        // Logs the decoded URL. Malformed percent escapes make decode throw
        // IllegalArgumentException, and the raw URL is logged instead.
        try {
            logDebug(URLDecoder.decode(url));
        } catch (IllegalArgumentException e) {
            logDebug(url);
        }
        if (url.startsWith("intent://platformapi/startapp")) {
            // open the alipay intent url with the alipays scheme
            String uriString = url.replaceFirst("intent://platformapi/startapp\\?", "alipays://platformapi/startApp?");
            if (openViewIntent(webView.getContext(), uriString)) {
                activity.finish();
            } else {
                try {
                    webView.goBack();
                } catch (Throwable e) {
                    e.printStackTrace();
                    // do nothing, just keep showing the webpage at this time.
                }
            }
            return;
        } else if (url.contains("mobilecodec") && url.contains("alipays") && url.contains("platformapi") && url.contains("startapp") && Uri.parse(url).getQueryParameter("scheme") != null) {
            String uriString = Uri.parse(Uri.parse(url).getQueryParameter("scheme")).buildUpon().appendQueryParameter("_t", String.valueOf(System.currentTimeMillis())).toString();
            // finish the browser once alipay is opened, else keep loading the page.
            if (openViewIntent(webView.getContext(), uriString)) {
                activity.finish();
            } else {
                webView.loadUrl(url);
            }
            return;
        }

        // Before the command branches run, the bar is shown or hidden from its current title,
        // where the text "null" counts as empty.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            CharSequence title = actionBar.getTitle();
            if (TextUtils.isEmpty(title) || TextUtils.equals(title, "null")) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }

        if (isCloseUrl(url)) {
            activity.finish();
            return;
        } else if (isAlipayPayUrl(url)) {
            // With a qr_pay_url, that URL replaces the pay link and is loaded at the end under the
            // title 支付宝支付. Without one, resolveAlipayUrl runs in the background and its result is
            // loaded on the UI thread.
            String alipayQrCodeUrl = getQrPayUrl(url);
            if (TextUtils.isEmpty(alipayQrCodeUrl)) {
                final String finalUrl = url;
                ThreadUtil.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        final String url = resolveAlipayUrl(activity, finalUrl);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(url);
                            }
                        });
                    }
                });
                return;
            } else {
                url = alipayQrCodeUrl;
                // 将支付宝支付链接替换为二维码支付链接
                updateActionBarTitle(actionBar, "支付宝支付");
            }
        } else if (isWeixinPayUrl(url)) {
            // The screen closes only when the pay request was sent. Every other outcome returns
            // without loading anything.
            if (payWithWeChat(activity, url)) {
                activity.finish();
            }
            return;
        } else if (isFullscreenUrl(url)) {
            // Fullscreen clears the title and hides the bar, then loads the page named by the
            // inner url parameter. With no inner url, nothing is loaded.
            if (actionBar != null) {
                actionBar.setTitle(null);
                actionBar.hide();
            }
            url = Uri.parse(url).getQueryParameter("url");
            if (TextUtils.isEmpty(url))
                return;
        } else if (isShareImgUrl(url)) {
            Uri builtInMenuUri = Uri.parse(url);
            String type = builtInMenuUri.getQueryParameter("type");
            String imgUrl = builtInMenuUri.getQueryParameter("url");
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(imgUrl)) {
                ToastUtil.show(this, "分享图片参数错误！");
                return;
            }
            shareImage(activity, type, imgUrl);
            return;
        } else if (isShareWxUrl(url)) {
            // The share popup reads its own arguments from this command URL.
            showSharePopup(activity, url);
            return;
        }

        // Reached by ordinary URLs, by bestapp URLs that match no branch, and by the replaced
        // fullscreen and QR URLs.
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity gives the discovery theme, whose action bar would clash with this toolbar
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.activity_best_web);

        Toolbar toolbar = findViewById(R.id.activity_best_web_toolbar);
        webView = findViewById(R.id.activity_best_web_webView);

        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so this call has a bar to work with.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // mark--enable javascript
        enableJavascript(webView);
        // mark--enable cache for web
        setWebCacheEnabled(webView, true);

        // Both are installed before the first load, so navigations and downloads started by the
        // page go through this class.
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(downloadListener);

        loadUrlFromIntent();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Child views are removed before destroy(). The field is cleared so that the later
            // null checks in the lifecycle methods skip it.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and leaves the screen only when there is
        // no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back key.
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (webView != null) {
            // Pauses the WebView along with the activity, before the superclass call.
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (webView != null) {
            // Resumes the WebView along with the activity, before the superclass call.
            webView.onResume();
        }
        super.onResume();
    }

    // resolving the alipay url is not supported, always gives null
    public static String resolveAlipayUrl(Activity act, final String alipayUrl) {
        return null;
    }
}
