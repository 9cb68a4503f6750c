/*
 * Holds shared business-type constants; the private constructor prevents instances.
 */
package com.ixvoro.android.zsww.base.biz;

/**
 * 业务类型配置
 */
public final class BizConfig {

    /**
     * 接货（揽收）业务在异常规则中的来源类型
     */
    public static final int ACCEPT_BIZ_TYPE = 1;

    private BizConfig() {
    }
}
