/*
 * One remittance entry: an amount with its price type name and id.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

public class PickRemittanceVo {

    public Double money;

    public String priceType;
    public String priceTypeId;
}
