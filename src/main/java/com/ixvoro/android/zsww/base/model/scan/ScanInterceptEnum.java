package com.ixvoro.android.zsww.base.model.scan;

/**
 * Intercept reasons; ScanInterceptInfo2 records which one applies.
 */
public enum ScanInterceptEnum {
    POD,
    RECEIVE_FAIL,
    CHANGED_OR_RETURNED,//改退标记订单
    NOT_PAY_FREIGHT_FEE,
    SPECIAL_SERVICE_REMIND,//特例服务提醒
    SOP,//SOP拦截
    HOME_SERVICE,//送货入户送装人员信息
    CRMComplainOrder,//是否有crm投诉工单
    MANBANG_WAIT_ACCEPT_MSG,//曼邦丰待揽件信息
    LOOPBACK_SCAN,//返回上次扫描
    SORTING_TEXT,//正在分拣

    NOT_ALL_ARRIVED, // 待配齐


}
