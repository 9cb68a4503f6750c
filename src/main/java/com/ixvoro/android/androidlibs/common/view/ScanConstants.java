/*
 * Intent action and extra key under which the scanner broadcast delivers barcode text to
 * ScannerReceiver.
 */
package com.ixvoro.android.androidlibs.common.view;

public class ScanConstants {
    public static final String ACTION = "com.ixvoro.android.receivescanaction";
    public static final String SCAN_DATA_KEY = "data";
    private ScanConstants(){

    }
}
