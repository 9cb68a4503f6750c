package com.ixvoro.android.route.exception;

/**
 * Thrown by the router; the message says what failed.
 */
public class HandlerException extends RuntimeException {
    public HandlerException(String detailMessage) {
        super(detailMessage);
    }
}
