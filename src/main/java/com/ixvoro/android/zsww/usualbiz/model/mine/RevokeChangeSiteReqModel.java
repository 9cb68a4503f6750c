/*
 * Request to revoke a site reassignment, naming it by id plus lock version.
 */
package com.ixvoro.android.zsww.usualbiz.model.mine;

public class RevokeChangeSiteReqModel {

    /**
     * 改派主键
     */
    public Long id;

    /**
     * 版本号
     */
    public Long lockVersion;
}
