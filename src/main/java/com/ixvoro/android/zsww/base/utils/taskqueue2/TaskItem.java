/*
 * Holds one queued task: a display name, the callback to run, a flag asking for background-thread
 * execution, an optional argument and a short random id.
 */
package com.ixvoro.android.zsww.base.utils.taskqueue2;

import java.util.UUID;

public class TaskItem {

    /**
     * 任务目标
     */
    public interface TaskProcess {
        /**
         * Receives its own TaskItem, so the callback can read arg, uid or taskName.
         */
        void run(TaskItem item);
    }

    public String taskName;
    public TaskProcess taskProcess;
    public boolean inBackgroundThread;
    public String uid;
    public Object arg;

    public TaskItem(String desc, boolean inBackgroundThread, TaskProcess taskProcess) {

        this.taskProcess = taskProcess;
        this.inBackgroundThread = inBackgroundThread;
        this.taskName = desc;
        // Keeps only the first eight characters of the UUID text, which is its leading hex group.
        this.uid = UUID.randomUUID().toString().substring(0, 8);

    }

    public TaskItem(String desc, boolean inBackgroundThread,Object arg, TaskProcess taskProcess) {

        this.arg = arg;
        this.taskProcess = taskProcess;
        this.inBackgroundThread = inBackgroundThread;
        this.taskName = desc;
        this.uid = UUID.randomUUID().toString().substring(0, 8);

    }

}
