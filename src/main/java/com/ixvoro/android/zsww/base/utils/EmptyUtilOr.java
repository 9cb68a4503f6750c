package com.ixvoro.android.zsww.base.utils;

/**
 * No fields or methods; being final, it cannot be extended.
 */
final public class EmptyUtilOr {
}
