/*
 * Holds a cargo area number together with its site's name and code.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class SiteCargoArea {
    public String siteName;
    public String cargoAreaNo;
    public String siteCode;
}
