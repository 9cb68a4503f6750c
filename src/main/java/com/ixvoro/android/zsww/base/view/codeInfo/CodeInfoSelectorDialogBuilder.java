/*
 * Builds an AlertDialog that lists CodeInfo names and passes the tapped row to a listener, then
 * closes. The rows come from a caller list or from the database by type code, and an optional
 * empty-choice row can be put at the top. dataSource, dialog and selectedListener are set by
 * create and read later by the inner adapter and the click handler, so setEmptyText must be called
 * before create to take effect.
 */
package com.ixvoro.android.zsww.base.view.codeInfo;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;

import java.util.List;

/**
 * CodeInfo 类别的选择框
 * <p>
 * 暂未实现分类（一级分类与二级分类等）
 */

public class CodeInfoSelectorDialogBuilder {
    private OptionSelectedListener selectedListener;
    private List<CodeInfo> dataSource;
    private CodeInfoAdapter adapter;
    private AlertDialog dialog;

    private String mEmptyText;

    public AlertDialog create(Context context, @NonNull String title, List<CodeInfo> codeInfos, OptionSelectedListener listener) {
        dataSource = codeInfos;

        // Inserts a name-only row with no id at index 0. It is skipped when the first row already
        // has that name, so building the dialog twice on one list adds it only once. An empty list
        // gets no such row, and the caller's own list is changed.
        if (mEmptyText != null && dataSource.size() > 0 && !dataSource.get(0).name.equals(mEmptyText)) {
            CodeInfo codinfoForEmptyString = new CodeInfo();
            codinfoForEmptyString.name = mEmptyText;
            dataSource.add(0, codinfoForEmptyString);
        }
        selectedListener = listener;
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_codeinfo_selector, null);
        ListView listView = view.findViewById(R.id.dialog_codeinfo_seletor_listview);
        TextView titleView = view.findViewById(R.id.dialog_codeinfo_seletor_title);
        titleView.setText(title);
        // The inner adapter reads the outer dataSource, so it shows whatever list the last create
        // call set.
        adapter = new CodeInfoAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        alertDialog.setView(view);
        dialog = alertDialog;
        return alertDialog;
    }

    /**
     * 根据codeInfoId 把它从List中移除
     *
     * @param codeInfoId
     * @param options
     */
    public void removeOption(long codeInfoId, List<CodeInfo> options) {
        for (int i = 0; i < options.size(); i++) {
            CodeInfo info = options.get(i);
            if (info.id != null && info.id == codeInfoId) {
                options.remove(info);
                // After a removal the next element moves into index i, so i is stepped back to
                // check it. For example, ids [5,5,7] with 5 removed gives [5,7] and then [7].
                i--;
            }

        }
    }

    public AlertDialog create(Context context, @NonNull String title, @NonNull String codeInfoTypeCode, OptionSelectedListener listener) {
        dataSource = CodeInfoDBService.getForTypeCode(codeInfoTypeCode);
        return create(context, title, dataSource, listener);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position indexes dataSource directly, so the empty-choice row comes back
            // as a CodeInfo with only its name set.
            CodeInfo codeInfo = dataSource.get(position);
            selectedListener.onCodeInfoSelected(codeInfo);
            dialog.dismiss();
        }
    };

    public void setEmptyText(String emptyText) {
        this.mEmptyText = emptyText;
    }

    public interface OptionSelectedListener {
        void onCodeInfoSelected(CodeInfo codeInfo);
    }

    class CodeInfoAdapter extends BaseAdapter {

        private final LayoutInflater layoutInflater;
        private final Context context;

        public CodeInfoAdapter(Context context) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return dataSource.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row, so callers should use the listener to get
            // the CodeInfo.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) convertView = layoutInflater.inflate(R.layout.listview_dialog_codeinfo_selector_item, null);
            CodeInfo codeInfo = dataSource.get(position);
            TextView textView = convertView.findViewById(R.id.listview_dialog_codeinfo_selector_item_text);
            textView.setText(codeInfo.name);
            return convertView;
        }
    }


}
