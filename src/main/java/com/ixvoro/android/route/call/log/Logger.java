/*
 * Forwards level-named static calls to one private LogWriter that writes to android.util.Log under
 * the caller's tag. The writer's enabled flag starts false, so nothing is printed until
 * setEnabled(true) is called, and setEnabled(false) silences every level again. A null message is
 * written as the text "null".
 */
package com.ixvoro.android.route.call.log;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * 总的Log输出接口
 */
public class Logger {
    private static final LogWriter writer = new LogWriter() {
        // Volatile, so a change made through setEnabled on one thread is seen by logging calls on
        // other threads; this one flag gates all five levels.
        private volatile boolean enabled = false;
        @Override
        public void d(String tag, String message) {
            if (enabled) {
                if (message != null) {
                    Log.d(tag, message);
                } else {
                    Log.d(tag, "null");
                }
            }
        }

        @Override
        public void e(String tag, String message) {
            if (enabled) {
                if (message != null) {
                    Log.e(tag, message);
                } else {
                    Log.e(tag, "null");
                }
            }
        }

        @Override
        public void i(String tag, String message) {
            if (enabled) {
                //输出到控制台
                if (message != null) {
                    Log.i(tag, message);
                } else {
                    Log.i(tag, "null");
                }
            }
        }

        @Override
        public void v(String tag, String message) {
            if (enabled) {
                //输出到控制台
                if (message != null) {
                    Log.v(tag, message);
                } else {
                    Log.v(tag, "null");
                }
            }
        }

        @Override
        public void w(String tag, String message) {
            if (enabled) {
                if (message != null) {
                    Log.w(tag, message);
                } else {
                    Log.w(tag, "null");
                }
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    };

    /**
     * Like the other level methods, this only delegates, so the enabled check and the null
     * handling live in the writer.
     */
    public static void verbose(@NonNull String tag, String msg) {
        writer.v(tag, msg);
    }

    public static void warn(@NonNull String tag, String msg) {
        writer.w(tag, msg);
    }

    public static void info(@NonNull String tag, String msg) {
        writer.i(tag, msg);
    }

    /**
     * Affects every tag and level at once, because all the static methods share the one writer.
     */
    public static void setEnabled(boolean enabled) {
        writer.setEnabled(enabled);
    }

    public static void debug(@NonNull String tag, String msg) {
        writer.d(tag, msg);
    }

    public static void error(@NonNull String tag, String msg) {
        writer.e(tag, msg);
    }

/**
 * Only the anonymous instance held in writer implements this private contract, so callers cannot
 * plug in another output.
 */
private interface LogWriter {

    void e(String tag, String message);

    void setEnabled(boolean enabled);

    void i(String tag, String message);

    void d(String tag, String message);

    void w(String tag, String message);

    void v(String tag, String message);

}
}
