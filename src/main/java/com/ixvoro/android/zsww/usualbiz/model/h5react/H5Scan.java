/*
 * Scanned code, with a flag set when the user cancelled.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5Scan {
    public String code;
    public boolean isCanceled;  //是否是主动取消
}
