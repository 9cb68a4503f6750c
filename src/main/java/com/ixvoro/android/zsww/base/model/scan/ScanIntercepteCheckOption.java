package com.ixvoro.android.zsww.base.model.scan;

/**
 * Each flag switches one scan check on; a new instance has every flag false.
 */
public class ScanIntercepteCheckOption {
    // 提醒 tso 联网 不齐
    public boolean remindTsoOnlineNotAllArrived;
    // 提醒 tso 联网 分拣尾
    public boolean remindTsoOnlineSortingTail;
    // 检查收货失败
    public boolean checkReceiveFail;
    // 检查改退标记
    public boolean checkChangedReturned;
    // 检查未支付运费
    public boolean checkNotPayFreightFee;

    // 是否启动 远程查询中转单编号的功能
    public boolean enableTransOrderQuery;

    // 特例服务提醒
    public boolean remindForSpeacialService;

    // CRM 工单信息
    public boolean remindCRMComplainOrder;

    // Sop
    public boolean remindForSop;

    /**
     * Remind with home delivery installer details.
     */
    public boolean remindForHomeService;

    // 检查回单
    public boolean checkPod;

    // 满邦丰待揽件信息
    public boolean remindManbangWaitAcceptMsg;

}
