/*
 * Holds one site record from base-data sync and converts it into a SysSiteEntity for local storage
 * through toSysSiteEntity. The conversion is a field-by-field copy, so a field added here is not
 * stored until it is also copied there.
 */
package com.ixvoro.android.zsww.usualbiz.model.user;

import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;

/**
 *    desc   : 基础资料同步模型
 */
public class SysSiteModel {
    public long id;
    public String code;
    public String authorityTreePath;
    public Long companyId;
    public String companyName;
    public Long parentSiteId;
    public String parentSiteName;
    public String name;
    public String siteAttr;
    public String siteBit;
    public Long type;
    /**
     * Defaults to 0 rather than null. It is not copied into the entity, so the default matters
     * only to code that reads this model directly.
     */
    public Long lockVersion  =  0L;
    public String udf1;
    public String udf2;
    public String udf3;
    public String udf4;
    public String principal;
    public String phone;
    public String salePhone;

    public String operateType;

    /**
     * Builds a new SysSiteEntity and copies 15 of the 20 fields. lockVersion and udf1 through udf4
     * are not carried over. id is a primitive long, so a record without an id arrives as 0, not
     * null.
     */
    public SysSiteEntity  toSysSiteEntity(){
        SysSiteEntity   sysSiteEntity   =   new SysSiteEntity();
        sysSiteEntity.code  =   this.code;
        sysSiteEntity.companyId =   this.companyId;
        sysSiteEntity.companyName   =   this.companyName;
        sysSiteEntity.authorityTreePath =   this.authorityTreePath;
        sysSiteEntity.parentSiteId  =   this.parentSiteId;
        sysSiteEntity.name  =   this.name;
        sysSiteEntity.siteAttr  =   this.siteAttr;
        sysSiteEntity.type  =   this.type;
        sysSiteEntity.parentSiteName    =   this.parentSiteName;
        sysSiteEntity.siteBit   =   this.siteBit;
        sysSiteEntity.id    =   this.id;
        sysSiteEntity.operateType   =   this.operateType;
        sysSiteEntity.salePhone = this.salePhone;
        sysSiteEntity.principal = this.principal;
        sysSiteEntity.phone = this.phone;
        return   sysSiteEntity;
    }


}
