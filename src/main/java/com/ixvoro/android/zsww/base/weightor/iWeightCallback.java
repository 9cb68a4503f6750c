package com.ixvoro.android.zsww.base.weightor;

/**
 * 电子秤
 */

public interface iWeightCallback {

    /**
     * 每一次读取到重量值都会调用。如果与上一次记录的重量值相同，
     * 则认为重量称已稳定，此时 isStable 为 true
     *
     * @param value    重量数据
     * @param isStable 是否已稳定
     */
    void weightGot(double value, boolean isStable);

    /**
     * 连接监听器
     */
    void connectListener(CONNSTATUS s);

    /**
     * YaoHuaC61 never sends DISCONNECTED. ERROR covers both failed connects and link errors.
     */
    enum CONNSTATUS {
        DISCONNECTED, CONNECTING, CONNECTED, ERROR
    }
}
