package com.ixvoro.android.v5.v5comm.Views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.MessageQueue;

/**
 * Ở đây chặn có nghĩa là sẽ block hàm, chờ người ta tương tác exit hộp thoại đã
 * 显示消息框，启动另一个线程来弹出消息框，使用线程的wait模式等待消息框关闭，
 * 直接通过一个锁对象返回-1(确认)或0(取消)
 */
public class AlertConfirm {

    private volatile static int result = 0;
    public volatile static boolean busy = false;
    
    /**
     * Hiển thị hộp thoại, blocking lại. Khi người ta exit mới bỏ block.
     * 显示带确认按钮的消息框
     * @param msg 显示消息
     * @param context 窗口上下文
     * -1 ok
     * 0 no
     */  
    public static int show(final String msg, final Context context) {

        // nếu đang bận -> trả về 0
        if (busy) {
            return 0;
        }
        //启另一个线程来弹出消息框
        Thread alert = new Thread(new Runnable() {
            @Override
            public void run() {
                // The dialog gets its own Looper on this worker thread, and the loop keeps it
                // running.
                Looper.prepare();
                DialogInterface.OnClickListener clickOK = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result = DialogInterface.BUTTON_POSITIVE;
                        notifyWaiter(context);
                    }
                };
                Dialog alertDialog = new AlertDialog.Builder(context).setMessage(msg) //
                        .setNeutralButton("确定", clickOK).create();
                // Users may cancel a dialog instead of pressing the neutral button
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result = 0;
                        notifyWaiter(context);
                    }
                });
                // Once the dialog is gone, let this worker thread's loop end
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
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
                alert.start();
                Thread.currentThread().wait();
                // busy is cleared only once the main queue goes idle after the wait. Returning
                // false removes the handler after that single run.
                Looper.myQueue().addIdleHandler(new BusyResetHandler());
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
        // notifyAll requires holding the monitor of the object being notified.
        synchronized (main) {
            // 影响通知主线程返回本线程
            main.notifyAll();
        }
    }

    /**
     * 释放锁
     */
    static class BusyResetHandler implements MessageQueue.IdleHandler {
        @Override
        public boolean queueIdle() {
            busy = false;
            return false;
        }
    }
}
