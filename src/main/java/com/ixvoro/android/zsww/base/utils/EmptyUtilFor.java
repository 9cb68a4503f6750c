package com.ixvoro.android.zsww.base.utils;

/**
 * Final, memberless class; instances carry no state or behavior at all.
 */
final public class EmptyUtilFor {
}
