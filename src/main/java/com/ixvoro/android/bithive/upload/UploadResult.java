/*
 * Records the outcome of one upload, built only through three factories: a local path, a remote
 * url, or a failure message. Each factory sets whichever of path and url it does not use to an
 * empty string.
 */
package com.ixvoro.android.bithive.upload;

public class UploadResult {
    private boolean remote;
    private String url;
    private String path;
    private String message;

    public static UploadResult ofPath(String path) {
        UploadResult result = new UploadResult();
        result.remote = false;
        result.path = path;
        result.url = "";
        return result;
    }

    public static UploadResult ofUrl(String url) {
        UploadResult result = new UploadResult();
        result.remote = true;
        result.path = "";
        result.url = url;
        return result;
    }

    /**
     * A failed upload: neither path nor url, and message says why.
     */
    public static UploadResult ofFailure(String message) {
        // A failure looks like ofPath with an empty path; only a non-null message tells them
        // apart.
        UploadResult result = new UploadResult();
        result.remote = false;
        result.path = "";
        result.url = "";
        result.message = message;
        return result;
    }

    private UploadResult() {}

    /**
     * Null for results from ofPath and ofUrl, since only ofFailure sets it.
     */
    public String getMessage() {
        return message;
    }

    public boolean isRemote() {
        return remote;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}
