/*
 * Saved recipient address with name, phone, detail and province, city and county; lockVersion
 * starts at 0L rather than null, so a new record already carries a version.
 */
package com.ixvoro.android.zsww.usualbiz.model.mine;

public class UserAcceptAddress {

    /**
     * 主键
     */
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
     * 地址
     */
    public String address;

    /**
     * 省
     */
    public String province;

    /**
     * 市
     */
    public String city;

    /**
     * 县区
     */
    public String county;

    /**
     * 乐观版本锁
     */
    public Long lockVersion = 0L;
}
