/*
 * Pickup record that ties a transfer order to its weight, amount, sites, pickup staff, signer and
 * dates. It also holds two nested trace details: a courier-station trace and a TraceKDVo. Weight
 * and amount are strings while paymentFee is a Double, so callers format or parse each one
 * themselves.
 */
package com.ixvoro.android.zsww.base.model;

import com.ixvoro.android.zsww.base.model.trace.TraceKDVo;

import java.util.Date;

/**
 * @description 揽件信息
 */

public class AcceptOrderForTrace {
    /**
     * This is the record's own id, separate from transOrderId.
     */
    public Long id;
    /**
     * 交接单id
     */
    public Long transOrderId;
    /**
     * 交接单号
     */
    public String transOrderCode;
    /**
     * 重量，单位KG
     */
    public String weight;
    /**
     * 金额，单位元
     */
    public String amount;
    /**
     * 发件网点编码
     */
    public String sendSiteCode;
    /**
     * 发件网点名称
     */
    public String sendSiteName;
    public String reMark;
    public Date signDate;
    public Date createdTime;
    /**
     * 揽件员id
     */
    public Long recordSiteId;
    /**
     * 揽件员姓名
     */
    public String recordSiteName;
    /**
     * 签收人
     */
    public String signPerson;
    /**
     * 网点id
     */
    public Long dispSiteId;
    /**
     * 网点名称
     */
    public String dispSiteName;
    /**
     * 寄件网点id
     */
    public Long sendSiteId;
    /**
     * 轨迹详情
     */
    public CourierStationTrace courierStationTraceVo;
    /**
     * 未取件数量
     */
    public Integer unAcceptAmount;
    /**
     * 上传到kd轨迹详情
     */
    public TraceKDVo kdTransOrderScanVO;
    /**
     * 代收货款，单位元
     */
    public Double paymentFee;

}
