/*
 * Logs when a page starts and ends, and how many milliseconds lie between the two, keyed by page
 * name.
 */
package com.ixvoro.android.discovery.util;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs which discovery pages are shown and for how long.
 */
public class PageTracker {
    private static final String TAG = "PageTracker";
    /**
     * Start times are keyed by page name, so starting the same page twice keeps only the later
     * start.
     */
    private static final Map<String, Long> starts = new HashMap<>();

    private PageTracker() {
    }

    public static synchronized void onPageStart(String page) {
        starts.put(page, SystemClock.elapsedRealtime());
        Log.i(TAG, "page start: " + page);
    }

    public static synchronized void onPageEnd(String page) {
        Long start = starts.remove(page);
        // An end with no matching start logs 0 ms. elapsedRealtime is not moved by changes to the
        // wall clock.
        long ms = start == null ? 0 : SystemClock.elapsedRealtime() - start;
        Log.i(TAG, "page end: " + page + " after " + ms + " ms");
    }
}
