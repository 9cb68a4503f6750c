/*
 * Shows a message dialog about incomplete site data that asks the user to log in again, and closes
 * the current screen when the dialog button is clicked.
 */
package com.ixvoro.android.zsww.base.biz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvoro.android.v5.v5comm.UiUtils;

public class FoundationRule {

    public static void siteNullPromot(final Context context) {
        UiUtils.showMessageDialog(context, "站点数据不完整，请重新登录后再操作", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only an Activity can be finished; any other kind of context leaves the screen
                // open.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
}
