/*
 * One sub-waybill in an abnormal sign-off, used as an element of AcceptOrderModel's unaccepted
 * list, with its accepted count, remark and register detail.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem;

public class UnAcceptSubOrderModel {
    public Long transOrderId;
    public String transOrderCode;
    public Long acceptAmount;
    public String reMark;
    public String registerDetail;
}
