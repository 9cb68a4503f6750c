/*
 * Corrected sign counts for one order, with its per-package results.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

import java.util.List;

/**
 * Description: 派件签收创建实体 提货单修正签收明细
 */

public class UnAcceptSubOrderModel {
    public String transOrderCode;
    /**
     * Boxed Long counts, so either may be null.
     */
    public Long acceptAmount;
    public Long rejectAcceptAmount;
    public List<AcceptSubOrderDetailVo> acceptSubOrderDetailForAndroidList;
    public String reMark;
    public String registerDetail;
    public Long transOrderId;
}
