package com.ixvoro.android.zsww.base.utils;

/**
 * Has no fields or methods and cannot be subclassed anywhere.
 */
final public class EmptyUtilIfOne {
}
