/*
 * Builds a single-choice AlertDialog that lists an array of strings and reports the tapped row's
 * index to a listener before dismissing the dialog. create stores the array and listener in fields
 * read by the adapter and the shared click listener. It also stores the dialog as the ListView's
 * tag, so the click handler can find which dialog to dismiss from the AdapterView it receives. The
 * dialog is returned unshown.
 */
package com.ixvoro.android.zsww.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.R;

import androidx.annotation.NonNull;

/**
 * andriod编程中实现简陋版本的单选弹窗
 *
 * 调用create方法，传入
 * 1 Context对象
 * 2 String title文本变量
 * 3 String[] dataSource 选项数组
 * 4 OptionSelectedListener 选中监听器
 *
 * 创建一个AlterDialog对象，其中可以包含一个ListView对象，其中的选项可以选择
 * 这个涉及ListView选项导入的方法是使用了自定义的属性OptionAdapter
 * OptionAdapter extends BaseAdapter存在两个核心方法
 *      getCount设置显示项目的个数
 *      getView返回每项显示的信息(dataSource中的字符串)
 * 触发ListView的onItemClick事件一共四个参数
 *      (AdapterView<?> adapterView, View view, int position, long l)
 * 其中第一个参数adapterView的tag保存了弹窗对象，用于选中后关闭弹窗
 *
 */
public class SingleChoiceAlertDialogBuilderEx {
    public interface OptionSelectedListener{
        void onOptionSelected(int position);
    }
    /**
     * Shared by the adapter and the click listener; each create call replaces it.
     */
    private String[] dataSource;
    private OptionSelectedListener selectedListener;
    public AlertDialog create(final Context context, @NonNull String title, String[] dataSource, OptionSelectedListener listener){
        this.dataSource = dataSource;
        selectedListener = listener;
        //data
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_codeinfo_selector, null);
        ListView lvOptions = (ListView) dialogView.findViewById(R.id.dialog_codeinfo_seletor_listview);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.dialog_codeinfo_seletor_title);
        tvTitle.setText(title);
        lvOptions.setAdapter(new OptionAdapter(context));
        lvOptions.setOnItemClickListener(this.itemClickListener);
        //show
        dialog.setView(dialogView);
        // Without this tag, the click handler's getTag would return null and there would be no
        // dialog to dismiss.
        lvOptions.setTag(dialog);
        return dialog;
    }
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            AlertDialog dialog = (AlertDialog) adapterView.getTag();
            // The listener runs before dismissal and receives the row index, which matches the
            // array index.
            selectedListener.onOptionSelected(position);
            dialog.dismiss();
        }

    };
    class OptionAdapter extends BaseAdapter{

        LayoutInflater layoutInflater;
        /**
         * The inflater is created once per adapter from the dialog's context and reused for every
         * row.
         */
        public OptionAdapter(Context context){
            layoutInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // One row per array element; an empty array gives an empty list.
            return dataSource.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the string.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View listview_item = convertView;
            // Reuses a recycled row when one is available and inflates a new one only otherwise.
            if(listview_item==null){
                listview_item = layoutInflater.inflate(R.layout.listview_dialog_codeinfo_selector_item, null);
            }
            String text = dataSource[position];
            TextView tvOption = (TextView) listview_item.findViewById(R.id.listview_dialog_codeinfo_selector_item_text);
            tvOption.setText(text);
            return listview_item;
        }

    }
}
