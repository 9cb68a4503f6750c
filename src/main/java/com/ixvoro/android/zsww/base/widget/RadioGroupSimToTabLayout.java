/*
 * A horizontal LinearLayout that imitates a tab strip. createTab inflates one cell per title, each
 * holding a RadioButton and a hidden badge TextView; it records the button and badge in maps keyed
 * by index and the cell in a list. Clicking a button checks it, unchecks the others and, when a
 * ViewPager2 has been bound, moves the pager to that page. setSelectedPosition only updates the
 * checks and never moves the pager. clear resets all three collections together so their indexes
 * stay aligned.
 */
package com.ixvoro.android.zsww.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.utils.DimenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 仿TabLayout实现的，无法实现手势滑动功能；创建着力于与ViewPager2联用
 */
public class RadioGroupSimToTabLayout extends LinearLayout {

    public RadioGroupSimToTabLayout(Context context){
        super(context);
        init();
    }

    public RadioGroupSimToTabLayout(Context context, AttributeSet attrs){
        super(context,attrs);
        init();
    }

    public void clear(){
        //删除所有
        removeAllViews();
        radioButtons.clear();
        cells.clear();
        tvBadages.clear();
        // Back to -1 so the first selection after rebuilding tabs is never treated as a repeat.
        lastSelectedPosition = -1;
    }

    public void createTab(List<String> lstText){
        //删除所有
        clear();
        //创建
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(DimenUtils.dpToPx(2.0F), 0, DimenUtils.dpToPx(2.0F), 0);
        for (int i = 0; i < lstText.size(); i++) {
            String text = lstText.get(i);
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            RelativeLayout rlScrollableTab = (RelativeLayout) layoutInflater.inflate(R.layout.radionbuton_sim_to_tab, null);
            RadioButton rbHack = rlScrollableTab.findViewById(R.id.radio_button_sim_to_tab_radio_button);
            rbHack.setText(text);
            addView(rlScrollableTab, params);
            // The tag equals the index i, which the click listener passes to changeSelect.
            rbHack.setTag(i);
            rbHack.setOnClickListener(clickListener);
            radioButtons.put(i, rbHack);
            //绑定角标
            TextView tvBadage = rlScrollableTab.findViewById(R.id.radio_button_sim_to_tab_badage);
            tvBadages.put(i, tvBadage);
            //将rl暂存起来以便提取角标组件
            cells.add(rlScrollableTab);
            // Badges start hidden; setBadageVisible shows them per index.
            tvBadage.setVisibility(GONE);
        }
    }
    private ViewPager2 mViewPager;//NOTE 关联的页面

    Map<Integer,RadioButton> radioButtons;
    Map<Integer, TextView> tvBadages;//每个Tab的角标
    List<RelativeLayout> cells;
    int lastSelectedPosition = -1;

    void init(){
        radioButtons = new HashMap<>();
        tvBadages = new HashMap<>();
        cells = new ArrayList<>();
    }

    private void changeSelect(int selectpos, boolean triggerEvent) {
        if(lastSelectedPosition!=selectpos){
            // Loops over cells.size() and looks buttons up by i, so it relies on radioButtons
            // holding keys 0 to size-1 as createTab builds them.
            for (int i = 0; i < cells.size(); i++) {
                RadioButton radioButton = radioButtons.get(i);
                if(i!=selectpos){
                    radioButton.setChecked(false);
                }else{
                    radioButton.setChecked(true);
                }
            }
            lastSelectedPosition = selectpos;
            // Only a click moves the bound pager; with no pager bound, the click still updates the
            // checks.
            if (triggerEvent) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(selectpos);
                }
            }
        }
    }

    public boolean isBadageVisible(int positon){
        TextView tvBadage = tvBadages.get(positon);
        return tvBadage.getVisibility()==VISIBLE;
    }

    public void setBadageVisible(int positon, boolean visible, String text){
        TextView tvBadage = tvBadages.get(positon);
        // A null text keeps the badge's current text, so visibility can be toggled alone; for
        // example, setBadageVisible(1, true, null) reveals the second tab's badge with its
        // previous text.
        if(text!=null){
            tvBadage.setText(text);
        }
        if(visible){
            tvBadage.setVisibility(VISIBLE);
        }else{
            tvBadage.setVisibility(GONE);
        }
    }

    public interface onCheckedChangedListener{
        void onCheckChanged(int position);
    }

    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int) v.getTag();
            changeSelect(tag, true);
        }
    };

    public void setSelectedPosition(int position) {
        changeSelect(position, false);
    }

    public String getTitle(int positon){
        return radioButtons.get(positon).getText().toString();
    }

    //依赖注入
    public void bindViewPager(ViewPager2 viewPager) {
        this.mViewPager = viewPager;
    }

    //释放绑定的资源
    public void release(){
        // Dropping the reference stops later clicks from moving the pager.
        this.mViewPager = null;
    }
}
