/*
 * A radio group laid out by AutoWrapTableLayout so the buttons wrap onto several rows. Buttons
 * added through addViewAuto share a listener that unchecks every other button in mSubViews when
 * one becomes checked. getSelectedRadioButton and setSelectItemByText walk the same list; the
 * latter sets each button's state directly.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

/**
 * 功能： 多行单选框
 */

public class MultiLineRadioGroup extends AutoWrapTableLayout {

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addViewAuto(RadioButton view) {
        super.addViewAuto(view);
        view.setOnCheckedChangeListener(checkedChangedListener);
    }

    /**
     * 返回当前选中的单选按钮
     * @return 当前选中的单选按钮
     */
    public RadioButton getSelectedRadioButton() {
        // Returns the first checked button in mSubViews order, or null if none is checked.
        for (View item : mSubViews) {
            RadioButton rbtn = (RadioButton) item;
            if (rbtn.isChecked()) {
                return rbtn;
            }
        }

        return null;
    }

    /**
     * 设置选中项为给定文本的项
     * @param text 指定的文本
     */
    public void setSelectItemByText(String text) {
        for (View item : mSubViews) {
            RadioButton btn = (RadioButton) item;
            if (btn.getText().equals(text)) {
                // This fires the shared listener, which unchecks the other buttons as well.
                btn.setChecked(true);
            } else {
                btn.setChecked(false);
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener checkedChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored, so the listener doesn't react to the unchecks it makes
            // itself.
            if (!isChecked) {
                return;
            }
            for (int i = 0; i < MultiLineRadioGroup.this.mSubViews.size(); i++) {
                RadioButton item = (RadioButton) mSubViews.get(i);
                if (!item.equals(buttonView)) {
                    // 如果不是被点击的项，则设置选中状态与被点击项相反
                    // 注意：为了避免递归调用此方法，取消OnCheckedChanged的监听后在调用完成后重新注册
                    item.setOnCheckedChangeListener(null);
                    // isChecked is always true at this point, so every other button is unchecked.
                    item.setChecked(!isChecked); // 注意，此处的isChecked是被点击项的状态
                    item.setOnCheckedChangeListener(this);
                }
            }
        }
    };
}
