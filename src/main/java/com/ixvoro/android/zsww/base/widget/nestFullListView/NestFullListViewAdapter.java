/*
 * Generic adapter that holds an item layout id and a data list. The position-only onBind looks up
 * the element and passes it to the subclass's typed onBind.
 */
package com.ixvoro.android.zsww.base.widget.nestFullListView;

import java.util.List;

/**
 * 描述: 通用的ViewHolder适配器
 */
public abstract class NestFullListViewAdapter<T> {
    private int mItemLayoutId;
    private List<T> mDatas;

    public NestFullListViewAdapter(int itemLayoutId, List<T> datas) {
        this.mItemLayoutId = itemLayoutId;
        this.mDatas = datas;
    }

    /**
     * A null list, or a position outside 0 to size minus 1, fails at mDatas.get.
     */
    public void onBind(int position, NestFullViewHolder holder) {
        T t = mDatas.get(position);
        onBind(position, t, holder);
    }

    public abstract void onBind(int position, T t, NestFullViewHolder holder);

    public int getItemLayoutId() {
        return mItemLayoutId;
    }

    /**
     * The list reference is stored as given, so later changes to that list are seen on the next
     * bind.
     */
    public void setDatas(List<T> datas) {
        this.mDatas = datas;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.mItemLayoutId = itemLayoutId;
    }


    public List<T> getDatas() {
        return mDatas;
    }
}
