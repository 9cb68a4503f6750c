/*
 * Builds a single-choice AlertDialog whose ListView shows one row per element of a generic list,
 * using text produced by getText, which subclasses override. create inflates the dialog layout,
 * wires a fresh adapter and click listener, and keeps the dialog and adapter in fields. The
 * adapter reads the dataSource field on every call, so replacing the list with setDataSource and
 * notifying refreshes the rows. Tapping a row passes the element at that position to the listener
 * and dismisses the dialog held in the field. The dialog is returned unshown, so the caller must
 * show it.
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

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * 1 创建弹窗(create)
 * 2 添加数据源(dataSource)
 * 3 实现监听器(OptionSelectedListener)
 * 4 设置数据显示列表(getText)
 *   重写时记得初值化对象的泛型
 */
public class SingleChoiceAlertDialogBuilder<T> {
    public interface OptionSelectedListener<T>{
        void onItemSelected(T selectedOption);
    }
    private OptionsAdapter adapter;
    private AlertDialog dialog;
    private OptionSelectedListener<T> selectedListener;
    /**
     * Starts empty, so the adapter's getCount returns 0 if no list is supplied.
     */
    private List<T> dataSource = new ArrayList<>();

    //----暴露方法----
    /**
     * 清除之前的弹窗
     */
    public void clearBeforeDialog(){
        if(dialog!=null){
            dialog.dismiss();
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    public AlertDialog create(final Context context, @NonNull String title, List<T> dataSource, OptionSelectedListener<T> listener){
        this.dataSource = dataSource;
        // Sets the field before delegating, so the adapter created there already sees the new
        // list.
        AlertDialog dialog = create(context, title, listener);
        return dialog;
    }
    public void setDataSource(List<T> dataSource){
        this.dataSource = dataSource;
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    public AlertDialog create(final Context context, @NonNull String title, OptionSelectedListener<T> listener){
        selectedListener = listener;
        //data
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_codeinfo_selector, null);
        ListView lvOptions = (ListView) dialogView.findViewById(R.id.dialog_codeinfo_seletor_listview);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.dialog_codeinfo_seletor_title);
        tvTitle.setText(title);
        adapter =  new OptionsAdapter(context);
        lvOptions.setAdapter(adapter);
        lvOptions.setOnItemClickListener(itemClickListener);
        //show
        dialog.setView(dialogView);
        // Stored in the field so the item click listener can dismiss it; a later create call
        // replaces it.
        this.dialog = dialog;
        return dialog;
    }
    //----需要外部实现的依赖数据获取方法----
    protected CharSequence getText(T option){
        // Placeholder row text shown when a subclass does not override this method.
        return "需要重载getText方法";
    }
    public List<T> getDataSource() {
        return dataSource;
    }

    //----事件处理----
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
            // position indexes dataSource directly, matching the rows built by getView.
            T option = dataSource.get(position);
            selectedListener.onItemSelected(option);
            dialog.dismiss();
        }
    };

    //----自定义适配器----
    class OptionsAdapter extends BaseAdapter{

        private final Context context;
        private final LayoutInflater layoutInflater;

        public OptionsAdapter(Context context){
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return dataSource.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the element; the click listener reads dataSource
            // itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View listview_item = convertView;
            // Reuses a recycled row when the ListView offers one and inflates a new one only
            // otherwise.
            if(listview_item==null){
                listview_item = layoutInflater.inflate(R.layout.listview_dialog_codeinfo_selector_item, null);
            }
            T option = dataSource.get(position);
            CharSequence text = getText(option);
            TextView tvOption = (TextView) listview_item.findViewById(R.id.listview_dialog_codeinfo_selector_item_text);
            tvOption.setText(text);
            return listview_item;
        }
    }

    public void notifyDataSetChanged() {
        // create must have run first, since the adapter is built there.
        adapter.notifyDataSetChanged();
    }
}
