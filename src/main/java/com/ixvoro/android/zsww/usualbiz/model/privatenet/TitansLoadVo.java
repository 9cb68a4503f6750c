/*
 * Data holder for a route record to a destination site, with a discount, a validity window from
 * effectDate to expireDate, origin and destination domains, provinces and cities, and a route
 * level.
 */
package com.ixvoro.android.zsww.usualbiz.model.privatenet;

import com.ixvoro.android.zsww.base.model.AbstractBo;

import java.util.Date;

public class TitansLoadVo extends AbstractBo {
    public Long relateSiteId;// 目的地网点
    public String relateSiteName;
    public String relateSiteCode;
    public Double discount;
    public Date effectDate;
    public Date expireDate;
    public Long fromDomainId;
    public String fromDomain;
    public Long toDomainId;
    public String toDomain;
    public String fromProvince;
    public String toProvince;
    public String fromCity;
    public String toCity;
    public String routeLevel;

}
