/*
 * Paged device search query, which defaults to page 1 with 30 rows.
 */
package com.ixvoro.android.zsww.base.model.turnoverbox;

public class TurnOverDeviceSo {
    public Integer pageNumber = 1;
    public Integer pageSize = 30;
    public Long siteId;
    public String deviceCode;
}
