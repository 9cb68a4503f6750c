/*
 * Menu dialog with three rows: one opens DebugActivity, one opens H5MainActivity2 with the extra
 * entry set to "h5dev", and one sends a getTicket request through appRouter and toasts the reply.
 * The constructors are protected, so outside code builds the dialog with create, which runs setup
 * to inflate the layout and attach one shared click listener. appRouter is a public field the
 * caller must assign before the test row is tapped; otherwise goTest only reports that it is
 * missing. A click on any row dismisses the dialog after its action.
 */
package com.ixvoro.android.zsww.usualbiz.view.main;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.h5react.H5AppRouter;
import com.ixvoro.android.zsww.usualbiz.h5react.H5MenuRouter;
import com.ixvoro.android.zsww.usualbiz.view.debug.DebugActivity;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMenuDialog extends AlertDialog {
    /**
     * Context kept for inflating, starting activities and showing toasts; each constructor stores
     * it.
     */
    private Context mContext;

    protected CustomMenuDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    protected CustomMenuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected CustomMenuDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Builds with the default theme and calls setup so the content view is set before the dialog
     * is shown.
     */
    public static CustomMenuDialog create(Context context) {
        CustomMenuDialog dialog = new CustomMenuDialog(context);
        dialog.setup();
        return dialog;
    }

    /**
     * Sends {"eventName":"userBiz","action":"getTicket"} as a JSON string to appRouter.handle; the
     * callback logs and toasts whatever data string comes back.
     */
    void goTest() {
        try {
            JSONObject reqData = new JSONObject();
            reqData.put("eventName", "userBiz");
            reqData.put("action", "getTicket");
            String jsonMsg = reqData.toString();
            if (appRouter != null) {
                appRouter.handle(jsonMsg, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        Log.d("CustomMenuDialog", "getTicketForH5 callback data: " + data);
                        ToastUtil.showShortToast(mContext, "getTicketForH5 返回: " + data);
                    }
                });
            } else {
                ToastUtil.showShortToast(mContext, "appRouter 未初始化");
                Log.e("CustomMenuDialog", "appRouter is null. Cannot call getTicketForH5.");
            }
        } catch
                (JSONException e) {
            e.printStackTrace();
            ToastUtil.showShortToast(mContext, "构建JSON失败: " + e.getMessage());
        }
    }

    public H5MenuRouter h5menuRouter;
    public H5AppRouter appRouter;

    public void setup() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent and not attached, then handed to setView, which must happen
        // before the dialog is shown.
        View view = inflater.inflate(R.layout.dialog_custom_menu, null, false);
        this.setView(view);

        final LinearLayout llMenuDebugOption = (LinearLayout) view.findViewById(R.id.dialog_custom_menu_debug_option);
        final LinearLayout llMenuH5Dev = (LinearLayout) view.findViewById(R.id.dialog_custom_menu_h5_debug);
        final LinearLayout llMenuTest = (LinearLayout) view.findViewById(R.id.dialog_custom_menu_test);

        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == llMenuDebugOption.getId()) {
                    Intent intent = new Intent(mContext, DebugActivity.class);
                    mContext.startActivity(intent);
                } else if (view.getId() == llMenuH5Dev.getId()) {
                    Intent intent = new Intent(mContext, H5MainActivity2.class);
                    intent.putExtra("entry", "h5dev");
                    mContext.startActivity(intent);
                } else if (view.getId() == llMenuTest.getId()) {
                    goTest();
                }

                // Runs for a click on any of the three rows, so the dialog closes after starting
                // an activity or sending the test request.
                dismiss();
            }
        };

        llMenuDebugOption.setOnClickListener(menuClickListener);
        llMenuH5Dev.setOnClickListener(menuClickListener);
        llMenuTest.setOnClickListener(menuClickListener);
    }
}
