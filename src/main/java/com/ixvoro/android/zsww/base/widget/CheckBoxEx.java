/*
 * Checkbox whose checked state can be changed in code without calling its listener.
 * setOnCheckedChangeListener remembers the listener it installs, and setChecked2 detaches it,
 * changes the state, then reinstalls the remembered one.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CheckBoxEx extends AppCompatCheckBox {

    private CompoundButton.OnCheckedChangeListener mOldListener;

    /**
     * setChecked calls the listener, while this does not; if no listener was ever set, none is
     * reinstalled.
     */
    public void setChecked2(boolean value) {
        super.setOnCheckedChangeListener(null);
        super.setChecked(value);
        if(mOldListener != null) {
            super.setOnCheckedChangeListener(mOldListener);
        }
    }

    @Override
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        // Remembered so that setChecked2 can restore it; passing null clears both.
        mOldListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public CheckBoxEx(@NonNull Context context) {
        super(context);
    }

    public CheckBoxEx(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxEx(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
