/*
 * Debounces calls: each execute stores its argument and restarts a delay, so task runs once, with
 * the last argument, after timeInterval milliseconds without a new call.
 */
package com.ixvoro.android.zsww.base.utils;

import android.os.Handler;

/**
 * 避免处理重复事件的辅助类
 */
public abstract class DuplicatedTaskAvoider {

    private Object arg;

    //触发间隔
    private int timeInterval = 1000;

    protected abstract void task(Object arg);

    public void execute(Object arg) {
        this.arg = arg;
        // Removing the pending run before posting again is what merges bursts; with a 1000 ms
        // interval, calls at 0 and 500 ms run task once, at 1500 ms.
        handler.removeCallbacks(restPrc);
        handler.postDelayed(restPrc, timeInterval);
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }


    /**
     * Created with the no-argument constructor, so it is bound to the creating thread's Looper,
     * and task runs on that thread.
     */
    private Handler handler = new Handler();

    private Runnable restPrc = new Runnable() {
        @Override
        public void run() {
            task(arg);
        }
    };

}
