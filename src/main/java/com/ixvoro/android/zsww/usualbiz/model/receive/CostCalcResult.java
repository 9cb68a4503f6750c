package com.ixvoro.android.zsww.usualbiz.model.receive;

/**
 * 描述：运费单结果
 */
public class CostCalcResult {
    /**
     * 金额
     */
    public Double money;

    /**
     * 价格说明
     */
    public String priceType;

}
