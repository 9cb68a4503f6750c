/*
 * Works out which backend base URL the app uses, from a server name and an extended config both
 * stored in SPConfig. A fixed pool of release entries and a name-to-entry table back the lookups.
 * For RELEASE, the pool entry is chosen by the stored releaseServerIndex; any other known name
 * maps to its table entry, and an unknown name falls back to the first pool entry. Each entry
 * yields two URL forms, host plus urlPrefix and host plus urlPrefix2. Timeouts and several fixed
 * endpoints that differ between debug/test and release also live here.
 */
package com.ixvoro.android.zsww.base.service;

import android.text.TextUtils;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.model.config.NetConfigBaseUrl;
import com.ixvoro.android.zsww.base.model.config.NetConfigExtend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 网络配置辅助类
 *
 * 设计说明：
 *  1. 发布版本物理服务器选择方式（通过 NetConfigExtend）
 *  2. 发布/开发版本，本地服务器选择
 *
 */
public final class NetConfigs {
    public static final String TAG = "NetConfigs";

    /**
     * 发布版本服务器名称
     */
    public static final String BASE_SERVER_NAME_RELEASE = "RELEASE";
    /**
     * 发布版本物理服务器地址池
     */
    public static final List<NetConfigBaseUrl> BASE_URL_RELEASE_POOL = Arrays.asList(
            new NetConfigBaseUrl("https://app1.example/", "ltlv5-war/", "ltlv5-war/app/"),
            new NetConfigBaseUrl("https://app2.example/", "ltlv5-war/", "ltlv5-war/app/"),
            new NetConfigBaseUrl("https://app3.example/", "ltlv5-war/", "ltlv5-war/app/")
    );

    /**
     * Written only in the static block below, so its keys are RELEASE (holding pool index 0) and
     * DEV. The RELEASE branches of getServerBaseUrl and getUrlItem use the pool directly instead
     * of this entry.
     */
    private static final HashMap<String, NetConfigBaseUrl> DEV_SERVER_TABLE = new HashMap<>();

    static {
        // 把 RELEASE 放进去
        DEV_SERVER_TABLE.put(BASE_SERVER_NAME_RELEASE, BASE_URL_RELEASE_POOL.get(0));
        // Runs after the RELEASE put and adds a DEV entry whose host comes from the
        // zsww.dev.server system property.
        NetDevServerTable.apply(DEV_SERVER_TABLE);
    }

    /**
     * 请求超时设置：连接超时时间
     */
    static public final int NET_CONNECT_TIME = 20;
    /**
     * 请求超时设置：读取超时时间
     */
    static public final int NET_READ_TIME = 20;

    /**
     * 升级检查接口 base url
     */
    public static final String UPDATE_BASE_URL = BaseContext.isDebug()
            ? "http://update-dev.example/ZSWW/"
            : "https://update.example/ZSWW/";

    /**
     * 充值结果页
     */
    public static final String RECHARGE_RESULT_WEB_URL = BaseContext.isDebug()
            ? "http://wallet-test.example/walletweb/apppay/syncresult"
            : "https://wallet.example/web/apppay/syncresult";

    /**
     * Joins host and urlPrefix with no separator, so host "h/" and prefix "p/" give "h/p/". Each
     * part must carry its own slash.
     */
    public static String getOldUrl(NetConfigBaseUrl configBaseUrl) {
        return String.format("%s%s", configBaseUrl.host, configBaseUrl.urlPrefix);
    }

    /**
     * 获取服务器的扩展配置信息
     * @return 如果之前没有存储过，返回默认配置
     */
    public static NetConfigExtend getServerBaseExtendConfig() {
        // Starts from a freshly built NetConfigExtend, so an empty or absent stored string yields
        // its default field values. A non-empty string is parsed as JSON and replaces it.
        NetConfigExtend config = new NetConfigExtend();
        String extendCfg = SPConfig.getInstance().getServerExtends();
        if (!TextUtils.isEmpty(extendCfg)) {
            config = JsonUtils.convert(extendCfg, NetConfigExtend.class);
        }
        return config;
    }

