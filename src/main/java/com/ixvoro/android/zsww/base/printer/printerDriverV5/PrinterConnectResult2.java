/*
 * Holds a connection message and the connected printer driver.
 */
package com.ixvoro.android.zsww.base.printer.printerDriverV5;

// 连接打印设备结果
public class PrinterConnectResult2 {
    public String message;
    public iBtPrinterV5 connectedPrinter;
}
