/*
 * Paged search filter for batch printing orders: date range, customer name, sender phone, and page
 * number and size, which are primitives and start at 0.
 */
package com.ixvoro.android.zsww.usualbiz.model.orderItemDetail;

import java.util.Date;

public class OrderBatchPrintSo {
    /**
     * 开始时间
     */
    public Date searchDateStart;
    /**
     * 结束时间
     */
    public Date searchDateEnd;
    /**
     * 客户名称
     */
    public String customerName;
    /**
     * 寄件人电话
     */
    public String sendPhone;
    /**
     * 当前页
     */
    public int currentPage;

    /**
     * 每页显示条数
     */
    public int pageSize;
}
