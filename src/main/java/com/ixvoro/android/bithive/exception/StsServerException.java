package com.ixvoro.android.bithive.exception;

/**
 * Thrown when the STS server gave no usable token.
 */
public class StsServerException extends RuntimeException {

    public StsServerException() {
        super();
    }

    public StsServerException(String message) {
        super(message);
    }
}
