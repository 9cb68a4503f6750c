package com.ixvoro.android.bsprinter.common;

/**
 * Why a printer connection or write failed.
 */
public enum BTError {
    ERROR_BLUETOOTH_OFF,
    ERROR_MAC,
    ERROR_CONNECT,
    ERROR_DISCONNECT,
    ERROR_COMMAND,
    ERROR_WRITE
}
