/*
 * Turns Bluetooth system broadcasts into StateListener callbacks: a link connecting or dropping
 * becomes onStateChanged, and the adapter reaching on or off becomes onStateSettled. On a drop it
 * also calls PrinterManager.disconnect() before notifying. With no listener set, events are only
 * logged, and the disconnect call still happens.
 */
package com.ixvoro.android.bsprinter.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvoro.android.bsprinter.common.BTState;
import com.ixvoro.android.bsprinter.manager.PrinterManager;

import printercallback.StateListener;

public class BlueBroadcastReceiver extends BroadcastReceiver {

    private StateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A switch on a String throws NullPointerException if the intent carries no action.
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:  //蓝牙设备接连上
                Log.i("BT_TAG", "ACTION_ACL_CONNECTED");
                if (listener != null) {
                    listener.onStateChanged(BTState.BT_STATE_CONNECTED);
                }
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED: //蓝牙设备掉线
                Log.i("BT_TAG", "ACTION_ACL_DISCONNECTED");
                // 设备断开，释放资源
                PrinterManager.disconnect();
                if (listener != null) {
                    listener.onStateChanged(BTState.BT_STATE_DISCONNECTED);
                }
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:  //蓝牙适配器状态改变
                Log.i("BT_TAG", "ACTION_STATE_CHANGED");
                // A missing EXTRA_STATE defaults to STATE_OFF, so it is reported as off.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                handleState(blueState);
                break;
        }
    }

    private void handleState(int blueState) {
        // Intermediate states such as turning on or turning off match no case and produce no
        // callback.
        switch (blueState) {
            case BluetoothAdapter.STATE_ON: //蓝牙已打开
                Log.i("BT_TAG", "STATE_ON");
                if (listener != null) {
                    listener.onStateSettled(BTState.BT_STATE_ON);
                }
                break;
            case BluetoothAdapter.STATE_OFF: //蓝牙已关闭
                Log.i("BT_TAG", "STATE_OFF");
                if (listener != null) {
                    listener.onStateSettled(BTState.BT_STATE_OFF);
                }
                break;
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }
}
