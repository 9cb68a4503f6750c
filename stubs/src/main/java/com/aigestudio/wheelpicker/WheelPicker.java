package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WheelPicker (com.aigestudio.wheelpicker), which is not served. A scrolling wheel
 * of items shown by their toString(), built on the platform NumberPicker. A change made by the
 * user is reported to the OnItemSelectedListener; setting the position from code is not.
 */
public class WheelPicker extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List data = new ArrayList();
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null && newVal < data.size()) {
                    listener.onItemSelected(WheelPicker.this, data.get(newVal), newVal);
                }
            }
        });
        applyData();
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList() : data;
        applyData();
    }

    public List getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        if (position >= 0 && position < data.size()) {
            setValue(position);
        }
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private void applyData() {
        String[] labels;
        if (data == null || data.isEmpty()) {
            labels = new String[]{""};
        } else {
            labels = new String[data.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = String.valueOf(data.get(i));
            }
        }
        // Labels are cleared first so a shorter list never meets a larger maximum.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setValue(0);
    }
}
