package com.ixvoro.android.zsww.usualbiz.model.pickorder;

import com.ixvoro.android.zsww.base.model.PodForAndroid;

import java.util.List;

/**
 * Each changed value has an origin field holding its value before the change: weight, cubic, pack,
 * amount, POD code, POD info and self remittances. insuranceType, insuranceTypeId and insureAmount
 * have no origin field.
 */
public class ChangePickUpOrderWeightVo {
    /**
     * 客户编码
     */
    public String checkOrder;
    /**
     * 客户编码id
     */
    public Long checkOrderId;
    /**
     * 实际重量
     */
    public Double actualWeight;
    /**
     * 原实际重量
     */
    public Double originActualWeight;
    /**
     * 实际体积
     */
    public Double cubic;
    /**
     * 原实际体积
     */
    public Double originCubic;
    /**
     * 包装方式
     */
    public String pack;
    /**
     * 原包装方式
     */
    public String originPack;
    /**
     * 实寄件数
     */
    public Integer amount;
    /**
     * 原实寄件数
     */
    public Integer originAmount;
    /**
     * 保险费类型:不保价，保价，保额 对应name
     */
    public String insuranceType;
    /**
     * 保险费类型:不保价，保价，保额 对应id
     */
    public Long insuranceTypeId;
    /**
     * 保险费用 可空
     */
    public Double insureAmount;
    /**
     * pickup 保价 POD String 可空
     */
    public String podCode;

    /**
     * pickup 保价POD原编码
     */
    public String originPodCode;

    /**
     * pickup 保价POD
     */
    public PodForAndroid podInfo;
    /**
     * pickup 保价POD原POD
     */
    public PodForAndroid originPodInfo;

    /**
     * ka 自送补汇款
     */
    public List<PickRemittanceVo> selfRemittanceList;
    /**
     * ka 自送补汇款  原 可空
     */
    public List<PickRemittanceVo> originSelfRemittanceList;
}
