/*
 * Process-wide registry of live BaseActivity instances, kept in the order they were added, plus a
 * builder for moving between them. Activities register and unregister through addActivity and
 * removeActivity. back finishes the newest one only while more than one is registered.
 * JumpBuilder.startActivity either reuses a registered instance of the target class, finishing
 * every activity above it and handing it the bundle, or starts the target with an Intent. That
 * Intent is launched from the newest registered activity, or from the application context with
 * FLAG_ACTIVITY_NEW_TASK when none is registered.
 */
package com.ixvoro.android.zsww.view.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvoro.android.zsww.R;
import com.ixvoro.android.zsww.application.BaseApplication;
import com.ixvoro.android.zsww.base.view.BaseActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;

public class ActivityManager {

    public static final String TAG = "ActivityManager";

    /**
     * activity栈
     */
    private final static LinkedList<BaseActivity> mActivityList = new LinkedList<>();

    /**
     * Of these transition codes, only FADE_TRANSITION changes anything in
     * JumpBuilder.startActivity. The others all launch with the default animation.
     */
    public final static int DEFAULT_TRANSITION = 0;

    public final static int SCALE_TRANSITION = 1;

    public final static int FADE_TRANSITION = 2;

    public final static int LEFT_TOP_CORNER_ENTER_TRANSITION = 3;

    public final static int ZOOM_TRANSITION = 4;

    public final static int BOTTOM_ENTER_TRANSITION = 5;


    /**
     * Kept only in source, so it has no effect at runtime. It marks int fields and parameters
     * meant to hold one of the transition codes above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActivityTransition{}

    private volatile static ActivityManager sInst = null;

    private ActivityManager(){}
    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock makes sure only one instance is ever created.
     */
    public static ActivityManager getInstance() {
        if (sInst == null) {
            synchronized (ActivityManager.class) {
                if (sInst == null) {
                    sInst = new ActivityManager();
                }
            }
        }
        return sInst;
    }

    public void onNetAvailable() {
    }

    /**
     * The list is static, but there is only one instance, so synchronizing on that instance
     * serializes all changes.
     */
    public synchronized void addActivity(BaseActivity activity){
        mActivityList.add(activity);
    }

    public synchronized void removeActivity(BaseActivity activity) {
        mActivityList.remove(activity);
    }

    /**
     * Returns the live list itself, so callers read and change it outside the lock.
     */
    public LinkedList<BaseActivity> getActivityList() {
        return mActivityList;
    }

    /**
     * With exactly one registered activity, nothing happens. Otherwise the newest is unregistered
     * before it is finished.
     */
    public synchronized void back(){
        if(mActivityList.isEmpty()){
            return;
        }

        if(mActivityList.size() > 1){
            mActivityList.removeLast().finish();
        }
    }

    public void quitApp() {
    }

    public void hideNoNetDialogOnTopActivity() {
    }

    public void showNoNetDialogOnTopActivity() {
    }

    private boolean isActivityListEmpty() {
        return mActivityList == null || mActivityList.size() == 0;
    }

    /**
     * Returns the earliest registered activity whose runtime class equals clazz exactly.
     * Subclasses do not match.
     */
    public synchronized BaseActivity getActivity(Class clazz){
        if(isActivityListEmpty()){
            return null;
        }
        for(BaseActivity activity: mActivityList){
            if(activity.getClass().equals(clazz)){
                return activity;
            }
        }
        return null;
    }

    public static JumpBuilder makeJump(){
        return new JumpBuilder(ActivityManager.getInstance());
    }

    public static class JumpBuilder{

        boolean useCacheIfExist = false;

        Class activity;

        Bundle bundle;

        @ActivityTransition int transition = DEFAULT_TRANSITION;

        ActivityManager activityManager;

        public JumpBuilder(ActivityManager activityManager){
            this.activityManager = activityManager;
        }

        /**
         * Does nothing until jumpTo has set a target class.
         */
        public void startActivity(){
            if(activity == null){
                return;
            }

            LinkedList<BaseActivity> activityList = activityManager.getActivityList();

            if(useCacheIfExist && activityList != null){

                int len = activityList.size();

                if(len > 0){
                    BaseActivity baseActivity =  activityManager.getActivity(activity);
                    if(baseActivity != null){

                        // Walks from newest to oldest, finishing each activity until it reaches
                        // the reused one. For example, with [A, B, C, D] and target B, D and C are
                        // finished. The list is not changed here.
                        for (int i = len - 1; i >= 0; i--) {
                            BaseActivity act = activityList.get(i);
                            if(act.equals(baseActivity)){
                                break;
                            }

                            act.finish();
                        }

                        // The reused activity gets the bundle through onReceiveBundle rather than
                        // an Intent. The bundle may be null.
                        baseActivity.onReceiveBundle(bundle);


                        return;
                    }
                }
            }

            Intent intent = new Intent();

            if(bundle != null){
                intent.putExtras(bundle);
            }


            if(activityList != null && activityList.size() > 0) {
                // Launching from the newest registered activity keeps the new screen in that
                // activity's task, and lets the fade animation be set on it right after
                // startActivity.
                BaseActivity baseActivity = activityList.getLast();
                intent.setClass(baseActivity, activity);
                baseActivity.startActivity(intent);
                if (transition == ActivityManager.FADE_TRANSITION){
                    baseActivity.overridePendingTransition(R.anim.fade_enter,R.anim.fade_exit);
                }
            }else {
                Context context = BaseApplication.getAppContext();
                intent.setClass(context, activity);
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        }

        /**
         * Each setter stores its value and returns the same builder, so calls chain before
         * startActivity.
         */
        public JumpBuilder useCacheIfExist(boolean flag){
            useCacheIfExist = flag;
            return this;
        }

        public JumpBuilder jumpTo(Class activity){
            this.activity = activity;
            return this;
        }

        public JumpBuilder putBundle(Bundle bundle){
            this.bundle = bundle;
            return this;
        }

        public JumpBuilder setTransition(@ActivityTransition int transition){
            this.transition = transition;
            return this;
        }
    }
}
