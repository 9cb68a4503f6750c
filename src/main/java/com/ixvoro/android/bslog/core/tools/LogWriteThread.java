/*
 * Background thread with its own Looper that stores log entries and schedules uploads. Callers
 * post to getHandler(): MSG_ADD_SINGLE carries one LogEntry and MSG_ADD_LIST a List<LogEntry>.
 * Each message is converted to BSLogItem rows and written with the DAO's replace methods on this
 * thread. After every non-empty write, a LogCountTimer is started if none is running, so entries
 * written within one timer window lead to a single triggerUpload.
 */
package com.ixvoro.android.bslog.core.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import com.ixvoro.android.bslog.core.BSLogUtil;
import com.ixvoro.android.bslog.core.LogEntry;
import com.ixvoro.android.bslog.core.BSLogManager;
import com.ixvoro.android.bslog.core.db.Converters;
import com.ixvoro.android.bslog.core.db.BSLogItem;

import java.util.List;

/**
 * BLogThread 专门处理存储事件的线程
 */
public class LogWriteThread extends Thread {

    private static final String TAG = "BLogThread";
    public static final int MSG_ADD_SINGLE = 1;
    public static final int MSG_ADD_LIST = 2;

    /**
     * Stays null until run() has executed on the started thread, so getHandler() called right
     * after start() may return null.
     */
    private Handler handler = null;
    private int timerMillis;
    private LogCountTimer countTimer;

    public LogWriteThread(int timerMillis) {
        this.timerMillis = timerMillis;
    }

    private synchronized void startCountTimer() {
        // While the manager is disabled, entries are still stored but no upload timer is started.
        if (!BSLogManager.getInstance().isEnabled()) {
            return;
        }
        if (countTimer == null || countTimer.finished) {
            // timerMillis is read when the timer is created, so setTimerMillis only affects the
            // next timer; the 10000 ms interval only drives the onTick debug log.
            countTimer = new LogCountTimer(timerMillis, 10000);
            countTimer.start();
            BSLogUtil.debug(TAG, "create new countTimer");
        }
    }


    private void addList(@NonNull Message msg) {
        List<LogEntry> logEntries = ((List<LogEntry>) msg.obj);
        if (logEntries != null && !logEntries.isEmpty()) {
            List<BSLogItem> logItems = Converters.toLogItems(logEntries);
            BSLogManager.getInstance().getDatabase().logItemDao().replaceList(logItems);
            BSLogUtil.debug(TAG, "addList,num:" + logItems.size());
            startCountTimer();
        } else {
            BSLogUtil.debug(TAG, "addList fail,empty msg obj");
        }
    }

    private void addSingle(@NonNull Message msg) {
        LogEntry logEntry = (LogEntry) msg.obj;
        if (logEntry != null) {
            BSLogItem logItem = Converters.toLogItem(logEntry);
            BSLogManager.getInstance().getDatabase().logItemDao().replaceArray(logItem);
            BSLogUtil.debug(TAG, "addSingle,item:" + logItem.data);
            startCountTimer();
        } else {
            BSLogUtil.debug(TAG, "addSingle fail,empty msg obj");
        }
    }

    @Override
    public void run() {
        // The Looper must be prepared before a Handler is built on it, and loop() then blocks this
        // thread, handling messages until the Looper quits.
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) return;
                switch (msg.what) {
                    case MSG_ADD_SINGLE:
                        addSingle(msg);
                        break;
                    case MSG_ADD_LIST:
                        addList(msg);
                        break;
                    default:
                        BSLogUtil.error(TAG, "unknow msg typo");
                        break;
                }
            }
        };
        Looper.loop();
    }

    public Handler getHandler() {
        return handler;
    }

    public void setTimerMillis(int timerMillis) {
        this.timerMillis = timerMillis;
    }
}
