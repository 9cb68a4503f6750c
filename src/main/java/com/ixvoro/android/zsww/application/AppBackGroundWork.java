/*
 * Runs a periodic login refresh in the background. WorkManager calls doWork, which does nothing
 * when no user is stored and otherwise calls executeTaskLogin to post a job to the main thread.
 * That job builds a TaskQueue2, lets LoginBiz attach its listener, then adds a start marker, the
 * sync tasks, the token refresh and an end marker before starting the queue. A static flag shared
 * by all worker instances stops a second pass from being queued while one is still marked as
 * running.
 */
package com.ixvoro.android.zsww.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.annotation.NonNull;

public class AppBackGroundWork extends Worker {
    private static final String TAG = "AppBackGroundWork";
    /**
     * Static, so it spans every worker instance. It is cleared by the queue's terminated
     * callbacks, by the final job and by the catch block, so one of these must run or every later
     * pass is skipped.
     */
    private static final AtomicBoolean sIsLoginTaskRunning = new AtomicBoolean(false);
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    public AppBackGroundWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (UserUtil.getUser(getApplicationContext()) == null) return Result.success();
        executeTaskLogin();
        // Returns as soon as the job is posted. The queue runs later on the main looper, so
        // success here does not mean the login tasks have finished.
        return Result.success();
    }

    /**
     * 执行taskQueue
     */
    void executeTaskLogin() {
        if (sIsLoginTaskRunning.get()) {
            return;
        }
        sIsLoginTaskRunning.set(true);
        mainThreadHandler.post(() -> {
            try {
                TaskQueue2 queue = new TaskQueue2();
                queue.setOnTerminated(() -> {
                    sIsLoginTaskRunning.set(false);
                });
                LoginBiz loginBiz = new LoginBiz(getApplicationContext());
                loginBiz.initQueue(queue, new LoginBiz.LoginReactListener() {
                    @Override
                    public void onQueueTerninate() {
                        // initQueue replaces the queue's terminated callback set above with this one.
                        sIsLoginTaskRunning.set(false);
                        Log.d(TAG, "LoginTask执行结束");
                    }

                    @Override
                    public void taskShowFailMessage(String msg) {
                        Log.d(TAG, msg);
                    }

                    @Override
                    public void taskShowLoading(String msg) {
                        Log.d(TAG, msg);
                    }

                    @Override
                    public void taskDismissLoading() {

                    }
                });
                queue.addJob2Pool("周期任务开始", false, taskItem -> {
                    Log.d(TAG, "周期任务开始");
                    queue.commitOne();
                });
                loginBiz.addSyncTaskQueue(queue, false);
                loginBiz.addRefreshToken(queue);
                // Clears the flag once the sync and refresh jobs queued ahead of it are done, so
                // the next periodic run can start a new pass.
                queue.addJob2Pool("标记任务结束", false, taskItem -> {
                    queue.commitOne();
                    sIsLoginTaskRunning.set(false);
                    Log.d(TAG, "周期任务完成");
                });
                queue.start();
            } catch (Exception e) {
                Log.d(TAG, "LoginTask执行错误" + e.getMessage());
                sIsLoginTaskRunning.set(false);
            }
        });
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }
}
