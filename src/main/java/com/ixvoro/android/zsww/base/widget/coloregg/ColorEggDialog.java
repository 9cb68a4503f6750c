/*
 * Builds an alert dialog showing a title and a text field; pressing the done button passes the
 * trimmed text to an onCodeGotListener and dismisses the dialog. Instances come from create, which
 * stores the title and context before setup inflates the view, because setup reads both.
 */
package com.ixvoro.android.zsww.base.widget.coloregg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.R;

public class ColorEggDialog extends AlertDialog {

    Context mContext;
    private String mTitle;

    private Button btnDone;
    private EditText etCode;

    private onCodeGotListener mListener;

    protected ColorEggDialog(Context context) {
        super(context);
    }

    protected ColorEggDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ColorEggDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The constructors are protected, so outside code and subclasses obtain a ready dialog through
     * this factory.
     */
    public static ColorEggDialog create(Context context, String title) {
        ColorEggDialog dd = new ColorEggDialog(context);
        dd.mTitle = title;
        dd.mContext = context;
        dd.setup();
        return dd;
    }

    public void setOnCodeGotListener(onCodeGotListener listener) {
        this.mListener = listener;
    }

    private void setup() {
        // Inflated without a parent; setView below makes it the dialog's content.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_coloregg_unlock, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_coloregg_unlock_title);
        etCode = (EditText) view.findViewById(R.id.dialog_coloregg_unlock_number);
        btnDone = (Button) view.findViewById(R.id.dialog_coloregg_unlock_done);
        btnDone.setOnClickListener(onCliskListener);

        tvTitle.setText(mTitle);

        setView(view);
    }

    private View.OnClickListener onCliskListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setOnCodeGotListener must be called before the button is pressed, since the listener
            // is invoked without a null check.
            mListener.codeGot(etCode.getText().toString().trim());
            dismiss();
        }
    };

    public interface onCodeGotListener {

        void codeGot(String code);
    }
}
