/*
 * Data holder linking a transport order code to payer name, ID number and the payer-receiver
 * relation as code and description.
 */
package com.ixvoro.android.zsww.base.model.accept;

public class CargoIdentityInfo {
    public String transOrderCode;
    public String payerName;
    public String payerIdNumber;
    public String payerReceiverRelation;
    public String payerReceiverRelationDesc;
}
