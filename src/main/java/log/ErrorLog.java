/*
 * Static pass-through to android.util.Log at info, warning and error levels, with no switch, so
 * each call reaches the log. log(tag, msg, tr) writes at error level, exactly like error with a
 * throwable.
 */
package log;

import android.util.Log;

/**
 * BScan 异常日志
 */
public final class ErrorLog {

    private ErrorLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void log(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
