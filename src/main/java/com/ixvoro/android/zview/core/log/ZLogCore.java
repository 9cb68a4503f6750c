/*
 * Process-wide logger with two independent paths. It prints to logcat when a message's priority
 * reaches the configured level. Separately, it forwards every message at WARN or above to the
 * built-in uploader and to an optional custom LogAnalysis. The singleton is created lazily through
 * Holder on the first getInstance call, and its constructor initialises the uploader from the
 * ZViewApp instance, so that instance must already be available.
 */
package com.ixvoro.android.zview.core.log;

import android.util.Log;

import com.ixvoro.android.zview.ZViewApp;

/**
 * zview 内部日志系统
 */
public final class ZLogCore {

    /**
     * Controls only logcat output, not forwarding.
     */
    private int logLevel = Log.WARN;
    /**
     * 三方自定义的日志系统，只处理 >= WARN级的日志
     */
    private LogAnalysis customAnalysis = null;
    /**
     * sls默认处理，只处理 >= WARN级的日志
     */
    private final LogAnalysis defaultAnalysis = new SlsLogAnalysis();

    /**
     * 当WARN级以上日志，通知三方自定义日志系统
     *
     * @param message 日志内容
     * @param tr      异常
     */
    private void notifyCustomAnalysis(String message, Throwable tr) {
        // Read once so a concurrent setCustomLogAnalysis cannot swap it between the check and the
        // call.
        LogAnalysis analysis = this.customAnalysis;
        if (analysis != null) {
            //因为自定义日志系统的处理逻辑由三方实现，可能会发生异常，try..catch屏蔽异常。
            try {
                if (tr == null) {
                    analysis.logMessage(message);
                } else {
                    analysis.logException(message, tr);
                }
            } catch (Exception e) {
                // Only Exception is caught, so errors thrown by the custom code still propagate.
                Log.e("ZView", "custom log error", e);
            }
        }
    }

    /**
     * 记录系统日志
     *
     * @param priority 日志级别
     * @param tag 日志tag
     * @param msg 日志内容
     */
    public void log(int priority, String tag, String msg) {
        // The two checks are independent. At level ERROR, a WARN message is not printed but is
        // still forwarded. At level VERBOSE, a DEBUG message is printed but not forwarded.
        if (logLevel <= priority) {
            Log.println(priority, tag, msg);
        }
        if (priority >= Log.WARN) {
            defaultAnalysis.logMessage(msg);
            notifyCustomAnalysis(msg, null);
        }
    }

    /**
     * 设置日志级别
     *
     * @param logLevel 日志级别
     */
    public void setLogLevel(int logLevel) {
        switch (logLevel) {
            case Log.VERBOSE:
            case Log.DEBUG:
            case Log.INFO:
            case Log.WARN:
            case Log.ERROR:
            case Log.ASSERT:
                this.logLevel = logLevel;
                break;
            default:
                // Example: setLogLevel(0) or setLogLevel(10) both set the level to WARN.
                this.logLevel = Log.WARN;
                break;
        }
    }

    public static class Holder {
        public static final ZLogCore SINGLETON = new ZLogCore();
    }

    private ZLogCore() {
        defaultAnalysis.init(ZViewApp.getInstance().getApplicationContext());
    }

    /**
     * 记录异常日志
     *
     * @param priority 日志级别
     * @param tag 日志tag
     * @param msg 日志内容
     * @param tr  异常
     */
    public void log(int priority, String tag, String msg, Throwable tr) {
        if (this.logLevel <= priority) {
            // The stack trace is appended to the printed text. Log.getStackTraceString returns an
            // empty string for a null throwable.
            Log.println(priority, tag, msg + '\n' + Log.getStackTraceString(tr));
        }
        if (priority >= Log.WARN) {
            defaultAnalysis.logException(msg, tr);
            notifyCustomAnalysis(msg, tr);
        }
    }

    public static ZLogCore getInstance() {
        return Holder.SINGLETON;
    }

    /**
     * 设置自定义日志系统
     *
     * @param analysis 三方自定义逻辑
     */
    public void setCustomLogAnalysis(LogAnalysis analysis) {
        // Stored as given, with no init call. Passing null stops custom forwarding.
        this.customAnalysis = analysis;
    }

}
