/*
 * Process-wide pool of bridge WebViews that are configured once and parked on an empty H5 route so
 * that screens can reuse them. init stores the application context and seeds one idle entry.
 * acquire hands out the first idle entry, or creates, loads and adds a new one, then marks it in
 * use and binds the caller's H5 interface. release detaches a view, frees it, releases its router
 * and reloads the empty route for the next caller. Creating a WebView uses the stored context, so
 * init must come first. releaseAll destroys and drops every entry, and reset then seeds one fresh
 * idle entry.
 */
package com.ixvoro.android.zsww.usualbiz.h5react;

import android.content.Context;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixvoro.android.zsww.base.model.config.NetConfigExtend;
import com.ixvoro.android.zsww.base.service.NetConfigs;

import java.util.ArrayList;
import java.util.List;

public class PreloadWebViewPool {
        /**
         * Created lazily by getInstance.
         */
        private static PreloadWebViewPool sInstance;
        /**
         * Entries stay here after release with inUse cleared; only releaseAll removes them.
         */
        private final List<PooledWebView> pool = new ArrayList<>();
        /**
         * Application context stored by init; it stays null until init runs.
         */
        private Context context; // 用于创建WebView

        private PreloadWebViewPool() {
        }

        private PooledWebView createAndConfigurePooledWebView() {
            BLBridgeWebView wv = new BLBridgeWebView(context);
            initWebViewSettings(wv);
            return new PooledWebView(wv);
        }

        /**
         * 这个方法返回预加载的时候的URL地址
         *
         * @return 返回最基础的一个URL，是我们预先加载的一个页面
         */
        private String getBasePageUrl() {
            // Appends the "#/empty" hash route to the prefix, so the page becomes
            // "<prefix>#/empty".
            return String.format("%s#/empty", getUrlPrefix());
        }

        /**
         * Synchronized so that two first calls cannot create two instances.
         */
        public static synchronized PreloadWebViewPool getInstance() {
            if (sInstance == null) {
                sInstance = new PreloadWebViewPool();
            }
            return sInstance;
        }

        public static final String getUrlPrefix() {
            NetConfigExtend m = NetConfigs.getServerBaseExtendConfig();
            String serverUrl;
            if (m.h5DeverloperForOverWriteUrl != null) {
                // An "other," override returns the text after the first comma verbatim, so
                // "other,X,Y" yields "X"; "other," alone splits to one element and falls through
                // to the checks below.
                if (m.h5DeverloperForOverWriteUrl.startsWith("other,")) {
                    String[] subVals = m.h5DeverloperForOverWriteUrl.split(",");
                    if (subVals.length > 1) {
                        return subVals[1];
                    }
                }
                // Two specific override names map to their own fixed servers; any other non-null
                // value uses a third one.
                if ("Alice".equals(m.h5DeverloperForOverWriteUrl)) {
                    serverUrl = "http://203.0.113.1:8001/";
                } else if ("Bob".equals(m.h5DeverloperForOverWriteUrl)) {
                    serverUrl = "http://203.0.113.2:8002/";
                } else {
                    serverUrl = "http://203.0.113.3:8001/";
                }
            } else {
                // Without an override, the server base URL is used with its "ltlv5-war/" segment
                // replaced by "v5App/".
                serverUrl = NetConfigs.getServerBaseUrl().replace("ltlv5-war/", "v5App/");
            }
            return serverUrl;
        }

        private void initWebViewSettings(BLBridgeWebView wv) {
            // 初始化WebView的各项设置
            WebSettings ws = wv.getSettings();
            ws.setJavaScriptEnabled(true);
            // Pages loaded over https cannot pull in http subresources.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); //注意 版本适配问题
            // Lets page audio and video start without a tap.
            ws.setMediaPlaybackRequiresUserGesture(false);
            ws.setDomStorageEnabled(true);
            ws.setAllowContentAccess(true);
            ws.setAllowFileAccess(true);
            ws.setAppCacheEnabled(true);
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);

