/*
 * One scanned code for display: the code, a styled summary built as a SpannableStringBuilder,
 * whether it was created automatically, and its scan entry origin.
 */
package com.ixvoro.android.zsww.usualbiz.model.scan;

import android.text.SpannableStringBuilder;

public class ScanedCode {
    /**
     * 扫描单号
     */
    public String code;

    /**
     * 扫描信息汇总
     */
    public SpannableStringBuilder summary;

    /**
     * 是否自动生成的扫描记录
     */
    public boolean isAutoCreated;

    /**
     * 扫描入口：高铁网点标签箱号入口扫描， 高铁来件准备入口扫描
     */
    public String origin;
}
