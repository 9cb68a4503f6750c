/*
 * Lays out CodeInfo rows as wrapping radio buttons inside a FlexboxLayout, where rows can break
 * onto several lines. Flexbox has no single-choice rule of its own, so clickListener unchecks the
 * other buttons by comparing tags. subViews and codeInfos are kept parallel by index, so
 * getSelection maps the checked button back to its row. setDataSource swaps the rows and rebuilds
 * the buttons.
 */
package com.ixvoro.android.zsww.base.view.codeInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * FlexboxLayout
 * 实现多行
 */
public class CodeInfoRadioGroupBinder2 {

    private FlexboxLayout radioGroup;
    private List<CodeInfo> codeInfos;
    private ArrayList<RadioButton> subViews;
    private Context mContext;

    public CodeInfoRadioGroupBinder2(Context context, String codeInfoType, FlexboxLayout radioGroup) {
        List<CodeInfo> codeInfos = CodeInfoDBService.getForTypeCode(codeInfoType);
        init(context, radioGroup, codeInfos);
    }

    /**
     * Starts with no rows; content comes later through setDataSource.
     */
    public CodeInfoRadioGroupBinder2(Context context, FlexboxLayout radioGroup) {
        List<CodeInfo> codeInfos = new ArrayList<>();
        init(context, radioGroup, codeInfos);

    }

    private void init(Context mContext, FlexboxLayout radioGroup, List<CodeInfo> codeInfos) {
        this.radioGroup = radioGroup;
        this.mContext = mContext;
        subViews = new ArrayList<>();
        this.codeInfos = codeInfos;
    }


    public void bindView() {
        radioGroup.removeAllViews();
        int idCount = 0;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 8dp of top, right and bottom margin with no left margin, so buttons in a line sit 8dp
        // apart.
        params.setMargins(0, DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 8), DensityUtil.dip2px(mContext, 8));
        for (CodeInfo codeInfo : codeInfos) {
            RadioButton radioButton = ((RadioButton) inflater.inflate(R.layout.item_radio_button_group, null));
            radioButton.setText(codeInfo.name);
            radioButton.setId(idCount);
            // The tag holds the button's index, which clickListener compares to find the button
            // just clicked.
            radioButton.setTag(idCount);
            if (idCount == 0) radioButton.setChecked(true);
            else radioButton.setChecked(false);
            radioButton.setOnClickListener(clickListener);
            subViews.add(radioButton);
            idCount++;
            radioGroup.addView(radioButton, params);
        }
    }

    public CodeInfo getSelection() {
        for (int i = 0; i < subViews.size(); i++) {
            if (subViews.get(i).isChecked()) return codeInfos.get(i);
        }
        return null;
    }

    public void setDataSource(List<CodeInfo> codeInfos) {
        // bindView appends to subViews, so the old buttons are dropped first to keep indexes in
        // step with the new rows.
        subViews.clear();
        this.codeInfos = codeInfos;
        bindView();
    }

    public void setRadioGroupEnable(boolean enable) {
        for (RadioButton radioButton : subViews) {
            radioButton.setEnabled(enable);
        }
    }

    /**
     * 设置默认为第一项
     */
    public void setSelectedAtFirst() {
        if (codeInfos.size() > 0) {
            setSelectedByCodeInfoId(codeInfos.get(0).id);
        }

    }

    public void setSelectedByCodeInfoId(Long id) {
        // Each button is unchecked by hand, because a FlexboxLayout has no clearCheck.
        for (RadioButton radioButton : subViews) {
            radioButton.setChecked(false);
        }
        for (int i = 0; i < codeInfos.size(); i++) {
            if (codeInfos.get(i).getId().equals(id)) {
                subViews.get(i).setChecked(true);
            }
        }
    }

    // 单选：取消其余按钮的选中状态
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For example, a click on the button tagged 2 unchecks the buttons tagged 0, 1 and 3.
            // The clicked button keeps its state, so only one stays checked.
            int position = (int) v.getTag();
            for (RadioButton radioButton : subViews) {
                int flag = (int) radioButton.getTag();
                if (flag != position) {
                    radioButton.setChecked(false);
                }
            }
        }
    };
}
