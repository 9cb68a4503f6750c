/*
 * Describes one uploaded file; uploadFile fills only fileName and fileType.
 */
package com.ixvoro.android.zsww.base.model.v5FileUpload;

public class AttachmentFileDesc {
    public String subOriginTypeId;

    public String subOriginType;

    public String fileType;

    public String fileName;
}
