/*
 * One batch-scan entry: the scanned code with its weight and cubic values.
 */
package com.ixvoro.android.zsww.base.model;

public class BatchScanItem {
    public Double weight;
    public String code;
    public Double cubic;
}
