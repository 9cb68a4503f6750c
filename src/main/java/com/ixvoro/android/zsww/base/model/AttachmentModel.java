/*
 * Attachment record holding the file name, type, URL, local filePath and ossObject. It is linked
 * to its owner through originId, orderId and the subOriginType fields; otherInfo is untyped.
 */
package com.ixvoro.android.zsww.base.model;

/**
 * @description 图像，附件等Model
 */

public class AttachmentModel {
    public Long id;
    public Long lockVersion;
    public Integer orderId;
    public Long originId;
    public String fileName;
    public String fileType;
    public String fileUrl;
    public String ossObject;
    public Object otherInfo;
    public String filePath;
    public String subOriginType;
    public String subOriginTypeCode;
    public Long subOriginTypeId;

}
