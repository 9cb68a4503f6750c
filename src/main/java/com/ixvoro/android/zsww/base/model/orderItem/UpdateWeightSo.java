/*
 * Request parameters for updating an order item's weight: the sites, origin, seller and provinces
 * involved, the new volume and actual weight, insurance type, promotion code, gross weight type
 * and effective date.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

import java.util.Date;

public class UpdateWeightSo {
    public Long dispSiteId;
    public Long insuranceTypeId;
    public Long sendSiteId;
    public Long originId;
    public String orderItemNo;
    public Long sellerId;
    public Double cubic;
    public Double actualWeight;
    public String acceptCanton;
    public Long acceptProvinceId;
    public Long sendProvinceId;
    public String promotionRecordCode;
    public String grossWeightType;
    public Date effectiveDate;
}
