/*
 * A multi-line edit text that keeps the keyboard's action key available. After the base class
 * fills in the editor info, it clears the flag that tells the input method to drop the action for
 * multi-line fields, so the enter key shows the IME action instead of only inserting a newline.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 功能：多行输入框，重写回车按键
 */
public class MutiEditTextWithAction extends AppCompatEditText {
    public MutiEditTextWithAction(Context context) {
        super(context);
    }

    public MutiEditTextWithAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutiEditTextWithAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // Changed only when a connection was created; the input method reads outAttrs after this
        // returns, so the cleared flag reaches it.
        if (inputConnection != null) {
            //使回车键可用
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return inputConnection;
    }
}
