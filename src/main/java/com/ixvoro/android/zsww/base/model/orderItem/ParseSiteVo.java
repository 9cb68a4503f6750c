/*
 * Plain data holder for a site record: its identity, parent site, owning company and a nested
 * SiteExtendVo with weight limits.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class ParseSiteVo {
    public Long id;
    public String name;
    public Long parentSiteId;
    public String parentSiteName;
    public String siteAttr;
    public String code;
    public String siteBit;
    public Long type;
    public Long companyId;
    public String companyName;
    public SiteExtendVo siteExtendVo;
}
