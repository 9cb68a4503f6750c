/*
 * Static Bluetooth printer facade whose calls share one adapter, one Connector, one state
 * receiver, the last requested address and one log map. init must run first, because until it does
 * hasAdapter and isAdapterEnabled are false and connect reports ERROR_BLUETOOTH_OFF.
 * connectAndPrint runs connect, and ConnectTask reports onComplete, which leads to writeData.
 * writeData calls concatBytes, which first has putPrintData fill params. writeBytes then sends the
 * joined bytes through the Connector, and the elapsed time goes to PrinterLogConfig. lastAddress
 * decides whether connect reuses a live link and which device's name and address are logged.
 */
package com.ixvoro.android.bsprinter.manager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.android.bsprinter.broadcast.BlueBroadcastReceiver;
import com.ixvoro.android.bsprinter.common.BTError;
import com.ixvoro.android.bsprinter.common.BTState;
import com.ixvoro.android.bsprinter.core.BluetoothConnection;
import com.ixvoro.android.bsprinter.core.ConnectTask;
import com.ixvoro.android.bsprinter.core.PrinterConfig;
import com.ixvoro.android.bsprinter.core.Connector;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.annotation.NonNull;
import printercallback.ConnectionCallback;
import printercallback.ResultCallback;
import printercallback.StateListener;
import printerutil.PrinterLogConfig;

@SuppressWarnings("unused")
public class PrinterManager {

    /**
     * Log tag for the print commands written by putPrintData, used only while logEnabled is true.
     */
    public static final String TAG = "BST_LOG";
    /**
     * Set by init and shared by every static method, so two calling components share the same
     * connection and receiver.
     */
    private static Context context;
    private static BluetoothAdapter adapter;
    private static Connector printer = null;
    private static BlueBroadcastReceiver stateReceiver;

    /**
     * Set by connect and ensureConnected and cleared by disconnect; connect compares against it to
     * reuse a link, and putPrintData looks the device up with it.
     */
    private static String lastAddress;
    /**
     * A single map reused by every write: it is cleared at the start of each write, then filled
     * with data, device fields and costTime before being handed to PrinterLogConfig.
     */
    private static HashMap<String, Object> params = new HashMap<>();

    /**
     * Every member is static, so an instance is refused outright.
     */
    public PrinterManager() {
        throw new UnsupportedOperationException("U can't do this.");
    }

    /**
     * 初始化
     *
     * @param context ApplicationContext
     */
    public static void init(@NonNull Context context) {
        // getDefaultAdapter returns null on hardware without Bluetooth, which leaves hasAdapter
        // false and makes connect fail with ERROR_BLUETOOTH_OFF.
        PrinterManager.context = context;
        adapter = BluetoothAdapter.getDefaultAdapter();
        printer = new BluetoothConnection(adapter);
        stateReceiver = new BlueBroadcastReceiver();
        PrinterLogConfig.init(context);
    }

    /**
     * 获取Context
     *
     * @return Context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 注册蓝牙广播
     *
     * @param context  上下文
     * @param listener 监听
     * @param actions  actions
     */
    public static void registerReceiver(Context context, BroadcastReceiver listener, String... actions) {
        // A null context throws, while a null listener or null actions array quietly registers
        // nothing.
        if (null != context) {
            if (null != listener && null != actions) {
                IntentFilter filter = new IntentFilter();
                for (String action : actions)
                    filter.addAction(action);
                context.registerReceiver(listener, filter);
            }
        } else
            throw new RuntimeException("context is null.");
    }

    /**
     * 取消注册广播
     *
     * @param context  上下文
     * @param listener 监听
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver listener) {
        // Android throws IllegalArgumentException for a receiver that is not registered;
        // stopListening is the caller that catches it.
        if (null != context)
            context.unregisterReceiver(listener);
        else
            throw new RuntimeException("context is null.");
    }

    /**
     * Registers the shared receiver with no listener, so broadcasts arrive but nothing is
     * notified.
     */
    public static void startListening(Context context) {
        listenState(context, null);
    }

    /**
     * 设置蓝牙状态监听
     *
     * @param animationListener 蓝牙监听
     */
    public static void listenState(Context context, StateListener animationListener) {
        // Created lazily so listening still works when init was never called.
        if (null == stateReceiver) {
            stateReceiver = new BlueBroadcastReceiver();
        }
        // The current adapter and link state are pushed to the listener before registering, so it
        // starts in step instead of waiting for the next broadcast.
        if (null != animationListener) {
            if (isAdapterEnabled())
                animationListener.onStateSettled(BTState.BT_STATE_ON);
            else
                animationListener.onStateSettled(BTState.BT_STATE_OFF);
            if (isConnected())
                animationListener.onStateChanged(BTState.BT_STATE_CONNECTED);
            else
                animationListener.onStateChanged(BTState.BT_STATE_DISCONNECTED);
        }
        stateReceiver.setListener(animationListener);
        // Covers adapter on/off plus device-level link up and down, which together drive the
        // listener's settled and changed states.
        registerReceiver(context, stateReceiver, BluetoothAdapter.ACTION_STATE_CHANGED,
                BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothDevice.ACTION_ACL_DISCONNECTED);
    }

