package com.ixvoro.android.zsww.base.widget.nestFullListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list that lays out every item at full height, for lists nested in a scroll view:
 * one child view per adapter item, inflated from the adapter's item layout and bound through it.
 */
public class NestFullListView extends LinearLayout {
    private final LayoutInflater mInflater;
    private final List<NestFullViewHolder> mViewHolders = new ArrayList<>();
    private NestFullListViewAdapter<?> mAdapter;

    public NestFullListView(Context context) {
        this(context, null);
    }

    public NestFullListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestFullListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
    }

    public void setAdapter(NestFullListViewAdapter<?> adapter) {
        mAdapter = adapter;
        updateUI();
    }

    /**
     * Rebinds every item from the adapter's data, reusing the item views already there and
     * adding or removing views until there is one per item.
     */
    public void updateUI() {
        if (mAdapter == null) {
            return;
        }
        List<?> datas = mAdapter.getDatas();
        int count = datas == null ? 0 : datas.size();
        for (int i = 0; i < count; i++) {
            NestFullViewHolder holder;
            if (i < mViewHolders.size()) {
                holder = mViewHolders.get(i);
            } else {
                View item = mInflater.inflate(mAdapter.getItemLayoutId(), this, false);
                holder = new NestFullViewHolder(getContext(), item);
                mViewHolders.add(holder);
                addView(item);
            }
            mAdapter.onBind(i, holder);
        }
        while (mViewHolders.size() > count) {
            NestFullViewHolder extra = mViewHolders.remove(mViewHolders.size() - 1);
            removeView(extra.getConvertView());
        }
    }

    /**
     * The holder of the item at pos, or null when there is none.
     */
    public NestFullViewHolder getViewHolder(int pos) {
        return pos >= 0 && pos < mViewHolders.size() ? mViewHolders.get(pos) : null;
    }
}
