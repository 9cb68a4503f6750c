/*
 * Binds a list of NetMonitorHomeModel entries to RecyclerView rows inflated from
 * item_net_monitor_home, one row per entry. setData swaps the whole list and redraws the rows.
 * onBindViewHolder fills the five text views of a Holder from one entry and wires a click that
 * passes the position and entry to the listener from setOnItemClickListener. The listener is read
 * at click time, so it can be set or replaced after rows are bound.
 */
package com.ixvoro.android.netmonitor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.netmonitor.R;
import com.ixvoro.android.netmonitor.model.NetMonitorHomeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One row per recorded URL with its request count, success rate, cost and length figures.
 */
public class NetMonitorHomeAdapter extends RecyclerView.Adapter<NetMonitorHomeAdapter.Holder> {

    /**
     * Click callback that NetMonitorListAdapter also uses. data is the bound model entry, typed as
     * Object.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos, Object data);
    }

    private final LayoutInflater inflater;
    /**
     * Never null, because setData turns null into an empty list, so getItemCount and
     * onBindViewHolder need no null check. The list passed in is held as given, not copied.
     */
    private List<NetMonitorHomeModel> data = new ArrayList<>();
    private OnItemClickListener listener;

    public NetMonitorHomeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<NetMonitorHomeModel> data) {
        this.data = data == null ? new ArrayList<NetMonitorHomeModel>() : data;
        // Rebinds every visible row; without it the view keeps showing rows from the old list.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the layout params.
        return new Holder(inflater.inflate(R.layout.item_net_monitor_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final NetMonitorHomeModel m = data.get(position);
        holder.host.setText(m.host);
        holder.url.setText(m.url);
        // successRate is scaled by 100 and shown with one decimal, followed by a literal percent
        // sign from %%. For example, 0.875 shows as 87.5%. The decimal separator follows the
        // device locale.
        holder.summary.setText(String.format(Locale.getDefault(), "请求数：%d  成功率：%.1f%%", m.size, m.successRate * 100));
        holder.cost.setText(String.format(Locale.getDefault(), "耗时(ms) 最大：%d 最小：%d 平均：%d",
                m.maxCostTime, m.minCostTime, m.avgCostTime));
        holder.length.setText(String.format(Locale.getDefault(), "请求长度 最大：%d 最小：%d 平均：%d\n响应长度 最大：%d 最小：%d 平均：%d",
                m.maxReqLength, m.minReqLength, m.avgReqLength, m.maxResLength, m.minResLength, m.avgResLength));
        // pos and m are captured at bind time. A holder rebound at another position gets a new
        // click listener that replaces this one.
        final int pos = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each click, so a click before any listener is set does nothing.
                if (listener != null) {
                    listener.onItemClick(pos, m);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView host;
        final TextView url;
        final TextView summary;
        final TextView cost;
        final TextView length;

        Holder(View itemView) {
            super(itemView);
            host = itemView.findViewById(R.id.item_home_host);
            url = itemView.findViewById(R.id.item_home_url);
            summary = itemView.findViewById(R.id.item_home_summary);
            cost = itemView.findViewById(R.id.item_home_cost);
            length = itemView.findViewById(R.id.item_home_length);
        }
    }
}
