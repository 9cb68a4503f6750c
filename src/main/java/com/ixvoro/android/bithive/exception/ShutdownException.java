package com.ixvoro.android.bithive.exception;

/**
 * Thrown when work reaches an engine that has been stopped.
 */
public class ShutdownException extends RuntimeException {

    public ShutdownException() {
        super();
    }

    public ShutdownException(String message) {
        super(message);
    }
}
