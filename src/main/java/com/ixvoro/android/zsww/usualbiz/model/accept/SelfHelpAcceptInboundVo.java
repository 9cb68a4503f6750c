/*
 * Inbound input for quick self-pickup: pickup address id, order code, location, remark, fence
 * reason and attachments.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

import com.ixvoro.android.zsww.base.model.AttachmentModel;

import java.util.List;

/**
 *     desc   : 快速自提 发入
 */

public class SelfHelpAcceptInboundVo {
    public Long dispPickupAddressId;
    public String transOrderCode;
    /**
     * Coordinates are strings.
     */
    public String latitude;
    public String longitude;
    public String remark;
    public String inboundExceedFenceReason;
    public List<AttachmentModel> attachmentFileVoList;
}
