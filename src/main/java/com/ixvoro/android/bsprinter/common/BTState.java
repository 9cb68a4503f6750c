package com.ixvoro.android.bsprinter.common;

/**
 * Bluetooth adapter power (ON/OFF) and printer link (CONNECTED/DISCONNECTED) states.
 */
public enum BTState {
    BT_STATE_ON,
    BT_STATE_OFF,
    BT_STATE_CONNECTED,
    BT_STATE_DISCONNECTED
}
