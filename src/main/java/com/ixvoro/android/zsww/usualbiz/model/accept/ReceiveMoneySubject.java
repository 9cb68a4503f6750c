/*
 * Two kinds of collected money: COD and COLLECTION.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

/**
 * Description:代签收金类型
 */

public enum ReceiveMoneySubject {
    COD,
    COLLECTION
}
