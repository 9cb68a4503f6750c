/*
 * Paged pickup order query filtered by a status list and codes, with an option to hide orders
 * awaiting confirmation.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

import java.util.List;

public class PickOrderSo {
    /**
     * 是否隐藏待确认的提货单
     */
    public boolean hideWaitConfirmOrder;
    /**
     * 提货状态
     */
    public List<PickUpStatuses> pickUpStatuses;
    public int currentPage;


    public int pageSize;

    public List<String> codes;
}
