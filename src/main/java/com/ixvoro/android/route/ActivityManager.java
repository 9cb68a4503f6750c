/*
 * Keeps a static list of live activities, oldest first and newest at the tail, which the router
 * reads to pick the top activity, roll back or finish pages. Add, remove, find and finishTop lock
 * on the singleton. getActivities hands out the live list itself, so callers see later changes.
 * Logging goes through Router.logger, which Router.init assigns.
 */
package com.ixvoro.android.route;

import android.app.Activity;

import java.util.LinkedList;

// 保存 activity，管理activity的状态
public class ActivityManager {

    public static final String TAG = "ActivityManager";


    //双端链表，末尾为栈顶
    private final static LinkedList<Activity> activities = new LinkedList<>();
    //volatile 禁止指令重排
    private volatile static ActivityManager instance = null;

    /**
     * get instance
     *
     * @return ActivityManager
     */
    public static ActivityManager getInstance() {
        if (null == instance) {
            synchronized (ActivityManager.class) {
                if (null == instance) {
                    instance = new ActivityManager();
                }
            }
        }
        return instance;
    }

    /**
     * 移除Activity
     *
     * @param activity current activity
     */
    public synchronized void removeActivity(Activity activity) {
        // Removing an activity that is not in the list leaves it unchanged; only the first
        // matching entry is removed.
        activities.remove(activity);
        Router.logger.logDebug(TAG, "Remove [Activity::" + activity.getLocalClassName() + "] out of list...");
        Router.logger.logDebug(TAG, "activity list size = " + getActivities().size());
    }

    /**
     * Finish all activity
     */
    public void finishAll() {
        LinkedList<Activity> activities = getActivities();
        // Walks from the tail, so the newest activity is finished first.
        for (int i=activities.size()-1; i >=0; i--) {
            activities.get(i).finish();
        }
    }

    /**
     * find activity
     *
     * @param desActivityClazz dest activity Clazz
     */
    public synchronized Activity findActivity(Class desActivityClazz) {
        if (isEmpty()) {
            return null;
        }
        // Scans from the oldest entry and matches the exact runtime class, so a subclass does not
        // match; with several instances, the oldest one is returned.
        for (Activity activity : activities) {
            if (activity.getClass().equals(desActivityClazz)) {
                return activity;
            }
        }
        return null;
    }


    /**
     * 添加Activity
     *
     * @param activity activity
     */
    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
        Router.logger.logDebug(TAG, "Add [Activity::" + activity.getLocalClassName() + "] into list...");
        Router.logger.logDebug(TAG, "activity list size = " + getActivities().size());
    }


    /**
     * 栈中多于一个元素时，finish栈顶的Activity
     */
    public synchronized void finishTop() {
        LinkedList<Activity> activityStack = activities;
        if (activityStack.isEmpty()) {
            return;
        }
        // The last remaining activity is never finished, so a one-page list stays as is.
        if (activityStack.size() > 1) {
            activityStack.getLast().finish();
        }

    }


    private boolean isEmpty() {
        return activities == null || activities.size() == 0;
    }


    /**
     * 构造方法
     */
    private ActivityManager() {

    }

    /**
     * 返回activity列表
     *
     * @return activity list
     */
    public LinkedList<Activity> getActivities() {
        return activities;
    }


}
