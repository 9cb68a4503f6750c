package com.ixvoro.android.discovery.util;

public class TimeUtil {
    /** Messages further apart than this (in seconds) get a time header between them. */
    static final long TIME_GAP_SECONDS = 5 * 60;

    private TimeUtil() {
    }

    /** Both times in seconds. */
    public static boolean isTimeGap(long previous, long current) {
        return current - previous > TIME_GAP_SECONDS;
    }
}
