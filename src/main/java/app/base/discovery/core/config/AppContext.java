package app.base.discovery.core.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.common.config.wechat.sdk.keys.WeChatConfig;

import com.ixvoro.android.zsww.base.BaseContext;

/**
 * What the discovery module needs from the app hosting it: the application context, the map key
 * (AMap key from the manifest meta-data; empty when none, which turns the location features off),
 * the WeChat share key and an optional theme for its screens.
 */
public class AppContext {
    static final String MAP_KEY_META = "com.amap.api.v2.apikey";

    private static final AppContext instance = new AppContext();

    private Context context;
    private Integer themeId;

    public static AppContext getInstance() {
        return instance;
    }

    /** The application context; the app's own one unless set. */
    public Context getContext() {
        if (context == null) {
            context = BaseContext.getContext().getApplicationContext();
        }
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public String getMapKey() {
        try {
            Context c = getContext();
            ApplicationInfo info = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String key = meta == null ? null : meta.getString(MAP_KEY_META);
            return key == null ? "" : key;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The key for sending locations: the same map key. */
    public String getLocationKey() {
        return getMapKey();
    }

    public String getShareKey() {
        return WeChatConfig.SHARE_APP_ID;
    }

    /** null when the screens keep their default theme. */
    public Integer getThemeId() {
        return themeId;
    }

    public void setThemeId(Integer themeId) {
        this.themeId = themeId;
    }
}
