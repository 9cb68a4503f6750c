/*
 * Wraps a TaskQueueKotlinCoroutine in a chainable API. The add, insert and appendJobBeforeLast
 * methods forward to mTaskQueue and return this, and start and commitOne pass it the shared
 * continuation from CoroutineContextUtil. Queries read mTaskQueue.tasks directly as an indexed
 * list. autoStart runs taskCycle on mHandlerPost every 200 ms, and taskCycle calls start whenever
 * the queue holds tasks and isBusy is clear. setOnTerminated also cancels that polling, so calling
 * autoStart after it schedules the polling again.
 */
package com.ixvoro.android.zsww.base.utils.taskqueue2;

import android.os.Handler;

/**
 * 任务队列2, 协程版
 */
public class TaskQueue2 {

    TaskQueueKotlinCoroutine mTaskQueue;
    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * constructs this queue, and that thread must have one.
     */
    Handler mHandlerPost;

    /**
     * 是否在执行任务
     */
    boolean isBusy;

    public TaskQueue2() {

        mTaskQueue = new TaskQueueKotlinCoroutine();

        mHandlerPost = new Handler();

    }

    /**
     * 往协程池添加任务(加到队尾)
     *
     * @param inBackgroundThread boolean 是否使用子线程
     */
    public TaskQueue2 addJob2Pool(String desc, boolean inBackgroundThread, TaskItem.TaskProcess taskProcess) {

        mTaskQueue.addJob2Pool(desc, inBackgroundThread, taskProcess);

        return this;
    }

    /**
     * 往协程池添加任务(带附加参数)(加到队尾)
     *
     * @param inBackgroundThread boolean 是否使用子线程
     * @param arg                附加参数
     */
    public TaskQueue2 addJob2Pool(String desc, boolean inBackgroundThread, Object arg, TaskItem.TaskProcess taskProcess) {

        mTaskQueue.addJob2Pool(desc, inBackgroundThread, arg, taskProcess);

        return this;
    }

    /**
     * 插队(执行线程排在队列头部)
     */
    public TaskQueue2 insertJob2Pool(String desc, boolean inBackgroundThread, TaskItem.TaskProcess taskProcess) {

        mTaskQueue.insertJob2Pool(desc, inBackgroundThread, taskProcess);

        return this;
    }

    /**
     * 插队(执行线程排在队列头部, 带参数)
     */
    public TaskQueue2 insertJob2Pool(String desc, boolean inBackgroundThread, Object arg, TaskItem.TaskProcess taskProcess) {

        mTaskQueue.insertJob2Pool(desc, inBackgroundThread, arg, taskProcess);

        return this;
    }

    /**
     * 在队列最后一个任务之前添加一个任务
     */
    public TaskQueue2 appendJobBeforeLast(String desc, boolean inBackgroundThread, Object arg, TaskItem.TaskProcess taskProcess) {

        mTaskQueue.appendJobBeforeLast(desc, inBackgroundThread, arg, taskProcess);

        return this;
    }

    /**
     * 自启动(周期检查队列, 有任务时启动)
     */
    public void autoStart() {

        // The first poll runs after 200 ms, and taskCycle then reposts itself. Calling this twice
        // posts two cycles, and each keeps reposting itself.
        mHandlerPost.postDelayed(taskCycle, 200);

    }

    public void commitOne() {

        mTaskQueue.commitOne(CoroutineContextUtil.getInstance());

    }

    /**
     * 获取任务数量
     */
    public int getTaskCount() {
        return mTaskQueue.tasks.size();
    }

    /**
     * Returns null when the queue is empty; otherwise it returns the name of the task at index 0.
     */
    public String getTopTaskDesc() {
        if (mTaskQueue.tasks.size() > 0) {
            return mTaskQueue.tasks.get(0).taskName;
        }

        return null;
    }

    /**
     * 是否有指定任务(遍历查找)
     */
    public boolean hasTask(String desc) {

        for (TaskItem t :
                mTaskQueue.tasks) {

            // Exact, case-sensitive match on the name; the loop returns at the first hit.
            if (t.taskName.equals(desc)) {
                return true;
            }

        }

        return false;
    }

    /**
     * 在主线程中运行
     */
    public void runOnMainThread(Runnable runnable) {

        mTaskQueue.runOnUiThead(runnable);

    }

    /**
     * 设置阻塞策略
     */
    public void setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy busyStrategy) {

        mTaskQueue.setBusyStrategy(busyStrategy);

    }

    /**
     * 队列中所有任务都执行完成之后执行的操作
     */
    public void setOnAllDone(TaskQueueKotlinCoroutine.OnAllDone onAllDone) {

        mTaskQueue.setOnAllDone(onAllDone);

    }

    /**
     * 每一个任务完成后执行的操作
     */
    public void setOnEveryTaskDone(TaskQueueKotlinCoroutine.OnTaskDone onTaskDone) {

        mTaskQueue.setOnEveryTaskDone(onTaskDone);

    }

    /**
     * 当队列终止时的回调
     */
    public void setOnTerminated(Runnable runnable) {

        mHandlerPost.removeCallbacks(taskCycle); // 移除循环任务(若有使用自启动)
        mTaskQueue.setOnTerminated(runnable);

    }

    public void start() {

        mTaskQueue.start(CoroutineContextUtil.getInstance());

    }

    /**
     * 让协程终止(用于中断任务)
     */
    public void terminate() {

        mTaskQueue.terminate();

    }

    Runnable taskCycle = new Runnable() {
        @Override
        public void run() {

            // Example: with 3 tasks and isBusy false, isBusy becomes true and start runs once.
            // Later ticks skip start while tasks remain, until a tick sees an empty list and
            // clears isBusy.
            if (!isBusy && mTaskQueue.tasks.size() > 0) {

                isBusy = true;

                start();
            }

            if (mTaskQueue.tasks.size() == 0) {

                if (isBusy) {
                    isBusy = false;
                }

            }

            // Reposts unconditionally, so polling continues until setOnTerminated removes the
            // callback.
            mHandlerPost.postDelayed(taskCycle, 200);

        }
    };

}
