package com.ixvoro.android.bsprinter.core;

/**
 * The command language of the page built last ("CPCL"), reported with each print log.
 */
public class PrinterConfig {

    private static String printerCommand;

    public static String getPrinterCommand() {
        return printerCommand;
    }

    static void setPrinterCommand(String command) {
        printerCommand = command;
    }
}
