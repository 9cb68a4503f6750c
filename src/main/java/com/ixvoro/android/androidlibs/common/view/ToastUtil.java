/*
 * Shows long or short toasts from a string or a resource id, keeping the latest one in a static
 * field. Each call cancels that previous toast before showing the new one, so quick messages
 * replace each other instead of queueing. A null context returns without showing anything, and the
 * string variants also skip null or empty text.
 */
package com.ixvoro.android.androidlibs.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {
    private ToastUtil(){
    }

    final static String TAG = "ToastUtil";


    /**
     * Shared by all four methods and built on the application context, so holding it does not keep
     * an activity alive.
     */
    static Toast lastToast;

    /**
     * The resource id is not checked; an id that does not resolve fails inside Toast.makeText.
     */
    public static void showLongToastRes(Context context, int textRes) {
        if (context==null){
            return;
        }
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context.getApplicationContext(),
                textRes, Toast.LENGTH_LONG);
        lastToast.show();
    }

    public static void showLongToast(Context context, String text) {
        if (context==null){
            return;
        }
        // Empty text returns before cancelling, so the toast already on screen stays.
        if (TextUtils.isEmpty(text)){
            return;
        }
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context.getApplicationContext(), text,
                Toast.LENGTH_LONG);
        lastToast.show();
    }

    public static void showShortToastRes(Context context, int textRes) {
        if (context==null){
            return;
        }
        if (lastToast != null) {
            lastToast.cancel();
        }
        lastToast = Toast.makeText(context.getApplicationContext(),
                textRes, Toast.LENGTH_SHORT);
        lastToast.show();
    }

    public static void showShortToast(Context context, String text) {
        if (context==null){
            return;
        }
        if (TextUtils.isEmpty(text)){
            return;
        }
            if (lastToast != null) {
                lastToast.cancel();
            }
            lastToast = Toast.makeText(context.getApplicationContext(), text,
                    Toast.LENGTH_SHORT);
            lastToast.show();
    }


}
