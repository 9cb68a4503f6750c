/*
 * Result of a weight and insurance calculation for one product: several weight variants, insured
 * price bounds, platform fee, two ratio flags and an optional customer coupon.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class CalcWeightAndInsureVo {
    public Long productId;
    public String productName;
    //重量
    public Double weight;
    /**
     * All numbers and flags here are boxed, so null means the value was not set, never zero.
     */
    public Double upstairsWeight;
    public Double standardFeeWeight;
    public Double standardGrossWeight;
    public Double grossWeight;
    //发货网点计算重量
    public Double siteFeeWeight;
    //国际运单计费重量
    public Double internationalFeeWeight;
    public CalcWeightInsureInterval insureInterval;
    //平台服务费
    public Double platformPrice;
    public Boolean isPromotionRecordCodeRatio;
    public Boolean isOriginRatio;
    public CouponVo customerCouponVo;
}
