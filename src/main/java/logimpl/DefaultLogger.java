/*
 * Sends router messages to android.util.Log under one fixed tag, each message followed by a space
 * and the class name. Two volatile flags gate the lower levels: enabled opens verbose, debug and
 * info, while debug alone opens only the debug level.
 */
package logimpl;

import android.util.Log;

import routing.RouteLogger;

/**
 * Router logger over android.util.Log. Verbose, debug and info go out only once enabled;
 * warnings and errors always.
 */
public class DefaultLogger implements RouteLogger {
    private final String tag;
    private volatile boolean enabled = false;
    private volatile boolean debug = false;

    public DefaultLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void logVerbose(String msg, String className) {
        if (enabled) {
            Log.v(tag, join(msg, className));
        }
    }

    @Override
    public void logDebug(String msg, String className) {
        // Either flag is enough here, so setDebug(true) lets debug lines through while verbose and
        // info stay silent.
        if (enabled || debug) {
            Log.d(tag, join(msg, className));
        }
    }

    @Override
    public void logInfo(String msg, String className) {
        if (enabled) {
            Log.i(tag, join(msg, className));
        }
    }

    @Override
    public void logWarning(String msg, String className) {
        Log.w(tag, join(msg, className));
    }

    @Override
    public void logError(String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.e(tag, String.valueOf(msg));
    }

    @Override
    public String getTag() {
        return tag;
    }

    private static String join(String first, String second) {
        return first + " " + second;
    }
}
