/*
 * Holds an unaccepted second-level waybill with its details, total accepted amount, rejected
 * amount and remark.
 */
package com.ixvoro.android.zsww.usualbiz.model;

/**
 * 未签收的二级运单信息
 */
public class UnAcceptSubOrderModel {
    //运单详细信息
    public String registerDetail;
    //运单主表ID
    public Long transOrderId;

    //运单号
    public String transOrderCode;

    //总接收件数
    public Long acceptAmount;

    //拒收件数
    public Long rejectAcceptAmount;

    public String reMark;
}
