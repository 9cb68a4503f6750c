/*
 * ListView adapter for a problem's reply entries. Each row shows the replying site, the created
 * time and the reply text. The row's views are found once and cached in the row's tag, so recycled
 * rows skip the lookups. setData swaps in a whole new list.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemReplyModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ReplayAdapter extends BaseAdapter {

    private List<ProblemReplyModel> data;
    private LayoutInflater inflater;


    public ReplayAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Starts empty so getCount is 0 before any replies are set.
        this.data = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and tagged with its holder; a recycled row already carries its
        // holder in the tag.
        SuggestionsViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_problem_already_reply, parent, false);
            holder = new SuggestionsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionsViewHolder) convertView.getTag();
        }

        ProblemReplyModel o = (ProblemReplyModel) getItem(position);
        holder.tvSite.setText(o.replySiteName);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The created time is shown exactly as the model holds it.
        holder.tvTime.setText(o.createdTime);
        holder.tvRemark.setText(o.replyContent);
        return convertView;
    }

    /**
     * Keeps the given list by reference; it must not be null, because getCount calls size on it.
     */
    public void setData(List<ProblemReplyModel> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable across data changes.
        return position;
    }

    public static class SuggestionsViewHolder {
        TextView tvRemark;
        TextView tvTime;
        TextView tvSite;

        public SuggestionsViewHolder(View view) {
            tvRemark = view.findViewById(R.id.item_problem_will_type);
            tvTime = view.findViewById(R.id.item_problem_will_time);
            tvSite = view.findViewById(R.id.item_problem_replay_site);
        }
    }
}
