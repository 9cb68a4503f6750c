/*
 * Plain data record of a customer's name, phone, address and type, with area codes and an express
 * code.
 */
package com.ixvoro.android.zsww.usualbiz.model.recordTel;

public class RecordTelPackage {
    public String expressCode;
    public String customerType;
    public String customerAddress;  //地址
    public String numberXAreaCode;
    public String customerPhone; //联系电话
    public String customerName; //名字
    public String phoneAreaCode;
}
