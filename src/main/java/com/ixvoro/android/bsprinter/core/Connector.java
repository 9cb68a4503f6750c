package com.ixvoro.android.bsprinter.core;

/**
 * A transport to the printer. Each operation reports its result as a boolean.
 */
public interface Connector {
    /**
     * 发送数据给打印机
     *
     * @param bytes 数据
     * @return 是否发送成功
     */
    boolean write(byte[] bytes);

    /**
     * 是否存活
     *
     * @return 发送心跳是否成功
     */
    boolean isAlive();

    /**
     * 是否已连接
     *
     * @return 是否已连接
     */
    boolean isConnected();

    /**
     * 断开连接
     *
     * @return 是否成功断开
     */
    boolean disconnect();

    /**
     * 连接蓝牙
     *
     * @param mac 待连接的MAC地址
     * @return 是否连接成功
     */
    boolean connect(String mac);
}
