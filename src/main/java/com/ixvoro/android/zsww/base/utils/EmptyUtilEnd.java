package com.ixvoro.android.zsww.base.utils;

/**
 * Final class with no members; it holds no state and does nothing.
 */
final public class EmptyUtilEnd {
}
