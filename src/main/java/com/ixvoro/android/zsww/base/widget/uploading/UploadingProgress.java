/*
 * Shows a non-cancelable dialog with a title, a circular progress view, a percentage text and a
 * button that sends the upload to the background. prepare must be called before show and
 * upateProgress, because it inflates the layout and finds the views both of them use. show builds
 * a new dialog around that view each time it is called. The dialog closes when progress passes 99,
 * when dismiss is called, or when the button is tapped; a tap also notifies actionListener.
 */
package com.ixvoro.android.zsww.base.widget.uploading;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.media.CircleProgressView;

public class UploadingProgress {
    public OnMoveBackGroundListener actionListener;
    /**
     * Acts only while dialog is non-null: it dismisses the dialog, then notifies actionListener,
     * if one is set, with this instance.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog != null) {
                dialog.dismiss();
                if (actionListener != null) {
                    actionListener.moveIntoBackgoundBtnClicked(UploadingProgress.this);
                }
            }
        }
    };
    private Context context;
    private View progressView;
    private AlertDialog dialog;
    private TextView tvTitle;
    private CircleProgressView circleProgressView;
    private TextView tvProgressText;
    private Button btnPutBackGround;

    public UploadingProgress(Context context) {
        this.context = context;
    }

    public void dismiss() {
        // The field is cleared after dismissing, so later dismiss or progress calls skip the
        // dialog.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * 创建 view
     */
    public void prepare(String title) {
        //创建view
        progressView = LayoutInflater.from(context).inflate(R.layout.dialog_uploading_progress, null);
        tvTitle = (TextView) progressView.findViewById(R.id.dialog_uploading_progress_title);
        circleProgressView = (CircleProgressView) progressView.findViewById(R.id.dialog_uploading_progress_circle_progress_view);
        tvProgressText = (TextView) progressView.findViewById(R.id.dialog_uploading_progress_progress_text);
        btnPutBackGround = (Button) progressView.findViewById(R.id.dialog_uploading_progress_btn_put_into_background);
        btnPutBackGround.setOnClickListener(onClickListener);

        //配置
        tvTitle.setText(title);
    }

    /**
     * 展示
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Back presses cannot close the dialog; only the button, dismiss or full progress do.
        builder.setCancelable(false);
        builder.setView(progressView);
        dialog = builder.create();
        dialog.show();
    }

    public void upateProgress(int progress) {
        circleProgressView.setProgress(progress);
        // For example, 42 becomes "42%", since the doubled percent sign prints a literal percent
        // sign.
        tvProgressText.setText(String.format("%d%%", progress));
        // So 100 closes the dialog but 99 does not. The ring and text are updated first in either
        // case.
        if (progress > 99) {
            Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
                this.dialog = null;
            }
        }
    }

    public interface OnMoveBackGroundListener {
        void moveIntoBackgoundBtnClicked(UploadingProgress uploadingProgress);
    }
}
