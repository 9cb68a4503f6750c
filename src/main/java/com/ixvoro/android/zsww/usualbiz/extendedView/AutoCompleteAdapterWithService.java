/*
 * Backs an AutoCompleteTextView whose suggestions come from a lookup supplied by the caller rather
 * than from filtering local data. When the view filters, MyFilter returns a single placeholder row
 * and passes the typed text to a DuplicatedTaskAvoider with an interval of 500, whose task calls
 * the CallBackHandler's callServiceForFilter. The handler later pushes its results through
 * setDataWhenFilterResultGot, which swaps dataSource, refreshes the list and reopens the drop-down
 * if the field is focused. setCallBackHandler must run before any filtering, query or rendering,
 * since nearly every method uses mCallBackHandler without a null check.
 */
package com.ixvoro.android.zsww.usualbiz.extendedView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvoro.android.zsww.base.model.Customer;
import com.ixvoro.android.zsww.base.utils.DuplicatedTaskAvoider;
import com.ixvoro.android.zsww.usualbiz.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapterWithService<T> extends BaseAdapter implements Filterable {
    public List<T> dataSource;
    LayoutInflater layoutInflater;
    public AutoCompleteTextView bindedAtv;
    private DuplicatedTaskAvoider dta;
    private Context mContext;
    private CallBackHandler mCallBackHandler;
    private OnDropDownListSelectedListener mListener;

    public AutoCompleteAdapterWithService(Context context, AutoCompleteTextView structAtv) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        // The task casts its argument to String because MyFilter only ever passes the filter text.
        this.dta = new DuplicatedTaskAvoider() {
            @Override
            protected void task(Object o) {
                String keyword = (String) o;
                mCallBackHandler.callServiceForFilter(keyword);
            }
        };
        this.dta.setTimeInterval(500);
        this.dataSource = new ArrayList<>();
        this.bindedAtv = structAtv;
        // Clicks in the drop-down are routed through onItemClickListener to the optional
        // mListener.
        this.bindedAtv.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Calls the handler directly with an empty keyword, skipping both the filter and dta.
     */
    public void forceQuery(){
        this.mCallBackHandler.callServiceForFilter("");
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the item's text, not the item, so choosing a row fills the field with that text,
        // e.g. the customer name alone.
        T item = dataSource.get(position);
        return this.mCallBackHandler.getTextForObject(item);
    }

    public T getItemForPosition(int position){
        // A position equal to or beyond the size returns null; a negative position still reaches
        // List.get and throws.
        if(position <= dataSource.size() - 1){
            return dataSource.get(position);
        }else{
            return null;
        }
    }

    /**
     * Scans dataSource for the first entry whose text equals the field text; with duplicate names
     * the earliest wins, and typed text matching no entry gives null.
     */
    public T getSelectedItem() {
        String text = this.bindedAtv.getText().toString();

        for (T t : dataSource) {
            if(this.mCallBackHandler.getTextForObject(t).equals(text)){
                return t;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.layoutInflater.inflate(R.layout.listview_autocomplete_adapter_item, null);
        }
        TextView txtName = view.findViewById(R.id.listview_autocomplete_adapter_item_text);
        T t = dataSource.get(i);
        txtName.setText(this.mCallBackHandler.getDisplayText(t));
        return view;
    }

    /**
     * Keeps the passed list itself, then posts showDropDown so it runs after the current message,
     * and only while the field has focus.
     */
    public void setDataWhenFilterResultGot(List<T> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
        if(this.bindedAtv.hasFocus()){
            this.bindedAtv.post(() -> AutoCompleteAdapterWithService.this.bindedAtv.showDropDown());
        }
    }

    @Override
    public Filter getFilter() {
        return new MyFilter();
    }

    public void setCallBackHandler(CallBackHandler callBackHandler) {
        this.mCallBackHandler = callBackHandler;
    }

    /**
     * The raw drop-down position is handed on with the bound view; nothing happens when no
     * listener is set.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(mListener != null){
                mListener.dropDownSelected(bindedAtv, position);
            }
        }
    };

    public void setOnDropDownItemSelected(OnDropDownListSelectedListener eventHandler){
        this.mListener = eventHandler;
    }

    public interface OnDropDownListSelectedListener{
        void dropDownSelected(AutoCompleteTextView parent, int position);
    }

    /**
     * Contract a subclass supplies: start a lookup for the text, give the row label, and give the
     * text placed in the field.
     */
    public interface CallBackHandler<T> {
        void callServiceForFilter(String text);
        String getDisplayText(T t);
        String getTextForObject(T t);
    }

    class MyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            ArrayList<T> tmp = new ArrayList<>();
            // A null constraint yields an empty result and starts no lookup.
            if (charSequence == null) {
                filterResults.values = tmp;
                filterResults.count = 0;
            } else {
                // The placeholder is a Customer cast to T; erasure lets the unchecked cast pass at
                // runtime.
                Customer fakeItem = new Customer();
                fakeItem.name = "数据查询中...";

                tmp.add((T) fakeItem);
                filterResults.values = tmp;
                filterResults.count = 1;

                String filterText = charSequence.toString();
                dta.execute(filterText);
            }
            return filterResults;
        }

        /**
         * Only notifies; the result list is not applied, so the rows shown are whatever dataSource
         * holds.
         */
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            //通知磨完了，你可以随意取食了
           AutoCompleteAdapterWithService.this.notifyDataSetChanged();
        }
    }
}
