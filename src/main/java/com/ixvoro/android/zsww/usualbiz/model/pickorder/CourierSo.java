/*
 * Courier search by site and Chinese name, with pageSize starting at 100.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

public class CourierSo {
    public Long ownerSiteId;
    public String userNameCN;
    public int pageSize = 100;
}
