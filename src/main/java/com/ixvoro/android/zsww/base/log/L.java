/*
 * Wraps android.util.Log at five levels, and each wrapper prints only when BaseContext.isDebug()
 * is true. With no extra arguments the message is logged as is; otherwise it is used as a
 * String.format pattern, so ("n=%d", 3) logs "n=3".
 */
package com.ixvoro.android.zsww.base.log;

import android.util.Log;

import com.ixvoro.android.zsww.base.BaseContext;

import annotation.ParamHint;

/**
 * 日志工具类，仅在调试模式下输出日志
 */

public class L {
    public static void d(@ParamHint String tag, @ParamHint String message, Object... objects) {
        if (BaseContext.isDebug()) {
            // Skipping format when there are no arguments lets a message containing "%" be logged
            // literally.
            Log.d(tag, isObjectEmpty(objects) ? message : String.format(message, objects));
        }
    }

    public static void e(@ParamHint String tag, @ParamHint String message, Object... objects) {
        if (BaseContext.isDebug()) {
            Log.e(tag, isObjectEmpty(objects) ? message : String.format(message, objects));
        }
    }

    public static void i(@ParamHint String tag, @ParamHint String message, Object... objects) {
        if (BaseContext.isDebug()) {
            Log.i(tag, isObjectEmpty(objects) ? message : String.format(message, objects));
        }
    }

    public static void v(@ParamHint String tag, @ParamHint String message, Object... objects) {
        if (BaseContext.isDebug()) {
            Log.v(tag, isObjectEmpty(objects) ? message : String.format(message, objects));
        }
    }

    public static void w(@ParamHint String tag, @ParamHint String message, Object... objects) {
        if (BaseContext.isDebug()) {
            Log.w(tag, isObjectEmpty(objects) ? message : String.format(message, objects));
        }
    }

    /**
     * A null array occurs when a caller passes an explicit null as the varargs.
     */
    private static boolean isObjectEmpty(Object[] objects) {
        return null == objects || objects.length == 0;
    }
}
