/*
 * Extends the platform RadioGroup with helpers that build a row of small gallery-indicator buttons
 * from a layout resource, empty the group, find the checked button and check one by position.
 * Positions count only RadioButton children, so other child views are skipped when indexing.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.utils.DimenUtils;

public class RadioGroupEx extends RadioGroup{
    public RadioGroupEx(Context context) {
        super(context);
    }

    public RadioGroupEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addGalleryIndicatorItem(LayoutInflater inflater, int width, int height) {
        // Width and height arrive in dp and are converted to pixels. Each item gets 2dp of left
        // and right margin, so neighbours sit 4dp apart.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DimenUtils.dpToPx(width), DimenUtils.dpToPx(height));
        params.setMargins(DimenUtils.dpToPx(2.0F), 0, DimenUtils.dpToPx(2.0F), 0);
        RadioButton button = (RadioButton) inflater.inflate(R.layout.radionbuton_sim_to_picture_gallery_indicator, null);
        // The id equals the child count before adding, so the first item gets 0, the second 1, and
        // so on.
        button.setId(getChildCount());
        addView(button, params);
    }

    public void clear(){
        clearCheck();
        removeAllViews();
    }

    public RadioButton getSelectedRadioButton(){
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(child instanceof RadioButton){
                RadioButton re = (RadioButton) child;
                if(re.isChecked()){
                    return re;
                }
            }
        }
        // Reached when no RadioButton child is checked, including when the group is empty.
        return null;
    }

    public void setSelectedPosition(int position){
        int childCount = getChildCount();
        int validindex=0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(child instanceof RadioButton){
                RadioButton re = (RadioButton) child;
                if(validindex==position){
                    re.setChecked(true);
                }else{
                    re.setChecked(false);
                }
                validindex++;
            }
        }
    }
}
