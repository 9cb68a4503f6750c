/*
 * Site record that can turn itself into a local SysSiteEntity. The id field is a primitive long,
 * so it is 0 rather than null when nothing sets it.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem.response;

import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;

public class SysSiteModel {
    public String code;
    public Long companyId;
    public String companyName;
    public String authorityTreePath;
    public Long parentSiteId;
    public String name;
    public String siteAttr;//网点属性
    public Long type;
    public String parentSiteName;
    public String siteBit;
    public long id;
    public String operateType;
    public String udf1;
    public String udf2;
    public String udf3;
    public String udf4;
    /**
     * Starts at 0L rather than null.
     */
    public Long lockVersion = 0l;

    /**
     * Copies twelve fields one by one into a new entity; udf1 through udf4 and lockVersion are not
     * copied.
     */
    public SysSiteEntity toSysSiteEntity() {
        SysSiteEntity model = new SysSiteEntity();
        model.code = this.code;
        model.companyId = this.companyId;
        model.companyName = this.companyName;
        model.authorityTreePath = this.authorityTreePath;
        model.parentSiteId = this.parentSiteId;
        model.name = this.name;
        model.siteAttr = this.siteAttr;
        model.type = this.type;
        model.parentSiteName = this.parentSiteName;
        model.siteBit = this.siteBit;
        model.id = this.id;
        model.operateType = this.operateType;
        return model;
    }
}
