package com.ixvoro.android.zsww.base.model.trace;

/**
 * 快递轨迹
 * 对应KD交接
 */

public class TraceKDVo {

    /**
     * 扫描人电话
     */
     public String scanPhone;
    /**
     * 扫描人员名称
     */
     public String scanPrincipal;
    /**
     * 交接方电话
     */
     public String reMark;
    /**
     * 交接方名称
     */
     public String sourceType;
}
