/*
 * Pairs a package code with its short sub-order code.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

/**
 * Description:分拣单号
 */

public class SubOrderItem {
    public String packageCode;
    public String shortSubOrder;
}
