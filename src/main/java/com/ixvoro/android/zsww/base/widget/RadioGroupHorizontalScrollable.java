/*
 * A horizontal LinearLayout that behaves like a radio group. Buttons are either inflated from a
 * text list or collected from existing children, and each is tagged with its index and stored in a
 * map under that index. A shared click listener reads the tag to check that button and uncheck the
 * rest. Selection changes caused by a click are reported to an optional listener, while
 * setSelectedPosition changes the checks silently. lastSelectedPosition suppresses repeated
 * selections of the same index.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.utils.DimenUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持水平滑动的RadioGroup
 */
public class RadioGroupHorizontalScrollable extends LinearLayout {

    public RadioGroupHorizontalScrollable(Context context){
        super(context);
        init();
    }

    public RadioGroupHorizontalScrollable(Context context, AttributeSet attrs){
        super(context,attrs);
        init();
    }

    public void clear(){
        //删除所有
        removeAllViews();
        // Resetting to -1 lets the next selection of any index, including the previous one, go
        // through changeSelect.
        radioButtons.clear();
        lastSelectedPosition = -1;
    }

    /**
     * 方法把所有RadioButton收集起来，并设置变更监听器
     */
    public void addClickListenerManually(){
        //收集RadioButton
        int childCount = getChildCount();
        // Indexes count only RadioButton children, so tags and map keys run 0, 1, 2... regardless
        // of other views between them.
        int validindex = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if(child instanceof RadioButton){
                RadioButton re = (RadioButton) child;
                re.setTag(validindex);
                re.setOnClickListener(clickListener);
                radioButtons.put(validindex, re);
                validindex++;
            }
        }
    }

    public void createRadioButtons(List<String> lstText){
        //删除所有
        clear();
        //创建
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(DimenUtils.dpToPx(2.0F), 0, DimenUtils.dpToPx(2.0F), 0);
        // Each button's index is used as both its tag and its map key, which the click listener
        // and getTitle rely on.
        for (int i = 0; i < lstText.size(); i++) {
            String text = lstText.get(i);
            RadioButton rbHack = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.radionbuton_common, null);
            rbHack.setText(text);
            addView(rbHack, params);
            rbHack.setTag(i);
            rbHack.setOnClickListener(clickListener);
            radioButtons.put(i, rbHack);
        }
    }

    Map<Integer,RadioButton> radioButtons;
    int lastSelectedPosition = -1;

    void init(){
        radioButtons = new HashMap<>();
    }


    private void changeSelect(int selectpos, boolean triggerEvent) {
        // Selecting the already-selected index does nothing and fires no event; for example,
        // clicking position 2 twice reports only the first click.
        if(lastSelectedPosition!=selectpos){
            for (Integer key : radioButtons.keySet()) {
                RadioButton radioButton = radioButtons.get(key);
                if(key!=selectpos){
                    radioButton.setChecked(false);
                }else{
                    radioButton.setChecked(true);
                }
            }
            lastSelectedPosition = selectpos;
            //NOTE 尝试在点击时调用监听器
            if (triggerEvent) {
                // Only clicks pass true for triggerEvent, so programmatic selection never calls
                // the listener.
                if (listener != null) {
                    listener.onCheckChanged(selectpos);
                }
            }
        }
    }

    public interface OnCheckedChangedListener{
        void onCheckChanged(int position);
    }

    private OnCheckedChangedListener listener;
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            changeSelect(tag, true);
        }
    };


    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        changeSelect(position, false);
    }

    /**
     * The position must be an existing index created by createRadioButtons or
     * addClickListenerManually.
     */
    public String getTitle(int positon){
        return radioButtons.get(positon).getText().toString();
    }
}
