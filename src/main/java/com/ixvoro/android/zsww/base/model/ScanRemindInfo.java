/*
 * Reminder data for a scanned code: the contained count, the full sorting text, the sub-code list,
 * and whether all waybills have arrived.
 */
package com.ixvoro.android.zsww.base.model;

import java.util.List;

public class ScanRemindInfo {
    /**
     * 扫描的值
     */
    public String code;
    /**
     * 包含的数量
     */
    public Integer amount;
    /**
     * 完整的文字提示
     */
    public String sortingText;
    /**
     * 子单号列表
     */
    public List<String> subCodeList;
    /**
     * 是否已经所有运单
     */
    public Boolean allArrived;
}
