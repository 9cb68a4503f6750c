/*
 * Waybill states: in transit, out for delivery, signed, unsigned or signed with an exception, each
 * with a display name.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

/**
 * 运单状态
 */

public enum TransOrderState {
    TRANS("中转中"),
    DISP("派送中"),
    SIGN("已签收"),
    UNSIGN("未签收"),
    SIGN_EXCEPTION("异常签收");
    private String mName;
    TransOrderState(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
