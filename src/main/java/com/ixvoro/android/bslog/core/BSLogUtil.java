/*
 * Wrappers around android.util.Log for the library's own diagnostics: each method prints at its
 * level only while the shared switch is on.
 */
package com.ixvoro.android.bslog.core;

public class BSLogUtil {

  /**
   * Off by default; BSLogManager.setDebugEnabled flips it, and the change reaches every caller at
   * once since the flag is static.
   */
  private static boolean enabled = false;

  public static void warn(String tag, String msg) {
    if (enabled) {
      android.util.Log.w(tag, msg);
    }
  }

  public static void warnWithThrowable(String tag, String msg, Throwable tr) {
    if (enabled) {
      android.util.Log.w(tag, msg, tr);
    }
  }

  public static void info(String tag, String msg) {
    if (enabled) {
      android.util.Log.i(tag, msg);
    }
  }

  public static void infoWithThrowable(String tag, String msg, Throwable tr) {
    if (enabled) {
      android.util.Log.i(tag, msg, tr);
    }
  }

  public static void error(String tag, String msg) {
    if (enabled) {
      android.util.Log.e(tag, msg);
    }
  }

  public static void errorWithThrowable(String tag, String msg, Throwable tr) {
    if (enabled) {
      android.util.Log.e(tag, msg, tr);
    }
  }

  public static void debug(String tag, String msg) {
    if (enabled) {
      android.util.Log.d(tag, msg);
    }
  }

  public static void debugWithThrowable(String tag, String msg, Throwable tr) {
    if (enabled) {
      android.util.Log.d(tag, msg, tr);
    }
  }

  public static void setEnabled(boolean i_enabled) {
    enabled = i_enabled;
  }
}
