package com.ixvoro.android.zsww.base.utils;

/**
 * Final and empty; instances have no state and no behavior.
 */
final public class EmptyUtilReserve {
}
