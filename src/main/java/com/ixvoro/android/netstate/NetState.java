/*
 * Static facade over one lazily created NetStateMonitor: init builds the monitor once, the query
 * methods read its cached network type, and listener calls are passed through to it. Each query
 * calls checkInit first and throws NullPointerException until init has run. addListener and
 * removeListener expect init to have run, since they call the monitor directly. refresh does
 * nothing before init.
 */
package com.ixvoro.android.netstate;

import android.content.Context;

import callbacks.StringCallback;

/**
 * 处理网络状态的工具类，在网络不同状态的时候，调用UI逻辑
 */
public class NetState {
    /**
     * 网络状态监听
     */
    public NetStateMonitor monitor;
    /**
     * 单例模式，使用 volatile 修饰同步问题
     */
    private volatile static NetState instance;
    /**
     * 获取网络状态tag
     */
    private static final String TAG = "AcmeNetState";

    /**
     * @param mContext 上下文
     * @deprecated use {@link #init(Context)} and {@link #addListener(StringCallback)} instead
     */
    @Deprecated
    public static void initWithListener(Context mContext, StringCallback listener) {
        init(mContext);
        addListener(listener);
    }

    /**
     * Only the first call creates the monitor; later calls, even with another context, keep the
     * existing one.
     */
    public static void init(Context mContext) {
        if (getInstance().monitor == null) {
            getInstance().monitor = new NetStateMonitor(mContext);
        }
    }

    /**
     * 单例模式获取实例
     *
     * @return 返回网络状态对象
     */
    private static NetState getInstance() {
        // Double-checked locking: the volatile field lets the unlocked read skip the lock once the
        // instance exists, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (NetState.class) {
                if (instance == null) {
                    instance = new NetState();
                }
            }
        }
        return instance;
    }

    /**
     * 判断wifi是否连接，即检测网络类型是否为wifi
     *
     * @return boolean TRUE / FALSE
     */
    public static boolean isWifi() {
        checkInit();
        return getInstance().getNetworkType() == NetworkType.WIFI;
    }

    /**
     * 判断网络是否连接
     *
     * @return true are connected
     */
    public static boolean isConnected() {
        checkInit();
        return getInstance().getNetworkType() != NetworkType.UNKNOWN;
    }

    /**
     * 判断是否为移动网络连接
     *
     * @return boolean TRUE / FALSE
     */
    public static boolean isMobile() {
        checkInit();
        int netType = getInstance().getNetworkType();
        // Any type other than WIFI and UNKNOWN counts as mobile, so NET_OTHER also returns true,
        // including connections that are neither wifi nor cellular.
        return netType != NetworkType.WIFI && netType != NetworkType.UNKNOWN;
    }

    /**
     * 获取网络类型名称字段
     *
     * @return 返回网络类型名称
     */
    public static String getNetworkTypeName() {
        checkInit();
        return JsonUtils.typeToName(getInstance().getNetworkType());
    }

    /**
     * 手动调用刷新网络类型
     */
    public static void refresh() {
        // Forces a fresh detection and notifies the listeners; skipped silently when init has not
        // run.
        NetStateMonitor monitor = getInstance().monitor;
        if (monitor != null) {
            monitor.dispatchNetworkChange();
        }
    }

    /**
     * 移除网络状态监听
     *
     * @param listener StringCallback
     */
    public static void removeListener(StringCallback listener) {
        if (listener == null) return;
        getInstance().monitor.removeListener(listener);
    }

    /**
     * 添加网络状态监听
     *
     * @param listener StringCallback
     */
    public static void addListener(StringCallback listener) {
        if (listener == null) return;
        getInstance().monitor.addListener(listener);
    }

    private static void checkInit() {
        if (getInstance().monitor == null) {
            throw new NullPointerException("AcmeNetState not init");
        }
    }

    @NetworkType
    private int getNetworkType() {
        return monitor.getNetworkType();
    }

    private NetState() {
    }

}
