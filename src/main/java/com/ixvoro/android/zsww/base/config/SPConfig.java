/*
 * Stores app settings as key/value pairs in one private SharedPreferences file, reached through a
 * lazily created singleton. Each getter returns a fixed default when its key is absent. Each
 * setter writes with apply, so later reads see the change at once while the disk write happens in
 * the background. AppExtraInfo and the server extension config are saved as JSON text through
 * JsonUtils. AppExtraInfo is read back into a fresh object on every call.
 */
package com.ixvoro.android.zsww.base.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.model.config.AppExtraInfo;
import com.ixvoro.android.zsww.base.model.config.NetConfigExtend;
import com.ixvoro.android.zsww.base.service.NetConfigs;

/**
 * App settings kept in one private SharedPreferences file: server choice, sync versions of the
 * base tables, the app's extra info and a few one-time tips.
 */
public class SPConfig {
    private static final String SP_NAME = "zsww_sp_config";

    private static final String KEY_SERVER_NAME = "server_name";
    private static final String KEY_SERVER_URL = "server_url";
    private static final String KEY_SERVER_EXTENDS = "server_extends";
    private static final String KEY_CANTON_VERSION = "canton_info_version";
    private static final String KEY_CODE_INFO_VERSION = "code_info_version";
    private static final String KEY_SYS_SITE_VERSION = "sys_site_version";
    private static final String KEY_APP_EXTRA_INFO = "app_extra_info";
    private static final String KEY_ENABLE_LOCATION_REPORT = "enable_location_report";
    private static final String KEY_READ_ALL_DISPATCH_TIP = "read_all_dispatch_list_tip";
    private static final String KEY_READ_MINE_DISPATCH_TIP = "read_mine_dispatch_list_tip";
    private static final String KEY_JSON_PREFIX = "json_";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SPConfig instance;

    public static SPConfig getInstance() {
        if (instance == null) {
            synchronized (SPConfig.class) {
                if (instance == null) {
                    instance = new SPConfig();
                }
            }
        }
        return instance;
    }

    private SharedPreferences sp() {
        // Looked up on every call rather than cached, so BaseContext must hold a context before
        // any getter or setter runs.
        return BaseContext.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // ---- server ----

    /**
     * @return the chosen server name, the release server when none was chosen (never null)
     */
    public String getServerName() {
        return sp().getString(KEY_SERVER_NAME, NetConfigs.BASE_SERVER_NAME_RELEASE);
    }

    public void setBaseNameAndUrl(String baseName, String baseUrl) {
        sp().edit().putString(KEY_SERVER_NAME, baseName).putString(KEY_SERVER_URL, baseUrl).apply();
    }

    public String getServerExtends() {
        return sp().getString(KEY_SERVER_EXTENDS, null);
    }

    public void setBaseServerExtendCfg(NetConfigExtend cfg) {
        // A null config is stored as a null string, which SharedPreferences treats as removing the
        // key, so getServerExtends then returns null.
        sp().edit().putString(KEY_SERVER_EXTENDS, cfg == null ? null : JsonUtils.toJson(cfg)).apply();
    }

    // ---- base table sync versions ----

    public Long getCantonInfoVersion() {
        // 0 means no version has been synced yet. The primitive default is boxed, so these version
        // getters never return null.
        return sp().getLong(KEY_CANTON_VERSION, 0L);
    }

    public void setCantonVsersion(Long version) {
        putVersion(KEY_CANTON_VERSION, version);
    }

    public Long getCodeInfoVersion() {
        return sp().getLong(KEY_CODE_INFO_VERSION, 0L);
    }

    public void setCodeInfoVsersion(Long version) {
        putVersion(KEY_CODE_INFO_VERSION, version);
    }

    public Long getSysSiteVersion() {
        return sp().getLong(KEY_SYS_SITE_VERSION, 0L);
    }

    public void setSysSiteVersion(Long version) {
        putVersion(KEY_SYS_SITE_VERSION, version);
    }

    private void putVersion(String key, Long version) {
        // A null version is stored as 0, the value a missing key also reads as, so passing null
        // marks the table as unsynced again.
        sp().edit().putLong(key, version == null ? 0L : version).apply();
    }

    // ---- app extra info ----

    /**
     * @return the stored info, or a new one with its defaults (never null)
     */
    public AppExtraInfo getAppExtraInfo() {
        String json = sp().getString(KEY_APP_EXTRA_INFO, null);
        AppExtraInfo info = null;
        if (!TextUtils.isEmpty(json)) {
            // A failed parse gives null here. Like a missing or empty value, it falls back to a
            // new default object.
            info = JsonUtils.convert(json, AppExtraInfo.class);
        }
        // Each call builds a new object, so changes to it last only once they are saved with
        // setAppExtraInfo.
        return info == null ? new AppExtraInfo() : info;
    }

    public void setAppExtraInfo(AppExtraInfo info) {
        sp().edit().putString(KEY_APP_EXTRA_INFO, info == null ? null : JsonUtils.toJson(info)).apply();
    }

    // ---- free json values ----

    public String getJsonObject(String key) {
        // The json_ prefix keeps caller-chosen keys apart from the fixed keys. For example, key
        // "server_name" is stored as "json_server_name" and does not clash.
        return sp().getString(KEY_JSON_PREFIX + key, null);
    }

    public void setJsonObject(String key, String json) {
        sp().edit().putString(KEY_JSON_PREFIX + key, json).apply();
    }

    // ---- location report ----

    public boolean isEnableLocationReport() {
        // Reporting stays on until it is explicitly turned off.
        return sp().getBoolean(KEY_ENABLE_LOCATION_REPORT, true);
    }

    public void setEnableLocationReport(boolean enable) {
        sp().edit().putBoolean(KEY_ENABLE_LOCATION_REPORT, enable).apply();
    }

    // ---- one-time tips of the dispatch lists ----

    public boolean shouldShowAllDispatchListTip() {
        // The stored flag records that the tip was read, so the tip shows until
        // setReadAllDispatchListTip is called. Nothing in this class clears the flag again.
        return !sp().getBoolean(KEY_READ_ALL_DISPATCH_TIP, false);
    }

    public void setReadAllDispatchListTip() {
        sp().edit().putBoolean(KEY_READ_ALL_DISPATCH_TIP, true).apply();
    }

    public boolean shouldShowMineDispatchListTip() {
        // Same read flag scheme as the all-dispatch tip, under its own key.
        return !sp().getBoolean(KEY_READ_MINE_DISPATCH_TIP, false);
    }

    public void setReadMineDispatchListTip() {
        sp().edit().putBoolean(KEY_READ_MINE_DISPATCH_TIP, true).apply();
    }
}
