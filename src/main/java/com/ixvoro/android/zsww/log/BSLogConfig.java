package com.ixvoro.android.zsww.log;

import android.content.Context;

import com.ixvoro.android.bslog.core.BSLogManager;

/**
 * Sets up the app's event log at start: entries are written to the local log database, where
 * BSLogManager keeps them for upload.
 */
public class BSLogConfig {
    private static boolean initialized = false;

    public static synchronized void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        BSLogManager.getInstance().initialize(context.getApplicationContext());
        initialized = true;
    }
}
