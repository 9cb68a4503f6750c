/*
 * Print orientations for the printer, each carrying a Chinese display name returned by getName.
 */
package com.ixvoro.android.zsww.base.printer;

public enum BLPrinterOrientation {
    BROADWISE("横向"), // 横向
    ENDWISE("纵向"); // 纵向
    private String name;

    private BLPrinterOrientation(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
