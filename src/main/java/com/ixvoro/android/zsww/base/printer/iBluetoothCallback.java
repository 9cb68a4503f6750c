/*
 * Callback for a Bluetooth link: errors as text, received data as bytes.
 */
package com.ixvoro.android.zsww.base.printer;

/**
 * 蓝牙连接接口
 */
public interface iBluetoothCallback {

    public void onError(String msg);
    public void DataArrive(byte[] msg);
}
