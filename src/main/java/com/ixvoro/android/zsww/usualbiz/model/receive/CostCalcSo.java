/*
 * Request fields for a freight cost calculation: weight, volume, piece count, town and destination
 * site, plus related record codes. Boxed types let any field stay null when it is not set.
 */
package com.ixvoro.android.zsww.usualbiz.model.receive;

/**
 * 描述：运费计算搜索
 */
public class CostCalcSo {
    /**
     * 重量
     */
    public Double actualWeight;

    /**
     * 网点镇级id
     */
    public Long townId;

    /**
     * 目的站网点id
     */
    public Long dispSiteId;

    public String acceptCanton;

    /**
     * 所属国家
     */
    public String country;

    /**
     * 体积
     */
    public Double cubic;

    /**
     * 件数
     */
    public Integer amount;

    public String releaseGoodsRecordCode;

    public String promotionRecordCode;

    public String recordCode;

}
