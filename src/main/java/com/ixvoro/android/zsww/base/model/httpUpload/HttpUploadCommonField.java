/*
 * One text key/value pair for an HTTP upload form, set only through its constructor.
 */
package com.ixvoro.android.zsww.base.model.httpUpload;

public class HttpUploadCommonField {
    public String key;
    public String value;

    public HttpUploadCommonField(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
