/*
 * One pickup check line: code, waybill number, pickup id, piece count and GPS JSON.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

public class AuthPickUploadCheckItem {
    public String code;

    public String orderItemNo;

    public Long pickUpId;

    public Integer amount;

    public String gpsJson;
}
