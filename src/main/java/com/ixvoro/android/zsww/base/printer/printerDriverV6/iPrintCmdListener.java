/*
 * Listener called just before a print command is sent.
 */
package com.ixvoro.android.zsww.base.printer.printerDriverV6;

public interface iPrintCmdListener {

    void beforeCmdSend();
}
