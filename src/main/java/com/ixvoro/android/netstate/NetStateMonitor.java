/*
 * Tracks the device's connection type and pushes its name to registered callbacks on the main
 * thread. The constructor subscribes to system connectivity events, through a network request on
 * API 24 and up or a connectivity broadcast receiver below that. Each event calls
 * dispatchNetworkChange, which re-detects the type, stores it in networkType and posts the name to
 * each listener. getNetworkType serves the stored value and detects again only while it is
 * UNKNOWN.
 */
package com.ixvoro.android.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import callbacks.StringCallback;
import androidx.annotation.NonNull;

/**
 * 网络状态监控
 */
/* package */ final class NetStateMonitor {
    private static final String TAG = "CheckNetState";

    /**
     * Written from connectivity callbacks and read by callers on other threads, hence volatile;
     * UNKNOWN here means either not connected or not detected yet.
     */
    @NetworkType
    private volatile int networkType = NetworkType.UNKNOWN;
    /**
     * Used as a set of callbacks with weak keys: a callback no longer strongly referenced
     * elsewhere can drop out without removeListener, and adding the same one twice keeps a single
     * entry.
     */
    private final WeakHashMap<StringCallback, Boolean> listeners = new WeakHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;

    /* package */ NetStateMonitor(Context context) {
        // Keeps the application context, so the monitor does not hold on to an activity that
        // passed itself in.
        appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkRequest request =
                    new NetworkRequest.Builder().build();
            // Each of the three callbacks just re-detects from the active network and notifies,
            // whichever network triggered it.
            connectivityManager().requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    dispatchNetworkChange();
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    dispatchNetworkChange();
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    dispatchNetworkChange();
                }
            });
        } else {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dispatchNetworkChange();
                }
            }, filter);
        }
    }

    /**
     * 检测网络状态
     *
     * @return 返回 网络类型
     */
    @NetworkType
    private int detectNetworkType() {
        // Starts as UNKNOWN, so a missing ConnectivityManager, no active network, or a wifi or
        // cellular network that is not available all end as UNKNOWN.
        int type = NetworkType.UNKNOWN;
        // 没有使用轮询,使用系统提供的方法进行检测
        ConnectivityManager connectivity = connectivityManager();
        NetworkInfo info = (connectivity == null) ? null : connectivity.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            type = NetworkType.UNKNOWN;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            if (info.isAvailable()) {
                type = NetworkType.WIFI;
            }
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (info.isAvailable()) {
                String subType = info.getSubtypeName();
                int netType = info.getSubtype();
                // Maps the cellular subtype to a generation, e.g. NETWORK_TYPE_LTE gives NET_4G
                // and NETWORK_TYPE_HSPA gives NET_3G.
                switch (netType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:// 2G
                    case TelephonyManager.NETWORK_TYPE_CDMA: // 2G
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        type = NetworkType.NET_2G; // 2G
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        type = NetworkType.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        type = NetworkType.NET_4G; // 4G
                        break;
                    default:
                        // Subtypes not listed above are matched by subtype name, so a name of
                        // "WCDMA" in any letter case gives NET_3G and any other name gives
                        // NET_OTHER.
                        if (subType.equalsIgnoreCase("TD-SCDMA")
                                || subType.equalsIgnoreCase("WCDMA")
                                || subType.equalsIgnoreCase("CDMA2000")) {
                            type = NetworkType.NET_3G;
                        } else {
                            type = NetworkType.NET_OTHER;
                        }
                }
            }
        } else if (info.isAvailable()) {
            type = NetworkType.NET_OTHER;
        }
        return type;
    }

    @NetworkType
    /* package */ int getNetworkType() {
        // Detection is cached once a known type is found: after WIFI is stored, calls return WIFI
        // without checking again until dispatchNetworkChange runs. An UNKNOWN result is
        // re-detected on each call.
        if (networkType == NetworkType.UNKNOWN) {
            networkType = detectNetworkType();
        }
        return networkType;
    }

    /**
     * 触发网络状态改变
     */
    /* package */ void dispatchNetworkChange() {
        // 重新检测网络类型
        networkType = detectNetworkType();
        // The name is computed once and shared by all posts in this round, so each listener
        // receives the same value.
        String name = JsonUtils.typeToName(networkType);
        Set<Map.Entry<StringCallback, Boolean>> entries = listeners.entrySet();
        for (Map.Entry<StringCallback, Boolean> entry : entries) {
            StringCallback callback = entry.getKey();
            dispatch(callback, name);
        }
    }

    /**
     * 触发回调，给 UI 线程
     *
     * @param callback 回调
     * @param type     网络类型名称
     */
    private void dispatch(final StringCallback callback, final String type) {
        // Posting to the main looper lets callbacks touch the UI even though connectivity events
        // and refresh may arrive on other threads.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(type);
            }
        });
    }

    private ConnectivityManager connectivityManager() {
        return (ConnectivityManager) appContext.getSystemService(
                Context.CONNECTIVITY_SERVICE);
    }

    /* package */ void removeListener(@NonNull StringCallback listener) {
        listeners.remove(listener);
    }

    /* package */ void addListener(@NonNull StringCallback listener) {
        listeners.put(listener, true);
    }
}
