/*
 * A dialog with a title, icon, message and one button that blocks the caller until it is closed
 * and then returns a result. showBlocking fills the views and shows the dialog, then runs a nested
 * Looper.loop on the calling thread. finishWith dismisses the dialog, stores the result and sends
 * a message whose handler throws; the catch around the loop ends it, and showBlocking returns the
 * stored value. The button gives DialogInterface.BUTTON_POSITIVE (-1) and back gives 0.
 */
package com.ixvoro.android.v5.v5comm.Views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.android.v5.v5comm.R;
import com.ixvoro.android.v5.v5comm.UiUtils;

/**
 * Nó cho phép gọi một Hộp thoại như cuộc gọi đến AlertDialog.show ()
 * và chặn cho đến khi hộp thoại được đóng.
 * <p/>
 * Ví dụ 1: BlockingDialog hộpThoại = new BlockingDialog (ngữCảnh);
 * hộp thoại.setDialogTitle ("Title"); // đó là thay thế cho setTitle (..);
 * hộpThoại.showBlocking ();
 * <p/>
 * Ví dụ 2:
 * BlockingDialog hộpThoại = new BlockingDialog (ngữCảnh);
 * hộpThoại.showWith ("Title", "Message", null, null);
 */
public class BlockingDialog extends Dialog {
    private TextView titleView;
    private ImageView iconView;
    private TextView messageView;
    private Button button;

    Context context;
    Handler handler;
    /**
     * Written by finishWith before the ending message is sent, so it is already set when the
     * nested loop ends.
     */
    int result;

    private String dialogTitle;
    private int icon;
    private String message;
    private String buttonText;


    /**
     * The window title is turned off because the layout shows its own title view.
     */
    public BlockingDialog(Activity context) {
        super(context, R.style.BlockingDialog);
        this.context = context;
        this.setOwnerActivity(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        initViews();
    }

    public int showBlocking() {
        titleView.setText(getDialogTitle());
        iconView.setImageResource(getIcon());
        messageView.setText(getMessage());

        if (buttonText != null) {
            button.setText(buttonText);
        }

        // Built on the calling thread's Looper, which the nested loop below runs, so the thrown
        // exception ends that loop.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                throw new RuntimeException();
            }
        };
        super.show();
        // the handler throws to leave the nested loop once the dialog is finished
        try {
            Looper.getMainLooper();
            // Other messages keep being handled here while the dialog is open, so the UI stays
            // live even though this call has not returned.
            Looper.loop();
        } catch (RuntimeException e) {
        }
        return result;
    }


    /**
     * A null icon keeps the one set earlier; a null buttonText keeps the layout's own text.
     */
    public int showWith(String title, String message, Integer icon, String buttonText) {
        this.dialogTitle = title;
        this.message = message;

        if (icon != null) {
            this.icon = icon;
        }

        this.buttonText = buttonText;

        return showBlocking();
    }

    protected void initViews() {
        setContentView(R.layout.dialog_blocking);

        titleView = (TextView) findViewById(R.id.dialog_title);
        iconView = (ImageView) findViewById(R.id.dialog_icon);
        messageView = (TextView) findViewById(R.id.dialog_message);
        button = (Button) findViewById(R.id.dialog_button);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is the only way to confirm; its result is -1.
                finishWith(DialogInterface.BUTTON_POSITIVE);
            }
        };

        button.setOnClickListener(clickListener);
    }

    /**
     * Blocks the same way as showBlocking, but the message is shown by UiUtils.showMessageDialog
     * instead of this dialog's own views.
     */
    @Deprecated
    public int showMessageBlocking(String message) {
        DialogInterface.OnClickListener clickOK = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishWith(DialogInterface.BUTTON_POSITIVE);
            }
        };

        UiUtils.showMessageDialog(context, message, clickOK);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                throw new RuntimeException();
            }
        };

        try {
            Looper.getMainLooper();
            Looper.loop();
        } catch (RuntimeException e) {
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back reports 0 and ends the blocking call before the default back handling runs.
        finishWith(0);
        super.onBackPressed();
    }

    /**
     * handler exists only after showBlocking or showMessageBlocking has run, so finishWith must
     * not be called before one of them.
     */
    public void finishWith(int value) {
        dismiss();
        setResult(value);
        Message m = handler.obtainMessage();
        handler.sendMessage(m);
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setDialogTitle(String title) {
        this.dialogTitle = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    public String getDialogTitle() {
        return this.dialogTitle;
    }

    public int getIcon() {
        return this.icon;
    }

    public String getButtonText() {
        return this.buttonText;
    }


    public int getResult() {
        return this.result;
    }

}
