/*
 * Customer record built on AbstractBo: code, name, phone and address, with grade, balance type and
 * owning site. Each reference is held as an id plus a display name, and there is a certificate
 * number with its type name.
 */
package com.ixvoro.android.zsww.base.model;

public class Customer extends AbstractBo {

    public String code;
    /** 客户名称 */
    public String name;
    /** 手机号 */
    public String mobilePhone;
    /** 客户地址 */
    public String address;

    /** 等级 */
    public Long gradeId;
    public String gradeName;

    /** 客户余额类型 */
    public Long cusBalanceTypeId;
    public String cusBalanceTypeName;

    /** 拥有客户网点id */
    public Long cusOwnerSiteId;
    public String cusOwnerSiteCode;
    
    public String cusOwnerSiteName;

    /** 业务员名称 */
    public String serviceManName;
    
    
    public String certificateNo;
    public String certificateTypeName;

}
