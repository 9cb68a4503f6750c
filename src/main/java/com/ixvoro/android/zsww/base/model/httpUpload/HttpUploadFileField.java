/*
 * Pairs an upload form key with the File to send; the constructor stores both unchecked.
 */
package com.ixvoro.android.zsww.base.model.httpUpload;

import java.io.File;

public class HttpUploadFileField {
    public String key;
    public File file;

    public HttpUploadFileField(String key, File file) {
        this.key = key;
        this.file = file;
    }
}
