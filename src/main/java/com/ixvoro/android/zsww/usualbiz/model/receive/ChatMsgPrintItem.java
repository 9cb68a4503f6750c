/*
 * A print entry shown in the conversation list, linking a code, info text, creation time and an
 * order to create. Its print progress is kept as one of the PRINT_STATUS_* strings.
 */
package com.ixvoro.android.zsww.usualbiz.model.receive;

import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;

import java.util.Date;

/** 会话列表，公司头像下面的打印数据实体类
 *
 */
public class ChatMsgPrintItem {
    /**等待下载打印数据*/
    public static final String PRINT_STATUS_WAIT_DOWNLOAD = "wait_download";
    /**
     * 下载打印数据中
     */
    public static final String PRINT_STATUS_DOWNLOADING = "downloading";
    /**
     * 下载打印数据失败或者打印服务接口无数据
     */
    public static final String PRINT_STATUS_FAIL_OR_NOT_MATCH = "no_data";
    /**
     * 已打印
     */
    public static final String PRINT_STATUS_PRINTED = "printed";
    /**重复打印*/
    public static final String PRINT_STATUS_DUPLICATED = "deplicated";

    public String code;

    public String info;

    public Date createTime;

    public OrderItemForCreate order;

    /**
     * Raw string holding one of the PRINT_STATUS_* constants, so compare it with equals against
     * those constants; null means no status has been set yet.
     */
    public String printStatus;
}
