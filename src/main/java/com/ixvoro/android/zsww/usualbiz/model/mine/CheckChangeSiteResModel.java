/*
 * Result of a site reassignment check, pairing the original and target sites' id, code and name
 * with the record id and an optimistic lock version.
 */
package com.ixvoro.android.zsww.usualbiz.model.mine;

public class CheckChangeSiteResModel {

    /**
     * 主键
     */
    public Long id;


    /**
     * 原网点Code
     */
    public String ownerSiteCode;


    /**
     * 改派网点Code
     */
    public String changeSiteCode;


    /**
     * 原网点ID
     */
    public Long ownerSiteId;


    /**
     * 原网点Name
     */
    public String ownerSiteName;

/**
     * 改派网点ID
     */
    public Long changeSiteId;

    /**
     * 改派网点Name
     */
    public String changeSiteName;

    /**
     * 乐观锁
     */
    public Long lockVersion;
}
