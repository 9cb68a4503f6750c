/*
 * Gates debug output behind one process-wide switch. The flag is volatile, so a change made on one
 * thread is seen by logging calls on others.
 */
package log;

import android.util.Log;

/**
 * BScan 调试日志，只在调试模式下输出
 */
public final class DebugLog {

    private static volatile boolean enabled = false;

    private DebugLog() {
    }

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
