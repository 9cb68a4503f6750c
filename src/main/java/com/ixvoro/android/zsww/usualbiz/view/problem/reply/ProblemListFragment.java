/*
 * Fetches and shows the problems for the statuses in statusList. loadPage builds a ProblemReplySo
 * for one page and sends it through ProblemReplyService. The reply reaches onPageLoaded only if no
 * reload has happened since the request was sent, which requestGeneration tracks. loading blocks
 * overlapping requests, hasMore stops load-more after a short page, and currentPage records the
 * last page shown.
 */
package com.ixvoro.android.zsww.usualbiz.view.problem.reply;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemReplyInfo;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemReplySo;
import com.ixvoro.android.zsww.usualbiz.model.problem.reply.ProblemStatus;
import com.ixvoro.android.zsww.usualbiz.service.newService.problem.ProblemReplyService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One tab of ProblemReplyActivity: the problems whose process status is in statusList, a page at
 * a time. Pull down reloads from the first page, scrolling to the end loads the next one, and a
 * tap opens ProblemReplyDetailActivity for that problem. Coming back from the detail reloads.
 */
public class ProblemListFragment extends Fragment {
    /**
     * Decides when paging stops: a 20-row page keeps hasMore true, a 13-row page sets it false.
     */
    static final int PAGE_SIZE = 20;
    /**
     * Any result for this code triggers a reload, whatever resultCode the detail screen returns.
     */
    static final int REQUEST_CODE_DETAIL = 101;

    /**
     * Set by the host before the fragment is added.
     */
    public List<ProblemStatus> statusList;

    private final ProblemReplyService service = new ProblemReplyService();
    private final List<ProblemReplyInfo> items = new ArrayList<>();
    private final ItemAdapter adapter = new ItemAdapter();
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;
    /**
     * Last page shown, 0 before the first reply; load-more asks for currentPage + 1.
     */
    private int currentPage = 0;
    private boolean loading = false;
    private boolean hasMore = true;
    /**
     * Raised by reload. Each request remembers the value it started with, and its reply is dropped
     * if the value has changed, so a late page from before a reload is not appended to the new
     * list.
     */
    private int requestGeneration = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_problem_reply_list, container, false);
        refreshLayout = view.findViewById(R.id.fragment_problem_reply_list_refresh);
        emptyText = view.findViewById(R.id.fragment_problem_reply_list_empty);
        RecyclerView recyclerView = view.findViewById(R.id.fragment_problem_reply_list_recycler);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Runs only while scrolling down with the last row in view; repeated calls during
                // one scroll are filtered by loadPage.
                if (dy > 0 && manager.findLastVisibleItemPosition() >= items.size() - 1) {
                    loadPage(currentPage + 1);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits until the view exists, because loadPage uses refreshLayout.
        reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_DETAIL) {
            reload();
        }
    }

    /**
     * Clears loading so a request still in flight does not block page 1, and raises the generation
     * so that request's reply is ignored. The old rows stay on screen until page 1 arrives and
     * clears them.
     */
    void reload() {
        hasMore = true;
        loading = false;
        requestGeneration++;
        loadPage(1);
    }

    private void loadPage(final int page) {
        // Page 1 skips the hasMore check, so a reload works even after paging has ended. Later
        // pages are skipped while a request runs or after a short page.
        if (loading || (page > 1 && !hasMore)) {
            return;
        }
        loading = true;
        refreshLayout.setRefreshing(true);
        ProblemReplySo so = new ProblemReplySo();
        so.currentPage = page;
        so.pageSize = PAGE_SIZE;
        // Sent as it is; it stays null if the host never set it.
        so.processStatusList = statusList;
        final int generation = requestGeneration;
        service.searchTransOrderByCode(so, resModel -> {
            // A dropped reply leaves loading and the refresh indicator to the newer request.
            if (generation == requestGeneration) {
                onPageLoaded(page, resModel);
            }
        });
    }

    /**
     * loading is cleared before the isAdded check, so it is reset even when the reply arrives
     * after the fragment has left.
     */
    private void onPageLoaded(int page, BaseResModel<ProblemReplyInfo> resModel) {
        loading = false;
        if (!isAdded()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        // On failure the rows, currentPage and hasMore are kept, so the next scroll asks for the
        // same page again.
        if (!resModel.isSuccess) {
            ToastUtil.showShortToast(getContext(), resModel.serverMessage);
            return;
        }
        List<ProblemReplyInfo> list = resModel.responseDataList;
        if (page == 1) {
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        currentPage = page;
        // A null list also ends paging; a page of exactly 20 rows keeps it on until a later reply
        // comes back short.
        hasMore = list != null && list.size() >= PAGE_SIZE;
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openDetail(ProblemReplyInfo info) {
        Intent intent = new Intent(getContext(), ProblemReplyDetailActivity.class);
        // A null id is sent as 0L, so the extra is always a long.
        intent.putExtra("problemId", info.id == null ? 0L : info.id);
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_problem_reply_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            final ProblemReplyInfo info = items.get(position);
            holder.code.setText(info.code);
            holder.status.setText(info.processStatus == null ? "" : info.processStatus.toString());
            // A parent "A" with child "B" shows "A - B"; with no parent it shows "B"; with
            // neither, the text is empty.
            String type = info.parentTypeName == null ? "" : info.parentTypeName + " - ";
            holder.type.setText(type + (info.problemTypeName == null ? "" : info.problemTypeName));
            // Formatted in the device's default locale, using a new formatter on each bind.
            holder.time.setText(info.registerTime == null ? ""
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(info.registerTime));
            holder.remark.setText(info.registerRemark);
            // Only Boolean.TRUE shows the mark; false or null hides it.
            holder.urgent.setVisibility(Boolean.TRUE.equals(info.urgent) ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView code;
        final TextView status;
        final TextView type;
        final TextView time;
        final TextView remark;
        final TextView urgent;

        ItemHolder(View itemView) {
            super(itemView);
            code = itemView.findViewById(R.id.item_problem_reply_list_code);
            status = itemView.findViewById(R.id.item_problem_reply_list_status);
            type = itemView.findViewById(R.id.item_problem_reply_list_type);
            time = itemView.findViewById(R.id.item_problem_reply_list_time);
            remark = itemView.findViewById(R.id.item_problem_reply_list_remark);
            urgent = itemView.findViewById(R.id.item_problem_reply_list_urgent);
        }
    }
}
