/*
 * Upload request description: the file descriptions plus an origin type and id.
 */
package com.ixvoro.android.zsww.base.model.v5FileUpload;

import java.util.List;

public class AttachmentInfo {
    public List<AttachmentFileDesc> fileDescList;

    public String originType;

    public Long originId;
}