    /**
     * 当前服务器 Base Url
     * @return baseURL
     */
    public static String getServerBaseUrl() {
        String serverName = getServerBaseNameFromSp();
        // RELEASE picks the pool entry at releaseServerIndex; with three entries only 0 to 2 are
        // valid, and List.get throws IndexOutOfBoundsException otherwise. Every other name goes
        // through getUrlForName, so an unknown name ends on pool index 0.
        if (serverName.equals(BASE_SERVER_NAME_RELEASE)) {
            // 发布版本
            NetConfigExtend cfg = getServerBaseExtendConfig();
            // 根据 releaseServerIndex 号，选取地址池中已存在的 URL 项
            return getOldUrl(BASE_URL_RELEASE_POOL.get(cfg.releaseServerIndex));
        } else {
            // 开发，测试版本，选择对应名称查询 Base URL
            return getUrlForName(serverName);
        }
    }

    /**
     * Same server choice as getUrlItem, but with urlPrefix2. ApiUtils.getApiService uses this when
     * ish5 is true.
     */
    public static String getServerBaseUrl2() {
        NetConfigBaseUrl config = getUrlItem();
        return String.format("%s%s", config.host, config.urlPrefix2);
    }

    /**
     * 获取服务器名称列表
     *
     * @return 字符串列表，注意，理论上不应该返回空值。
     */
    public static List<String> getServerNameList() {
        // Copies the table keys and then reverses them. HashMap iteration order is unspecified, so
        // the list is not guaranteed to be in insertion or alphabetical order.
        List<String> list = new ArrayList<>();
        for (String key : DEV_SERVER_TABLE.keySet()) {
            list.add(key);
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * 天马地图查询服务地址
     * @return baseUrl
     */
    public static String getTianMaMapQueryBaseUrl() {
        String serverName = getServerBaseNameFromSp();
        // Only the exact name RELEASE selects the release endpoint. DEV and unknown names get the
        // test endpoint.
        if (serverName.equals(BASE_SERVER_NAME_RELEASE)) {
            return "https://map.example/";
        }
        return "http://map-test.example/";
    }

    /**
     * 返回特定服务器名称的 url，如果找不到对应的服务器配置，返回发布版本的地址
     * @param name 服务器名称
     * @return 服务器名称对应的 baseUrl
     */
    public static String getUrlForName(String name) {
        // A null or unknown name misses the table and returns pool index 0.
        NetConfigBaseUrl config = DEV_SERVER_TABLE.get(name);
        if (config == null) {
            return getOldUrl(BASE_URL_RELEASE_POOL.get(0));
        }
        return getOldUrl(config);
    }

    /**
     * 根据保存的 serverName 读取 NetConfigBaseUrl，找不到时返回发布版本的配置
     */
    public static NetConfigBaseUrl getUrlItem() {
        String serverName = getServerBaseNameFromSp();
        NetConfigBaseUrl config = DEV_SERVER_TABLE.get(serverName);
        // For RELEASE, the table result is replaced by the pool entry at releaseServerIndex. The
        // null check then only matters for names missing from the table: "X" gives pool index 0,
        // while "DEV" gives the DEV entry.
        if (serverName.equals(BASE_SERVER_NAME_RELEASE)) {
            config = BASE_URL_RELEASE_POOL.get(getServerBaseExtendConfig().releaseServerIndex);
        }
        if (config == null) {
            return BASE_URL_RELEASE_POOL.get(0);
        }
        return config;
    }

    /**
     * 获取有钱包所需要的授权认证 URL
     * @return url
     */
    public static String getYouQianBaoAuthUrl() {
        String serverName = getServerBaseNameFromSp();
        if (serverName.equals(BASE_SERVER_NAME_RELEASE)) {
            return "https://auth.example/youqian-h5-standard/wechat.html";
        }
        return "https://auth-test.example/youqian-h5-standard/wechat.html";
    }

    /**
     * 是否使用的是发布版本
     * @return bool
     */
    public static boolean isReleaseBaseUrl() {
        String serverName = getServerBaseNameFromSp();
        // Same test as the RELEASE branches above, so DEV or an unknown name returns false.
        if (serverName.equals(BASE_SERVER_NAME_RELEASE)) {
            return true;
        }
        return false;
    }

    /**
     * 获取 server base url 中存储的名称
     * @return 非 null
     */
    public static String getServerBaseNameFromSp() {
        String serverName = SPConfig.getInstance().getServerName();
        return serverName;
    }


    /**
     * 设置服务器的扩展配置
     * @param cfg cfg
     */
    public static void setServiceBaseExtendedConfig(NetConfigExtend cfg) {
        // Only stores the config. Cached Retrofit services keep their base URL, so a new
        // releaseServerIndex reaches them only when they are created again after
        // ApiUtils.clearApiCache.
        SPConfig.getInstance().setBaseServerExtendCfg(cfg);
    }
}
