package com.ixvoro.android.zsww.base.utils.taskqueue2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The task queue behind TaskQueue2. Tasks run one at a time in queue order, each on the main
 * thread or on a background thread; a task ends when it calls commitOne (or terminate), and only
 * then does the next one start.
 */
public class TaskQueueKotlinCoroutine {
    private static final String TAG = "TaskQueue";

    /**
     * What happens to jobs added while the queue is running: Append queues them as usual, Drop
     * discards them.
     */
    public enum BusyStrategy {
        Append,
        Drop
    }

    public interface OnAllDone {
        void onAllDone();
    }

    public interface OnTaskDone {
        /**
         * @param suc false when the task threw; msg then holds the error text
         */
        void onTaskDone(TaskItem taskItem, boolean suc, Object msg);
    }

    /**
     * Waiting tasks; while a task runs it stays first in the list until it is committed.
     */
    final List<TaskItem> tasks = new CopyOnWriteArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private BusyStrategy busyStrategy = BusyStrategy.Append;
    private OnAllDone onAllDone;
    private OnTaskDone onEveryTaskDone;
    private Runnable onTerminated;
    private volatile boolean running = false;
    /** Started and not terminated: jobs added after the queue ran empty are served too (TaskQueue2.autoStart polls for them only now and then). */
    private volatile boolean live = false;
    private volatile TaskItem current;

    public void setBusyStrategy(BusyStrategy busyStrategy) {
        this.busyStrategy = busyStrategy;
    }

    public void setOnAllDone(OnAllDone onAllDone) {
        this.onAllDone = onAllDone;
    }

    public void setOnEveryTaskDone(OnTaskDone onTaskDone) {
        this.onEveryTaskDone = onTaskDone;
    }

    public void setOnTerminated(Runnable runnable) {
        this.onTerminated = runnable;
    }

    private boolean accepting(String desc) {
        if (running && busyStrategy == BusyStrategy.Drop) {
            Log.d(TAG, "queue busy, job dropped: " + desc);
            return false;
        }
        return true;
    }

    public void addJob2Pool(String desc, boolean inBackgroundThread, TaskItem.TaskProcess taskProcess) {
        if (accepting(desc)) {
            tasks.add(new TaskItem(desc, inBackgroundThread, taskProcess));
            serveLater();
        }
    }

    public void addJob2Pool(String desc, boolean inBackgroundThread, Object arg, TaskItem.TaskProcess taskProcess) {
        if (accepting(desc)) {
            tasks.add(new TaskItem(desc, inBackgroundThread, arg, taskProcess));
            serveLater();
        }
    }

    /**
     * Puts the job at the head of the waiting tasks, behind the one running.
     */
    public void insertJob2Pool(String desc, boolean inBackgroundThread, TaskItem.TaskProcess taskProcess) {
        insert(new TaskItem(desc, inBackgroundThread, taskProcess));
    }

    public void insertJob2Pool(String desc, boolean inBackgroundThread, Object arg, TaskItem.TaskProcess taskProcess) {
        insert(new TaskItem(desc, inBackgroundThread, arg, taskProcess));
    }

    private synchronized void insert(TaskItem item) {
        if (!accepting(item.taskName)) {
            return;
        }
        int index = (current != null && !tasks.isEmpty() && tasks.get(0) == current) ? 1 : 0;
        tasks.add(index, item);
        serveLater();
    }

    /**
     * Puts the job just before the last waiting task (at the end when there is none).
     */
    public synchronized void appendJobBeforeLast(String desc, boolean inBackgroundThread, Object arg, TaskItem.TaskProcess taskProcess) {
        if (!accepting(desc)) {
            return;
        }
        TaskItem item = new TaskItem(desc, inBackgroundThread, arg, taskProcess);
        int first = (current != null && !tasks.isEmpty() && tasks.get(0) == current) ? 1 : 0;
        int index = Math.max(first, tasks.size() - 1);
        tasks.add(index, item);
        serveLater();
    }

    private void serveLater() {
        if (live && !running) {
            mainHandler.post(() -> {
                if (!tasks.isEmpty()) {
                    start(null);
                }
            });
        }
    }

    /**
     * Starts running the queued tasks; does nothing while a run is going on.
     */
    public void start(Continuation<Unit> continuation) {
        synchronized (this) {
            live = true;
            if (running) {
                return;
            }
            running = true;
        }
        runNext();
    }

    /**
     * Ends the running task with success and moves on to the next one.
     */
    public void commitOne(Continuation<Unit> continuation) {
        TaskItem done;
        synchronized (this) {
            done = current;
            if (done == null) {
                return;
            }
            current = null;
            tasks.remove(done);
        }
        if (onEveryTaskDone != null) {
            onEveryTaskDone.onTaskDone(done, true, "");
        }
        runNext();
    }

    /**
     * Stops the queue: waiting tasks are dropped and the terminated callback runs.
     */
    public void terminate() {
        synchronized (this) {
            tasks.clear();
            current = null;
            running = false;
            live = false;
        }
        if (onTerminated != null) {
            runOnUiThead(onTerminated);
        }
    }

    public void runOnUiThead(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void runNext() {
        final TaskItem next;
        synchronized (this) {
            if (!running) {
                return;
            }
            if (tasks.isEmpty()) {
                running = false;
                next = null;
            } else {
                next = tasks.get(0);
                current = next;
            }
        }
        if (next == null) {
            if (onAllDone != null) {
                runOnUiThead(onAllDone::onAllDone);
            }
            return;
        }
        Runnable body = () -> execute(next);
        if (next.inBackgroundThread) {
            background.execute(body);
        } else {
            mainHandler.post(body);
        }
    }

    private void execute(TaskItem item) {
        try {
            item.taskProcess.run(item);
        } catch (Exception e) {
            Log.e(TAG, "task failed: " + item.taskName, e);
            synchronized (this) {
                if (current != item) {
                    return;
                }
                current = null;
                tasks.remove(item);
            }
            if (onEveryTaskDone != null) {
                onEveryTaskDone.onTaskDone(item, false, String.valueOf(e.getMessage()));
                runNext();
            } else {
                terminate();
            }
        }
    }
}
