/*
 * Binds receipt records to list rows and, while loading, adds one footer row at the end that shows
 * a loading view. The item count is the data size plus one when mLoadingMore is set, and
 * getItemViewType marks that last position as the footer. setLoadingMore notifies the insertion or
 * removal of that row. setData replaces the list and appendData adds to it, each redrawing
 * everything. Tapping a row opens the detail route with the record's podCode for a result under
 * RESULT_CODE_DEAL_WITH, delivered to the activity passed in.
 */
package com.ixvoro.android.zsww.usualbiz.view.list;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.usualbiz.R;

import java.util.List;

public class ReceiptListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private List<PodForAndroid> dataSource;
    private final LayoutInflater mLayoutInflater;
    private Activity mActivity;
    private boolean mLoadingMore = false;
    private int mOldSize = 0;


    public ReceiptListAdapter(Context context, Activity activity) {
        this.mActivity = activity;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<PodForAndroid> data) {
        // Keeps the given list itself, not a copy, and appendData adds into that same list; null
        // makes the count 0.
        this.dataSource = data;
        notifyDataSetChanged();
    }

    public void appendData(List<PodForAndroid> data) {
        if (data == null) {
            return;
        }
        dataSource.addAll(data);
        notifyDataSetChanged();
    }

    public void setLoadingMore(boolean loadingMore) {
        if (mLoadingMore != loadingMore) {
            // The count is taken before the flag changes: with 10 rows, turning on inserts the
            // footer at position 10, and turning off sees 11 and removes position 10.
            int size = getItemCount();
            mOldSize = size;
            mLoadingMore = loadingMore;
            if (loadingMore) {
                notifyItemInserted(size);
            } else {
                notifyItemRemoved(size - 1);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders get no binding; only receipt rows read from the data list.
        if (holder instanceof ReceiptListHolder) {
            ReceiptListHolder itemHolder = (ReceiptListHolder) holder;
            itemHolder.setData(dataSource.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = mLayoutInflater.inflate(R.layout.item_receipt_list, parent, false);
            return new ReceiptListHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = mLayoutInflater.inflate(R.layout.item_loading_more, parent, false);
            return new FootViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        //判断当前位置是不是最后一个位置
        if (mLoadingMore && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        if (mLoadingMore) {
            // With no data the count is 0 even while loading, so no footer is shown until a list
            // has been set.
            return dataSource == null ? 0 : dataSource.size() + 1;
        } else {
            return dataSource == null ? 0 : dataSource.size();
        }
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ReceiptListHolder extends RecyclerView.ViewHolder {
        TextView tvCode;
        TextView tvOrderCode;
        TextView tvQueType;
        TextView tvQueDescription;
        TextView tvQueAddress;
        PodForAndroid model;

        ReceiptListHolder(View itemView) {
            super(itemView);
            tvCode = itemView.findViewById(R.id.item_receipt_code);
            tvOrderCode = itemView.findViewById(R.id.item_receipt_trans_order_code);
            tvQueType = itemView.findViewById(R.id.item_receipt_question_type);
            tvQueDescription = itemView.findViewById(R.id.item_receipt_question_description);
            tvQueAddress = itemView.findViewById(R.id.item_receipt_question_address);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Uses the record last bound to this holder, passing its podCode under the key
                    // receiptDetail.
                    bundle.putString("receiptDetail", model.podCode);
                    Router.buildPostcardFromPath("/acceptBiz/receiptDealWithActivity").setExtras(bundle)
                            .navigateForResult(mActivity, ReceiptListActivity.RESULT_CODE_DEAL_WITH);

                }
            });
        }

        public void setData(PodForAndroid model) {
            this.model = model;
            tvCode.setText("回单号" + model.podCode);
            tvOrderCode.setText("运单号" + model.transOrderCode);
            tvQueType.setText(model.checkOrder);
            if (!TextUtils.isEmpty(model.podSignRequired)) {
                // Each "|" becomes a full-width comma; the bar is escaped because replaceAll takes
                // a regular expression, where a bare bar means alternation.
                tvQueDescription.setText(model.podSignRequired.replaceAll("\\|", "，"));
            } else {
                // An empty value still sets the text, so a reused row does not keep the previous
                // record's description.
                tvQueDescription.setText("");
            }
            tvQueAddress.setText(model.acceptAddress);
        }
    }

}
