package com.ixvoro.android.discovery.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.base.discovery.core.config.AppContext;

/**
 * Shares chat content to WeChat with the app's share key.
 */
public class ShareUtil {
    /** The first WeChat API level that shares to the timeline. */
    static final int TIMELINE_SUPPORTED_API = 0x21020001;

    private ShareUtil() {
    }

    private static IWXAPI api(Context context) {
        String appId = AppContext.getInstance().getShareKey();
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        api.registerApp(appId);
        return api;
    }

    /** True when a share key is set, WeChat is installed and it can share to scene. */
    public static boolean isSupported(Context context, int scene) {
        if (TextUtils.isEmpty(AppContext.getInstance().getShareKey())) {
            ToastUtil.show(context, "暂不支持分享");
            return false;
        }
        IWXAPI api = api(context);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(context, "未检测到微信");
            return false;
        }
        if (scene == SendMessageToWX.Req.WXSceneTimeline && api.getWXAppSupportAPI() < TIMELINE_SUPPORTED_API) {
            ToastUtil.show(context, "微信版本不支持发送朋友圈");
            return false;
        }
        return true;
    }

    /** Sends message to scene; a null message sends nothing. */
    public static boolean sendMessage(int scene, WXMediaMessage message) {
        if (message == null) {
            return false;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        return api(AppContext.getInstance().getContext()).sendReq(req);
    }
}
