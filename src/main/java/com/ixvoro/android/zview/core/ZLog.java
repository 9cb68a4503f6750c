/*
 * Static logging front end. Each method passes an android.util.Log level, the tag, the message
 * and, for the warn and error overloads that take one, the Throwable to the ZLogCore singleton. It
 * holds no state, so filtering and output rest entirely with ZLogCore.
 */
package com.ixvoro.android.zview.core;

import android.util.Log;

import com.ixvoro.android.zview.core.log.ZLogCore;

/**
 * zview 日志入口，转交给{@link ZLogCore}
 */
public final class ZLog {

    private ZLog() {
    }

    public static void v(String tag, String msg) {
        ZLogCore.getInstance().log(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        ZLogCore.getInstance().log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        ZLogCore.getInstance().log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        ZLogCore.getInstance().log(Log.WARN, tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        ZLogCore.getInstance().log(Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        ZLogCore.getInstance().log(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        ZLogCore.getInstance().log(Log.ERROR, tag, msg, tr);
    }
}
