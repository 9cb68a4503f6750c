/*
 * Int constants for connection types; UNKNOWN (-1) stands for no usable connection or one not yet
 * detected.
 */
package com.ixvoro.android.netstate;

/**
 * 网络状态标识
 *
 */
public @interface NetworkType {

    int UNKNOWN = -1;
    /**
     * wifi
     */
    int WIFI = 1;
    /**
     * 2G
     */
    int NET_2G = 2;
    /**
     * 3G
     */
    int NET_3G = 3;
    /**
     * 4G
     */
    int NET_4G = 4;
    /**
     * 其他
     */
    int NET_OTHER = 5;
}
