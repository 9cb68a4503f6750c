package com.ixvoro.android.zsww.base.utils;

/**
 * Error text for the user, built from a request failure by HttpErrorParser.
 */
public class FriendlyError {

    public static class Result {
        /**
         * true when the failure was recognised and the message is a ready-made text for the user
         */
        private boolean handled;
        private String message;
        private Throwable throwable;

        public boolean isHandled() {
            return handled;
        }

        public void setHandled(boolean handled) {
            this.handled = handled;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public void setThrowable(Throwable throwable) {
            this.throwable = throwable;
        }
    }
}
