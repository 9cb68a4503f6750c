/*
 * Callback reporting whether a print job ended successfully, with a message.
 */
package com.ixvoro.android.zsww.base.printer.printerDriverV6;

public interface iPrintAction {
    void onPrintEnd(boolean success,String msg);
}
