/*
 * Shows short toast messages from any thread, reusing one Toast so new text replaces the current
 * message.
 */
package com.ixvoro.android.zsww.base.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvoro.android.zsww.base.BaseContext;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 与系统交互相关控制
 */
public class SystemUtils {

    public static Toast toast;

    /**
     * 显示提示信息
     */
    public static synchronized void showToast(final String message) {
        // On the main thread empty messages are skipped; other threads post the message to the
        // main thread through RxJava without that check.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (TextUtils.isEmpty(message))
                return;
            SystemUtils.showToastMsg(message);
        } else {
            Observable.just(message).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    showToastMsg(s);
                }
            });
        }
    }

    private static void showToastMsg(final String message){
        // Created once with the application context; later calls only change its text and show it
        // again.
        if (SystemUtils.toast == null) {
            SystemUtils.toast = Toast.makeText(BaseContext.getContext(), message, Toast.LENGTH_SHORT);
            SystemUtils.toast.show();
        } else {
            SystemUtils.toast.setText(message);
            SystemUtils.toast.show();
        }
    }

}
