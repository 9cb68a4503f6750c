/*
 * Wraps one inflated item view and caches child views by id, so that binding code can fetch them
 * again without searching the view tree each time. setText returns the holder, so calls can be
 * chained.
 */
package com.ixvoro.android.zsww.base.widget.nestFullListView;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one item view of a NestFullListView and caches the child views looked up in it.
 */
public class NestFullViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;

    public NestFullViewHolder(Context context, View view) {
        this.mContext = context;
        this.mConvertView = view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id gives null, and the null is stored; because a stored null reads back as a
        // miss, that id is searched again on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast takes its type from the caller's target, so a view of a different type fails
        // with ClassCastException where the caller assigns it.
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public Context getContext() {
        return mContext;
    }

    public NestFullViewHolder setText(int viewId, CharSequence text) {
        // setText requires the view at viewId to be a TextView.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
