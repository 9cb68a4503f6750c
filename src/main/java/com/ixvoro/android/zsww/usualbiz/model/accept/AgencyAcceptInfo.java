package com.ixvoro.android.zsww.usualbiz.model.accept;

/**
 * Description: 代理签收信息
 */

public class AgencyAcceptInfo {
    //被代理签收人
    public String agencyAcceptor;
    //被代理签收人地址
    public String agencyAddress;
    //被代理签收人电话
    public String contactPhone;
}
