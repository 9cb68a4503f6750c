/*
 * A TextWatcher that attaches itself to one EditText and, after each change, reports the new text
 * length to a listener. It reports -1 instead if no EditText was attached through
 * addTextChangedListenerWithEditText.
 */
package com.ixvoro.android.zsww.base.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ixvoro.android.zsww.base.biz.TextChangedListener;

public class SimpleTextChangedListener implements TextWatcher {
    public interface OnTextChangedListener {
        void onTextChanged(int length);
    }

    private EditText mEditText;

    public void addTextChangedListenerWithEditText(EditText editText) {
        mEditText = editText;
        mEditText.addTextChangedListener(this);
    }

    private TextChangedListener.OnTextChangedListener mListener;
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (null != mListener) {
            if (mEditText != null) {
                mListener.onTextChanged(mEditText.getText().length());
            }else{
                mListener.onTextChanged(-1);
            }
        }
    }

    public void setTextChangedListener(TextChangedListener.OnTextChangedListener listener){
        mListener = listener;
    }

    //强制截断到指定长度
    public void cutText(int length){
        // length must not exceed the current text length. The watcher is removed during setText so
        // the truncation does not trigger afterTextChanged; for example, "abcdef" cut to 4 becomes
        // "abcd" with the cursor at 4.
        if (mEditText != null) {
            //剪切字符串
            mEditText.removeTextChangedListener(this);
            CharSequence cutText = mEditText.getText().subSequence(0, length);
            mEditText.setText(cutText);
            //将光标移到末尾
            mEditText.setSelection(mEditText.getText().length());
            mEditText.addTextChangedListener(this);
        }
    }
}
