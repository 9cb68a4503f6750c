package com.ixvoro.android.zsww.base.model;

/**
 * One message of a failed server check, as the server lists them in its answer's message.
 */
public class ClientMessage {
    /**
     * 中文提示
     */
    public String messageCN;

    public String getMessageCN() {
        return messageCN;
    }
}
