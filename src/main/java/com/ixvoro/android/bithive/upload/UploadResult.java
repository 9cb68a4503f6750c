package com.ixvoro.android.bithive.upload;

/**
 * Exactly one of path or url is meaningful, and remote says which; the factories set the unused
 * field to an empty string, not null.
 */
public class UploadResult {
    private boolean remote;
    private String url;
    private String path;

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

    private UploadResult() {}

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
