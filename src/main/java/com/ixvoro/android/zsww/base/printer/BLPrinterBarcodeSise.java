/*
 * Two barcode label sizes for the printer: normal and shortened.
 */
package com.ixvoro.android.zsww.base.printer;

public enum BLPrinterBarcodeSise {
    Normal, //普通外单
    Small    //缩短外单尺寸
}
