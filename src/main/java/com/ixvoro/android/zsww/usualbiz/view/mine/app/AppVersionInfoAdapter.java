/*
 * Adapter that lists version update notes, each row showing a title and a description from one
 * UpdateDesUIBean. setData swaps in the caller's list and refreshes all rows. While no list is
 * set, the count is zero and no row is bound.
 */
package com.ixvoro.android.zsww.usualbiz.view.mine.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.mine.UpdateDesUIBean;

import java.util.List;

public class AppVersionInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    /**
     * Held by reference and not copied, so changes the caller makes to it show only after another
     * setData or notify call.
     */
    private List<UpdateDesUIBean> list;

    public AppVersionInfoAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<UpdateDesUIBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only UpdateDesViewHolder and there is a
        // single view type.
        UpdateDesViewHolder viewHolder = (UpdateDesViewHolder) holder;
        viewHolder.setData(list.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UpdateDesViewHolder(mLayoutInflater.inflate(R.layout.view_app_version_info_item, parent, false));
    }


    static class UpdateDesViewHolder extends RecyclerView.ViewHolder {

        TextView detailTv;
        TextView titleTv;


        UpdateDesViewHolder(View itemView) {
            super(itemView);
            detailTv = itemView.findViewById(R.id.view_app_version_info_item_desTV);
            titleTv = itemView.findViewById(R.id.view_app_version_info_item_titleTV);
        }

        /**
         * Fills both text views from the bean. Recycled rows are overwritten on every bind, so no
         * stale text remains.
         */
        public void setData(UpdateDesUIBean updateDesBean) {
            titleTv.setText(updateDesBean.title);
            detailTv.setText(updateDesBean.des);

        }
    }
}
