package com.ixvoro.android.route.exception;

/**
 * Thrown by the router; the message says what failed.
 */
public class NoRouteFoundException extends RuntimeException {
    public NoRouteFoundException(String detailMessage) {
        super(detailMessage);
    }
}
