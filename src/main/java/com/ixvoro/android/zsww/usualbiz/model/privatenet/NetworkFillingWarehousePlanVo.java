/*
 * Data holder for a sub-site filling plan, naming the plan and its network product and carrying
 * spare volume, one discount tier and one TitansLoadVo route record.
 */
package com.ixvoro.android.zsww.usualbiz.model.privatenet;

import com.ixvoro.android.zsww.base.model.AbstractBo;

/**
 * 子网点填仓方案
 */
public class NetworkFillingWarehousePlanVo extends AbstractBo {
    // 填仓方案名称
    public String planName;
    public String planCode;
    public String networkProductName;
    public String networkProductCode;
// 待传参数：
    public Long networkProductId;
    public Integer spareVolume;
    public DiscountsVo discount;
    public TitansLoadVo titansLoadVo;
}
