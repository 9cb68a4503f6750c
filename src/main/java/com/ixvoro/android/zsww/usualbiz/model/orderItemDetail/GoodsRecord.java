/*
 * Selectable list entry for a goods record number, its record type and a view type.
 */
package com.ixvoro.android.zsww.usualbiz.model.orderItemDetail;

public class GoodsRecord {
    public boolean isSelected;//是否被选择
    public String code;//备案号
    public GoodsRecordType recordType;
    public int viewType;
}
