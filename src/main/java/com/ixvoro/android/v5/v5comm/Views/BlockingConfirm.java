/*
 * Shows a confirm/cancel dialog and blocks the calling thread until the user answers, returning -1
 * for confirm, 0 for cancel or back, and 1 if the dialog is dismissed any other way. A worker
 * thread gets its own Looper, shows the dialog and runs a message loop; the caller waits on its
 * own thread's monitor. Listeners wake the caller through notifyWaiter, which notifies the main
 * looper's thread, so show must be called on the main thread or the wait never ends. The worker's
 * loop quits when the dialog is dismissed.
 */
package com.ixvoro.android.v5.v5comm.Views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.MessageQueue;

/**
 * 显示消息框，启动另一个线程来弹出消息框，使用线程的wait模式等待消息框关闭，
 * 直接通过一个锁对象返回-1(确认)或0(取消)或1(消息框关闭)
 */

public class BlockingConfirm {
    
    /**
     * Shared by all calls. The first of the listeners below to answer decides the returned value.
     */
    private volatile static int result = 0;
    /**
     * Set when a dialog starts; cleared by BusyClearHandler once the main queue next goes idle
     * after the call returns.
     */
    public volatile static boolean busy = false;
    
    /**
     * 显示带确认按钮及取消按钮的消息框
     * @param msg 显示消息
     * @param context 窗口上下文
     * -1 ok
     * 0 cancel
     * 1 dismissed
     */  
    public static int show(final String msg, final Context context) {
        //启另一个线程来弹出消息框
        Thread alert = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // One-element array so the anonymous listeners can share a flag they can change;
                // it stops the dismiss listener, which also runs after a button or cancel closes
                // the dialog, from overwriting the answer with 1.
                final boolean[] answered = {false};
                DialogInterface.OnClickListener clickOK = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered[0] = true;
                        result = DialogInterface.BUTTON_POSITIVE;
                        notifyWaiter(context);
                    }
                };
                // Writes 0, the same value as cancel, so the caller cannot tell the Cancel button
                // from back.
                DialogInterface.OnClickListener clickCancel = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered[0] = true;
                        result = 0;
                        notifyWaiter(context);
                    }
                };
                Dialog alertDialog = new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setNeutralButton("确定", clickOK)
                    .setNegativeButton("取消", clickCancel)
                    .create();
                // Users may cancel a dialog instead of pressing the neutral button
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answered[0] = true;
                        result = 0;
                        notifyWaiter(context);
                    }
                });
                // The dismiss listener writes 1 and wakes the caller only when neither a button
                // nor cancel has answered, then ends this thread's loop.
                alertDialog.setOnDismissListener(
                        new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Example: pressing confirm sets -1 and the flag, and the dismiss that
                        // follows sees the flag and leaves -1; only a dismiss with no answer gives
                        // 1.
                        if (!answered[0]) {
                            result = 1;
                            notifyWaiter(context);
                        }
                        Looper.myLooper().quit();
                    }
                });
                alertDialog.show();
                Looper.loop();
            }
        });
        //启动线程并让wait模式等待消息框
        synchronized (Thread.currentThread()) {
            try {
                busy = true;
                // The lock is held from start until wait releases it, so notifyWaiter on the
                // worker, which must take the same monitor, cannot notify before the caller is
                // waiting.
                alert.start();
                Thread.currentThread().wait();
                // Runs once on the caller's queue after it goes idle; returning false from
                // queueIdle removes the handler after that one call.
                Looper.myQueue().addIdleHandler(new BusyClearHandler());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 唤醒锁
     * @param context
     */
    static void notifyWaiter(Context context) {
        // 影响注意这里的当前线程是主线程
        Thread main = context.getMainLooper().getThread();
        // notifyAll needs the monitor of the main thread, which is the one show waits on.
        synchronized (main) {
            // 影响通知主线程返回本线程
            main.notifyAll();
        }
    }

    /**
     * 释放锁
     */
    static class BusyClearHandler implements MessageQueue.IdleHandler {
        @Override
        public boolean queueIdle() {
            busy = false;
            return false;
        }
    }
}
