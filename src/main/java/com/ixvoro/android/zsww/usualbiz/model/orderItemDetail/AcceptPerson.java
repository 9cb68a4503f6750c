/*
 * Saved recipient with name, phone, company, address detail and a canton name path, keyed by id.
 */
package com.ixvoro.android.zsww.usualbiz.model.orderItemDetail;

public class AcceptPerson {

    public Long id;

    /**
     * 姓名
     */
    public String name;
    /**
     * 电话
     */
    public String phone;
    /**
     * 公司名称
     */
    public String company;
    /**
     * 收件具体地址
     */
    public String addressDetail;
    public String cantonNamePath;
}
