/*
 * Auto-complete text field that shows suggestions even when the text is empty, so focusing it can
 * show every entry.
 */
package com.ixvoro.android.zsww.base.view.autocompletetextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * <p>输入内容为空时也进行过滤，即允许提示全部条目。</p>
 */
public class AutoCompleteTextViewAllowNoFilter extends AppCompatAutoCompleteTextView {
    public AutoCompleteTextViewAllowNoFilter(Context context) {
        super(context);
    }

    public AutoCompleteTextViewAllowNoFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteTextViewAllowNoFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        // Always true, so the filter and dropdown also run for zero characters, ignoring any
        // threshold setting.
        return true;
    }
}
