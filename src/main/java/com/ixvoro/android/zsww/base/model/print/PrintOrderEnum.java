/*
 * Two modes used to choose how orders are printed.
 */
package com.ixvoro.android.zsww.base.model.print;

public enum PrintOrderEnum {
    // 普通打印
    Common,
    // 批量打印主单号
    MainOrder
}
