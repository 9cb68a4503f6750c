/*
 * One volume entry: the volumbe value, an amount, and the cubic length, width and height.
 */
package com.ixvoro.android.zsww.base.model.scan;

public class VolumeCalcItem {
    public Float volumbe;
    public Integer amount;
    public Float cubicLength;
    public Float cubicWidth;
    public Float cubicHeight;
}
