package com.ixvoro.android.zsww.base.model.orderItem;

public class PodInfo {
    /**
     * These flags are strings holding "0" or "1", so compare them with equals rather than treating
     * them as booleans.
     */
    public String checkOrder;  // 是否校验签收件运单号 0：否；1：小件员签收件需要校验运单号
    public Long checkOrderId;
    public String podCode;  // 签收件编号
    public String podSignRequired;  // 必须选择签收件 0：非必选；1：必选
}
