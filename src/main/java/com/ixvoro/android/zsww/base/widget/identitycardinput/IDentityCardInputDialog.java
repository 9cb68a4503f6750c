/*
 * Collects a name and an identity number in a dialog, enabling the done button only while the name
 * is non-empty and IDentityRule accepts the number. create stores the context and runs setup,
 * which inflates the view, attaches one text watcher to both fields so every edit re-runs
 * checkInput, and runs checkInput once so the button state is right before any typing. On done,
 * the stripped values go into the public name and number fields before the delegate's done is
 * called, so the delegate can read them. On cancel, the dialog cancels first and then notifies the
 * delegate.
 */
package com.ixvoro.android.zsww.base.widget.identitycardinput;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.biz.IDentityRule;
import com.ixvoro.android.zsww.base.biz.TextChangedListener;
import com.ixvoro.android.zsww.base.widget.SimpleTextChangedListener;

import androidx.annotation.NonNull;

public class IDentityCardInputDialog extends AlertDialog {

    /**
     * Set only by doDone, so name and number stay null until the user confirms.
     */
    public String name;
    public String number;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both buttons and dispatches by view id.
            if (v.getId() == R.id.dialog_identity_card_input_cancel) {
                doCancel();
            } else if (v.getId() == R.id.dialog_identity_card_input_done) {
                doDone();
            }
        }
    };
    private TextView tvDesc;
    private TextView tvTitle;
    private EditText etName;
    private EditText etIdentityNumber;
    private Button btnDone;
    private TextView tvCancel;
    private Listener delegate;

    private Context mContext;

    protected IDentityCardInputDialog(@NonNull Context context) {
        super(context);
    }


    public static IDentityCardInputDialog create(Context context) {
        IDentityCardInputDialog dialog = new IDentityCardInputDialog(context);
        dialog.mContext = context;
        dialog.setup();
        return dialog;
    }

    private void doCancel() {
        cancel();
        // setDelegate must have been called before either button is pressed, since the delegate is
        // invoked without a null check.
        delegate.cancel();
    }

    private void doDone() {
        // Uses the same stripping as checkInput, so the stored values are the ones that were
        // validated.
        String name = UiUtils.stripLineBreaks(etName.getText());
        String number = UiUtils.stripLineBreaks(etIdentityNumber.getText());
        this.name = name;
        this.number = number;
        delegate.done();
        dismiss();
    }

    private void setup() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_identity_card_input, null);

        tvDesc = (TextView) view.findViewById(R.id.dialog_identity_card_input_desc);
        tvTitle = (TextView) view.findViewById(R.id.dialog_identity_card_input_title);
        etName = (EditText) view.findViewById(R.id.dialog_identity_card_input_name);
        etIdentityNumber = (EditText) view.findViewById(R.id.dialog_identity_card_input_number);
        btnDone = (Button) view.findViewById(R.id.dialog_identity_card_input_done);
        tvCancel = (TextView) view.findViewById(R.id.dialog_identity_card_input_cancel);

        // One watcher is shared by both fields; the index argument is ignored, so any edit in
        // either field re-validates both.
        SimpleTextChangedListener listener = new SimpleTextChangedListener();
        listener.setTextChangedListener(new TextChangedListener.OnTextChangedListener() {
            @Override
            public void onTextChanged(int index) {
                checkInput();
            }
        });
        etName.addTextChangedListener(listener);
        etIdentityNumber.addTextChangedListener(listener);

        tvCancel.setOnClickListener(onClickListener);
        btnDone.setOnClickListener(onClickListener);

        setView(view);

        checkInput();
    }

    void checkInput() {
        String name = UiUtils.stripLineBreaks(etName.getText());
        String number = UiUtils.stripLineBreaks(etIdentityNumber.getText());

        // The name is checked first: an empty name disables the button without consulting
        // IDentityRule, even when the number is valid.
        if (TextUtils.isEmpty(name)) {
            btnDone.setEnabled(false);
            return;
        }

        // A new IDentityRule is built on every check, and the button is enabled only after both
        // tests pass.
        IDentityRule rule = new IDentityRule();
        if (!rule.isValid(number, true)) {
            btnDone.setEnabled(false);
            return;
        }

        btnDone.setEnabled(true);
    }

    public void setDelegate(Listener delegate) {
        this.delegate = delegate;
    }

    /**
     * The views exist only after setup, which create runs, so these setters work on any dialog
     * obtained from create.
     */
    public void setDesc(String desc) {
        tvDesc.setText(desc);
    }

    public void setDialogTitle(String title) {
        tvTitle.setText(title);
    }

    public interface Listener {
        void done();

        void cancel();
    }
}
