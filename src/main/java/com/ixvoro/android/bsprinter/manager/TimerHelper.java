/*
 * Runs one TimerCallback after a delay or repeatedly, moving each tick from the Timer's background
 * thread onto the handler's thread. TickTask sends message 1 to the handler, and the handler then
 * runs whichever callback is stored at that moment. Scheduling again cancels the previous timer
 * and replaces the stored callback.
 */
package com.ixvoro.android.bsprinter.manager;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHelper {
    private static volatile TimerHelper instance;
    private Timer timer;
    private TimerCallback task;
    private TickTask tickTask;
    /**
     * Created without a Looper, so it binds to the thread that first calls getInstance, and
     * callbacks run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    if (null != task) {
                        task.run();
                    }
                    break;
            }
            super.handleMessage(message);
        }
    };

    /**
     * Double-checked locking on a volatile field, so only one instance is created across threads.
     */
    public static TimerHelper getInstance() {
        if (null == instance) {
            synchronized (TimerHelper.class) {
                if (instance == null) {
                    instance = new TimerHelper();
                }
            }
        }
        return instance;
    }

    public TimerHelper scheduleOnce(TimerCallback task, long delay) {
        this.task = task;
        // Cancelling first stops the old timer before the new one starts; only one schedule is
        // live at a time.
        cancelTask();
        timer = new Timer();
        tickTask = new TickTask();
        timer.schedule(tickTask, delay);
        return this;
    }

    public TimerHelper schedulePeriodic(TimerCallback task, long delay, long period) {
        this.task = task;
        cancelTask();
        timer = new Timer();
        tickTask = new TickTask();
        // Timer.schedule with a period is fixed-delay, so a late tick pushes every following tick
        // back.
        timer.schedule(tickTask, delay, period);
        return this;
    }

    class TickTask extends TimerTask {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Messages already posted to the handler are not removed, so a queued tick can still run the
     * callback after cancelling.
     */
    public void cancelTask() {
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (null != tickTask) {
            tickTask.cancel();
            tickTask = null;
        }
    }

    public interface TimerCallback {
        void run();
    }
}
