/*
 * Binds ProblemTypeNewDetailModel entries to rows that show each value and a selected-state
 * marker, and reports taps to one OnItemClickListener. The adapter keeps the caller's list itself
 * rather than a copy, so clearSelection and the listener's edits change the caller's data
 * directly. Check state lives only in each model's isCheck flag, which rows read on every bind, so
 * callers call notifyDataSetChanged after changing flags.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemTypeNewDetailModel;

import java.util.List;

public class ProblemTypeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private List<ProblemTypeNewDetailModel> dataSource;

    public ProblemTypeDetailAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Resets every flag without redrawing; the caller refreshes the rows. Needs setData to have
     * supplied a non-null list.
     */
    public void clearSelection() {
        for (ProblemTypeNewDetailModel model : dataSource) {
            model.isCheck = false;
        }
    }

    public void setData(List<ProblemTypeNewDetailModel> dataSource) {
        this.dataSource = dataSource;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, as before setData, shows zero rows.
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProblemTypeDetailItemHolder itemHolder = (ProblemTypeDetailItemHolder) holder;
        itemHolder.setData(dataSource.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.item_problem_type_detail, parent, false);
        return new ProblemTypeDetailItemHolder(itemView);
    }

    class ProblemTypeDetailItemHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView rbType;
        /**
         * Reassigned on each bind, so a recycled row's click reports the entry it currently shows.
         */
        ProblemTypeNewDetailModel model;

        ProblemTypeDetailItemHolder(View itemView) {
            super(itemView);
            this.tvName = (TextView) itemView.findViewById(R.id.item_problem_type_detail_nameTv);
            this.rbType = (TextView) itemView.findViewById(R.id.item_problem_type_detailCb);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before setOnItemClickListener is called are ignored.
                    if (listener != null) {
                        listener.onItemClick(model);
                    }
                }
            });
        }

        public void setData(final ProblemTypeNewDetailModel resModel) {
            this.model = resModel;
            tvName.setText(resModel.value);
            // Both states are set because rows are recycled and would otherwise keep an earlier
            // entry's marker.
            if (resModel.isCheck) {
                rbType.setSelected(true);
            } else {
                rbType.setSelected(false);
            }
            // The marker gets its own click handler, which reports the same entry as a tap on the
            // row.
            rbType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(resModel);
                    }
                }
            });
        }
    }

    // 定义接口
    public interface OnItemClickListener {
        void onItemClick(Object model);
    }

    // 定义成员变量
    private OnItemClickListener listener;

    // 设置监听方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
