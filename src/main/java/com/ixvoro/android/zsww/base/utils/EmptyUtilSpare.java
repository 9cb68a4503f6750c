package com.ixvoro.android.zsww.base.utils;

/**
 * Memberless final class; creating one has no effect beyond allocation.
 */
final public class EmptyUtilSpare {
}
