/*
 * Log sink contract: init takes the application context, and messages arrive with or without a
 * Throwable.
 */
package com.ixvoro.android.zview.core.log;

import android.content.Context;

/**
 * 日志分析系统，接收 WARN 级以上的日志
 */
public interface LogAnalysis {

    void init(Context applicationContext);

    void logMessage(String msg);

    void logException(String msg, Throwable tr);
}
