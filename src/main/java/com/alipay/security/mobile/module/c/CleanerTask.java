/*
 * Runs LogRotator.trim on the thread that startTrim creates, and passes any exception to
 * LogWriter.logException instead of letting it escape the thread.
 */
package com.alipay.security.mobile.module.c;

final class CleanerTask implements Runnable {
    final LogRotator cleaner;

    CleanerTask(LogRotator logCleaner) {
        this.cleaner = logCleaner;
    }

    @Override
    public final void run() {
        try {
            this.cleaner.trim();
        } catch (Exception e) {
            LogWriter.logException(e);
        }
    }
}
