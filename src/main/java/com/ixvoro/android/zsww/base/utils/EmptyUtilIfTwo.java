package com.ixvoro.android.zsww.base.utils;

/**
 * Final class without members; it stores nothing and performs nothing.
 */
final public class EmptyUtilIfTwo {
}
