/*
 * Shows every dispatch order for the signed-in user's site in a paged list, and lets the user
 * select orders and claim them as their own dispatcher. onViewCreated creates the services and
 * loads page 1 through queryDispatches. The adapter's load-more footer calls queryDispatches
 * again, and reload resets to page 1 and clears the list. Each model's actionSelected flag holds
 * the selection, and updateSelectedCount copies it into the claim button and the select-all box.
 * Tag header rows mixed into the list are skipped by selection counting. The parent activity must
 * be DispatchListActivity2, which onAttach enforces.
 */
package com.ixvoro.android.zsww.usualbiz.view.dispatch;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.SpeciaAreaBiz;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.TagConfigurationVo;
import com.ixvoro.android.zsww.base.model.sop.SopProcessVo;
import com.ixvoro.android.zsww.base.sop.SopBiz;
import com.ixvoro.android.zsww.base.sop.SopRemindActivity;
import com.ixvoro.android.zsww.base.utils.FormatUtil2;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.TagViewCreator;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.DispatchListRequest;
import com.ixvoro.android.zsww.usualbiz.model.accept.ArrScanCountSo;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;
import com.google.android.flexbox.FlexboxLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DispatchListAllFragment2 extends BaseFragment {
    /**
     * getViewType returns VIEW_TYPE_TAG for models whose isTag() is true and VIEW_TYPE_DATA for
     * all others, and OnCreateViewHolder picks the row layout from it.
     */
    private static final int VIEW_TYPE_DATA = 0;
    private static final int VIEW_TYPE_TAG = 1;
    private CheckBox cbSelectAll;
    private AllAdapter adapter2;
    private DispatchListActivity2 mActivity;

    private int REQUEST_CODE_VIEW_SOP = 99;

    private ImageButton ibRemoveTip;
    private ViewGroup vgTip;
    EasyRecyclerView rvList;
    Button btnAssign;
    SopBiz sopBiz;
    AcceptOrderService acceptOrderService;
    /**
     * The 1-based number of the next page to request. reload sets it back to 1 and each successful
     * response adds one, so after the first load it is 2 and load-more asks for page 2.
     */
    private int currentPageIndex = 1;
    DispatchListDataUtil dispatchListDataUtil;
    /**
     * Pull-to-refresh restarts the list from page 1 through reload.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            reload();
        }
    };

    /**
     * Stamps the current user as dispatcher on every selected order and sends them to assign. On
     * success it reloads this list and the activity's own-dispatch tab, then moves the pager to
     * position 0. On failure it shows the server message and recounts the selection.
     */
    private void goAssign() {
        adapter2.pauseMore();
        final UserModel user = UserUtil.getUser(BaseContext.getContext());
        // With no signed-in user nothing is submitted, and the button stays disabled from the
        // click handler.
        if (user == null) return;

        mActivity.showLoading("提交数据...");
        List<TransorderInfoModel> items = adapter2.getSelection();
        if (items.isEmpty()) {
            return;
        }
        // The button stays disabled while the request is in flight. updateSelectedCount enables it
        // again after a failure or after the reloaded page arrives.
        btnAssign.setEnabled(false);

        // These are the same model objects the adapter holds, so the dispatcher fields change on
        // the shown rows as well.
        for (TransorderInfoModel task : items) {
            task.dispatcherId = user.getUserId();
            task.dispatcherName = user.getUserName();
            task.dispatcherNameCN = user.getUserNameCN();
        }
        acceptOrderService.assign(items, model -> {
            mActivity.dismissLoading();
            if (!model.isSuccess) {
                mActivity.requestFail(model.serverMessage);
                // The click handler disabled the button, so this recount restores its label and
                // enabled state from whatever is still selected.
                adapter2.updateSelectedCount();
                return;
            }
            reload();
            mActivity.reloadMyDispatchs();
            mActivity.setViewPagePosition(0);
        });
    }

    /**
     * Uses the EasyRecyclerView progress variant, but hides its progress view. Loading feedback
     * comes from showLoading in queryDispatches instead.
     */
    private void initRvList() {
        adapter2 = new AllAdapter(mActivity);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        rvList.setLayoutManager(manager);
        rvList.setAdapterWithProgress(adapter2);
        // Wires pull-to-refresh to refreshListener, so a swipe reloads from page 1.
        rvList.setRefreshListener(refreshListener);
        rvList.getProgressView().setVisibility(View.GONE);
    }


    /**
     * Binds the layout views. The claim button starts disabled with a count of 0 until data
     * arrives and rows are selected.
     */
    private void initView(View v) {
        ibRemoveTip = v.findViewById(R.id.ib_remove_tip);
        vgTip = v.findViewById(R.id.vg_tip);
        cbSelectAll = v.findViewById(R.id.cb_select_all);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList = v.findViewById(R.id.recycle_view_my_dispatches);

        btnAssign = v.findViewById(R.id.btn_assign);
        btnAssign.setEnabled(false);
        btnAssign.setText(String.format(Locale.getDefault(), "领取(%d)", 0));

        cbSelectAll.setOnClickListener(fragmentClickListener);
        btnAssign.setOnClickListener(fragmentClickListener);
        // The tip shows until the user closes it once. The close button saves that choice in
        // SPConfig, so later opens keep the tip hidden.
        if (SPConfig.getInstance().shouldShowAllDispatchListTip()) {
            vgTip.setVisibility(View.VISIBLE);
            ibRemoveTip.setOnClickListener(v1 -> {
                SPConfig.getInstance().setReadAllDispatchListTip();
                vgTip.setVisibility(View.GONE);
            });
        } else {
            vgTip.setVisibility(View.GONE);
        }

        // Must run after rvList is looked up above, because initRvList configures it.
        initRvList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Later code calls activity-specific methods on mActivity, so any other host fails right
        // away here.
        if (context instanceof DispatchListActivity2) {
            mActivity = (DispatchListActivity2) context;
        } else {
            throw new IllegalStateException("Parent activity must be DispatchListActivity2");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dispatch_list_all2, container, false);
        initView(v);
        return v;
    }

    /**
     * The services are created here, after onCreateView has built adapter2. queryDispatches needs
     * both, so the first query must come after these assignments.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        acceptOrderService = new AcceptOrderService();
        sopBiz = new SopBiz();
        dispatchListDataUtil = new DispatchListDataUtil();
        queryDispatches();
    }

    @Override
    public void onFirstRequest() {

    }

    /**
     * 重新加载界面
     */
    public void reload() {
        // Covers a call from the activity before the view and adapter exist; it shows a toast and
        // does nothing else.
        if (mActivity == null || adapter2 == null) {
            ToastUtil.showShortToast(BaseContext.getContext(), "数据未准备好，请稍后重试");
            return;
        }
        // Resetting the page and clearing rows before the query makes the response replace the
        // list instead of adding to it.
        currentPageIndex = 1;
        adapter2.clear();
        queryDispatches();
    }

    //查询面单数据
    private void queryDispatches() {
        adapter2.pauseMore();
        showLoading("请求数据...", fragmentId);
        String numText = mActivity.getSearchString();
        UserModel user = UserUtil.getUser(BaseContext.getContext());
        DispatchListRequest request = new DispatchListRequest();
        request.dispSiteId = user.getSiteId();
        // The search text is sent upper-cased using the default locale.
        request.udf1 = numText.toUpperCase();
        request.pageSize = 10;
        request.currentPage = currentPageIndex;
        // The request also asks for dispatch info and sets removeScan; both are fixed for every
        // page.
        request.removeScan = true;
        request.needDispatchInfo = true;
        acceptOrderService.queryDispatchAll(request, model ->
        {
            dismissLoading(fragmentId);

            if (!model.isSuccess) {
                rvList.setRefreshing(false);
                mActivity.requestFail(model.serverMessage);

                return;
            }
            // The page number moves on only after a successful response, so a failed page is asked
            // for again on the next load.
            currentPageIndex++;
            List<TransorderInfoModel> serverDataList = FormatUtil2.listFromList(model.responseDataList);
            // Pager tab 1 is titled with the server's total, for example 全部派件（25） when udf1 is 25.
            mActivity.setViewPageTitle(1, String.format("全部派件（%s）", model.udf1));
            //数据有分组逻辑
            dispatchListDataUtil.sortAndAddTags2(serverDataList);
            rvList.setRefreshing(false);
            adapter2.addAll(serverDataList);
            // Unchecks select-all when a non-empty page arrives; updateSelectedCount then sets the
            // box from the full list.
            if (serverDataList.size() > 0)
                cbSelectAll.setChecked(false);
            adapter2.updateSelectedCount();
        });

    }

    /**
     * Holds both order rows and tag header rows of one model type. Selection lives on each model's
     * actionSelected flag, not in the adapter.
     */
    class AllAdapter extends RecyclerArrayAdapter<TransorderInfoModel> {

        LayoutInflater mLayoutInflater;


        public AllAdapter(Context context) {
            super(context);
            mLayoutInflater = LayoutInflater.from(mActivity);
            // Reaching the load-more footer fetches the next page through the fragment.
            setMore(com.ixvoro.android.zsww.base.R.layout.view_more, () -> loadMoreDispatches());
            // A row tap opens the trace detail page for that row's order code.
            setOnItemClickListener(position -> {
                goDetail(position);
            });

        }


        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            // Order rows use item_dispatch and tag rows use item_dispatch_tag, chosen by
            // getViewType.
            if (viewType == VIEW_TYPE_DATA) {
                View v = mLayoutInflater.inflate(R.layout.item_dispatch, parent, false);
                return new DispatchDataViewHolder(v);
            } else {
                View v = LayoutInflater.from(mActivity).inflate(R.layout.item_dispatch_tag, parent, false);
                return new TagViewHolder(v);
            }
        }

        /**
         * Returns the models with actionSelected set, in list order. goAssign submits these.
         */
        public List<TransorderInfoModel> getSelection() {
            List<TransorderInfoModel> models = getAllData();
            List<TransorderInfoModel> item0s = new ArrayList<>();
            for (TransorderInfoModel order : models) {
                if (order.actionSelected) {
                    item0s.add(order);
                }
            }
            return item0s;
        }

        @Override
        public int getViewType(int position) {
            // Decides the row type from the model, so tag rows inserted by the data util get the
            // tag layout.
            return getItem(position).isTag() ? VIEW_TYPE_TAG : VIEW_TYPE_DATA;
        }

        class TagViewHolder extends BaseViewHolder<TransorderInfoModel> {
            TextView tvTag;

            public TagViewHolder(View itemView) {
                super(itemView);

                tvTag = itemView.findViewById(R.id.tv_tag);
            }

            /**
             * Tag rows show only their tagText; they have no checkbox or buttons.
             */
            @Override
            public void setData(TransorderInfoModel order) {
                tvTag.setText(order.tagText);
            }
        }


        /**
         * Opens the trace detail route with the row's code as TraceNum.
         */
        void goDetail(int position) {
            List<TransorderInfoModel> models = getAllData();
            // Position -1 means no position, so there is nothing to open.
            if (position == -1) {
                return;
            }
            TransorderInfoModel nTaskItem = models.get(position);
            Router.buildPostcardFromPath("/acceptBiz/traceDetails")
                    .withString("TraceNum", nTaskItem.code)
                    .navigate();

        }

        /**
         * Collects every loaded row with a code but no arrival scan count and asks the server for
         * those counts in one request. It writes them back into the matching models and redraws.
         * For example, with three rows where one already has a count, two codes are sent.
         */
        private void queryArrScanCount() {
            List<TransorderInfoModel> allData = DispatchListAllFragment2.this.adapter2.getAllData();
            HashMap<String, TransorderInfoModel> map = new HashMap<>();
            List<String> codeList = new ArrayList<>();
            for (int i = 0; i < allData.size(); i++) {
                String code = allData.get(i).code;
                // Rows without a code are skipped, and so are rows already filled.
                if (code != null && allData.get(i).arrScanCount == null) {
                    codeList.add(code);
                    // When two rows share a code, the map keeps the later row, so only that one
                    // receives the count.
                    map.put(allData.get(i).code, allData.get(i));
                }
            }
            showLoading("正在查询...", fragmentId);
            ArrScanCountSo req = new ArrScanCountSo();
            req.codes = codeList;
            acceptOrderService.searchArrNum(req, model -> {
                dismissLoading(fragmentId);
                if (!model.isSuccess) {
                    ToastUtil.showShortToast(getContext(), model.serverMessage);
                    return;
                }
                List<TransorderInfoModel> models = model.responseDataList;
                // An empty result changes no rows and shows the server message as a toast.
                if (models == null || models.isEmpty()) {
                    ToastUtil.showShortToast(getContext(), model.serverMessage);
                    return;
                }
                // Results are matched back by code. Codes the request did not include find no
                // model and are ignored.
                for (TransorderInfoModel t : models) {
                    TransorderInfoModel info = map.get(t.code);
                    if (info != null) {
                        info.arrScanCount = t.arrScanCount;
                    }
                }

                if (!models.isEmpty()) {
                    DispatchListAllFragment2.this.adapter2.notifyDataSetChanged();
                }

            });


        }

        /**
         * Binds one order row: checkbox, code, status, address, tags, expected date, fence badge,
         * special area and arrival-scan button.
         */
        class DispatchDataViewHolder extends BaseViewHolder<TransorderInfoModel> {
            CheckBox cbSelect;
            TextView tvOrderNumber;
            TextView tvDispatcher;
            TextView tvState;
            FlexboxLayout vgMoreInfo;
            TextView tvAddress;

            ImageButton ibtViewMessage;

            //预计到件日期，今天应达时显示【今日应达】
            TextView tvExpectAcceptDate;
            TextView tvShouldAcceptToday;
            LinearLayout llExpectAcceptContainer;

            //栅栏标识
            TextView tvFence;
            //复制单号icon
            ImageView ivCopyTso;
            Button btnViewScanInfo;

            LinearLayout llSpecialAreaContainer;
            TextView tvSpecialAreaDesc;

            public DispatchDataViewHolder(View itemView) {
                super(itemView);

                cbSelect = itemView.findViewById(R.id.cb_select);
                tvOrderNumber = itemView.findViewById(R.id.tv_order_number);
                tvDispatcher = itemView.findViewById(R.id.tv_dispatcher);
                tvState = itemView.findViewById(R.id.tv_state);
                vgMoreInfo = itemView.findViewById(R.id.vg_more_info);
                tvAddress = itemView.findViewById(R.id.tv_address);
                ibtViewMessage = itemView.findViewById(R.id.bt_view_message);

                tvExpectAcceptDate = itemView.findViewById(R.id.tv_item_dispatch_expect_accept_date);
                tvShouldAcceptToday = itemView.findViewById(R.id.tv_item_dispatch_should_accept_today);
                llExpectAcceptContainer = itemView.findViewById(R.id.item_dispatch_expect_accept_time_container);

                tvFence = itemView.findViewById(R.id.item_dispatch_tv_flag_barry);
                ivCopyTso = itemView.findViewById(R.id.iv_copy_tso);
                btnViewScanInfo=itemView.findViewById(R.id.item_dispatch_view_scan_info);
                llSpecialAreaContainer = itemView.findViewById(R.id.dispatch_list_item_special_area_container);
                tvSpecialAreaDesc = itemView.findViewById(R.id.dispatch_list_item_special_area_desc);
            }

            /**
             * Holders are reused across rows, so every view's text and visibility is set on each
             * bind. Listeners read the current order from view tags set here.
             */
            @Override
            public void setData(final TransorderInfoModel order) {

                cbSelect.setOnClickListener(clickListener);
                // The checkbox tag carries this row's order, so clickListener updates the right
                // model after the holder is reused.
                cbSelect.setTag(order);

                ibtViewMessage.setOnClickListener(clickListener);
                ibtViewMessage.setTag(order);

                tvOrderNumber.setText(order.code);

                // The status line shows only when alterStatus is present, prefixed with a bullet.
                if (order.alterStatus != null) {
                    tvState.setVisibility(View.VISIBLE);
                    tvState.setText(String.format("• %s", order.alterStatus.getName()));
                } else {
                    tvState.setVisibility(View.GONE);
                }

                //服务方式为57时使用"派送至"文案
                String serviceMode = "";
                // A serviceModeId of 57 replaces the service mode text with 派送至; otherwise the
                // service mode text is used, or an empty string when it is null.
                if (order.serviceModeId != null && order.serviceModeId == 57L) {
                    serviceMode = "派送至";
                } else {
                    serviceMode = order.serviceMode == null ? "" : order.serviceMode;
                }
                String fakeAddress = "";
                // When whetherChargeTownFee is true, a red 【乡】 marker follows the address. The
                // string is built as HTML and rendered through Html.fromHtml.
                if (order.whetherChargeTownFee != null && order.whetherChargeTownFee) {
                    fakeAddress = String.format("<span>%s: %s</span><span style='color:red'>【乡】</span>", serviceMode, UiTool2.stringNotNull(order.acceptAddress));
                } else {
                    fakeAddress = String.format("<span>%s: %s</span>", serviceMode, UiTool2.stringNotNull(order.acceptAddress));
                }

                tvAddress.setText(Html.fromHtml(fakeAddress));
                boolean hasTag = false;
                TagViewCreator tagViewCreator = new TagViewCreator(getContext());
                // Tags are rebuilt from scratch on each bind: orange tags first, one per
                // appDispatchTag entry, then one blue tag for the first SOP match.
                vgMoreInfo.removeAllViews();
                if (order.tagPrintVo != null && order.tagPrintVo.appDispatchTag != null && order.tagPrintVo.appDispatchTag.size() > 0) {
                    for (TagConfigurationVo tag : order.tagPrintVo.appDispatchTag) {
                        tagViewCreator.createAndAddTag(vgMoreInfo, tag.printValue, null, TagViewCreator.tagTypeEnum.orange);
                    }
                    hasTag = true;
                }
                if (order.sopMatchProcessVoList != null && order.sopMatchProcessVoList.size() > 0) {
                    SopProcessVo sopProcessVo = order.sopMatchProcessVoList.get(0);
                    // Puts the order code on the first SOP entry, because tagClickListener reads
                    // orderCode from that entry when marking it read.
                    sopProcessVo.orderCode = order.code;
                    // A null badge means this SOP was already read for DISP_LIST on this order;
                    // otherwise the tag shows "new".
                    String r = sopBiz.sopHasRead("DISP_LIST", Arrays.asList(sopProcessVo), order.code) ? null : "new";
                    View view = tagViewCreator.createAndAddTag(vgMoreInfo, sopProcessVo.tag, r, TagViewCreator.tagTypeEnum.blue);
                    // The tag view carries the whole SOP list, so tagClickListener can open and
                    // mark all of them.
                    view.setTag(order.sopMatchProcessVoList);
                    view.setOnClickListener(tagClickListener);
                    hasTag = true;
                }
                // The tag area is hidden when neither kind of tag was added.
                if (!hasTag) {
                    vgMoreInfo.setVisibility(View.GONE);
                } else {
                    vgMoreInfo.setVisibility(View.VISIBLE);
                }
                cbSelect.setChecked(order.actionSelected);
                ibtViewMessage.setVisibility(View.GONE);
                // Dispatcher text shows only when both site name and dispatcher name are
                // non-empty, as "<site> <name>派送".
                if (TextUtils.isEmpty(order.dispSiteName) || TextUtils.isEmpty(order.dispatcherNameCN)) {
                    tvDispatcher.setText(null);
                } else {
                    tvDispatcher.setText(String.format("%s %s派送", order.dispSiteName, order.dispatcherNameCN));
                }
                // 今日应达 shows when the expected date and the device's current date format to the
                // same yyyy-MM-dd string. For example, an expected date later today on the same
                // calendar day matches.
                if (order.expectAcceptDate != null) {
                    llExpectAcceptContainer.setVisibility(View.VISIBLE);
                    String expectAcceptDate = DateUtils.StringOfDate(order.expectAcceptDate, "yyyy-MM-dd");
                    String currentDate = DateUtils.StringOfDate(new Date(), "yyyy-MM-dd");
                    String expectAcceptDateText = DateUtils.StringOfDate(order.expectAcceptDate, null);
                    tvExpectAcceptDate.setText(expectAcceptDateText);
                    if (currentDate.equals(expectAcceptDate)) {
                        tvShouldAcceptToday.setVisibility(View.VISIBLE);
                    } else {
                        tvShouldAcceptToday.setVisibility(View.GONE);
                    }
                } else {
                    llExpectAcceptContainer.setVisibility(View.GONE);
                }

                ivCopyTso.setOnClickListener(adapterClickListener);
                ivCopyTso.setTag(order);
                //是否标识栅栏
                if (order.signFenceLat != null && order.signFenceLong != null && order.signFenceRadius != null) {
                    tvFence.setVisibility(View.VISIBLE);
                } else {
                    tvFence.setVisibility(View.GONE);
                }

                //特殊区域分单展示
                SpeciaAreaBiz speciaAreaBiz = new SpeciaAreaBiz();
                speciaAreaBiz.parseSpeciaArea(order.specialAreaVo);
                if (speciaAreaBiz.hasSpeciaArea) {
                    llSpecialAreaContainer.setVisibility(View.VISIBLE);
                    tvSpecialAreaDesc.setText(speciaAreaBiz.selectedSpecialAreaDesc);
                } else {
                    llSpecialAreaContainer.setVisibility(View.GONE);
                }

                btnViewScanInfo.setTag(order);
                btnViewScanInfo.setOnClickListener(adapterClickListener);
                // Before counts are fetched the button reads 查看到件信息. After queryArrScanCount it
                // shows count over amount, so a count of 2 with amount 3 shows 到件扫2/3.
                if (order.arrScanCount == null) {
                    btnViewScanInfo.setText("查看到件信息");
                } else {
                    btnViewScanInfo.setText(String.format("到件扫%d/%d", order.arrScanCount, order.amount));
                }

            }

            /**
             * Copies the checkbox's new state into the model the checkbox tag carries, redraws
             * that row, then recounts. The button label and select-all box then match.
             */
            private View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == cbSelect.getId()) {

                        TransorderInfoModel t = (TransorderInfoModel) cbSelect.getTag();
                        t.actionSelected = ((CheckBox) v).isChecked();
                        AllAdapter.this.notifyItemChanged(AllAdapter.this.getPosition(t));
                        AllAdapter.this.updateSelectedCount();
                    }

                }
            };
            /**
             * The copy icon puts the order code on the system clipboard. The scan-info button
             * fetches counts for all loaded rows lacking one, not only this row.
             */
            View.OnClickListener adapterClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == ivCopyTso.getId()) {
                        TransorderInfoModel info = (TransorderInfoModel) v.getTag();
                        String tsoForCopy = info.code;
                        ClipboardManager clipboardManager =
                                (ClipboardManager) DispatchListAllFragment2.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("单号", tsoForCopy);
                        clipboardManager.setPrimaryClip(clipData);
                        ToastUtil.showShortToast(mActivity, "单号已复制到系统剪贴板");
                    } else if (v.getId() == btnViewScanInfo.getId()) {
                        DispatchListAllFragment2.AllAdapter.this.queryArrScanCount();

                    }
                }
            };
            /**
             * Opens the SOP reminder screen with the SOP list as JSON, marks the list read for
             * DISP_LIST under the first entry's order code, and redraws. The "new" badge then
             * disappears, and the activity's own-dispatch tab also reloads.
             */
            View.OnClickListener tagClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<SopProcessVo> sopProcessVoList = (List<SopProcessVo>) v.getTag();
                    if (sopProcessVoList == null || sopProcessVoList.size() == 0) {
                        return;
                    }
                    //直接跳转SOP页面
                    String sopVoListText = JsonUtils.toJson(sopProcessVoList);
                    Intent intent = new Intent(mActivity, SopRemindActivity.class);
                    intent.putExtra("sop_data", sopVoListText);
                    DispatchListAllFragment2.this.startActivity(intent);


                    //查看过就设置为已读，那么刷新列表
                    SopProcessVo tempVo = sopProcessVoList.get(0);
                    sopBiz.setSopRead("DISP_LIST", sopProcessVoList, tempVo.orderCode, true);
                    notifyDataSetChanged();
                    //刷新我的派件页签
                    mActivity.reloadMyDispatchs();
                }
            };

        }

        /**
         * Applies the select-all state to data rows only, leaving tag rows unchanged, then redraws
         * and recounts.
         */
        public void setAllSelection(boolean selection) {
            List<TransorderInfoModel> models = getAllData();
            for (TransorderInfoModel t : models) {
                if (!t.isTag()) {
                    t.actionSelected = selection;
                }
            }
            notifyDataSetChanged();
            updateSelectedCount();
        }

        /**
         * Counts selected data rows and checks whether every data row is selected, ignoring tag
         * rows. For example, 5 data rows and 2 tag rows with 3 selected give 领取(3), an enabled
         * button and an unchecked select-all. With no data rows the count is 0 and select-all ends
         * up checked.
         */
        public void updateSelectedCount() {

            int count = 0;
            boolean allSelected = true;
            List<TransorderInfoModel> models = getAllData();
            for (TransorderInfoModel t : models) {
                if (!t.isTag()) {
                    if (t.actionSelected) {
                        count++;
                    } else {
                        allSelected = false;
                    }
                }
            }

            btnAssign.setText(String.format(Locale.getDefault(), "领取(%d)", count));
            btnAssign.setEnabled(count > 0);

            cbSelectAll.setChecked(allSelected);
        }
    }

    /**
     * 滑动到底部自动加载
     */
    private void loadMoreDispatches() {
        queryDispatches();

    }

    /**
     * Select-all applies the checkbox's already-toggled state to all data rows. The claim button
     * disables itself before goAssign, which blocks repeated taps while it submits.
     */
    private View.OnClickListener fragmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == cbSelectAll.getId()) {
                adapter2.setAllSelection(cbSelectAll.isChecked());
            } else if (v.getId() == btnAssign.getId()) {
                btnAssign.setEnabled(false);
                goAssign();
            }
        }
    };

}
