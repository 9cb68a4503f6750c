/*
 * Three goods record kinds, each with a Chinese display name in the public typeName field.
 */
package com.ixvoro.android.zsww.usualbiz.model.orderItemDetail;

public enum GoodsRecordType {
    LIMIT_CARGO("异常货物备案"),
    RELEASE_GOODS("豁免货物备案"),
    PROMOTION_GOODS("促销货物备案");

    private GoodsRecordType(String name) {
        this.typeName = name;
    }

    public String typeName;
}
