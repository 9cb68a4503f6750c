package com.ixvoro.android.zsww.log;

import android.content.Context;
import android.os.Build;

import com.ixvoro.android.bslog.core.BSLogManager;
import com.ixvoro.android.bslog.core.callback.HttpStsCredentialsProvider;

/**
 * Sets up the app's event log at start: entries are written to the local log database, where
 * BSLogManager keeps them until they are uploaded in batches to the app's log project, with
 * credentials from the STS service (the same services as the printer log of PrinterLogConfig).
 */
public class BSLogConfig {
    private static final String STS_URL = "https://sts.example/sts/common/regist";
    private static final String LOG_PROJECT = "zsww";
    private static final String LOG_ENDPOINT = "cn-hangzhou.log.aliyuncs.com";

    private static boolean initialized = false;

    public static synchronized void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        BSLogManager.getInstance().initialize(context.getApplicationContext());
        BSLogManager.getInstance().initRemote(LOG_ENDPOINT, LOG_PROJECT,
                new HttpStsCredentialsProvider(STS_URL, LOG_PROJECT, Build.MODEL, Build.VERSION.RELEASE));
        initialized = true;
    }
}
