/*
 * Record of a pickup handover: record id and pickup id, vehicle plate, responsible person and
 * phone, claim code and GPS JSON.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

public class PickOrderReceiveVo {
    /**
     * 单据id
     */
    public Long id;
    /**
     * 提货件
     */
    public Long pickupId;
    /**
     * 车牌号
     */
    public String pickupLicensePlate;
    /**
     * 负责人
     */
    public String pickupPerson;

    /**
     * 电话
     */
    public String personMobile;

    /**
     * 配送商无
     */
    public String claimCode;

    public String gpsJson;
}
