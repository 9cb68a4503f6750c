package com.ixvoro.android.bithive.exception;

/**
 * Thrown when a request still fails after the allowed retries.
 */
public class MaxErrorRetryException extends RuntimeException {

    public MaxErrorRetryException() {
        super();
    }

    public MaxErrorRetryException(String message) {
        super(message);
    }
}
