/*
 * Search filter carrying one keyword for recipient lookups.
 */
package com.ixvoro.android.zsww.usualbiz.model.orderItemDetail;

public class AcceptPersonSo {
    public String keyWordSearch;
}