            // CookieManager is process-wide, so this affects every WebView in the app.
            CookieManager.getInstance().setAcceptCookie(true);

            wv.setWebViewClient(new BLBridgeWebViewClient(wv) {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageCommitVisible(WebView view,
                                                String url) { //内容里面的东西已经开始有了，但是loading的进度还没有到最终值
                    super.onPageCommitVisible(view, url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                               SslError error) {
                    // Any certificate error cancels the load instead of proceeding.
                    handler.cancel();
                }


            });
        }

        private void loadBasePage(BLBridgeWebView wv) {
            String basePageUrl = getBasePageUrl();
            if (basePageUrl != null) {
                wv.loadUrl(basePageUrl);
            }
        }

        public synchronized PooledWebView acquire(H5ActivityInterface h5ActivityInterface) {
            PooledWebView item = null;
            // Takes the first idle entry in insertion order.
            for (PooledWebView pw : pool) {
                if (!pw.inUse) {
                    item = pw;
                    break; // 找到第一个可用的，跳出循环
                }
            }

            if (item != null) {
                item.inUse = true;
                item.h5AppRouter.setH5Interface(h5ActivityInterface);
                item.h5AppRouter.startLoadTimeCounter();
            } else {
                // 所有条目都在使用中，创建新条目
                item = createAndConfigurePooledWebView();
                // Reused entries skip this step because release already reloaded their base page.
                loadBasePage(item.webView); // 仅对新创建的 WebView 加载 baseUrl
                item.inUse = true;
                pool.add(item);
                item.h5AppRouter.setH5Interface(h5ActivityInterface);
                item.h5AppRouter.startLoadTimeCounter();
            }
            return item;
        }

        public synchronized void addRouter(PooledWebView item, IH5Router router) {
            if (item != null && router != null) {
                item.addRouter(router);
            }
        }

        void createNewPoolWebView() {
            PooledWebView item = createAndConfigurePooledWebView();
            // Added idle, so the next acquire can take it already loaded.
            item.inUse = false; // 新创建时，初始状态为未使用
            pool.add(item);
            loadBasePage(item.webView);
        }

        public void init(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context cannot be null for PreloadWebViewPool initialization.");
            }
            // Keeps the application context, so pooled views are not tied to any one activity.
            this.context = context.getApplicationContext();
            // Repeated init calls add nothing once the pool holds an entry.
            if (pool.isEmpty()) {
                createNewPoolWebView();
            }
        }

        public synchronized void release(BLBridgeWebView wv) {
            PooledWebView item = null;
            for (PooledWebView pw : pool) {
                // Matches by identity; a view that is not in the pool is ignored.
                if (pw.webView == wv) {
                    item = pw;
                    break;
                }
            }
            if (item != null) {
                // 从原父容器移除
                if (wv.getParent() instanceof ViewGroup) {
                    ((ViewGroup) wv.getParent()).removeView(wv);
                }
                item.inUse = false;
                item.h5AppRouter.release();
                // Reloads the empty route so the next acquire does not show the previous screen's
                // page.
                loadBasePage(wv);
            }
        }

        public synchronized void releaseAll() {
            for (PooledWebView pw : pool) {
                if (pw.webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) pw.webView.getParent()).removeView(pw.webView);
                }
                pw.h5AppRouter.release();
                // Destroyed views cannot be reused; the pool is cleared right after.
                pw.webView.destroy();
            }
            pool.clear();
        }

        public synchronized void removeRouter(PooledWebView item, IH5Router router) {
            if (item != null) {
                // The router is released before it is detached from the entry; a null router with
                // a non-null item would fail here.
                router.release();
                item.removeRouter(router);
            }
        }

        /**
         * 重置 WebView 池。
         */
        public synchronized void reset() {
            // releaseAll always empties the pool, so this check always passes and one new idle
            // entry is created using the context from init.
            releaseAll();
            if (pool.isEmpty()) {
                createNewPoolWebView();
            }
        }
    }
