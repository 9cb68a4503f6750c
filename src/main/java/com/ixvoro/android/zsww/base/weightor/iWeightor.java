/*
 * Defines the operations of a scale driver: connect with a callback, start and stop change
 * tracking, and release. YaoHuaC61 implements it.
 */
package com.ixvoro.android.zsww.base.weightor;

/**
 * 电子秤
 */

public interface iWeightor {

    void initWeightor(String blueToothNum, iWeightCallback callback);

    /**
     * 释放资源
     */
    void release();

    void startWeightorChangeListener();

    void stopWeightorChangeListener();
}
