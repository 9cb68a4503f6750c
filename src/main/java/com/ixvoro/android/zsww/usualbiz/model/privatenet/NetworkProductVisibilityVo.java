/*
 * Data holder for a network product: identity, status, validity window, SLA, priority, its links
 * with their services, and its filling plans.
 */
package com.ixvoro.android.zsww.usualbiz.model.privatenet;

import com.ixvoro.android.zsww.base.model.AbstractBo;

import java.util.Date;
import java.util.List;

public class NetworkProductVisibilityVo extends AbstractBo {
    public String name;
    public String code;
    public String shortName;
    public String status;
    /**
     * The Boolean wrappers in this class can be null, and unboxing a null one throws
     * NullPointerException.
     */
    public Boolean defaultProduct;
    public Date effectDateBegin;
    public Date effectDateEnd;
    public String sla;
    public Integer priority;
    public List<NetworkProductVisibilityLinkVo> linkList;

    public  Boolean notMatch;
    public  Boolean pickupInDifferentPlace;
    public List<NetworkFillingWarehousePlanVo> networkFillingWarehousePlanVoList;
}
