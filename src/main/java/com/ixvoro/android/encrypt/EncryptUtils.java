/*
 * Declares an empty final utility class that cannot be instantiated.
 */
package com.ixvoro.android.encrypt;

@SuppressWarnings("unused")
public final class EncryptUtils {
    private EncryptUtils() {
    }
}
