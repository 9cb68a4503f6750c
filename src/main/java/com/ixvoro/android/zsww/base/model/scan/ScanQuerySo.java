/*
 * Query that pairs a transfer order code with the scanned code.
 */
package com.ixvoro.android.zsww.base.model.scan;

public class ScanQuerySo {
    public String transOrderCode;
    public String scanCode;
}
