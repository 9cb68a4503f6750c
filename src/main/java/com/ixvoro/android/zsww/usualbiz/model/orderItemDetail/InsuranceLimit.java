/*
 * Bounds for insured amount and weight; as boxed Integers each may be null.
 */
package com.ixvoro.android.zsww.usualbiz.model.orderItemDetail;

public class InsuranceLimit {
    public Integer maxInsuranceMoney;
    public Integer minInsuranceMoney;
    public Integer maxWeight;
    public Integer minWeight;
}
