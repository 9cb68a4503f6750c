/*
 * Holds one row view and caches child views by id, so findViewById runs once per id for each
 * holder.
 */
package com.ixvoro.android.zsww.base.widget.recycleradapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 带 view 缓存的 viewHolder
 */
public class RecyclerViewHolder {

    private SparseArray<View> views;

    private View vItemView;

    /**
     * CONSTRUCTOR
     */
    public RecyclerViewHolder(View itemView) {
        vItemView = itemView;
        views = new SparseArray<>();
    }

    //---------------------------------------- PUBLIC METHODS ------------------------------------------//

    /**
     * 获取 view
     */
    public <T extends View> T getView(int viewId) {
        // A lookup that finds nothing caches null, so the next call for that id searches again.
        // The cast to T is unchecked; a wrong type fails where the caller assigns the result.
        View childView = views.get(viewId);
        if (null == childView) {
            childView = vItemView.findViewById(viewId);
            views.put(viewId, childView);
        }
        return (T) childView;
    }

    /**
     * 获取 itemView
     */
    public View getItemView() {
        return vItemView;
    }

}
