/*
 * Drives the screen with two adapters: one for the site-wide dispatches and one for the current
 * user's own. Each list keeps its own page counter, which a refresh resets to 1 and each
 * successful load advances. Queries go through AcceptOrderService with a request built from the
 * logged-in user's site, plus the user id for the own list. Each reply replaces or extends the
 * adapter's rows and pushes the total count to the view. Selection is the actionSelected flag on
 * the order models, so check boxes, counts and the claim action all read the same state. After a
 * claim or return succeeds, both lists reload with the view's current search key.
 */
package com.ixvoro.android.zsww.usualbiz.view.dispatch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.DispatchListRequest;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;

import java.util.ArrayList;
import java.util.List;

/**
 * 派件列表（旧版）: loads the site's dispatches ("全部") and the user's own ("我的") page by page,
 * selects and claims dispatches, and returns one of the user's dispatches to the site.
 */
public class DispatchListPresenter {
    /**
     * Rows requested per page for both lists.
     */
    private static final int PAGE_SIZE = 10;

    private final DispatchListContract.View view;
    private final AcceptOrderService service = new AcceptOrderService();
    private final DispatchAdapter allAdapter = new DispatchAdapter(true);
    private final DispatchAdapter mineAdapter = new DispatchAdapter(false);
    /**
     * Next page to ask for in the site list: set to 1 by refreshAll and raised only after a
     * successful reply, so a failed load asks for the same page again.
     */
    private int allPage = 1;
    /**
     * Same rule as allPage, for the user's own list.
     */
    private int minePage = 1;

    public DispatchListPresenter(DispatchListContract.View view) {
        this.view = view;
    }

    public RecyclerView.Adapter getAllAdapter() {
        return allAdapter;
    }

    public RecyclerView.Adapter getMineAdapter() {
        return mineAdapter;
    }

    /**
     * Restarts at page 1; refresh=true makes setOrders drop the old rows before adding the first
     * page.
     */
    public void refreshAll(String key) {
        allPage = 1;
        queryAll(key, true);
    }

    /**
     * Keeps existing rows and asks for the page allPage points at; after a refresh has loaded page
     * 1, allPage is 2, so this asks for page 2.
     */
    public void loadMoreAll(String key) {
        queryAll(key, false);
    }

    public void refreshMine(String key) {
        minePage = 1;
        queryMine(key, true);
    }

    public void loadMoreMine(String key) {
        queryMine(key, false);
    }

    /**
     * The search key goes upper-cased into udf1, with null sent as an empty string. Only the
     * own-list request carries dispatcherId, so the site list is not narrowed to one dispatcher.
     */
    private DispatchListRequest buildRequest(String key, int page, boolean mine) {
        UserModel user = UserUtil.getUser(BaseContext.getContext());
        DispatchListRequest request = new DispatchListRequest();
        request.dispSiteId = user.getSiteId();
        request.udf1 = key == null ? "" : key.toUpperCase();
        if (mine) {
            request.dispatcherId = user.getUserId();
        }
        request.pageSize = PAGE_SIZE;
        request.currentPage = page;
        request.removeScan = true;
        request.needDispatchInfo = true;
        return request;
    }

    /**
     * On failure the counter and rows stay as they are. On success the counter moves on, the rows
     * are merged, and the total and selection summary are recomputed, because a refresh may have
     * replaced the rows that selection was counted on.
     */
    private void queryAll(String key, final boolean refresh) {
        service.queryDispatchAll(buildRequest(key, allPage, false), r -> {
            if (!r.isSuccess) {
                view.onAllLoadFailed(r.serverMessage);
                return;
            }
            allPage++;
            allAdapter.setOrders(r.responseDataList, refresh);
            // E.g. udf1 "57" shows 57 even though only 10 rows are loaded; a missing or
            // non-numeric udf1 shows the 10 loaded rows.
            view.setAllCount(toCount(r.udf1, allAdapter.orders.size()));
            updateAllSelection();
        });
    }

    /**
     * Same flow as queryAll; there is no selection to update because the own-list adapter shows no
     * check boxes.
     */
    private void queryMine(String key, final boolean refresh) {
        service.queryDispatchesOfMine(buildRequest(key, minePage, true), r -> {
            if (!r.isSuccess) {
                view.onMineLoadFailed(r.serverMessage);
                return;
            }
            minePage++;
            mineAdapter.setOrders(r.responseDataList, refresh);
            view.setMineCount(toCount(r.udf1, mineAdapter.orders.size()));
        });
    }

    /**
     * The server sends the total row count in udf1; the rows loaded stand in when it is missing.
     */
    private static int toCount(Object total, int loaded) {
        if (total == null) {
            return loaded;
        }
        try {
            // String.valueOf accepts either a number or a string in udf1: 57 and "57" both give
            // 57, while "57.0" throws and falls back to loaded.
            return Integer.parseInt(String.valueOf(total));
        } catch (NumberFormatException e) {
            return loaded;
        }
    }

    public void selectAll() {
        allAdapter.setAllSelected(true);
        updateAllSelection();
    }

    public void unselectAll() {
        allAdapter.setAllSelected(false);
        updateAllSelection();
    }

