/*
 * Holds a process-wide volatile flag that open and close flip. log writes to logcat under the SLS
 * tag only while the flag is set and drops the message otherwise.
 */
package sls;

/**
 * Switches the log client's own debug output, off by default.
 */
public final class LogSwitch {

    private static final String TAG = "SLS";
    private static volatile boolean enabled = false;

    private LogSwitch() {
    }

    public static void open() {
        enabled = true;
    }

    public static void close() {
        enabled = false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String msg) {
        if (enabled) {
            android.util.Log.d(TAG, msg);
        }
    }
}
