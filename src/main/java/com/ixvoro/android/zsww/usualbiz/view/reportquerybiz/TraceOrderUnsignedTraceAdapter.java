/*
 * Binds a list of Trace records to RecyclerView rows and can append one loading footer row after
 * them. The mLoadingMore flag drives getItemCount, getItemViewType and the insert or remove notice
 * in setLoadingMore, so all three must agree that the footer is last. Each data row shows the
 * order's code, recipient, phone, address, creation time and the memo of the first scan record.
 * Row clicks go to an optional ItemController along with the Trace last bound to that row.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TraceItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

class TraceOrderUnsignedTraceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes; the footer type is produced only while mLoadingMore is true.
     */
    private static final int VIEW_TYPE_DATA = 0;
    private static final int VIEW_TYPE_LOAD_MORE = 2;

    /**
     * The caller's list itself, not a copy. Adapter positions map straight to its indexes because
     * the footer is always last.
     */
    private List<Trace> mTraces;
    private ItemController mItemController;
    /**
     * True while the footer row is part of the item count.
     */
    private boolean mLoadingMore = false;

    private SimpleDateFormat mDateFormat;


    TraceOrderUnsignedTraceAdapter(List<Trace> traces) {
        this.mTraces = traces;
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
    }

    @Override
    public int getItemCount() {
        // With 10 traces the count is 11 while loading and 10 otherwise; a null list gives 0
        // either way.
        return mLoadingMore ? (mTraces != null ? mTraces.size() + 1 : 0) : (mTraces != null ? mTraces.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder has nothing to bind, so only TraceViewHolder rows read from mTraces.
        if (holder instanceof TraceViewHolder) {
            ((TraceViewHolder) holder).bind(mTraces.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 如果是加载更多的type
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_DATA:
                View itemTrace = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trace_order_unsigned, parent, false);
                return new TraceViewHolder(itemTrace);
            case VIEW_TYPE_LOAD_MORE:
                View itemLoadMore = inflater.inflate(R.layout.item_loading_more, parent, false);
                // ViewHolder is abstract, so an empty anonymous subclass wraps the footer view.
                return new RecyclerView.ViewHolder(itemLoadMore) {};
            default:
                // getItemViewType returns only the two codes above, so it never leads here.
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mLoadingMore) {
            // With 10 traces and the footer on, positions 0 to 9 are data rows and position 10 is
            // the footer.
            return (position == getItemCount() - 1) ? VIEW_TYPE_LOAD_MORE : VIEW_TYPE_DATA;
        } else {
            return VIEW_TYPE_DATA;
        }
    }

    void setLoadingMore(boolean loadingMore) {
        // An unchanged flag sends no notice, so repeated calls with the same value do nothing.
        if (this.mLoadingMore != loadingMore) {
            // The size is read before the flag flips. Turning the footer on with 10 traces reads
            // 10 and inserts at 10; turning it off reads 11 and removes at 10, the footer's index.
            int previousSize = getItemCount();
            mLoadingMore = loadingMore;
            if (loadingMore) {
                // the loading item is appended right after the existing items
                notifyItemInserted(previousSize);
            } else {
                notifyItemRemoved(previousSize - 1);
            }
        }
    }


    /**
     * Looks up the row's text views once and keeps the Trace from the latest bind for the click
     * handler.
     */
    class TraceViewHolder extends RecyclerView.ViewHolder {

        TextView tvInfo;
        TextView tvDate;
        TextView tvAddress;
        TextView tvAcceptPhone;
        TextView tvAcceptPerson;
        TextView tvOrderNum;
        private Trace mTrace;

        private TraceViewHolder(View itemView) {
            super(itemView);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            tvAcceptPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvAcceptPerson = (TextView) itemView.findViewById(R.id.tv_name);
            tvOrderNum = (TextView) itemView.findViewById(R.id.tv_order_num);
            // Set once per holder but reads mTrace and mItemController at click time. A recycled
            // holder therefore reports the trace it now shows, and a controller set after the
            // holder was created still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemController != null && mTrace != null) {
                        mItemController.onClickItem(mTrace);
                    }
                }
            });
        }

        private void bind(Trace trace) {
            // Stored first, so the click handler matches this row even when the order is null.
            mTrace = trace;

            TransorderInfoModel order = trace.getTransOrderVo();
            // With no order, every field of the row is cleared, so nothing of a recycled row stays.
            if (order != null) {
                tvOrderNum.setText(order.code);
                tvAcceptPerson.setText(order.acceptPerson);
                tvAcceptPhone.setText(order.acceptPhone);
                tvAddress.setText(order.acceptAddress);
                // Any exception from reading or formatting the creation time shows the fixed error
                // label instead of breaking the bind.
                try {
                    tvDate.setText(mDateFormat.format(order.getCreatedTime()));
                } catch (Exception e) {
                    tvDate.setText("错误日期");
                }

                //扫码记录
                List<TraceItem> traceDetails = trace.getTraceDetailVoList();
                // Only the first scan record's memo is shown; a null or empty list shows a fixed
                // no-record label.
                if (traceDetails != null && !traceDetails.isEmpty()) {
                    TraceItem traceDetail = traceDetails.get(0);
                    tvInfo.setText(traceDetail.getMemo());
                } else {
                    tvInfo.setText("没有扫描记录");
                }
            } else {
                tvOrderNum.setText(null);
                tvAcceptPerson.setText(null);
                tvAcceptPhone.setText(null);
                tvAddress.setText(null);
                tvDate.setText(null);
                tvInfo.setText(null);
            }
        }
    }

    /**
     * Can be called at any time; clicks made before it, or while it is null, are dropped.
     */
    void setItemController(ItemController mItemController) {
        this.mItemController = mItemController;
    }

    /**
     * Receives the Trace of a clicked data row; the footer row has no click handler.
     */
    interface ItemController {
        void onClickItem(Trace trace);
    }
}
