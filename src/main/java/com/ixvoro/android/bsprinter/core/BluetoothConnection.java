/*
 * Connector that talks to a printer over a Bluetooth RFCOMM socket opened to the SPP_UUID service.
 * connect must succeed before write or isAlive can send anything; write and disconnect then use
 * the stored stream and socket. The socket and stream are static, so all instances share one
 * connection, while each instance keeps its own adapter.
 */
package com.ixvoro.android.bsprinter.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothConnection implements Connector {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static BluetoothSocket socket;
    private static OutputStream outputStream;

    private BluetoothAdapter adapter;

    public BluetoothConnection() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public BluetoothConnection(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public boolean isAlive() {
        if (socket != null && socket.isConnected() && outputStream != null) {
            try {
                // The heartbeat sends a single zero byte, so every liveness check writes to the
                // printer.
                outputStream.write(0x00);
                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean isConnected() {
        // Reports only the socket's own flag and sends nothing, unlike isAlive.
        return socket != null && socket.isConnected();
    }

    @Override
    public boolean disconnect() {
        try {
            if (outputStream != null) {
                // If closing the stream throws, the socket is left open and false is returned.
                outputStream.close();
                outputStream = null;
            }

            if (socket != null) {
                socket.close();
                socket = null;
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public boolean connect(String mac) {
        // A null or empty mac throws instead of returning false.
        if (TextUtils.isEmpty(mac)) {
            throw new IllegalArgumentException("The mac can't be empty.");
        }

        try {
            // Discovery is stopped first because it competes with the connection attempt.
            adapter.cancelDiscovery();
            // getRemoteDevice rejects lowercase hex addresses, hence toUpperCase; an invalid
            // address throws and is caught below, returning false.
            BluetoothDevice device = adapter.getRemoteDevice(mac.toUpperCase());
            if (device == null) {
                return false;
            }

            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            if (socket == null) {
                return false;
            }

            // Blocks until the connection succeeds or fails, so connect has to run off the main
            // thread, as ConnectTask does.
            socket.connect();

            outputStream = socket.getOutputStream();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 按每块10K分段发送数据
     */
    @Override
    public boolean write(byte[] bytes) {
        if (outputStream == null) {
            return false;
        }

        try {
            byte[] readValue = new byte[10 * 1024];

            byte[] temp;
            int nFillLength;
            int nLength = bytes.length;
            // E.g. 25000 bytes gives 2 full chunks of 10240 bytes (20480 in all) and a 4520-byte
            // remainder sent last; each chunk is flushed before the next one.
            int nFillCount = nLength / (10 * 1024);

            for (int i = 0; i < nFillCount; i++) {
                for (int j = i * (10 * 1024); j < (i + 1) * (10 * 1024); j++) {
                    readValue[j % (10 * 1024)] = bytes[j];
                }

                outputStream.write(readValue, 0, readValue.length);
                outputStream.flush();
            }

            if (nLength % (10 * 1024) != 0) {
                nFillLength = bytes.length - (nFillCount * (10 * 1024));
                temp = new byte[nFillLength];

                for (int j = nFillCount * (10 * 1024); j < bytes.length; j++) {
                    temp[j - (nFillCount * (10 * 1024))] = bytes[j];
                }

                outputStream.write(temp, 0, temp.length);
                outputStream.flush();
            }

            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
