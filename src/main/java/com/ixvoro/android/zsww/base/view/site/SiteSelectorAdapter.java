/*
 * Backs an AutoCompleteTextView used to pick a site. Rows come either from the inner filter, which
 * queries SysSiteDBService for the typed text limited by rootSiteId, or from setmObjects, which
 * posts a ready list and opens the dropdown. After setBindedAtv, a row click stores that site's
 * code in the text view's tag and notifies the listener. getSelectedItem and verifyInput instead
 * resolve the field's current text against the database, so typed text that names no site is
 * cleared.
 */
package com.ixvoro.android.zsww.base.view.site;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;

import java.util.List;

public class SiteSelectorAdapter extends BaseAdapter implements Filterable {

    public interface DropDownItemSelectedListener {
        public void siteSelected(SysSiteEntity site);
    }

    private Context mContext;
    private SiteFilter mFilter;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Per instance, so filtering or setmObjects in one selector changes only its own rows.
     */
    private List<SysSiteEntity> sites;
    /**
     * A caller-held value; the adapter itself only stores and returns it.
     */
    private Object tag;
    private AutoCompleteTextView bindedAtv;

    private String siteBitLimit;
    public DropDownItemSelectedListener mDropDownItemSelectedListener;
    /**
     * Passed unchanged to filterWithRootId on every query to limit results.
     */
    public Long rootSiteId;

    public SiteSelectorAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // A Handler made this way uses the constructing thread's Looper, and setmObjects runs its
        // list swap on that thread.
        handler = new Handler();
    }

    @Override
    public int getCount() {
        if (sites == null) {
            return 0;
        }
        return sites.size();
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new SiteFilter();
        }
        return mFilter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        if (sites == null) {
            return null;
        }
        // Returns the site's name string rather than the entity; the inner filter keeps Filter's
        // default toString conversion, so this name is the text a row selection puts in the field.
        // Use getSiteByPosition for the entity.
        return sites.get(position).getName();
    }

    /**
     * Ignores click state and resolves the field text after stripping line breaks. It returns null
     * when there is no bound view, when the field is empty, or when no site matches.
     */
    public SysSiteEntity getSelectedItem() {
        if (bindedAtv == null) {
            return null;
        }
        Editable editable = bindedAtv.getText();
        if (TextUtils.isEmpty(editable)) {
            return null;
        } else {
            return SysSiteDBService.findByCodeOrName(UiUtils.stripLineBreaks(editable));
        }
    }

    public SysSiteEntity getSiteByPosition(int position) {
        // Positions outside the current list give null instead of throwing.
        if (position >= 0 && position < sites.size()) {
            return sites.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses convertView when one is passed and inflates a new row only when it is
            // missing.
            convertView = inflater.inflate(R.layout.adapter_site_selector, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.adapter_site_selector_text);
        SysSiteEntity entity = sites.get(position);
        textView.setText(String.format("%s %s", entity.code, entity.name));
        // Each row view carries its site code as its tag.
        textView.setTag(entity.getCode());
        return convertView;
    }

    public void setBindedAtv(AutoCompleteTextView atv) {
        bindedAtv = atv;
        // Row clicks are handled only after binding, because the click listener is registered
        // here.
        bindedAtv.setOnItemClickListener(itemClickListener);
    }

    public void showSiteNoFilter() {
        // Acts only when the bound field is empty, passing empty text with the current rootSiteId
        // and showing the result through setmObjects.
        if (bindedAtv != null && TextUtils.isEmpty(bindedAtv.getText())) {
            setmObjects(SysSiteDBService.filterWithRootId("", rootSiteId));
        }
    }

    /**
     * Returns true when no field is bound. Otherwise text that does not resolve to a site is
     * cleared and false is returned.
     */
    public boolean verifyInput() {
        if (bindedAtv != null) {
            if (getSelectedItem() == null) {
                bindedAtv.setText(null);
                return false;
            }
        }
        return true;
    }

    private class SiteFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults ret = new FilterResults();
            // A null constraint returns results with null values and count 0. publishResults then
            // sets sites to null, so getCount reports 0.
            if (constraint == null) {
                return ret;
            }
            List<SysSiteEntity> filterList = SysSiteDBService.filterWithRootId(constraint.toString(), rootSiteId);
            ret.values = filterList;
            ret.count = filterList.size();
            return ret;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is replaced even when it is empty. An empty result invalidates the data
            // set, so the dropdown does not keep stale rows.
            sites = (List<SysSiteEntity>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position indexes the list currently shown, which the last filter run or
            // setmObjects call set.
            SysSiteEntity entity = sites.get(position);
            String code = entity.getCode();
            bindedAtv.setTag(code);
            // The listener field is public and may be replaced, so it is read once into a local
            // before the null check and call.
            DropDownItemSelectedListener listener = mDropDownItemSelectedListener;
            if (listener != null) {
                listener.siteSelected(entity);
            }
        }
    };

    public AutoCompleteTextView getBindedAtv() {
        return bindedAtv;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setmObjects(final List<SysSiteEntity> mObjects) {
        // Posting lets callers pass a list from any thread, while the swap, the change notice and
        // showDropDown run on the handler's thread. An exception from showDropDown is printed
        // rather than thrown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sites = mObjects;
                notifyDataSetChanged();
                if (bindedAtv != null) {
                    try {
                        bindedAtv.showDropDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
