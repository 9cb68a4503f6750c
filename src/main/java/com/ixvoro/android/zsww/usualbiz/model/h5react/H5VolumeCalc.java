/*
 * Volume value exchanged for a calculation; boxed, so it may be null.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5VolumeCalc {
    public Float volume;
}
