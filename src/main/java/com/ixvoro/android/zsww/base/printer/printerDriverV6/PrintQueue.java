package com.ixvoro.android.zsww.base.printer.printerDriverV6;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.JLP352.PrinterJLP352;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.PrinterCPCL.PrinterCPCL;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.SNBC.PrinterSNBC;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.XT413.PrinterXT413;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * 打印队列: holds the connection to the Bluetooth printer saved in the settings
 * (ConstDef.SPKEY_BLUETOOTH_PRINTER / SPKEY_BLUETOOTH_PRINTER_NAME) and runs connect, print and
 * release one after another on a single worker thread, because each of them blocks on the link.
 * The driver is chosen from the saved printer's name. Results and beforeCmdSend are delivered on
 * the main thread, then the caller's continuation is resumed.
 */
public class PrintQueue {

    public static final Companion Companion = new Companion();

    /**
     * One worker for every queue: there is one printer, and its commands must not interleave.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "PrintQueue");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The printer connection is shared by every queue, like the worker, so a second queue reuses
     * the link instead of opening another one to the same printer.
     */
    private static iBtPrinterV5 mPrinter;
    private static String mConnectedAddress;

    private iPrintCmdListener beforeCmdSend;

    public static class Companion {
        private PrintQueue instance;

        /**
         * The queue shared by the screens that keep one printer connection between prints.
         */
        public synchronized PrintQueue get() {
            if (instance == null) {
                instance = new PrintQueue();
            }
            return instance;
        }
    }

    /**
     * The connected driver; the print services draw on it from inside iPrintDelegate.print.
     */
    public iBtPrinterV5 getMPrinter() {
        return mPrinter;
    }

    /**
     * Called on the main thread once the printer is connected, just before the print commands go
     * out.
     */
    public void setBeforeCmdSend(iPrintCmdListener listener) {
        this.beforeCmdSend = listener;
    }

    /**
     * Driver for a printer by its Bluetooth name. Printers without a dedicated driver take CPCL.
     */
    static iBtPrinterV5 createDriver(String printerName) {
        String name = printerName == null ? "" : printerName.toUpperCase();
        if (name.contains("JLP352")) {
            return new PrinterJLP352();
        } else if (name.contains("XT413")) {
            return new PrinterXT413();
        } else if (name.contains("SNBC")) {
            return new PrinterSNBC();
        }
        return new PrinterCPCL();
    }

    /**
     * Connects to the saved printer unless it is already connected. Runs on the worker thread and
     * returns null on success or the message to show.
     */
    private String connect(Context context) {
        SharedPreferences pref = DeviceUtils.getPreferences(context);
        String address = pref.getString(ConstDef.SPKEY_BLUETOOTH_PRINTER, "");
        String name = pref.getString(ConstDef.SPKEY_BLUETOOTH_PRINTER_NAME, "");
        if (TextUtils.isEmpty(address)) {
            return "没有可用的蓝牙打印机，请先设置";
        }
        if (mPrinter != null && address.equals(mConnectedAddress)) {
            return null;
        }
        release();
        iBtPrinterV5 printer = createDriver(name);
        boolean connected;
        try {
            connected = printer.initPrinter(address, context.getApplicationContext());
        } catch (Exception e) {
            connected = false;
        }
        if (!connected) {
            return String.format("连接打印机失败(%s)，请检查打印机是否开启", name);
        }
        mPrinter = printer;
        mConnectedAddress = address;
        return null;
    }

    private void release() {
        if (mPrinter != null) {
            try {
                mPrinter.releaseDevice();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mPrinter = null;
        mConnectedAddress = null;
    }

    /**
     * Runs the delegate on the connected printer; an exception counts as a failed print.
     */
    private iPrintDelegate.PrintResult print(iPrintDelegate delegate) {
        if (beforeCmdSend != null) {
            final iPrintCmdListener listener = beforeCmdSend;
            mainHandler.post(listener::beforeCmdSend);
        }
        iPrintDelegate.PrintResult result;
        try {
            result = delegate.print(mPrinter);
        } catch (Exception e) {
            e.printStackTrace();
            result = new iPrintDelegate.PrintResult();
            result.isSuccess = false;
            result.message = "打印出错: " + e.getMessage();
        }
        if (result == null) {
            result = new iPrintDelegate.PrintResult();
            result.message = "打印失败";
        }
        return result;
    }

    private void finish(iPrintAction action, boolean success, String message,
                        Continuation<? super Unit> continuation) {
        mainHandler.post(() -> {
            if (action != null) {
                action.onPrintEnd(success, message);
            }
            if (continuation != null) {
                continuation.resumeWith(Unit.INSTANCE);
            }
        });
    }

    /**
     * Connects ahead of the prints; the outcome goes to action.
     */
    public void previousConnect2(Context context, iPrintAction action, Continuation<? super Unit> continuation) {
        worker.execute(() -> {
            String error = connect(context);
            finish(action, error == null, error == null ? "打印机连接成功" : error, continuation);
        });
    }

    /**
     * Prints on the printer connected by previousConnect2.
     */
    public void sendPrintCmd(iPrintDelegate delegate, iPrintAction action, Continuation<? super Unit> continuation) {
        worker.execute(() -> {
            if (mPrinter == null) {
                finish(action, false, "打印机未连接", continuation);
                return;
            }
            iPrintDelegate.PrintResult result = print(delegate);
            finish(action, result.isSuccess, result.message, continuation);
        });
    }

    /**
     * Connects when needed, then prints. The connection stays open for the next print until
     * releaseDevice.
     */
    public void sendPrintCmdAuto(Context context, iPrintDelegate delegate, iPrintAction action,
                                 Continuation<? super Unit> continuation) {
        worker.execute(() -> {
            String error = connect(context);
            if (error != null) {
                finish(action, false, error, continuation);
                return;
            }
            iPrintDelegate.PrintResult result = print(delegate);
            finish(action, result.isSuccess, result.message, continuation);
        });
    }

    /**
     * Closes the printer connection once the jobs queued before it are done.
     */
    public void releaseDevice(Continuation<? super Unit> continuation) {
        worker.execute(() -> {
            release();
            finish(null, true, null, continuation);
        });
    }
}
