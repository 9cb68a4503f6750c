/*
 * RecyclerView adapter that lists problem records and can show one loading-more footer after them.
 * setData hands the adapter a list, appendData grows that same list, and setLoadingMore switches
 * the footer on or off. getItemCount and getItemViewType both read mLoadingMore, so the footer is
 * always the last position and onCreateViewHolder builds a FootViewHolder for it. Each record row
 * shows code, time, type, remark and a colored status badge. Its attachment and reply buttons
 * report the bound model to the two listeners set on the adapter.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.problem.ProblemNewProcessStatus;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemNewVoModel;

import java.util.List;

public class ProblemListAlreadyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private final LayoutInflater mLayoutInflater;
    /**
     * Held by reference from setData and never copied, so appendData adds straight into the
     * caller's list; it must be a non-null, mutable list before appendData is used.
     */
    private List<ProblemNewVoModel> dataSource;
    /**
     * While true, getItemCount counts one extra row at the end for the footer.
     */
    private boolean mLoadingMore = false;
    private int mOldSize = 0;
    private Context mContext;
    /**
     * Gets the bound model when a row's reply button (tvReplay) is tapped.
     */
    private OnItemClickListener replayListener;

    /**
     * Gets the bound model when a row's attachment button (tvFile) is tapped.
     */
    private OnItemClickListener listener;

    public ProblemListAlreadyAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * A null batch is ignored. Otherwise the rows are added and the whole list is redrawn rather
     * than just the new range.
     */
    public void appendData(List<ProblemNewVoModel> data) {
        if (data == null) {
            return;
        }
        dataSource.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no list set the count is 0 even while loading, so no footer can appear before
        // setData; with 10 records and loading on the count is 11.
        final int size;
        if (mLoadingMore) {
            size = dataSource != null ? dataSource.size() + 1 : 0;
        } else {
            size = dataSource != null ? dataSource.size() : 0;
        }
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only record rows are bound; the footer has no data, and since it is last, every record
        // position is a valid index into dataSource.
        if (holder instanceof ProblemListAlreadyAdapter.ProblemListItemHolder) {
            ProblemListAlreadyAdapter.ProblemListItemHolder itemHolder = (ProblemListAlreadyAdapter.ProblemListItemHolder) holder;
            itemHolder.setData(dataSource.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View root = mLayoutInflater.inflate(R.layout.item_problem_will, parent, false);
            holder = new ProblemListAlreadyAdapter.ProblemListItemHolder(root);
        } else if (viewType == TYPE_FOOTER) {
            View root = mLayoutInflater.inflate(R.layout.item_loading_more, parent, false);
            holder = new FootViewHolder(root);
        }
        return holder;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<ProblemNewVoModel> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    public void setLoadingMore(boolean loadingMore) {
        if (mLoadingMore != loadingMore) {
            // The count is read before the flag flips. With 10 records, turning loading on reads
            // 10 and inserts the footer at position 10. Turning it off reads 11 and removes
            // position 10, so the footer's position matches in both cases.
            int itemCount = getItemCount();
            mOldSize = itemCount;
            mLoadingMore = loadingMore;
            if (loadingMore) {
                // the footer goes right after the last item
                notifyItemInserted(itemCount);
            } else {
                notifyItemRemoved(itemCount - 1);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position is a footer, and only while loading; every other position is a
        // record.
        if (mLoadingMore && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    class ProblemListItemHolder extends RecyclerView.ViewHolder {
        TextView tvSign;
        TextView tvCode;
        TextView tvTime;
        TextView tvType;
        TextView tvQuestionDetail;
        LinearLayout llBtn;
        TextView tvFile;
        TextView tvReplay;
        TextView tvStatus;
        /**
         * Kept so the click handlers read whichever model is bound when the tap happens, not the
         * one bound when the view was first created.
         */
        ProblemNewVoModel model;

        ProblemListItemHolder(View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.item_problem_will_status);
            tvFile = itemView.findViewById(R.id.item_problem_will_look_file);
            tvReplay = itemView.findViewById(R.id.item_problem_will_reply_detail);
            llBtn = itemView.findViewById(R.id.item_problem_will_btn);
            tvQuestionDetail = itemView.findViewById(R.id.item_problem_will_question_detail);
            tvType = itemView.findViewById(R.id.item_problem_will_type);
            tvTime = itemView.findViewById(R.id.item_problem_will_time);
            tvSign = itemView.findViewById(R.id.item_problem_will_sign);
            tvCode = itemView.findViewById(R.id.item_problem_will_code);
        }

        /**
         * Fills every field again on each bind because holders are recycled between records. The
         * sign is always hidden and the button row and status badge are always shown.
         */
        public void setData(final ProblemNewVoModel model) {
            this.model = model;
            tvCode.setText(model.code);
            tvSign.setVisibility(View.GONE);
            tvTime.setText(model.registerTime);
            tvType.setText("问题件类型：" + UiTool2.stringNotNull(model.problemTypeName));
            tvQuestionDetail.setText("登记备注：" + UiTool2.stringNotNull(model.registerRemark));
            llBtn.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);

            // Waiting, processing and finished statuses use white text on red, orange or green;
            // cancelled uses grey text on a gray background.
            if (model.processStatus == ProblemNewProcessStatus.WAITING_PROCESS) {
                tvStatus.setTextColor(ContextCompat.getColor(mContext, com.ixvoro.android.zsww.base.R.color.white_1));
                tvStatus.setBackgroundResource(R.drawable.problembiz_bg_problem_status_red);
            } else if (model.processStatus == ProblemNewProcessStatus.PROCESSING) {
                tvStatus.setTextColor(ContextCompat.getColor(mContext, com.ixvoro.android.zsww.base.R.color.white_1));
                tvStatus.setBackgroundResource(R.drawable.problembiz_bg_problem_status_orange);
            } else if (model.processStatus == ProblemNewProcessStatus.FINISHED) {
                tvStatus.setTextColor(ContextCompat.getColor(mContext, com.ixvoro.android.zsww.base.R.color.white_1));
                tvStatus.setBackgroundResource(R.drawable.problembiz_bg_problem_status_green);
            } else if (model.processStatus == ProblemNewProcessStatus.CANCEL) {
                tvStatus.setTextColor(ContextCompat.getColor(mContext, com.ixvoro.android.zsww.base.R.color.grey_1));
                tvStatus.setBackgroundResource(R.drawable.problembiz_bg_problem_status_gray);
            }
            // The status name is padded with a leading bullet and spaces to fit the badge.
            tvStatus.setText(" • " + model.processStatus.getName() + " ");
            // Both listeners are set again on every bind and checked for null only at tap time, so
            // adapter listeners set after binding still take effect.
            tvFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(ProblemListItemHolder.this.model);
                    }
                }
            });
            tvReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (replayListener != null) {
                        replayListener.onItemClick(ProblemListItemHolder.this.model);
                    }
                }
            });
            // The reply and attachment buttons appear only when the record says a reply or an
            // attachment exists.
            if (model.hasReply) {
                tvReplay.setVisibility(View.VISIBLE);
            } else {
                tvReplay.setVisibility(View.GONE);
            }
            if (model.hasAttachment) {
                tvFile.setVisibility(View.VISIBLE);
            } else {
                tvFile.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the loading-more layout; it has no data to bind.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnReplayClickListener(OnItemClickListener listener) {
        this.replayListener = listener;
    }

    /**
     * The model is passed as Object, so receivers cast it back to ProblemNewVoModel.
     */
    public interface OnItemClickListener {
        void onItemClick(Object model);
    }
}
