// Stand-in for the EasyRecyclerView library (com.jude.easyrecyclerview), which no registry serves:
// only the members this app calls, written from its callers.
package com.jude.easyrecyclerview.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder that binds one item of type M; RecyclerArrayAdapter hands each row its item
 * through setData. Holders used by a plain RecyclerView.Adapter bind in the adapter instead and
 * keep the default, which binds nothing.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(M data) {
    }
}
