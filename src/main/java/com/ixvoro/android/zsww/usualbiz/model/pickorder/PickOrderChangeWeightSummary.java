/*
 * Summary of one pickup weight change: the change details with original and new values, its
 * attachment files, the operate log id and remark, and a list of AliLzdDetailVo entries labelled
 * as plan numbers.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.lazada.AliLzdDetailVo;

import java.util.List;

public class PickOrderChangeWeightSummary {
    /**
     * 标识
     */
    public Long id;
    /**
     * 改重量的提货单
     */
    public ChangePickUpOrderWeightVo changePickUpOrderWeightVo;
    /**
     * 改重量附件
     */
    public List<AttachmentModel> attachmentFileVoList;

    /**
     * 操作日志id
     */
    public Long operateLogId;

    /**
     * 操作备注
     */
    public String operateRemark;

    /**
     * 方案号
     */
    public List<AliLzdDetailVo> aliLzdDetailList;

}
