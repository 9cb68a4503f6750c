/*
 * Contact sheet for a query site: the site's code and id, the names and phone numbers of its
 * quality service contact, hub principal and network manager, and the hub name.
 */
package com.ixvoro.android.zsww.usualbiz.model.mine;

public class SiteContactVo {
    /**
     * 查件网点code
     */
    public String querySiteCode;
    /**
     * 查件网点id
     */
    public Long querySiteId;
    /**
     * 品质服务管家
     **/
    public String qualityServiceName;
    /**
     * 品质服务管家电话
     **/
    public String qualityServicePhone;
    /**
     * 中心负责人姓名
     **/
    public String hubPrincipalName;
    /**
     * 中心负责人电话
     **/
    public String hubPrincipalPhone;
    /**
     * 网络经理姓名
     **/
    public String networkManagerName;
    /**
     * 网络经理电话
     **/
    public String networkManagerPhone;
    /**
     * 中心名称
     **/
    public String hubName;
}
