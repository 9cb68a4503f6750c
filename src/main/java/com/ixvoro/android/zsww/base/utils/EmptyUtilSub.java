package com.ixvoro.android.zsww.base.utils;

/**
 * Final class with no members, holding no state whatsoever here.
 */
final public class EmptyUtilSub {
}
