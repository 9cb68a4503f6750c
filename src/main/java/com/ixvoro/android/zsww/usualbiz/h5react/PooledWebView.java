/*
 * Wraps one bridge web view and routes every callAPP message from its page through a chain of
 * routers. The built-in H5AppRouter sees each message first. If it reports the message as
 * unhandled, the routers added with addRouter are tried in insertion order until one returns
 * false. When none handles it, the original JSON is sent back with failure fields and the app's
 * version, so the page can tell the call is unsupported.
 */
package com.ixvoro.android.zsww.usualbiz.h5react;

import android.content.pm.PackageInfo;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PooledWebView {
    List<IH5Router> extendRouters = new ArrayList<>();
    BLBridgeWebView webView;
    boolean inUse;
    H5AppRouter h5AppRouter;

    PooledWebView( BLBridgeWebView webView ){

        this.webView = webView;
        inUse = false;
        // The base router is built with a null argument and is exposed through getH5BaseRouter.
        h5AppRouter = new H5AppRouter(null);

        webView.registerHandler("callAPP", new BridgeHandler() {
            @Override
            public void handler(String json, CallBackFunction callBack) {
                // A true result means not handled, following the IH5Router contract.
                boolean notHandled = h5AppRouter.handle(json, callBack);
                if( notHandled ){

                    // 依次交给扩展路由，直到有路由处理此消息
                    for( IH5Router router : extendRouters ){
                        notHandled = router.handle(json, callBack);
                        if( !notHandled ){
                            break;
                        }
                    }
                }

                //不支持此消息时返回提示信息
                if( notHandled ){
                    try {
                        JSONObject jbObj = new JSONObject( json );
                        PackageInfo info = DeviceUtils.getPackageInfo(webView.getContext());

                        // isCanceled is put as the string true, while success and actionSupported
                        // are booleans. Any exception here, including one from reading package
                        // info, is shown as a toast, and then no reply is sent.
                        jbObj.put("isCanceled", "true");
                        jbObj.put("success", false);
                        jbObj.put("actionSupported", false);
                        jbObj.put("message", "当前App版本不支持此调用功能");
                        jbObj.put("versionCode", info.versionCode);
                        jbObj.put("versionName", info.versionName);
                        callBack.onCallBack( jbObj.toString() );

                    }catch ( Exception e ){
                        ToastUtil.showShortToast( webView.getContext(), e.getMessage() );
                    }
                }
            }
        });
    }

    public void addRouter( IH5Router h5Router ){
        // Duplicates are not filtered, so a router added twice can be asked twice for the same
        // message.
        extendRouters.add(h5Router);
    }

    public void removeRouter( IH5Router h5Router ){
        if( h5Router != null ) {
            // Removes the first matching entry; null is ignored.
            extendRouters.remove(h5Router);
        }
    }

    public H5AppRouter getH5BaseRouter(){
        return h5AppRouter;
    }
}
