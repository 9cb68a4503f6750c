/*
 * Lists the actions for a picture in an AlertDialog and passes the chosen index to the listener.
 * Choosing the last item only closes the dialog.
 */
package com.ixvoro.android.discovery.widget.customPopup;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A list of actions for a picture (save, scan ...); the last item only closes the list.
 */
public class ActionPopup {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Activity activity;
    private final String[] items;
    private OnItemClickListener listener;
    private AlertDialog dialog;

    public ActionPopup(Activity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public ActionPopup setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Each call to show builds a new dialog, and dismiss closes only the most recent one.
        dialog = new AlertDialog.Builder(activity)
                .setItems(items, (d, which) -> {
                    d.dismiss();
                    // With items {"Save","Scan","Cancel"}, tapping index 2 only dismisses, while 0
                    // or 1 reach the listener.
                    if (listener != null && which < items.length - 1) {
                        listener.onItemClick(which);
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
