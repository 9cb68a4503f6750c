/*
 * Lists unsigned customers, one row each with name and amount, plus an optional loading-more
 * footer after the last row. setLoadingMore adds or removes that footer and sends the matching
 * insert or remove notice, and the counts in getItemCount and getItemViewType treat the last
 * position as the footer while it is shown. Taps on customer rows are passed to an ItemController,
 * if one is set.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransInfo;

import java.util.List;
import java.util.Locale;

/**
 * description: 未签收客户
 */
@SuppressWarnings("WeakerAccess")
class TraceOrderUnsignedCustomerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When true, the footer takes one extra position after the customers.
     */
    private boolean mLoadingMore = false;
    private List<TransInfo> mCustomers;
    private ItemController mItemController;

    private static final int VIEW_TYPE_DATA = 0;
    private static final int VIEW_TYPE_LOAD_MORE = 2;

    class CustomerViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmount;
        TextView tvName;
        private TransInfo mCustomer;

        /**
         * The click listener reads mCustomer when clicked, so it always uses the customer bound
         * last; taps before binding, or with no controller, do nothing.
         */
        private CustomerViewHolder(final View itemView) {
            super(itemView);


            tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemController != null && mCustomer != null) {
                        mItemController.onClickItem(mCustomer);
                    }
                }
            });
        }

        /**
         * A null customer clears both fields, so a recycled row keeps no old text.
         */
        private void bind(TransInfo customer) {
            mCustomer = customer;
            if (customer != null) {
                tvName.setText(customer.getCustomerName());
                tvAmount.setText(String.format(Locale.getDefault(), "%d", customer.getAmount()));
            } else {
                tvName.setText(null);
                tvAmount.setText(null);
            }
        }
    }

    TraceOrderUnsignedCustomerAdapter(List<TransInfo> customers) {
        mCustomers = customers;
    }

    @Override
    public int getItemCount() {
        // Example: 5 customers give 6 rows while loading and 5 otherwise; a null list gives 0 even
        // while loading.
        return mLoadingMore ? mCustomers != null ? mCustomers.size() + 1 : 0 : mCustomers != null ? mCustomers.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 customers and the footer shown, position 5 is the footer and 0 to 4 are
        // data.
        if (mLoadingMore && position == getItemCount() - 1) {
            return VIEW_TYPE_LOAD_MORE;
        } else {
            return VIEW_TYPE_DATA;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only customer rows are bound; the footer has no data to show.
        if (holder instanceof CustomerViewHolder) {
            ((CustomerViewHolder) holder).bind(mCustomers.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // getItemViewType returns only these two types, so each call is handled by one case.
        switch (viewType) {
            case VIEW_TYPE_DATA: {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trace_order_unsigned_customer, parent, false);
                return new CustomerViewHolder(v);
            }
            case VIEW_TYPE_LOAD_MORE: {
                View v = layoutInflater.inflate(R.layout.item_loading_more, parent, false);
                return new RecyclerView.ViewHolder(v) {
                };
            }
        }

        return null;
    }

    void setLoadingMore(boolean loadingMore) {
        if (mLoadingMore != loadingMore) {
            // The count is read before the flag changes: with 5 customers, turning loading on
            // gives 5 and inserts the footer at 5, turning it off gives 6 and removes position 5.
            int count = getItemCount();

            mLoadingMore = loadingMore;

            if (mLoadingMore) {
                // the loading item is appended after the last data item
                notifyItemInserted(count);
            } else {
                notifyItemRemoved(count - 1);
            }
        }
    }

    void setItemController(ItemController mItemController) {
        this.mItemController = mItemController;
    }

    interface ItemController {
        void onClickItem(TransInfo customer);
    }
}
