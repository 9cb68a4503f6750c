/*
 * Keeps a newest-first list of trace-order searches, shows it as rows, and stores it across
 * launches in shared preferences. loadHistory must run first, because it creates the list and gets
 * the preferences that addNewHistory, deleteHistory and clearHistory later write through
 * saveHistories. Each change edits the in-memory list, saves the whole list as one JSON array of
 * strings and refreshes the RecyclerView. One click listener serves every row: it reports the
 * row's query string to the registered listener, deletes the entry, or copies the query string to
 * the clipboard.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class TraceOrderSearchHistoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Name of the preferences file; the list itself is stored under KEY_NEW_HISTORY as a JSON
     * string array.
     */
    private static final String SEARCH_HISTORY = "SearchHistory";
    private static final String KEY_HISTORIES = "Histories";
    private static final String KEY_NEW_HISTORY = "newHistory";
    private SharedPreferences mSharedPreferences;

    /**
     * Null until loadHistory runs; index 0 is the most recent search, and adapter positions match
     * list indexes.
     */
    private List<Trace> mHistories;

    private OnItemClickedListener onItemClickedListener;

    private static final String HISTORY_SPLIT = "_";

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the adapter position that onBindViewHolder stored on the row, the delete
            // button and the copy icon, so one listener can tell which entry was tapped.
            Trace trace = mHistories.get((Integer) v.getTag());

            if (v.getId() == R.id.listview_trace_search_history_root) {
                if (onItemClickedListener != null) {
                    onItemClickedListener.itemClicked(trace.getQueryString());
                }
            } else if (v.getId() == R.id.ib_delete) {
                deleteHistory(trace);
            } else if (v.getId() == R.id.iv_copy_tso) {
                String tso = trace.getQueryString();
                // Copies the query string as plain text to the system clipboard, then shows a
                // short toast.
                ClipboardManager clipboardManager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("单号", tso);
                clipboardManager.setPrimaryClip(clip);
                ToastUtil.showShortToast(v.getContext(), "单号已复制到系统剪贴板");
            }
        }
    };

    //缓存搜索记录
    private void saveHistories() {
        // Each entry becomes the query string, "_" and the accept address, e.g. "ABC123" with
        // address "North Road" becomes "ABC123_North Road", and an entry with no
        // TransorderInfoModel becomes "ABC123_".
        List<String> saveHistories = new ArrayList<>();
        for (Trace trace : mHistories) {
            String temp = trace.getQueryString();
            temp += HISTORY_SPLIT;
            TransorderInfoModel transOrderVo = trace.getTransOrderVo();
            temp += transOrderVo != null ? transOrderVo.acceptAddress : "";
            saveHistories.add(temp);
        }
        String jsonHistories =JsonUtils.toJson(saveHistories);
        mSharedPreferences.edit().putString(KEY_NEW_HISTORY, jsonHistories).apply();
    }

    //增加一条搜索记录
    public void addNewHistory(Trace trace) {
        if (trace == null) {
            return;
        }
        // indexOf matches by Trace.equals; a match is moved to the front instead of being added
        // twice, e.g. [A, B, C] with B added becomes [B, A, C].
        int index = mHistories.indexOf(trace);
        if (index > -1) {
            mHistories.remove(index);
            mHistories.add(0, trace);
        } else {
            mHistories.add(0, trace);
        }
        saveHistories();
        notifyDataSetChanged();
    }

    //删除所有搜索记录
    public void clearHistory() {
        mHistories.clear();
        notifyDataSetChanged();
        saveHistories();
    }

    //删除一条搜索记录
    public void deleteHistory(Trace string) {
        // Notifies and saves only when an entry was removed; an unknown Trace leaves the list and
        // storage unchanged.
        if (mHistories.remove(string)) {
            notifyDataSetChanged();
            saveHistories();
        }
    }

    public void loadHistory() {

        // Replaces any list already held, so every unsaved in-memory change is discarded.
        mHistories = new ArrayList<>();

        Context context = BaseContext.getContext();

        mSharedPreferences = context.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        String jsonHistories = mSharedPreferences.getString(KEY_NEW_HISTORY, null);
        List<String> strings = new ArrayList<>();
        // With nothing stored the loop sees an empty list and the history starts empty.
        if (jsonHistories != null) {
            strings = JsonUtils.fromJson(jsonHistories, new TypeReference<List<String>>() {
            });
        }
        for (String temp : strings) {
            // Splits at the first "_": "ABC123_North Road" gives query "ABC123" and address "North
            // Road"; a string with no "_" becomes the whole query.
            int index = temp.indexOf(HISTORY_SPLIT);
            Trace trace = new Trace();
            if (index != -1) {

                String code = temp.substring(0, index);
                trace.setQueryString(code);
                String messge = temp.substring(index + 1, temp.length());
                // An empty address part ("ABC123_") leaves the TransorderInfoModel unset, so the
                // row shows no address.
                if (!TextUtils.isEmpty(messge)) {
                    TransorderInfoModel transOrderVo = new TransorderInfoModel();
                    transOrderVo.acceptAddress = messge;
                    trace.setTransOrderVo(transOrderVo);
                }
            } else {
                trace.setQueryString(temp);
            }
            mHistories.add(trace);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        View itemView = holder.itemView;
        ImageButton ibDelete = itemView.findViewById(R.id.ib_delete);
        TextView tvMsg = itemView.findViewById(R.id.tv_address);
        TextView tvTraceOrderNum = itemView.findViewById(R.id.tv_trace_order_num);
        ViewGroup groupLabel = itemView.findViewById(R.id.group_label);
        ImageView ivCopy = itemView.findViewById(R.id.iv_copy_tso);

        // Listeners and tags are set on every bind, so a recycled view always reports its current
        // position.
        itemView.setOnClickListener(clickListener);
        ibDelete.setOnClickListener(clickListener);

        Trace today = mHistories.get(position);

        tvTraceOrderNum.setText(today.getQueryString());
        TransorderInfoModel transOrderVo = today.getTransOrderVo();
        tvMsg.setText(transOrderVo != null ? transOrderVo.acceptAddress : null);
        itemView.setTag(position);
        ibDelete.setTag(position);
        ivCopy.setTag(position);

        ivCopy.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trace_order_search_history, parent, false);
        // A plain anonymous holder is enough, since onBindViewHolder looks up its child views on
        // every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public int getItemCount() {
        return mHistories.size();
    }

    public interface OnItemClickedListener {
        void itemClicked(String tso);
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }
}
