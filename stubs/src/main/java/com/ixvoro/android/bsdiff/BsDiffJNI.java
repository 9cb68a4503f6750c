/*
 * Stand-in for the native bsdiff library (a JNI .so that is not available on this host). It
 * cannot apply binary patches, so bspatch reports failure and writes nothing; AppUpdater then
 * downloads the full APK instead.
 */
package com.ixvoro.android.bsdiff;

import java.io.File;

public class BsDiffJNI {

    /** Missing old file or patch file. */
    public static final int ERROR_MISSING_INPUT = -2;
    /** No native patcher on this host. */
    public static final int ERROR_UNSUPPORTED = -1;

    /**
     * @return 0 when newPath was written from oldPath and patchPath, otherwise an error code
     */
    public int bspatch(String oldPath, String newPath, String patchPath) {
        if (oldPath == null || patchPath == null || newPath == null
                || !new File(oldPath).isFile() || !new File(patchPath).isFile()) {
            return ERROR_MISSING_INPUT;
        }
        return ERROR_UNSUPPORTED;
    }
}
