/*
 * Scan job query that chooses acquire or submit through DispatchType.
 */
package com.ixvoro.android.zsww.base.model.scan;

public class ScanJobSo {
    public DispatchType dispatchType;
}
