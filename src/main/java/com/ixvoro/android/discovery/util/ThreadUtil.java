package com.ixvoro.android.discovery.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs blocking work (image loads for sharing, QR decoding) off the main thread.
 */
public class ThreadUtil {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadUtil() {
    }

    public static void runInBackground(Runnable task) {
        executor.execute(task);
    }
}
