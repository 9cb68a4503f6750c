package com.ixvoro.android.route.exception;

/**
 * Thrown by the router; the message says what failed.
 */
public class InitException extends RuntimeException {
    public InitException(String detailMessage) {
        super(detailMessage);
    }
}
