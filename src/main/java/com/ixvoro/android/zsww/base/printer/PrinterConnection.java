package com.ixvoro.android.zsww.base.printer;

/**
 * The one serial link that the printerNewDriver drivers write to.
 */
public class PrinterConnection {

    private static final Bluetooth bluetooth = new Bluetooth();

    public static boolean open(String address) {
        return bluetooth.openBlueTooth(address);
    }

    public static void close() {
        bluetooth.close();
    }

    public static boolean write(byte[] data) {
        return bluetooth.SPPWrite(data);
    }

    /**
     * Waits up to timeout ms for len bytes.
     */
    public static boolean read(byte[] buffer, int len, int timeout) {
        return bluetooth.SPPReadTimeout(buffer, len, timeout);
    }
}
