/*
 * Insurance price range as a nullable minimum and maximum.
 */
package com.ixvoro.android.zsww.base.model.orderItem;

public class CalcWeightInsureInterval {
    public Double minPrice;
    public Double maxPrice;
}
