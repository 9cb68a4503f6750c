/*
 * Plain data record for one attachment: where it came from, its file name, type, URL and order,
 * and optionally its raw bytes or a local path.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.response;

/**
 * 附件model
 */
public class AttachmentModel {
    public Long id;
    public String subOriginType;
    public Long originId;
    public String fileName;//名称
    public String fileType;//类型
    public String fileUrl;//地址
    public Integer orderId;//序号
    public Long subOriginTypeId;
    public String subOriginTypeCode;//二级类型编码
    public byte[] fileBytes;//二进制内容
    public String filePath;//客户端本地存储地址
}
