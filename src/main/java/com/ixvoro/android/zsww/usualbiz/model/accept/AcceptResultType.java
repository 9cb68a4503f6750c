/*
 * Two sign results, signed or rejected, each holding a Chinese label in desc.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

/**
 * Description:签收结果类型
 */

public enum AcceptResultType {
    ACCEPT("签收"),
    UN_ACCEPT("拒收");
    private String desc;

    AcceptResultType(String desc) {
        this.desc = desc;
    }
}
