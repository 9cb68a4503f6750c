package com.ixvoro.android.zsww.base.model.fileUpload;

/**
 * <p>
 * 文件附件
 * </p>
 */
public class AttachmentFileDesc {
    /**
     * 附件二级来源类型
     */
    public String subOriginType;

    /**
     * 附件二级来源id
     */
    public String subOriginTypeId;

    /**
     * 文件类型
     */
    public String fileType;

    /**
     * 文件名
     */
    public String fileName;
}
