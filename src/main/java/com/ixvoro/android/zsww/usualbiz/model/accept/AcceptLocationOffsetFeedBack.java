/*
 * Input for sign-location offset feedback: order code, reason, remark and attachments. Its code
 * field is spelled transorderCode, unlike transOrderCode in other models.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

import com.ixvoro.android.zsww.base.model.AttachmentModel;

import java.util.List;

/**
 *     desc   : 签收偏差反馈入参实体
 */

public class AcceptLocationOffsetFeedBack {

    /**
     * transorderCode : TR0001
     * reason : reason
     * reMark : reMark
     * attachmentList : [{"url":"attachments/sample.jpg","id":2,"type":"IMG","desc":"描述111"},{"url":"attachments/sample.jpg","id":3,"type":"IMG","desc":"描述222"}]
     */

    public String transorderCode;

    public String reason;

    public String reMark;

    public List<AttachmentModel> attachmentList;
}
