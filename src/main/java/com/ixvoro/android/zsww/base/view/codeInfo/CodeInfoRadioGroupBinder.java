/*
 * Fills a RadioGroup with one weighted button per CodeInfo of a given type and maps the checked
 * button back to its CodeInfo. The constructor loads the rows; bindView builds the buttons, and it
 * must be called before getSelection, setSelectedByCodeInfoId or setRadioGroupEnable, which all
 * use subViews. Buttons and rows are matched by list index, and clicks are passed on to an
 * optional listener.
 */
package com.ixvoro.android.zsww.base.view.codeInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;

import java.util.ArrayList;
import java.util.List;

public class CodeInfoRadioGroupBinder {
    private final RadioGroup radioGroup;
    private List<CodeInfo> codeInfos;
    /**
     * Same order as codeInfos, so index i in this list stands for codeInfos.get(i).
     */
    private ArrayList<RadioButton> subViews;
    private Context mContext;
    OnRadioButtonSelectListener listener;

    public CodeInfoRadioGroupBinder(Context context, String codeInfoType, RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
        mContext = context;
        codeInfos = CodeInfoDBService.getForTypeCode(codeInfoType);
        subViews = new ArrayList<>();
    }

    View.OnClickListener radioButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                RadioButton btn = (RadioButton) v;
                // Passes the button's checked state as it is when the click arrives, after the
                // button has handled the click.
                listener.onRadioButtonClicked(radioGroup, btn, btn.isChecked());
            }
        }
    };

    public void bindView() {
        radioGroup.removeAllViews();
        int idCount = 0;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Zero width with weight 1 gives every button an equal share of the row.
        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        for (CodeInfo codeInfo : codeInfos) {
            RadioButton radioButton = ((RadioButton) inflater.inflate(R.layout.item_radio_button_group, null));
            radioButton.setText(codeInfo.name);
            // Ids 0 to n-1 follow the list order, and the first button starts checked.
            radioButton.setId(idCount);
            if (idCount == 0) radioButton.setChecked(true);
            radioButton.setOnClickListener(radioButtonClickListener);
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
        // Clears the old check first, so a missing id leaves nothing checked.
        radioGroup.clearCheck();
        for (int i = 0; i < codeInfos.size(); i++) {
            if (codeInfos.get(i).getId().equals(id)) {
                subViews.get(i).setChecked(true);
            }
        }
    }

    public void setRadionButtonSelectListener(OnRadioButtonSelectListener listener) {
        this.listener = listener;
    }

    public interface OnRadioButtonSelectListener {
        void onRadioButtonClicked(RadioGroup radioGroup, RadioButton button, boolean isChecked);
    }
}
