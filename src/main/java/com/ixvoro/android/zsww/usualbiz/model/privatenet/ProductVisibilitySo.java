/*
 * Query holder of three Long ids: originId, siteId and alterOrderChosenProductId, each null until
 * set.
 */
package com.ixvoro.android.zsww.usualbiz.model.privatenet;

public class ProductVisibilitySo {
    /**
     * originId : 11
     * siteId : 33
     * alterOrderChosenProductId : 22
     */
    public Long originId;
    public Long siteId;
    public Long alterOrderChosenProductId;
}