    public static void stopListening(Context context) {
        if (null != stateReceiver) {
            try {
                unregisterReceiver(context, stateReceiver);
            } catch (IllegalArgumentException ignored) {
                // The receiver was not registered.
            }
        }
    }

    /**
     * 设置是否开启调试
     */
    private static boolean logEnabled = false;

    /**
     * Calls init again, so it builds a fresh adapter, connection and receiver; calling it after
     * connecting leaves isConnected reporting the new, unconnected object.
     */
    public static void setDebug(@NonNull Context context, boolean enabled) {
        init(context);
        logEnabled = enabled;
    }

    /**
     * 是否存在蓝牙适配器
     *
     * @return 是否存在
     */
    public static boolean hasAdapter() {
        return adapter != null;
    }

    /**
     * 打开蓝牙
     *
     * @return 是否操作成功
     */
    public static boolean enableAdapter() {
        if (isAdapterEnabled()) {
            return true;
        } else {
            // On Android, enable returning true only means turning on has begun, not that the
            // adapter is already on.
            return adapter != null && adapter.enable();
        }
    }

    /**
     * 关闭蓝牙
     *
     * @return 是否操作成功
     */
    public static boolean disableAdapter() {
        if (!isAdapterEnabled()) {
            return true;
        } else {
            // adapter cannot be null here because isAdapterEnabled returned true, which needs a
            // non-null adapter.
            return adapter.disable();
        }
    }

    /**
     * 蓝牙是否打开
     *
     * @return 蓝牙是否打开
     */
    public static boolean isAdapterEnabled() {
        if (adapter == null) {
            return false;
        } else {
            return adapter.isEnabled();
        }
    }

    /**
     * 请求打开蓝牙
     *
     * @param activity Activity
     */
    public static void requestEnable(Activity activity) {
        // Started without a request code, so the user's choice is not reported back;
        // requestEnableForResult delivers it to onActivityResult.
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivity(enabler);
    }

