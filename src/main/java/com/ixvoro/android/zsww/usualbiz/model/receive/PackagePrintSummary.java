package com.ixvoro.android.zsww.usualbiz.model.receive;

import java.util.Date;

/**
 * 描述：包裹打印统计结果
 */
public class PackagePrintSummary {
    /**
     * 第三方单号
     */
    public String code;
    /**
     * 物流单号
     */
    public String logisticID;
    /**
     * 创建时间
     */
    public Date orderItemCreatedTime;
    /**
     * 总件数
     */
    public int amount;
    /**
     * 已打印件数
     */
    public int printedAmount;
}
