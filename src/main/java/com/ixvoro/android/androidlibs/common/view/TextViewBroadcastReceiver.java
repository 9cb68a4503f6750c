/*
 * Shared receiver for in-app typed text broadcasts that passes each one to a list of listeners.
 * Its system registration follows the list: the first register call creates the list and registers
 * with the application context, and the unregister call that empties it drops the list and
 * unregisters. A listener that throws is logged and does not stop delivery to the rest.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

public class TextViewBroadcastReceiver extends BroadcastReceiver {

    private TextViewBroadcastReceiver(){
        Log.d(TAG,"create TextViewBroadcastReceiver");
    }

    private static final byte[] LOCK = new byte[1];

    private static TextViewBroadcastReceiver instance;

    /**
     * Created lazily with double-checked locking on LOCK.
     */
    public static TextViewBroadcastReceiver getInstance() {
        if (instance==null){
            synchronized (LOCK){
                if (instance==null){
                    instance =new TextViewBroadcastReceiver();
                }
            }
        }
        return instance;
    }
    private static final String TAG = "TVBroadcastReceiver";
    private boolean registered = false;

    /**
     * Null when no listener is held; created and dropped together with the system registration.
     */
    private ArrayList<OnBroadcastListener> listeners;

    public static final String ACTION = "com.ixvoro.android.textviewbroadcast_action";
    public static final String KEY_DATA = "key_data";
    public static final String KEY_MESSAGE_TYPE = "key_messagetype";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listeners==null || listeners.size()==0){
            return;
        }
        if (intent == null) {
            return;
        }
        String data = intent.getStringExtra(TextViewBroadcastReceiver.KEY_DATA);
        String messageType = intent.getStringExtra(TextViewBroadcastReceiver.KEY_MESSAGE_TYPE);
        Log.d(TAG, "onReceive data:" + KEY_DATA + "  messageType:" + messageType);
        for (OnBroadcastListener l : listeners) {
            if (l==null) {
                continue;
            }
            try {
                l.onBroadcastReceived(data, messageType);
            } catch (Exception e) {
                Log.e("TextViewBroadcastReceiver", ""+e);
            }
        }
    }

    /**
     * Removing a listener that is not in the list leaves the registration as it is.
     */
    public void unregister(Context context, OnBroadcastListener listener) {
        if (listeners==null) {
            return;
        }
        listeners.remove(listener);
        if (listeners.size()==0){
            listeners = null;
            // The application context is used here and in register, so the registering context is
            // the one that unregisters, whichever view context is passed.
            context.getApplicationContext().unregisterReceiver(this);
            Log.d(TAG,"unregisterReceiver");
        }
    }
    /**
     * Adding the same listener twice puts it in the list twice, so it gets each broadcast twice
     * and needs two unregister calls.
     */
    public void register(Context context, OnBroadcastListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<OnBroadcastListener>();
            IntentFilter filter  = new IntentFilter(ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Not exported, so only broadcasts from this app, such as those from
                // TextViewBroadcast.sendTypedBroadcast, reach it.
                context.getApplicationContext().registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.getApplicationContext().registerReceiver(this, filter);
            }
            Log.d(TAG,"registerReceiver");
        }
        listeners.add(listener);
    }


    public interface OnBroadcastListener{
        void onBroadcastReceived(String data,String messageType);
    }


}
