package com.ixvoro.android.bithive.upload;

/**
 * No-op hook called before creating {@link android.util.ArraySet} instances.
 */
public final class CompatHelper {
    /**
     * The body is empty, so the calls before each ArraySetFactory.newArraySet() change nothing.
     */
    public static void prepare() {}
}
