/*
 * Binds a list of NetMonitorModel records to rows inflated from item_net_monitor_list. Each row
 * shows a title line with request time, method and status, and a detail line with cost and
 * lengths. It works like NetMonitorHomeAdapter: setData replaces the list and redraws, and each
 * bound row passes its position and record to a listener of the home adapter's OnItemClickListener
 * type.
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
import com.ixvoro.android.netmonitor.model.NetMonitorModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One row per recorded request: time, method, status, cost and lengths.
 */
public class NetMonitorListAdapter extends RecyclerView.Adapter<NetMonitorListAdapter.Holder> {

    private final LayoutInflater inflater;
    /**
     * Never null, because setData maps null to an empty list.
     */
    private List<NetMonitorModel> data = new ArrayList<>();
    /**
     * Uses the home adapter's listener type, so one handler can serve both lists.
     */
    private NetMonitorHomeAdapter.OnItemClickListener listener;

    public NetMonitorListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<NetMonitorModel> data) {
        this.data = data == null ? new ArrayList<NetMonitorModel>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(NetMonitorHomeAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_net_monitor_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final NetMonitorModel m = data.get(position);
        // A new SimpleDateFormat is built on each bind, in the device locale. requestTime must be
        // a value that format accepts, such as a Date or a Number of milliseconds.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(m.requestTime);
        // The title is time, method and status separated by two spaces. status goes through %d, so
        // it must be an integer type.
        holder.title.setText(String.format(Locale.getDefault(), "%s  %s  %d", time, m.method, m.status));
        holder.detail.setText(String.format(Locale.getDefault(), "耗时：%dms  请求：%d  响应：%d",
                m.costTime, m.requestLength, m.responseLength));
        final int pos = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time; if no listener is set, the click is ignored.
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
        final TextView title;
        final TextView detail;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_list_title);
            detail = itemView.findViewById(R.id.item_list_detail);
        }
    }
}
