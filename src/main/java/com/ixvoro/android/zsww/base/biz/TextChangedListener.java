/*
 * A TextWatcher that, after each edit, can upper-case the text and cut it to a length limit, then
 * reports the final length to a listener. Its own edits re-enter afterTextChanged, so a flag makes
 * those nested calls return at once. The listener is called once per outer edit, with the length
 * after both changes.
 */
package com.ixvoro.android.zsww.base.biz;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框文本变化监听：可限制最大长度、自动转大写，并在每次变化后回报当前文本长度
 */
public class TextChangedListener implements TextWatcher {

    public interface OnTextChangedListener {
        /**
         * @param length 变化后的文本长度
         */
        void onTextChanged(int length);
    }

    /**
     * 输入的小写字母自动转为大写
     */
    public boolean autoUpperCase = false;

    private OnTextChangedListener mListener;
    private EditText mEditText;
    /**
     * -1 means no limit; 0 clears the field on every edit.
     */
    private int textCountLimit = -1;
    /**
     * Set while this watcher edits the text itself, so the nested callbacks are skipped.
     */
    private boolean selfEditing = false;

    public void setmListener(OnTextChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * 限制输入框文本最多 limit 个字符，超出部分被截掉
     */
    public void setTextCountLimit(EditText editText, int limit) {
        this.mEditText = editText;
        this.textCountLimit = limit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (selfEditing) {
            return;
        }
        selfEditing = true;
        try {
            if (autoUpperCase) {
                String text = s.toString();
                String upper = text.toUpperCase();
                // The whole text is replaced only when it actually changes, since each replace
                // fires the watchers again.
                if (!upper.equals(text)) {
                    s.replace(0, s.length(), upper);
                }
            }
            if (textCountLimit >= 0 && s.length() > textCountLimit) {
                // Upper-casing runs before truncation. For example, with autoUpperCase on and
                // limit 5, "abcdefg" becomes "ABCDE".
                s.delete(textCountLimit, s.length());
                if (mEditText != null) {
                    // Runs only when an EditText was given through setTextCountLimit. It puts the
                    // cursor after the kept text.
                    mEditText.setSelection(s.length());
                }
            }
        } finally {
            // Cleared in finally so that an exception cannot leave the watcher silenced for good.
            selfEditing = false;
        }
        if (mListener != null) {
            mListener.onTextChanged(s.length());
        }
    }
}
