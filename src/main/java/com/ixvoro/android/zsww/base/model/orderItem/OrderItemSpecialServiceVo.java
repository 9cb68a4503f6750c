/*
 * Holds one special service's name, code, display text, town-fee flag and remarks, plus three
 * SPECIAL_SERVICE string constants. whetherChargeTownFee is a Boolean, so null differs from false.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class OrderItemSpecialServiceVo {
    public static final String SPECIAL_SERVICE_TOWN_DISPATCH = "TOWN_DISPATCH";
    public static final String SPECIAL_SERVICE_COUNTY_DISPATCH = "COUNTY_DISPATCH";
    public static final String SPECIAL_SERVICE_SITE_DISPATCH = "SITE_DISPATCH";

    public String specialServiceName; // 特殊服务名称
    public String specialService;     // 特殊服务编码
    public String specialServiceDisplay;
    public Boolean  whetherChargeTownFee ;  /*是否收取区县服务费*/
    public String dispatchTimeLimitName;
    public String townFeeRemark;  /*区县服务费 备注*/
    public String reMark;      /*特殊服务备注*/
}
