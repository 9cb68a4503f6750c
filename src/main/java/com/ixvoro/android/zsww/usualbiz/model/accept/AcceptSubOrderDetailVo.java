/*
 * Records, for each package code and order code, whether it was signed or rejected.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

/**
 * Description: 派件签收创建实体 提货单包裹详情列表
 */

public class AcceptSubOrderDetailVo {
    public String packageCode;
    public String transOrderCode;
    public AcceptResultType acceptResultType;
}
