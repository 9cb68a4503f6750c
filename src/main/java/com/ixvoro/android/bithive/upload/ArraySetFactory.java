/*
 * Supplies an empty raw ArraySet for UploadRequest.Builder on API 23 and up.
 */
package com.ixvoro.android.bithive.upload;

import android.util.ArraySet;

public final class ArraySetFactory {
    public static ArraySet newArraySet() {
        return new ArraySet();
    }
}
