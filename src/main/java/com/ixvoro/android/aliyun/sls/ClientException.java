/*
 * Client-side checked exception that prefixes string messages with "[ErrorMessage]: " and records
 * whether a user cancellation caused it.
 */
package com.ixvoro.android.aliyun.sls;

public class ClientException extends Exception {
    private Boolean canceled = Boolean.valueOf(false);

    public ClientException() {}

    @Override
    public String getMessage() {
        String message = super.getMessage();
        // With a cause set, the cause's message comes first, then a newline and this message, e.g.
        // "timeout\n[ErrorMessage]: upload".
        if (getCause() != null) {
            return getCause().getMessage() + "\n" + message;
        }
        return message;
    }

    public ClientException(String message) {
        super("[ErrorMessage]: " + message);
    }

    public ClientException(Throwable exception) {
        super(exception);
    }

    public ClientException(String message, Throwable exception) {
        this(message, exception, Boolean.valueOf(false));
    }

    public ClientException(String message, Throwable exception, Boolean isByUserCanceled) {
        super("[ErrorMessage]: " + message, exception);
        this.canceled = isByUserCanceled;
    }

    /**
     * False unless the three-argument constructor sets it.
     */
    public Boolean isCanceledException() {
        return this.canceled;
    }
}
