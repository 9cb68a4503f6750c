/*
 * A ListView-style BaseAdapter that keeps a list of items, inflates one layout per row and hands
 * binding to onBindView through a RecyclerViewHolder. getView inflates a row and stores its holder
 * as the view's tag only when no recycled view is passed in; otherwise it reuses the tag. So every
 * recycled view must come from this adapter. The mutators change the list and then call
 * notifyDataSetChanged, and a null list reads as empty.
 */
package com.ixvoro.android.zsww.base.widget.recycleradapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RecyclerBaseAdapter<T> extends BaseAdapter {

    private final int layoutId;

    private List<T> itemList;

    public RecyclerBaseAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * 替换新数据
     */
    public void setItemList(List<T> itemList) {
        // Keeps the caller's list object itself, so addAllItem and removeAllItem later change that
        // same list. Passing null empties the adapter.
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        addAllItem(Collections.singletonList(item));
    }

    public void addAllItem(List<T> itemList) {
        if (itemList == null || itemList.isEmpty()) return;

        // Created lazily so adding works even when setItemList was never called or was given null.
        if (this.itemList == null) {
            this.itemList = new ArrayList<>();
        }

        this.itemList.addAll(itemList);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        removeAllItem(Collections.singletonList(item));
    }

    public void removeAllItem(List<T> itemList) {
        if (this.itemList == null || this.itemList.isEmpty() || itemList == null || itemList.isEmpty())
            return;
        // removeAll drops every element equal to any given item, so duplicates of an item all go.
        this.itemList.removeAll(itemList);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public final T getItem(int position) {
        // A null or empty list gives null for any position; otherwise a position out of range
        // throws from List.get.
        return itemList == null || itemList.isEmpty() ? null : itemList.get(position);
    }

    public List<T> getItemList() {
        return itemList;
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        RecyclerViewHolder recyclerViewHolder;
        if (null == view) {
            recyclerViewHolder = new RecyclerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
            recyclerViewHolder.getItemView().setTag(recyclerViewHolder);
        } else {
            recyclerViewHolder = (RecyclerViewHolder) view.getTag();
        }
        onBindView(recyclerViewHolder, position);
        return recyclerViewHolder.getItemView();
    }

    /**
     * 绑定 view
     */
    public abstract void onBindView(RecyclerViewHolder holder, int position);

}
