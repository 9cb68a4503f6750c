/*
 * Shows the sub-order codes of one waybill as list rows and tracks which rows are ticked. The
 * constructor builds the rows with BarCodeRule.getSubOrderCode and installs its own click listener
 * on the ListView. In multiple-choice mode a click toggles the row's checkbox and stores the new
 * state in a position-keyed map, which getView reads back when drawing rows; in every mode the
 * click is then passed on to afterItemClicked.
 */
package com.ixvoro.android.zsww.usualbiz.model.orderItemDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.usualbiz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [FIXME 不适用多种视图，
 * FIXME 若要使用单项选择，则需要调用setChoiceMode，且继承该类，
 * FIXME 实现{@link #afterItemClicked(int)} 方法，(单选时反选会失效：如点击了 1，再次点击1时不会清除点击效果)]
 */
public abstract class AdapterForMutilSelectList extends BaseAdapter {

    /**
     * Replaces any item click listener the ListView had; selection changes only in
     * CHOICE_MODE_MULTIPLE.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
            if (listView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE) {
                CheckBox cb = (CheckBox) view.findViewById(R.id.listview_one_column_mutilchoice_checkbox);
                cb.toggle();
                // The map follows the checkbox's new state, so the clicked row needs no redraw.
                setSelected(pos, cb.isChecked());
            }
            afterItemClicked(pos);
        }
    };

    private List<String> list;
    /**
     * A missing key counts as unselected.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    private LayoutInflater mInflater;
    private ListView listView;

    /**
     * 以运单的子单号生成列表
     *
     * @param str 运单
     * @param context
     */
    public AdapterForMutilSelectList(OrderItemForAndroid str, Context context, ListView listView) {
        // Rows keep the order of subCodeList, so a row position is also the index into it; a null
        // subCodeList throws here.
        list = new ArrayList<String>();
        for (String sTmp : str.subCodeList) {
            list.add(BarCodeRule.getSubOrderCode(sTmp));
        }
        mInflater = LayoutInflater.from(context);
        this.listView = listView;
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Scans positions in ascending order; with rows 0 and 2 ticked it returns [0, 2].
     */
    public List<Integer> getSelectedList() {
        List<Integer> result = new ArrayList<Integer>();
        for (int i = 0; i < list.size(); i++) {
            if (isSelected(i))
                result.add(i);
        }
        return result;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewgroup) {
        // The layout follows the current choice mode; a recycled view is reused without checking
        // its layout, so the mode is expected to stay fixed once rows are shown.
        if (listView.getChoiceMode() == AbsListView.CHOICE_MODE_MULTIPLE) {
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.item_one_column_mutilchoice, null);
            CheckBox cb = (CheckBox) convertView.findViewById(R.id.listview_one_column_mutilchoice_checkbox);
            // Always reset from the map, since a recycled view may still show another row's state.
            cb.setChecked(isSelected(position));

            TextView tv1 = (TextView) convertView.findViewById(R.id.listview_one_column_mutilchoice_column1);
            tv1.setText(list.get(position));
        } else {

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_one_column, null);
            }
            TextView tv1 = (TextView) convertView.findViewById(R.id.listview_one_column_column1);
            tv1.setText(list.get(position));
        }
        return convertView;
    }

    public boolean isSelected(int pos) {
        Boolean isSelected = map.get(pos);

        return isSelected != null && isSelected;
    }

    /**
     * Stores the state without redrawing, so a caller outside the click path must refresh the list
     * itself.
     */
    public void setSelected(int pos, boolean value) {
        map.put(pos, value);
    }

    /**
     * Every position gets an explicit entry before the redraw.
     */
    public void setAllChecked(boolean value) {
        for (int i = 0; i < list.size(); i++) {
            map.put(i, value);
        }

        this.notifyDataSetChanged();
    }

    /**
     * Receives the clicked position after any selection change for that click.
     */
    protected abstract void afterItemClicked(int pos);

}