    /**
     * 请求开启蓝牙
     *
     * @param activity    Activity
     * @param requestCode requestCode
     */
    public static void requestEnableForResult(Activity activity, int requestCode) {
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enabler, requestCode);
    }

    /**
     * 重新开始扫描设备
     */
    public static void restartDiscovery() {
        if (hasAdapter()) {
            if (!isAdapterEnabled()) {
                adapter.enable();
            }
            // A running scan is cancelled first so the following startDiscovery begins a new scan
            // rather than joining the old one.
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            adapter.startDiscovery();
        }
    }

    public static void cancelDiscovery() {
        if (hasAdapter() && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    /**
     * 连接打印机
     *
     * @param address  目标打印机
     * @param listener 连接状态监听
     */
    public static void connect(String address, @NonNull ConnectionCallback listener) {
        // The previous address is kept before overwriting, so the same-address check below
        // compares against the earlier request; lastAddress changes even when Bluetooth is off and
        // the call fails.
        String previous = lastAddress;
        lastAddress = address;
        if (!isAdapterEnabled()) {
            listener.onError(BTError.ERROR_BLUETOOTH_OFF);
            return;
        }
        if (null == printer) {
            printer = new BluetoothConnection(adapter);
        }
        // An existing connection to the same address completes at once; another address reconnects.
        if (printer.isConnected() && address != null && address.equalsIgnoreCase(previous)) {
            listener.onComplete();
        } else {
            if (printer.isConnected()) printer.disconnect();
            // The connect attempt and its onStart, onError and onComplete reports are left to
            // ConnectTask.
            new ConnectTask(address, printer, listener).execute();
        }
    }

    /**
     * 确保设备连接正常或能够重连
     *
     * @param mac 设备mac
     * @return 是否连接成功
     */
    public static boolean ensureConnected(String mac) {
        // Unlike connect, this reconnects on the calling thread through printer.connect and
        // returns false at once if init never created a connection.
        lastAddress = mac;
        if (null == printer) {
            return false;
        } else {
            if (printer.isConnected()) {
                return true;
            } else {
                return printer.connect(mac);
            }
        }
    }

    /**
     * 是否连接
     *
     * @return 是否连接
     */
    public static boolean isConnected() {
        return printer != null && printer.isConnected();
    }

    /**
     * 是否存活
     *
     * @return 是否存活
     */
    public static boolean isPrinterAlive() {
        if (null != printer) {
            return printer.isAlive();
        } else {
            return false;
        }
    }

    /**
     * 关闭打印机连接
     *
     * @return 是否成功关闭
     */
    public static boolean closePrinter() {
        // Unlike disconnect, this keeps lastAddress and calls disconnect even when not connected,
        // returning false only when no connection object exists.
        if (null != printer) {
            return printer.disconnect();
        } else {
            return false;
        }
    }

    /**
     * 断开连接
     *
     * @return 是否操作成功
     */
    public static boolean disconnect() {
        // Clearing the address means the next connect to the same device opens a new link, and
        // later logs carry no device fields.
        lastAddress = null;
        if (printer != null && printer.isConnected()) {
            return printer.disconnect();
        } else {
            return true;
        }
    }

    /**
     * 写入一段byte数据，不回调结果
     *
     * @param dataList 数据byte数组
     */
    public static void writeDataQuietly(List<byte[]> dataList) {
        params.clear();
        // A null or empty list sends and logs nothing, and a failed write is not reported.
        if (dataList != null && dataList.size() > 0) {
            long startTime = System.currentTimeMillis();
            byte[] bytes = concatBytes(dataList);
            writeBytes(bytes);
            long endTime = System.currentTimeMillis();
            // costTime covers both joining and sending, in milliseconds stored as a string.
            params.put("costTime", String.valueOf(endTime - startTime));
            PrinterLogConfig.logPrinterInfo(params);
        }
    }

    public static void writeData(List<byte[]> dataList, @NonNull ResultCallback printCallback) {
        params.clear();
        // Not connected gives ERROR_DISCONNECT, an empty list ERROR_COMMAND, and a failed write
        // ERROR_WRITE; only success is logged.
        if (!isConnected()) {
            printCallback.onError(BTError.ERROR_DISCONNECT);
        } else {
            if (dataList.size() > 0) {
                long startTime = System.currentTimeMillis();
                boolean success = writeBytes(concatBytes(dataList));
                if (!success) {
                    printCallback.onError(BTError.ERROR_WRITE);
                } else {
                    printCallback.onSuccess();
                    // The end time is taken after onSuccess returns, so time spent in the caller's
                    // callback is counted in costTime.
                    long endTime = System.currentTimeMillis();
                    params.put("costTime", String.valueOf(endTime - startTime));
                    PrinterLogConfig.logPrinterInfo(params);
                }
            } else {
                printCallback.onError(BTError.ERROR_COMMAND);
            }
        }
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean writeBytes(byte[] data) {
        // Without a connection object nothing is sent and the write counts as failed.
        if (null != printer) return printer.write(data);
        else return false;
    }

    private static void putPrintData(List<byte[]> dataList) {
        if (null != dataList && dataList.size() > 0) {
            List<String> result = new ArrayList<>();
            for (byte[] values : dataList) {
                // Each chunk is decoded as GB2312 only for the log entry; the bytes sent to the
                // printer are not changed by this.
                String value = new String(values, Charset.forName("gb2312"));
                result.add(value);
                if (logEnabled)
                    Log.i(TAG, "打印指令: " + value);
            }
            params.put("data", result);
        }
        // Device name, address and printer command are logged only when an address is known, so
        // writes after disconnect carry data alone.
        if (null != adapter && !TextUtils.isEmpty(lastAddress)) {
            BluetoothDevice device = adapter.getRemoteDevice(lastAddress);
            if (null != device) {
                params.put("printer_name", device.getName());
                params.put("printer_address", device.getAddress());
                params.put("printer_command", PrinterConfig.getPrinterCommand());
            }
        }
    }

    /**
     * Two passes: sum the lengths, then copy in list order; chunks of 3 and 2 bytes give a 5-byte
     * array with the first at indexes 0–2 and the second at 3–4.
     */
    private static byte[] concatBytes(List<byte[]> dataList) {
        // Runs before the copy so params already hold the data when the caller adds costTime and
        // logs.
        putPrintData(dataList);
        int length = 0;
        for (byte[] data : dataList) {
            length += data.length;
        }
        byte[] finalBytes = new byte[length];
        int index = 0;
        for (byte[] data : dataList) {
            for (byte datum : data) {
                finalBytes[index] = datum;
                index++;
            }
        }
        return finalBytes;
    }

    public static void connectAndPrintData(String address, List<byte[]> data) {
        // An empty address returns with no callback at all.
        if (TextUtils.isEmpty(address)) return;
        connect(address, new ConnectionCallback() {
            @Override
            public void onStart() {

            }

            // Connection errors are dropped here, so a failed connect prints nothing and reports
            // nothing.
            @Override
            public void onError(BTError e) {

            }

            @Override
            public void onComplete() {
                writeDataQuietly(data);
            }
        });
    }

    public static void connectAndPrint(String address, List<byte[]> data, @NonNull ResultCallback callback) {
        if (TextUtils.isEmpty(address)) {
            // Rejected before touching Bluetooth, so lastAddress keeps its previous value.
            callback.onError(BTError.ERROR_MAC);
            return;
        }
        connect(address, new ConnectionCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(BTError e) {
                callback.onError(e);
            }

            @Override
            public void onComplete() {
                // The same callback receives both connection errors and the write result.
                writeData(data, callback);
            }
        });
    }

}
