package com.ixvoro.android.v5.v5comm.HttpLib;

import android.content.Context;
import android.os.Handler;

import com.ixvoro.android.v5.v5comm.DownloadStatus;

import java.io.File;

import okhttp3.Headers;

/**
 * Data types of the HTTP helpers: a user-facing error, a raw result, a file part and a download.
 */
public class FriendlyError {

    /**
     * A message fit for the user, whether it came from the network, and the cause.
     */
    public static class ErrorInfo {
        private boolean networkError;
        private Throwable exception;
        private String message;

        public boolean isNetworkError() {
            return networkError;
        }

        public void setNetworkError(boolean networkError) {
            this.networkError = networkError;
        }

        public Throwable getException() {
            return exception;
        }

        public void setException(Throwable exception) {
            this.exception = exception;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Status code, body and headers of one response.
     */
    public static class HttpResult {
        public int code;
        public String body;
        public Headers headers;
    }

    /**
     * One file sent in a multipart form under the given part name.
     */
    public static class FileUploadPart {
        public String name;
        public File file;
    }

    /**
     * A file fetched from url into the app's private file path. Every status change is posted
     * to handler, which calls updateStatus; the listener then hears it on the handler's thread.
     */
    public static class DownloadRequest {
        public Context context;
        public String url;
        public String path;
        public long downloaded;
        public Handler handler;
        public Exception error;
        public DownloadStatus status;
        public StatusListener listener;

        public void updateStatus(DownloadStatus status) {
            this.status = status;
            if (listener != null) {
                listener.onStatusChanged(this);
            }
        }
    }

    public interface StatusListener {
        void onStatusChanged(DownloadRequest request);
    }
}
