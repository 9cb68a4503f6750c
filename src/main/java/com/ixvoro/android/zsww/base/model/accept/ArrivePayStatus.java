/*
 * Enumerates two payment states, unpaid and paid, each carrying a Chinese label.
 */
package com.ixvoro.android.zsww.base.model.accept;

public enum ArrivePayStatus {
    UN_PAY("未收款"),
    PAID("已收款");
    private String desc;
    
    private ArrivePayStatus(String desc) {
        this.desc = desc;
    }
    
}
