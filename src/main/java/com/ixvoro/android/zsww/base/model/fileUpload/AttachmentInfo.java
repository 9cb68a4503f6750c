package com.ixvoro.android.zsww.base.model.fileUpload;

import java.util.List;

/**
 * <p>
 * 文件附件
 * </p>
 */
public class AttachmentInfo {
    /**
     * 附件来源类型
     */
    public String originType;

    /**
     * 附件来源id
     */
    public Long originId;

    /**
     * 附件信息列表
     */
    public List<AttachmentFileDesc> fileDescList;
}
