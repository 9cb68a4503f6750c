/*
 * Static pass-through to android.util.Log for run-time messages. Unlike DebugLog, it has no
 * switch, so its debug calls are not gated here.
 */
package log;

import android.util.Log;

/**
 * BScan 运行日志
 */
public final class Logger {

    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
