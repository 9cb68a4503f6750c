/*
 * Tells the upload engine to start or stop as connectivity changes. Once registered with a
 * Context, each network-state callback re-checks whether the current network is allowed and calls
 * startUpload or stopUpload.
 */
package com.ixvoro.android.bithive.internal;

import android.content.Context;

import com.ixvoro.android.bithive.BitHiveConfig;

class NetworkStateManager {

    enum NetworkType {
        NONE,
        MOBILE_NETWORK,
        WIFI,
        UNKNOWN
    }

    private UploadEngine callback;
    private BitHiveConfig config;
    private boolean registered = false;

    NetworkStateManager(UploadEngine callback, BitHiveConfig config) {
        this.callback = callback;
        this.config = config;
    }

    private callbacks.StringCallback listener = new callbacks.StringCallback() {
        @Override
        public void onResult(String netState) {
            notifyStateChanged();
        }
    };

    private void notifyStateChanged() {
        if (isNetworkAllowed()) {
            callback.startUpload();
        } else {
            callback.stopUpload();
        }
    }

    /**
     * Allowed means connected, and also on wifi when the policy is ONLY_WIFI; for example, a
     * connection over mobile data with ONLY_WIFI gives false.
     */
    boolean isNetworkAllowed() {
        return isConnected()
                && (config.getNetworkPolicy() != BitHiveConfig.NetworkPolicy.ONLY_WIFI || isWifi());
    }

    /**
     * The flag is double-checked so init and addListener run only once even with concurrent
     * callers; the unlocked first read just skips the lock after registration.
     */
    void register(Context context) {
        if (!registered) {
            synchronized (this) {
                if (!registered) {
                    registered = true;
                    com.ixvoro.android.netstate.NetState.init(context);
                    com.ixvoro.android.netstate.NetState.addListener(listener);
                }
            }
        }
    }

    private boolean isWifi() {
        return com.ixvoro.android.netstate.NetState.isWifi();
    }

    private boolean isConnected() {
        return com.ixvoro.android.netstate.NetState.isConnected();
    }

    boolean isRegistered() {
        return registered;
    }
}
