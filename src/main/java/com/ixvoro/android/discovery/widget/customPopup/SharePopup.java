/*
 * Builds a share sheet as a bottom dialog made of one text row per option and reports each tap to
 * an OnShareClickListener. Which rows appear depends on the two flags passed to show. The last
 * row, cancel, only closes the sheet.
 */
package com.ixvoro.android.discovery.widget.customPopup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The share sheet at the bottom of the screen: WeChat friend, timeline and favourite (when WeChat
 * sharing is possible), copy link, open in the browser (when asked for) and cancel.
 */
public class SharePopup {

    public interface OnShareClickListener {
        void onSessionClick();

        void onTimelineClick();

        void onFavoriteClick();

        void onCopyLinkClick();

        void onExplorerClick();
    }

    private final Activity activity;
    private OnShareClickListener listener;
    private Dialog dialog;

    public SharePopup(Activity activity) {
        this.activity = activity;
    }

    public SharePopup setOnShareClickListener(OnShareClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(boolean showExplorer, boolean showWeChat) {
        LinearLayout sheet = new LinearLayout(activity);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        // The three WeChat rows appear only when the caller asks for them, typically after
        // checking that sharing is possible.
        if (showWeChat) {
            addItem(sheet, "发送给微信好友", () -> listener.onSessionClick());
            addItem(sheet, "分享到朋友圈", () -> listener.onTimelineClick());
            addItem(sheet, "收藏到微信", () -> listener.onFavoriteClick());
        }
        addItem(sheet, "复制链接", () -> listener.onCopyLinkClick());
        if (showExplorer) {
            addItem(sheet, "在浏览器中打开", () -> listener.onExplorerClick());
        }
        // A null action makes this row only close the sheet.
        addItem(sheet, "取消", null);

        // A new dialog replaces the field on each show, so dismiss closes only the latest one.
        dialog = new Dialog(activity);
        // The feature must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background removes the default dialog frame, and the bottom gravity
            // with full width makes it a sheet at the screen's foot.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private void addItem(LinearLayout sheet, String text, final Runnable action) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(0xFF333333);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 14dp of padding, with the pixel value truncated.
        int p = (int) (14 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(p, p, p, p);
        item.setOnClickListener((View v) -> {
            // The sheet always closes. The action runs only when it exists and a listener is set,
            // so a missing listener does not crash.
            dialog.dismiss();
            if (action != null && listener != null) {
                action.run();
            }
        });
        sheet.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