    /**
     * With 10 rows all checked, the view is told "all selected"; with no rows, the count is 0 and
     * it is told "not all selected".
     */
    private void updateAllSelection() {
        int count = allAdapter.getSelection().size();
        view.setAllSelectedCount(count);
        view.setAllSelected(count > 0 && count == allAdapter.orders.size());
    }

    /**
     * 领取所选派件: the selected dispatches get the current user as dispatcher.
     */
    public void assignSelected() {
        // An empty selection is reported through onRefreshFailed and no request is sent.
        List<TransorderInfoModel> items = allAdapter.getSelection();
        if (items.isEmpty()) {
            view.onRefreshFailed("请先选择运单");
            return;
        }
        UserModel user = UserUtil.getUser(BaseContext.getContext());
        // The dispatcher fields are written onto the adapter's own model objects, and these same
        // objects make up the list passed to service.assign.
        for (TransorderInfoModel item : items) {
            item.dispatcherId = user.getUserId();
            item.dispatcherName = user.getUserName();
            item.dispatcherNameCN = user.getUserNameCN();
        }
        service.assign(items, r -> {
            if (!r.isSuccess) {
                view.onRefreshFailed(r.serverMessage);
                return;
            }
            // Both lists reload from page 1, since the claimed rows should now show under the
            // user's own list.
            view.onRefreshSuccess();
            refreshAll(view.getSearchKey());
            refreshMine(view.getSearchKey());
        });
    }

    /**
     * 从我的派件中退回
     */
    public void deleteFromMine(TransorderInfoModel transOrder) {
        // The dispatcher fields are cleared on the passed model before the request, so the
        // dispatch is sent with no dispatcher.
        transOrder.dispatcherId = null;
        transOrder.dispatcherName = null;
        transOrder.dispatcherNameCN = null;
        service.requestRemoveDispatches(transOrder, r -> {
            if (!r.isSuccess) {
                view.showMessage(r.serverMessage);
                return;
            }
            view.showDeleteSuccess();
            // Both lists reload from page 1 with the current search key, as the returned dispatch
            // moves from the own list to the site list.
            refreshMine(view.getSearchKey());
            refreshAll(view.getSearchKey());
        });
    }

    /**
     * Rows of item_dispatch. The site list has check boxes; a long press on the user's own list
     * asks to return that dispatch.
     */
    class DispatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows in the order they were loaded; left package-visible so the presenter can read the
         * size for counts.
         */
        final List<TransorderInfoModel> orders = new ArrayList<>();
        /**
         * True only for the site adapter, which shows check boxes and has no long press; false
         * gives the own list a long press that asks to return the dispatch.
         */
        private final boolean selectable;

        DispatchAdapter(boolean selectable) {
            this.selectable = selectable;
        }

        /**
         * A refresh with a null page still clears the rows, so an empty refresh reply empties the
         * list.
         */
        void setOrders(List<TransorderInfoModel> page, boolean refresh) {
            if (refresh) {
                orders.clear();
            }
            if (page != null) {
                orders.addAll(page);
            }
            notifyDataSetChanged();
        }

        /**
         * Sets the flag on every loaded row and redraws them all; the presenter then recounts the
         * selection.
         */
        void setAllSelected(boolean selected) {
            for (TransorderInfoModel order : orders) {
                order.actionSelected = selected;
            }
            notifyDataSetChanged();
        }

        /**
         * Builds a new list by scanning all rows on each call, so it always reflects the latest
         * check box clicks.
         */
        List<TransorderInfoModel> getSelection() {
            List<TransorderInfoModel> selection = new ArrayList<>();
            for (TransorderInfoModel order : orders) {
                if (order.actionSelected) {
                    selection.add(order);
                }
            }
            return selection;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispatch, parent, false);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; it keeps
            // no view references, so onBindViewHolder looks up the views each time.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final TransorderInfoModel order = orders.get(position);
            View itemView = holder.itemView;
            CheckBox cbSelect = itemView.findViewById(R.id.cb_select);
            ((TextView) itemView.findViewById(R.id.tv_order_number)).setText(order.code);
            ((TextView) itemView.findViewById(R.id.tv_address)).setText(UiTool2.stringNotNull(order.acceptAddress));
            TextView tvState = itemView.findViewById(R.id.tv_state);
            tvState.setText(order.alterStatus != null ? order.alterStatus.getName() : null);
            ((TextView) itemView.findViewById(R.id.tv_dispatcher)).setText(order.dispatcherNameCN);

            cbSelect.setVisibility(selectable ? View.VISIBLE : View.GONE);
            // Listeners are set again on every bind because holders are reused for other rows; a
            // click writes the box's state back to the model and refreshes the view's counts.
            cbSelect.setChecked(order.actionSelected);
            cbSelect.setOnClickListener(v -> {
                order.actionSelected = cbSelect.isChecked();
                updateAllSelection();
            });
            // Passing null removes any long-press listener, so site rows never react to a long
            // press; own-list rows ask the view to confirm the return.
            itemView.setOnLongClickListener(selectable ? null : v -> {
                view.showDeleteConfirm(order);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }
    }
}
