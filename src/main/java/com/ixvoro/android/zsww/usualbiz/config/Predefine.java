/*
 * Holds two fixed double constants, an alert volume threshold and a weight-to-volume ratio.
 */
package com.ixvoro.android.zsww.usualbiz.config;

public class Predefine {

    /**
     * 提示量方
     */
    public static final double AlertVolume = 50;

    /**
     * 重/抛系数
     */
    public static final double weightVolRatio = 5000d;
}
