/*
 * A mutable holder whose fields correspond one to one, in the same order, with the nineteen
 * columns that SysSiteEntityDao reads and writes through its Properties ordinals. The DAO goes
 * through the getters and setters rather than the fields, so renaming or removing an accessor
 * breaks it. Every id and number is a boxed Long and may be null, and a null is saved as SQL NULL
 * because the DAO leaves that position unbound.
 */
package com.ixvoro.android.zsww.base.greendao.entity;

/**
 * One site of the SYS_SITE_ENTITY base table, synced from the server; parentSiteId and authorityTreePath place it in the site tree.
 */
public class SysSiteEntity {
    /**
     * Null until an insert: SysSiteEntityDao then stores the new row id here through setId, and
     * hasKey reports whether it is set.
     */
    public Long id;
    /**
     * code, name and parentSiteId are the three columns indexed by SysSiteEntityDao.createTable.
     */
    public String code;
    public String name;
    public String authorityTreePath;
    public Long companyId;
    public String companyName;
    public Long parentSiteId;
    public String parentSiteName;
    public String siteAttr;
    public String siteBit;
    public Long type;
    /**
     * Only stored and loaded; nothing in SysSiteEntityDao compares it or raises it on update.
     */
    public Long lockVersion;
    public String udf1;
    public String udf2;
    public String udf3;
    public String udf4;
    public String principal;
    public String phone;
    public String salePhone;
    /**
     * INSERT, UPDATE or DELETE in a sync change list; not stored.
     */
    public String operateType;

    /**
     * The DAO's readEntity(Cursor, int) calls this and then fills every mapped field from the
     * cursor, so an unmapped field such as operateType stays null on loaded sites.
     */
    public SysSiteEntity() {
    }

    /**
     * Read by bindValues for position 1 and by getKey and hasKey, so it is the entity's identity
     * for the DAO.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthorityTreePath() {
        return authorityTreePath;
    }

    public void setAuthorityTreePath(String authorityTreePath) {
        this.authorityTreePath = authorityTreePath;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Long getParentSiteId() {
        return parentSiteId;
    }

    public void setParentSiteId(Long parentSiteId) {
        this.parentSiteId = parentSiteId;
    }

    public String getParentSiteName() {
        return parentSiteName;
    }

    public void setParentSiteName(String parentSiteName) {
        this.parentSiteName = parentSiteName;
    }

    public String getSiteAttr() {
        return siteAttr;
    }

    public void setSiteAttr(String siteAttr) {
        this.siteAttr = siteAttr;
    }

    public String getSiteBit() {
        return siteBit;
    }

    public void setSiteBit(String siteBit) {
        this.siteBit = siteBit;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Long getLockVersion() {
        return lockVersion;
    }

    public void setLockVersion(Long lockVersion) {
        this.lockVersion = lockVersion;
    }

    public String getUdf1() {
        return udf1;
    }

    public void setUdf1(String udf1) {
        this.udf1 = udf1;
    }

    public String getUdf2() {
        return udf2;
    }

    public void setUdf2(String udf2) {
        this.udf2 = udf2;
    }

    public String getUdf3() {
        return udf3;
    }

    public void setUdf3(String udf3) {
        this.udf3 = udf3;
    }

    public String getUdf4() {
        return udf4;
    }

    public void setUdf4(String udf4) {
        this.udf4 = udf4;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSalePhone() {
        return salePhone;
    }

    public void setSalePhone(String salePhone) {
        this.salePhone = salePhone;
    }
}
