package com.ixvoro.android.bithive.common;

/**
 * Process-wide switches of the upload library.
 */
public final class BitHiveEnv {

    /**
     * Development environment: misuse throws instead of being ignored.
     */
    public static volatile boolean developEnv = false;

    private BitHiveEnv() {
    }
}
