package com.ixvoro.android.zsww.base.utils;

/**
 * Declares nothing; as a final class it allows no subclasses.
 */
final public class EmptyUtilThis {
}
