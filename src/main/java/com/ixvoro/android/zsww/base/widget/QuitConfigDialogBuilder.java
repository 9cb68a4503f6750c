/*
 * Builds, without showing it, a dialog with a message and three buttons from a fixed layout. Each
 * button carries its index 0, 1 or 2 as its tag, and one shared listener passes that index to
 * btnListener and then dismisses the dialog. Null texts for the second and third buttons keep the
 * layout's own labels, and the first button's label always comes from the layout. The caller must
 * call show on the returned dialog.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvoro.android.zsww.base.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class QuitConfigDialogBuilder {
    public interface ButtonClickListener {
        void onButtonClicked(int whichButton);
    }

    public static AlertDialog create(Context context, @NonNull String message, @Nullable String button2Text,
                                     @Nullable String button3Text, ButtonClickListener btnListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();

        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_activity_quilt_confirm, null);
        TextView tvMessage = layout.findViewById(R.id.dialog_activity_quit_confirm_message);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, so btnListener must be non-null whenever a
                // button is clicked.
                btnListener.onButtonClicked((int)v.getTag());
                dialog.dismiss();
            }
        };
        Button btn1 = layout.findViewById(R.id.dialog_activity_quit_confirm_btn1);
        // These tags are the indexes passed to onButtonClicked: 0, 1 and 2 in layout order.
        btn1.setTag(0);
        Button btn2 = layout.findViewById(R.id.dialog_activity_quit_confirm_btn2);
        btn2.setTag(1);
        Button btn3 = layout.findViewById(R.id.dialog_activity_quit_confirm_btn3);
        btn3.setTag(2);

        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);

        if (button3Text != null) {
            btn3.setText(button3Text);
        }
        if (button2Text != null) {
            btn2.setText(button2Text);
        }
        tvMessage.setText(message);
        btn3.setOnClickListener(listener);

        dialog.setView(layout);

        return dialog;
    }
}
