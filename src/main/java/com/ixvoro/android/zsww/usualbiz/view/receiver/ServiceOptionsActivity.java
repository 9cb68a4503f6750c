/*
 * Lets the user pick the pickup and dispatch base services and their added-value options for an
 * order being created, then returns the edited order. onCreate binds the views, then
 * prepareOptions reads the product visibility JSON from the intent, builds the option lists and
 * shows each link's DEFAULT base service, and loadData parses the order JSON and overwrites those
 * defaults with the order's saved choices. The current selection lives in the view tags and in the
 * actionSelected flags of the service objects, which updateUi, the selector dialogs and
 * doneService all read. doneService checks the visible inputs, writes the choices back into the
 * order and finishes with the order JSON as the result. The receipt option goes through
 * ReceiptServiceActivity, and its result comes back in onActivityResult.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.SpecialItem;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.BestNumberPicker;
import com.ixvoro.android.zsww.base.widget.ReadOnlyEditText;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListView;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListViewAdapter;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullViewHolder;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.AddedValueServiceBiz;
import com.ixvoro.android.zsww.usualbiz.biz.PrivateNetBiz;
import com.ixvoro.android.zsww.usualbiz.model.MatSegItem;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityLinkVo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityServiceVo;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.annotation.Nullable;

public class ServiceOptionsActivity extends BaseActivity {
    /**
     * The same key carries the order JSON in the launching intent and the edited order JSON in the
     * result intent that doneService sets.
     */
    public static final String KEY_INTENT_ORDER = "key_intent_order";
    /**
     * Extra holding the product visibility JSON. prepareOptions parses it and takes the pick link
     * and the dispatch link from it.
     */
    public final static String KEY_INTENT_PRODUCT_VISIBILITY = "key_intent_product_vivibility";
    /**
     * Request code for ReceiptServiceActivity. onActivityResult handles only results that carry
     * this code.
     */
    private static final int REQUEST_CODE_RECEIPT = 99;
    private Toolbar toolbar;

    NestFullListView pickOtherList;
    NestFullListView dispOtherList;
    /**
     * Tag holds the Long id of the chosen pick base service. doneService appends that id to the
     * pickup id list of the order.
     */
    ReadOnlyEditText etPickBase;
    /**
     * Tag holds the Long id of the chosen dispatch base service. goReceipt,
     * removeAddServiceIdsFromOrder and doneService cast it back to Long and use it to find that
     * service in mDispLinkBaseServices.
     */
    ReadOnlyEditText etDispBase;
    LinearLayout llLargeContainer;
    /**
     * Like the warehouse, upstairs, delay-dispatch and indoor desc fields, its tag holds the
     * String code of the chosen CodeInfo, or null when nothing matches or the 无 entry is chosen.
     */
    ReadOnlyEditText etLargeDesc;
    LinearLayout llWarehouseContainer;
    ReadOnlyEditText etWarehouseDesc;
    LinearLayout llUpstairContainer;
    ReadOnlyEditText etUpstairDesc;
    LinearLayout llPodContainer;
    /**
     * Tag is the fixed code BFR-ZZ-002-01 while the order carries receipt info, otherwise null.
     * doneService collects it as an option code only while the pod row is visible.
     */
    ReadOnlyEditText etPodDesc;
    LinearLayout llDelayDispContainer;
    ReadOnlyEditText etDelayDispatch;
    NestFullListView matList;
    LinearLayout llMatContainer;
    Button btnDone;
    LinearLayout llLargeInfoContainer;
    /**
     * Unlike the CodeInfo-backed fields, this tag, and those of etIndoorUnpackDesc and
     * etDecorationDesc, holds the chosen NetworkProductVisibilityServiceVo itself, or null for
     * none. updateUi and doneService cast it to that type.
     */
    ReadOnlyEditText etLargeInfoDesc;
    LinearLayout llIndoorContainer;
    ReadOnlyEditText etIndoorDesc;
    AppCompatEditText etIndoorAmount;
    LinearLayout llIndoorAmountContainer;
    AppCompatEditText etLargeInfoAmount;
    LinearLayout llLargeInfoAmountContainer;
    LinearLayout llIndoorUnpackContailer;
    ReadOnlyEditText etIndoorUnpackDesc;
    AppCompatEditText etIndoorUnpackAmount;
    LinearLayout llIndoorUnpackAmountContainer;

    LinearLayout llDecorationContainer;
    ReadOnlyEditText etDecorationDesc;
    AppCompatEditText etDecorationAmount;
    LinearLayout llDecorationAmountContainer;
    private OrderItemForCreate order;
    private NetworkProductVisibilityVo mNetworkProductVisibility;
    /**
     * Base services of the pick link. It is replaced by an empty list when the link has no service
     * list, and it stays null when there is no pick link at all.
     */
    private List<NetworkProductVisibilityServiceVo> mPickServiceList;
    /**
     * Base services of the dispatch link, with the same null handling as mPickServiceList. The
     * added-value lookups in removeAddServiceIdsFromOrder and doneService search this list by the
     * id held in the etDispBase tag.
     */
    private List<NetworkProductVisibilityServiceVo> mDispLinkBaseServices;
    private CodeInfoSelector mLargeSelector;
    private CodeInfoSelector mWareHouseSelector;
    private CodeInfoSelector mUpstairSelector;
    private CodeInfoSelector mDelayDispatchSelector;
    private CodeInfoSelector mIndoorSelector;
    //大件信息采集下拉 选择器
    private BaseServiceSelector mLargeInfoSelector;
    //入户拆包下拉 选择器
    private BaseServiceSelector mUnpackSelector;
    //入户拆木下拉 选择器
    private BaseServiceSelector mDecorationSelector;
    private BaseServiceSelector mPickBaseSelector;
    private BaseServiceSelector mDispBaseSelector;

    private NetworkProductVisibilityLinkVo mDispLink;
    /**
     * Both adapters list added-value services of the chosen base service. Each row toggles the
     * service's actionSelected flag, and the merge helpers in doneService receive the same base
     * service lists.
     */
    OtherAdapter mDispOtherAVSAdapter;
    OtherAdapter mPickOtherAVSAdapter;
    AddedValueServiceBiz addedValueServiceBiz;
    PrivateNetBiz privateNetBiz;
    /**
     * Holds one MatSegItem per mattress segment type with its chosen count. initCarryClassList
     * creates it, parseAddedValueServiceSelection fills it from the order and doneService reads
     * it.
     */
    private MatSegAdapter matSegAdapter;

    /**
     * Opens the receipt screen with the whole order and the currently chosen dispatch base
     * service, both as JSON, so that screen can offer options for that service. The reply arrives
     * in onActivityResult under REQUEST_CODE_RECEIPT.
     */
    private void goReceipt() {
        Long baseServiceId = (Long) etDispBase.getTag();
        NetworkProductVisibilityServiceVo baseService = privateNetBiz
                .findBaseService(baseServiceId, mDispLinkBaseServices);
        String baseServiceJson = JsonUtils.toJson(baseService);
        Intent intent = new Intent(mContext, ReceiptServiceActivity.class);
        intent.putExtra("key_intent_pod", JsonUtils.toJson(order));
        intent.putExtra("base_service", baseServiceJson);
        startActivityForResult(intent, REQUEST_CODE_RECEIPT);
    }

    /**
     * Dialog for the large info collection service. The chosen option is kept both as the tag of
     * etLargeInfoDesc and as its actionSelected flag, and updateUi then shows or hides the amount
     * row.
     */
    void popLargeInfoSelector() {
        mLargeInfoSelector.create(mContext, "选择大件信息采集服务",
                new SingleChoiceAlertDialogBuilder.OptionSelectedListener<NetworkProductVisibilityServiceVo>() {
                    @Override
                    public void onItemSelected(final NetworkProductVisibilityServiceVo item) {
                        etLargeInfoDesc.setText(item.networkServiceName);
                        // All flags are cleared first, so at most one option of this selector is
                        // flagged. checkSelectedBefore returns the first flagged option when the
                        // options are rebuilt.
                        Iterator<NetworkProductVisibilityServiceVo> optionsIterator =
                                mLargeInfoSelector.getDataSource()
                                        .iterator();
                        while (optionsIterator.hasNext()) {
                            NetworkProductVisibilityServiceVo innerItem = optionsIterator.next();
                            innerItem.actionSelected = null;
                        }
                        // An option with id -1 means none: the tag becomes null and no flag is
                        // set. For example, picking it after a real service clears both the tag
                        // and the earlier flag.
                        if (item.networkServiceId.longValue() == -1L) {
                            etLargeInfoDesc.setTag(null);
                        } else {
                            item.actionSelected = true;
                            etLargeInfoDesc.setTag(item);
                        }
                        updateUi();
                    }
                }).show();
    }

    /**
     * One listener for every clickable field. It dispatches on the view id to the matching dialog,
     * to the receipt screen or to doneService.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == etPickBase.getId()) {
                popPickBaseSelector();
            } else if (v.getId() == etDispBase.getId()) {
                popDispBaseSelector();
            } else if (v.getId() == etWarehouseDesc.getId()) {
                popWarehouseSelector();
            } else if (v.getId() == etUpstairDesc.getId()) {
                popUpstairSelector();
            } else if (v.getId() == llPodContainer.getId()) {
                goReceipt();
            } else if (v.getId() == btnDone.getId()) {
                doneService();
            } else if (v.getId() == etLargeDesc.getId()) {
                popLargeSelector();
            } else if (v.getId() == etDelayDispatch.getId()) {
                popDelayDispatchSelector();
            } else if (v.getId() == etLargeInfoDesc.getId()) {
                popLargeInfoSelector();
            } else if (v.getId() == etIndoorDesc.getId()) {
                popIndoorSelector();
            } else if (v.getId() == etIndoorUnpackDesc.getId()) {
                popUnpackSelector();
            } else if (v.getId() == etDecorationDesc.getId()) {
                popDecorationSelector();
            }
        }
    };

    /**
     * Same pattern as popLargeInfoSelector: clear every option's flag, flag the chosen one, or
     * store a null tag when the id is -1, then refresh the amount rows.
     */
    void popUnpackSelector() {
        mUnpackSelector.create(mContext, "选择拆包服务", new SingleChoiceAlertDialogBuilder
                .OptionSelectedListener<NetworkProductVisibilityServiceVo>() {
            @Override
            public void onItemSelected(NetworkProductVisibilityServiceVo item) {
                etIndoorUnpackDesc.setText(item.networkServiceName);

                Iterator<NetworkProductVisibilityServiceVo> optionsIterator =
                        mUnpackSelector.getDataSource()
                                .iterator();
                while (optionsIterator.hasNext()) {
                    NetworkProductVisibilityServiceVo innerItem = optionsIterator.next();
                    innerItem.actionSelected = null;
                }
                if (item.networkServiceId.longValue() == -1L) {
                    etIndoorUnpackDesc.setTag(null);
                } else {
                    item.actionSelected = true;
                    etIndoorUnpackDesc.setTag(item);
                }
                updateUi();
            }
        }).show();
    }

    /**
     * Same single-choice pattern for the decoration service. Its tag feeds the decoration count
     * check in doneService.
     */
    void popDecorationSelector() {
        mDecorationSelector.create(mContext, "选择拆木服务", new SingleChoiceAlertDialogBuilder
                .OptionSelectedListener<NetworkProductVisibilityServiceVo>() {
            @Override
            public void onItemSelected(NetworkProductVisibilityServiceVo item) {
                etDecorationDesc.setText(item.networkServiceName);

                Iterator<NetworkProductVisibilityServiceVo> optionsIterator =
                        mDecorationSelector.getDataSource()
                                .iterator();
                while (optionsIterator.hasNext()) {
                    NetworkProductVisibilityServiceVo innerItem = optionsIterator.next();
                    innerItem.actionSelected = null;
                }
                if (item.networkServiceId.longValue() == -1L) {
                    etDecorationDesc.setTag(null);
                } else {
                    item.actionSelected = true;
                    etDecorationDesc.setTag(item);
                }
                updateUi();
            }
        }).show();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_options);
        addedValueServiceBiz = new AddedValueServiceBiz();
        privateNetBiz = new PrivateNetBiz();
        // The order of these three calls matters. initView binds the views the other two write to,
        // and prepareOptions builds the selectors and adapters that loadData reads through
        // getDataSource and matSegAdapter. loadData then overrides the DEFAULT base services
        // chosen in prepareOptions with those saved in the order.
        initView();
        prepareOptions();
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The adapters keep a reference to their list view so their dialog callbacks can redraw
        // it. Clearing that reference on destroy drops the link to the views.
        if (mPickOtherAVSAdapter != null) {
            mPickOtherAVSAdapter.bindedView = null;
        }
        if (mDispOtherAVSAdapter != null) {
            mDispOtherAVSAdapter.bindedView = null;
        }
        super.onDestroy();
    }

    /**
     * Builds one list row per code of type SPECIAL_ITEM_MATTRESS_TYPE, in the order the database
     * returns them. getPositionForCodeInfo later maps a segment type id back to a row index.
     */
    private void initCarryClassList() {
        List<CodeInfo> codeInfos = CodeInfoDBService.getForTypeCode("SPECIAL_ITEM_MATTRESS_TYPE");
        List<MatSegItem> carryClasses = new ArrayList<>();
        for (Iterator<CodeInfo> iterator = codeInfos.iterator(); iterator.hasNext(); ) {
            CodeInfo codeInfo = iterator.next();
            MatSegItem item = new MatSegItem();
            item.codeInfo = codeInfo;
            // Counts start at 0. doneService turns only rows with a positive count into
            // SpecialItem entries.
            item.count = 0;
            carryClasses.add(item);
        }
        matSegAdapter = new MatSegAdapter(R.layout
                .item_value_added_service_carry_class, carryClasses);
        matList.setAdapter(matSegAdapter);
    }

    private void prepareOptions() {
        // These three selectors must exist before the dispatch default loop below, because
        // rebuildDispAddedValueOption sets their data sources.
        mLargeInfoSelector = new BaseServiceSelector();
        mUnpackSelector = new BaseServiceSelector();
        mDecorationSelector = new BaseServiceSelector();
        initCarryClassList();
        String networkProductVisibilityStr = getIntent().getStringExtra(KEY_INTENT_PRODUCT_VISIBILITY);

        mNetworkProductVisibility = JsonUtils.fromJson(networkProductVisibilityStr, NetworkProductVisibilityVo
                .class);
        NetworkProductVisibilityLinkVo pickLink = this.privateNetBiz.getLink(mNetworkProductVisibility, PrivateNetBiz
                .LINK_NAME_PICK);
        if (pickLink != null) {
            // The pick list keeps the link's own list object, so flags set on its services later
            // are seen by the selector and the helpers that receive this list.
            mPickServiceList = pickLink.networkServiceList;
            if (mPickServiceList == null) {
                mPickServiceList = new ArrayList<>();
            }
            // The adapter starts with an empty list and is given the base services at once.
            // rebuildPickAddedValueOption then replaces them with the added services of the
            // DEFAULT entry, if one exists.
            this.mPickOtherAVSAdapter = new OtherAdapter(R.layout
                    .listview_service_options_other_item, new ArrayList<NetworkProductVisibilityServiceVo>());
            mPickOtherAVSAdapter.setDatas(mPickServiceList);
            pickOtherList.setAdapter(mPickOtherAVSAdapter);
            mPickOtherAVSAdapter.bindedView = pickOtherList;
            // Only the first service typed DEFAULT becomes the shown pick base service, because
            // the loop breaks there.
            for (NetworkProductVisibilityServiceVo pickServiceItem : mPickServiceList) {
                if (pickServiceItem.type.equals("DEFAULT")) {
                    etPickBase.setText(pickServiceItem.networkServiceName);
                    etPickBase.setTag(pickServiceItem.networkServiceId);
                    rebuildPickAddedValueOption(pickServiceItem.addedNetworkServiceVoList);
                    break;
                }
            }

        }
        mDispLink = this.privateNetBiz.getDispLink(mNetworkProductVisibility);
        if (mDispLink != null) {
            mDispLinkBaseServices = mDispLink.networkServiceList;
            if (mDispLinkBaseServices == null) {
                mDispLinkBaseServices = new ArrayList<>();
            }
            this.mDispOtherAVSAdapter = new OtherAdapter(R.layout
                    .listview_service_options_other_item, new ArrayList<NetworkProductVisibilityServiceVo>());
            this.mDispOtherAVSAdapter.setDatas(this.mDispLinkBaseServices);
            this.dispOtherList.setAdapter(mDispOtherAVSAdapter);
            this.mDispOtherAVSAdapter.bindedView = this.dispOtherList;

            // This loop has no break, so when several dispatch services are typed DEFAULT, each
            // one rebuilds the options in turn and the last one stays shown.
            for (NetworkProductVisibilityServiceVo baseItem : mDispLinkBaseServices) {
                if (baseItem.type.equals("DEFAULT")) {
                    etDispBase.setText(baseItem.networkServiceName);
                    etDispBase.setTag(baseItem.networkServiceId);
                    rebuildDispAddedValueOption(baseItem.addedNetworkServiceVoList);
                }
            }

        }

        // Both base selectors share the same list objects as the fields, so a choice in a dialog
        // refers to the same service objects that the lookups search.
        this.mPickBaseSelector = new BaseServiceSelector();
        this.mPickBaseSelector.setDataSource(mPickServiceList);
        this.mDispBaseSelector = new BaseServiceSelector();
        this.mDispBaseSelector.setDataSource(mDispLinkBaseServices);


        mLargeSelector = new CodeInfoSelector();
        List<CodeInfo> options = this.addedValueServiceBiz.makeLargeCargoOptions();
        // Each CodeInfo list gets a leading entry with id -1 and name 无 whose code is left unset.
        // Choosing it makes TextUtils.isEmpty(item.code) true in the pop selectors, which clears
        // the related ids. addOptionCode then skips the empty code.
        CodeInfo emptyOption = new CodeInfo();
        emptyOption.id = -1L;
        emptyOption.name = "无";
        options.add(0, emptyOption);
        mLargeSelector.setDataSource(options);

        mWareHouseSelector = new CodeInfoSelector();
        List<CodeInfo> options2 = this.addedValueServiceBiz.makeEntryOptions();
        CodeInfo emptyOption2 = new CodeInfo();
        emptyOption2.id = -1L;
        emptyOption2.name = "无";
        options2.add(0, emptyOption2);
        mWareHouseSelector.setDataSource(options2);

        mUpstairSelector = new CodeInfoSelector();
        List<CodeInfo> options3 = this.addedValueServiceBiz.makeUpstairsOptions();
        CodeInfo emptyOption3 = new CodeInfo();
        emptyOption3.id = -1L;
        emptyOption3.name = "无";
        options3.add(0, emptyOption3);
        mUpstairSelector.setDataSource(options3);


        mDelayDispatchSelector = new CodeInfoSelector();
        List<CodeInfo> options4 = this.addedValueServiceBiz.makeDelayDisptachOptions();
        CodeInfo emptyOption4 = new CodeInfo();
        emptyOption4.id = -1L;
        emptyOption4.name = "无";
        options4.add(0, emptyOption4);
        mDelayDispatchSelector.setDataSource(options4);

        mIndoorSelector = new CodeInfoSelector();
        List<CodeInfo> options5 = this.addedValueServiceBiz.makeIndoorOptions();
        CodeInfo emptyOption5 = new CodeInfo();
        emptyOption5.id = -1L;
        emptyOption5.name = "无";
        options5.add(0, emptyOption5);
        mIndoorSelector.setDataSource(options5);


    }

    /**
     * Shows the added services of the chosen pick base service that PrivateNetBiz maps to other
     * services. Unlike the dispatch side, no row visibility depends on the mapping here.
     */
    private void rebuildPickAddedValueOption(List<NetworkProductVisibilityServiceVo> addedNetworkServiceVoList) {
        PrivateNetBiz.AddedValueServiceMap r = this.privateNetBiz.mapOldAddedValueServies(addedNetworkServiceVoList);
        this.mPickOtherAVSAdapter.setDatas(r.otherNetworkServices);
        this.pickOtherList.updateUI();
    }

    /**
     * Maps the added services of a dispatch base service into enable flags and option lists, then
     * shows or hides each option row. The amount rows are not touched here; updateUi decides them.
     */
    private void rebuildDispAddedValueOption(List<NetworkProductVisibilityServiceVo> addedNetworkServiceVoList) {
        PrivateNetBiz.AddedValueServiceMap r = this.privateNetBiz.mapOldAddedValueServies(addedNetworkServiceVoList);
        if (r.enableLarge) {
            llLargeContainer.setVisibility(View.VISIBLE);
        } else {
            llLargeContainer.setVisibility(View.GONE);

        }

        if (r.enableWareHouse) {
            llWarehouseContainer.setVisibility(View.VISIBLE);

        } else {
            llWarehouseContainer.setVisibility(View.GONE);
        }
        if (r.enableUpStairs) {
            llUpstairContainer.setVisibility(View.VISIBLE);
        } else {
            llUpstairContainer.setVisibility(View.GONE);
        }
        if (r.enablePod) {
            llPodContainer.setVisibility(View.VISIBLE);
        } else {
            llPodContainer.setVisibility(View.GONE);
        }
        if (r.enableDelayDispatch) {
            llDelayDispContainer.setVisibility(View.VISIBLE);
        } else {
            llDelayDispContainer.setVisibility(View.GONE);
        }

        // For the three service-backed rows, the options come from getServiceOptions by parent
        // code. The shown choice is the first option already flagged actionSelected, or 无 with a
        // null tag when none is flagged.
        if (r.enableLargeInfo) {
            llLargeInfoContainer.setVisibility(View.VISIBLE);
            List<NetworkProductVisibilityServiceVo> options = this.privateNetBiz.getServiceOptions
                    ("BFR-ZZ-LARGE-INFO-COLLECTION", r.oldAddServices);
            mLargeInfoSelector.setDataSource(options);
            NetworkProductVisibilityServiceVo defaultOpt = checkSelectedBefore(options);
            if (defaultOpt == null) {
                etLargeInfoDesc.setText("无");
                etLargeInfoDesc.setTag(null);
            } else {
                etLargeInfoDesc.setText(defaultOpt.networkServiceName);
                etLargeInfoDesc.setTag(defaultOpt);
            }
        } else {
            llLargeInfoContainer
                    .setVisibility(View.GONE);
        }
        if (r.enableIndoor) {
            llIndoorContainer.setVisibility(View.VISIBLE);
        } else {
            llIndoorContainer.setVisibility(View.GONE);
        }
        if (r.enableInDoorUnPack) {
            llIndoorUnpackContailer.setVisibility(View.VISIBLE);
            List<NetworkProductVisibilityServiceVo> options = this.privateNetBiz.getServiceOptions
                    ("BFR-ZZ-UNPACKING", r
                            .oldAddServices);
            mUnpackSelector.setDataSource(options);
            NetworkProductVisibilityServiceVo defaultOpt = checkSelectedBefore(options);
            if (defaultOpt == null) {
                etIndoorUnpackDesc.setText("无");
                etIndoorUnpackDesc.setTag(null);
            } else {
                etIndoorUnpackDesc.setText(defaultOpt.networkServiceName);
                etIndoorUnpackDesc.setTag(defaultOpt);
            }

        } else {
            llIndoorUnpackContailer.setVisibility(View.GONE);
        }
        if (r.enableInDoorDecoration) {
            llDecorationContainer.setVisibility(View.VISIBLE);
            List<NetworkProductVisibilityServiceVo> options1 = this.privateNetBiz.getServiceOptions
                    ("BFR-ZZ-HOME-NEW", r
                            .oldAddServices);
            mDecorationSelector.setDataSource(options1);
            NetworkProductVisibilityServiceVo defaultOpt = checkSelectedBefore(options1);
            if (defaultOpt == null) {
                etDecorationDesc.setText("无");
                etDecorationDesc.setTag(null);
            } else {
                etDecorationDesc.setText(defaultOpt.networkServiceName);
                etDecorationDesc.setTag(defaultOpt);
            }
        } else {
            llDecorationContainer.setVisibility(View.GONE);
        }
        // The rows of the dispatch list are replaced by the services the mapping leaves over, and
        // the list is redrawn.
        this.mDispOtherAVSAdapter.setDatas(r.otherNetworkServices);
        this.dispOtherList.updateUI();

    }

    /**
     * Returns the first option whose actionSelected is true, or null. The loop stops at the first
     * match, so when several options are flagged, only the earliest one is used.
     */
    private NetworkProductVisibilityServiceVo checkSelectedBefore(List<NetworkProductVisibilityServiceVo> options) {
        for (Iterator<NetworkProductVisibilityServiceVo> iterator = options.iterator(); iterator.hasNext(); ) {

            NetworkProductVisibilityServiceVo innerItem = iterator.next();
            if (UiTool2.booleanNotNull(innerItem.actionSelected)) {
                return innerItem;
            }
        }
        return null;
    }

    private void popDispBaseSelector() {
        mDispBaseSelector.create(mContext, "选择基础服务", new SingleChoiceAlertDialogBuilder.OptionSelectedListener<NetworkProductVisibilityServiceVo>() {
            @Override
            public void onItemSelected(NetworkProductVisibilityServiceVo item) {
                // Choosing the service that is already shown, compared by displayed name, returns
                // early, so the added-value options and their flags stay as they were.
                if (etDispBase.getText().toString().equals(item.networkServiceName)) {
                    return;
                }
                etDispBase.setText(item.networkServiceName);
                etDispBase.setTag(item.networkServiceId);
                rebuildDispAddedValueOption(item.addedNetworkServiceVoList);
            }
        }).show();
    }

    /**
     * Same as popDispBaseSelector for the pick link: a new base service replaces the shown name,
     * the id tag and the list of other added services.
     */
    private void popPickBaseSelector() {
        this.mPickBaseSelector.create(mContext, "选择基础服务", new SingleChoiceAlertDialogBuilder
                .OptionSelectedListener<NetworkProductVisibilityServiceVo>() {
            @Override
            public void onItemSelected(NetworkProductVisibilityServiceVo item) {
                if (etPickBase.getText().toString().equals(item.networkServiceName)) {
                    return;
                }
                etPickBase.setText(item.networkServiceName);
                etPickBase.setTag(item.networkServiceId);
                rebuildPickAddedValueOption(item.addedNetworkServiceVoList);
            }
        }).show();
    }

    /**
     * Shows the first option whose code appears in the order's saved sub-code list and tags the
     * field with that code. Otherwise it shows 无 and a null tag. For example, with options [无, A,
     * B] and saved codes [B, A], A is chosen because the loop follows the option order.
     */
    private void setAddedValueForUi(List<CodeInfo> options, List<String> existedOptionCodes, ReadOnlyEditText
            etOption) {
        boolean foundMatched = false;
        CodeInfo matchedOption = null;
        for (Iterator<CodeInfo> iterator = options.iterator(); iterator.hasNext(); ) {
            CodeInfo option = iterator.next();
            if (existedOptionCodes.contains(option.code)) {
                foundMatched = true;
                matchedOption = option;
                break;
            }
        }
        if (foundMatched) {
            etOption.setText(matchedOption.name);
            etOption.setTag(matchedOption.code);

        } else {
            etOption.setText("无");
            etOption.setTag(null);
        }
    }

    /**
     * The tag is set to the chosen code, or null for the 无 entry. A null or empty code also
     * removes from the order the added service ids that belong under BFR-ZZ-003.
     */
    private void popLargeSelector() {
        mLargeSelector.create(mContext, "选择大件服务", new SingleChoiceAlertDialogBuilder.OptionSelectedListener<CodeInfo>() {
            @Override
            public void onItemSelected(CodeInfo item) {
                etLargeDesc.setText(item.name);
                etLargeDesc.setTag(item.code);
                if (TextUtils.isEmpty(item.code)) {
                    removeAddServiceIdsFromOrder("BFR-ZZ-003");
                }
            }
        }).show();
    }

    private void popWarehouseSelector() {
        mWareHouseSelector.create(mContext, "选择进仓服务", new SingleChoiceAlertDialogBuilder.OptionSelectedListener<CodeInfo>() {
            @Override
            public void onItemSelected(CodeInfo item) {
                etWarehouseDesc.setText(item.name);
                etWarehouseDesc.setTag(item.code);
                if (TextUtils.isEmpty(item.code)) {
                    removeAddServiceIdsFromOrder("BFR-ZZ-004");
                }
            }
        }).show();
    }

    /**
     * The upstairs choice also drives updateUi, because the mattress list is shown only while the
     * upstairs tag equals BFR-ZZ-001-03.
     */
    private void popUpstairSelector() {
        mUpstairSelector.create(mContext, "选择上楼服务", new SingleChoiceAlertDialogBuilder.OptionSelectedListener<CodeInfo>() {
            @Override
            public void onItemSelected(CodeInfo item) {
                etUpstairDesc.setText(item.name);
                etUpstairDesc.setTag(item.code);
                if (TextUtils.isEmpty(item.code)) {
                    removeAddServiceIdsFromOrder("BFR-ZZ-001");
                }
                updateUi();
            }
        }).show();
    }

    /**
     * Same pattern with parent code BFR-ZZ-DELAY-DISPATCH. updateUi is not called because no row
     * depends on this choice.
     */
    private void popDelayDispatchSelector() {
        mDelayDispatchSelector.create(mContext, "等通知服务", new SingleChoiceAlertDialogBuilder.OptionSelectedListener<CodeInfo>() {
            @Override
            public void onItemSelected(CodeInfo item) {
                etDelayDispatch.setText(item.name);
                etDelayDispatch.setTag(item.code);
                if (TextUtils.isEmpty(item.code)) {
                    removeAddServiceIdsFromOrder("BFR-ZZ-DELAY-DISPATCH");
                }
            }
        }).show();
    }

    /**
     * Choosing a real indoor option shows the indoor amount row through updateUi. Choosing 无 hides
     * it and removes the ids under BFR-ZZ-HOME.
     */
    private void popIndoorSelector() {
        mIndoorSelector.create(mContext, "选择入户服务", new SingleChoiceAlertDialogBuilder
                .OptionSelectedListener<CodeInfo>() {
            @Override
            public void onItemSelected(CodeInfo item) {
                etIndoorDesc.setText(item.name);
                etIndoorDesc.setTag(item.code);
                if (TextUtils.isEmpty(item.code)) {
                    removeAddServiceIdsFromOrder("BFR-ZZ-HOME");
                }
                updateUi();
            }
        }).show();
    }

    void initView() {
        toolbar = findViewById(R.id.activity_service_options_toolbar);
        setSupportActionBar(toolbar);
        // This uses the support action bar just set from the toolbar, so setSupportActionBar must
        // run first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pickOtherList = findViewById(R.id.activity_service_options_list_pick_other);
        dispOtherList = findViewById(R.id.activity_service_options_list_disp_other);
        etPickBase = findViewById(R.id.activity_service_option_pick_base_desc);
        etDispBase = findViewById(R.id.activity_service_options_disp_base_desc);
        llLargeContainer = findViewById(R.id.activity_service_options_large_container);
        etLargeDesc = findViewById(R.id.activity_service_options_large_desc);
        llWarehouseContainer = findViewById(R.id.activity_service_options_warehouse_container);
        etWarehouseDesc = findViewById(R.id.activity_service_options_warehouse_desc);
        llUpstairContainer = findViewById(R.id.activity_service_options_upstair_container);
        etUpstairDesc = findViewById(R.id.activity_service_options_upstair_desc);
        llPodContainer = findViewById(R.id.activity_service_options_pod_container);
        etPodDesc = findViewById(R.id.activity_service_options_pod_desc);
        llDelayDispContainer = findViewById(R.id.activity_service_options_delay_dispatch_container);
        etDelayDispatch = findViewById(R.id.activity_service_options_delay_dispatch_desc);
        llMatContainer = findViewById(R.id.activity_service_options_mat_container);
        llLargeInfoContainer = findViewById(R.id.activity_service_options_large_info_container);
        etLargeInfoDesc = findViewById(R.id.activity_service_options_large_info_desc);
        etLargeInfoAmount = findViewById(R.id.activity_service_options_large_info_amount);
        llLargeInfoAmountContainer = findViewById(R.id.activity_service_options_large_Info_amount_container);
        llIndoorContainer = findViewById(R.id.activity_service_options_indoor_container);
        etIndoorDesc = findViewById(R.id.activity_service_options_indoor_desc);
        etIndoorAmount = findViewById(R.id.activity_service_options_indoor_amount);
        llIndoorAmountContainer = findViewById(R.id.activity_service_options_indoor_amount_container);
        llIndoorUnpackContailer = findViewById(R.id.activity_service_options_indoor_unpack_container);
        etIndoorUnpackDesc = findViewById(R.id.activity_service_options_indoor_unpack_desc);
        etIndoorUnpackAmount = findViewById(R.id.activity_service_options_indoor_unpack_amount);
        llIndoorUnpackAmountContainer = findViewById(R.id.activity_service_options_indoor_unpack_amount_container);
        llDecorationContainer = findViewById(R.id.activity_service_options_decoration_container);
        etDecorationDesc = findViewById(R.id.activity_service_options_decoration_desc);
        etDecorationAmount = findViewById(R.id.activity_service_options_decoration_amount);
        llDecorationAmountContainer = findViewById(R.id.activity_service_options_decoration_amount_container);
        matList = findViewById(R.id.activity_service_options_mat_list);
        btnDone = findViewById(R.id.activity_service_options_btn_done);

        etPickBase.setOnClickListener(onClickListener);
        etDispBase.setOnClickListener(onClickListener);
        etLargeDesc.setOnClickListener(onClickListener);
        etWarehouseDesc.setOnClickListener(onClickListener);
        etUpstairDesc.setOnClickListener(onClickListener);
        llPodContainer.setOnClickListener(onClickListener);
        btnDone.setOnClickListener(onClickListener);
        etDelayDispatch.setOnClickListener(onClickListener);
        etLargeInfoDesc.setOnClickListener(onClickListener);
        etIndoorDesc.setOnClickListener(onClickListener);
        etIndoorUnpackDesc.setOnClickListener(onClickListener);
        etDecorationDesc.setOnClickListener(onClickListener);
    }

    /**
     * The order is parsed here, after prepareOptions, so parseAddedValueServiceSelection can match
     * its ids against option lists that already exist.
     */
    void loadData() {
        String orderStr = getIntent().getStringExtra(KEY_INTENT_ORDER);
        order = JsonUtils.fromJson(orderStr, OrderItemForCreate.class);
        parseAddedValueServiceSelection();
    }

    /**
     * Removes from the order's added id list every id of an added service that sits under the
     * given parent code for the chosen dispatch base service. When either list is null or empty,
     * nothing changes.
     */
    void removeAddServiceIdsFromOrder(String parentOldServiceCode) {
        Long baseServiceId = (Long) etDispBase.getTag();
        List<NetworkProductVisibilityServiceVo> addedServiceList = privateNetBiz.findAddedValueServiceByParentOldServiceCode(baseServiceId, mDispLinkBaseServices, parentOldServiceCode);
        List<Long> addedNetworkServiceIdList = order.addedNetworkServiceIdList;
        if (addedNetworkServiceIdList == null || addedNetworkServiceIdList.isEmpty() || addedServiceList == null || addedServiceList.isEmpty()) {
            return;
        }
        List<Long> removingIds = new ArrayList<>();
        // Ids are gathered first and removed in a second pass, so the list is not changed while it
        // is being iterated. For example, ids [5, 7, 9] with matching services {7, 9} collect [7,
        // 9] and leave [5].
        for (Iterator<Long> iterator = addedNetworkServiceIdList.iterator(); iterator.hasNext(); ) {
            Long serviceId = iterator.next();
            for (NetworkProductVisibilityServiceVo addedServiceItem : addedServiceList) {
                if (serviceId.equals(addedServiceItem.networkServiceId)) {
                    removingIds.add(serviceId);
                }
            }
        }
        for (Iterator<Long> iterator1 = removingIds.iterator(); iterator1.hasNext(); ) {
            Long removingItem = iterator1.next();
            // remove(Object) drops one occurrence per call. An id listed twice in the order was
            // also collected twice, so both copies go.
            addedNetworkServiceIdList.remove(removingItem);
        }
        order.addedNetworkServiceIdList = addedNetworkServiceIdList;
    }

    /**
     * Restores the saved choices of the order into the views: pick base service and flags,
     * dispatch base service and flags, CodeInfo options by sub-code, receipt info, mattress counts
     * and the amount fields. updateUi runs last to set the dependent rows.
     */
    void parseAddedValueServiceSelection() {
        List<Long> pickAddedServiceIds = order.pickupAddedNetworkServiceIdList;
        if (pickAddedServiceIds == null) {
            pickAddedServiceIds = new ArrayList<>();
        }
        // findPickBaseService picks the pick base service from the saved pickup ids. When it finds
        // none, the DEFAULT pick service shown by prepareOptions stays in place.
        NetworkProductVisibilityServiceVo pickService = privateNetBiz.findPickBaseService(mPickServiceList,
                pickAddedServiceIds);
        if (pickService != null) {
            etPickBase.setText(pickService.networkServiceName);
            etPickBase.setTag(pickService.networkServiceId);
            rebuildPickAddedValueOption(pickService.addedNetworkServiceVoList);
            // Every added service of the found pick service is flagged true or false by whether
            // its id is in the saved pickup list. pickOtherList.updateUI() then redraws the list
            // with those flags.
            List<NetworkProductVisibilityServiceVo> addedVoList = pickService.addedNetworkServiceVoList;
            if (addedVoList != null) {
                for (Iterator<NetworkProductVisibilityServiceVo> iterator = addedVoList.iterator(); iterator.hasNext(); ) {
                    NetworkProductVisibilityServiceVo addedVo = iterator.next();
                    if (pickAddedServiceIds.contains(addedVo.networkServiceId)) {
                        addedVo.actionSelected = true;
                    } else {
                        addedVo.actionSelected = false;
                    }
                }
            }
            pickOtherList.updateUI();
        }

        // The dispatch base service is matched on order.networkServiceId. When no service matches,
        // the DEFAULT dispatch choice from prepareOptions stays.
        if (mDispLinkBaseServices != null) {
            for (Iterator<NetworkProductVisibilityServiceVo> it = mDispLinkBaseServices.iterator(); it.hasNext(); ) {
                NetworkProductVisibilityServiceVo dispServiceItem = it.next();
                if (dispServiceItem.networkServiceId.equals(order.networkServiceId)) {
                    etDispBase.setText(dispServiceItem.networkServiceName);
                    etDispBase.setTag(dispServiceItem.networkServiceId);
                    // Flags are set before rebuildDispAddedValueOption because that method reads
                    // actionSelected through checkSelectedBefore to restore the large info, unpack
                    // and decoration choices. When the order has no added id list, the flags are
                    // left as they are and the options are still rebuilt for this service.
                    if (order.addedNetworkServiceIdList != null) {

                        if (dispServiceItem.addedNetworkServiceVoList != null) {
                            for (Iterator<NetworkProductVisibilityServiceVo> iterator = dispServiceItem
                                    .addedNetworkServiceVoList.iterator(); iterator.hasNext(); ) {
                                NetworkProductVisibilityServiceVo addedVo = iterator.next();

                                if (order.addedNetworkServiceIdList.contains(addedVo.networkServiceId)) {
                                    addedVo.actionSelected = true;
                                } else {
                                    addedVo.actionSelected = false;
                                }
                            }
                        }

                    }
                    rebuildDispAddedValueOption(dispServiceItem.addedNetworkServiceVoList);
                    break;
                }
            }
        }
        // A missing sub-code list is treated as empty, so each CodeInfo field falls back to 无.
        List<String> existedAddedOptionCodes = order.addedServiceSubCodeList;
        if (existedAddedOptionCodes == null) {
            existedAddedOptionCodes = new ArrayList<>();
        }
        setAddedValueForUi(mLargeSelector.getDataSource(), existedAddedOptionCodes, etLargeDesc);
        setAddedValueForUi(mWareHouseSelector.getDataSource(), existedAddedOptionCodes, etWarehouseDesc);
        setAddedValueForUi(mUpstairSelector.getDataSource(), existedAddedOptionCodes, etUpstairDesc);
        // Existing receipt info restores the fixed receipt code in the tag, so doneService
        // collects it again while the pod row is visible.
        PodForAndroid pod = order.podInfo;
        if (pod != null) {
            etPodDesc.setText(pod.checkOrder);
            etPodDesc.setTag("BFR-ZZ-002-01");
        } else {
            etPodDesc.setText(null);
            etPodDesc.setTag(null);
        }
        // The visibility set here does not last: updateUi at the end sets the mattress container
        // again from the upstairs tag.
        if (order.getSpecialItemVos() != null) {
            List<SpecialItem> specialItems = order.getSpecialItemVos();
            if (!specialItems.isEmpty()) {
                llMatContainer.setVisibility(View.VISIBLE);
            } else {
                llMatContainer.setVisibility(View.GONE);
            }
            List<MatSegItem> matSegItemList = matSegAdapter.getDatas();
            for (Iterator<SpecialItem> iterator = specialItems.iterator(); iterator.hasNext(); ) {
                SpecialItem specialItem = iterator.next();
                Long segTypeId = specialItem.getSegmentTypeId();
                // Saved items are placed by segment type id. An item whose type is not among the
                // loaded mattress codes gets -1 and is skipped.
                int itemIndex = matSegAdapter.getPositionForCodeInfo(segTypeId);
                if (itemIndex != -1) {
                    int amount = specialItem.getAmount().intValue();
                    MatSegItem matSegItem = matSegItemList.get(itemIndex);
                    matSegItem.count = amount;
                }
            }
            matList.updateUI();
        }

        setAddedValueForUi(mDelayDispatchSelector.getDataSource(), existedAddedOptionCodes, etDelayDispatch);
        etLargeInfoAmount.setText(UiTool2.stringFromInt(order.largeInfoCollectionCount, null));
        setAddedValueForUi(mIndoorSelector.getDataSource(), existedAddedOptionCodes, etIndoorDesc);
        etIndoorAmount.setText(UiTool2.stringFromInt(order.homeServiceCount, null));
        etIndoorUnpackAmount.setText(UiTool2.stringFromInt(order.unpackingCount, null));
        etDecorationAmount.setText(UiTool2.stringFromInt(order.decorationCount, null));
        // Runs after every tag is restored, so the mattress and amount rows match the restored
        // choices.
        updateUi();
    }

    /**
     * Adds the tag as an option code only when it is a non-empty String. The cast expects the tag
     * to be a String, so it must come from a field whose tag holds a code, not a service object.
     */
    private void addOptionCode(Object codeObj, List<String> addedOptionCodes) {
        if (codeObj == null) {
            return;
        }
        String code = (String) codeObj;
        if (TextUtils.isEmpty(code)) {
            return;
        }
        addedOptionCodes.add(code);
    }

    /**
     * Checks the inputs and writes the choices into the order. The mattress, upstairs and amount
     * checks return early and keep the screen open. Assignments made to the order before such a
     * return stay in place, and the next attempt recomputes them.
     */
    private void doneService() {
        etLargeInfoAmount.setError(null);
        etIndoorAmount.setError(null);
        etIndoorUnpackAmount.setError(null);
        etDecorationAmount.setError(null);
        ArrayList<String> addedOptionCodes = new ArrayList<>();
        // Mattress items are rebuilt only while the mattress list is visible. Otherwise the
        // order's special items and mattress detail are cleared.
        if (llMatContainer.getVisibility() == View.VISIBLE) {
            List<SpecialItem> specialItems = new ArrayList<>();
            CodeInfo specialItemCoddInfo = CodeInfoDBService.findByCodeOrNameInType("SPECIAL_ITEM_TYPE",
                    "01");
            StringBuilder matDetailBuilder = new StringBuilder();

            List<MatSegItem> matSegItems = matSegAdapter.getDatas();
            for (Iterator<MatSegItem> iterator = matSegItems.iterator(); iterator
                    .hasNext(); ) {
                MatSegItem carryOption = iterator.next();
                int count = carryOption.count;
                // Only rows with a positive count become SpecialItem entries. For example, counts
                // [0, 2, 0] give a single item with amount 2.
                if (count > 0) {
                    CodeInfo carryCodeInfo = carryOption.codeInfo;
                    SpecialItem specialItem = new SpecialItem();
                    specialItem.setAmount((long) count);
                    specialItem.setSegmentTypeId(carryCodeInfo.getId());
                    specialItem.setSegmentType(carryCodeInfo.getName());
                    specialItem.setTypeId(specialItemCoddInfo.getId());
                    specialItem.setType(specialItemCoddInfo.getName());
                    // the code value is either "start_end" or just "start"
                    String[] segmentRanges = carryCodeInfo.getVal().split("_");
                    String textRangeDesc = null;
                    // For a value such as 10_20, start is 10 and end is 20, and the text becomes
                    // 10~20kg. A single value such as 50 gets end 999999 and the text 50kg以上. A
                    // two-part value whose end is 99999 or more also uses the single-value form of
                    // the text.
                    if (segmentRanges.length == 2) {
                        specialItem.setSegmentStart(Integer.parseInt(segmentRanges[0]));
                        specialItem.setSegmentEnd(Integer.parseInt(segmentRanges[1]));

                        if (specialItem.getSegmentEnd() < 99999) {
                            textRangeDesc = String.format("%s~%skg", specialItem.getSegmentStart(), specialItem
                                    .getSegmentEnd());
                        } else {
                            textRangeDesc = String.format("%skg以上", specialItem.getSegmentStart());
                        }
                    } else {
                        specialItem.setSegmentStart(Integer.parseInt(segmentRanges[0]));
                        specialItem.setSegmentEnd(999999);
                        textRangeDesc = String.format("%skg以上", specialItem.getSegmentStart());
                    }
                    specialItems.add
                            (specialItem);
                    // Each item adds its range and count to the mattress detail. For example,
                    // 10~20kg with count 2 appends 10~20kg2件;.
                    matDetailBuilder.append(String.format("%s%d件;", textRangeDesc, count));

                }
            }

            String upstairSelection = (String) etUpstairDesc.getTag();

            if (!specialItems.isEmpty()) {
                // When any mattress item is present, the upstairs choice must be BFR-ZZ-001-03.
                // Otherwise a message dialog is shown and nothing more is saved.
                if (!upstairSelection.equals("BFR-ZZ-001-03")) {
                    UiUtils.showMessageDialog(mContext, "选择了床垫的情况下，上楼类型只能是床垫上楼", null);
                    return;
                }
                order.setSpecialItemVos(specialItems);
                order.setMattressDetail(matDetailBuilder.toString());
            } else {
                order.setSpecialItemVos(null);
                order.setMattressDetail(null);
            }
        } else {
            order.setSpecialItemVos(null);
            order.setMattressDetail(null);
        }
        // Option codes are collected only from rows that are visible, so a hidden row contributes
        // no code even if its tag still holds one.
        if (llLargeContainer.getVisibility() == View.VISIBLE) {
            addOptionCode(etLargeDesc.getTag(), addedOptionCodes);
        }

        if (llWarehouseContainer.getVisibility() == View.VISIBLE) {
            addOptionCode(etWarehouseDesc.getTag(), addedOptionCodes);
        }
        if (llUpstairContainer.getVisibility() == View.VISIBLE) {
            addOptionCode(etUpstairDesc.getTag(), addedOptionCodes);
        }
        if (llDelayDispContainer.getVisibility() == View.VISIBLE) {
            addOptionCode(etDelayDispatch.getTag(), addedOptionCodes);
        }
        // A hidden pod row drops the receipt info from the order.
        if (llPodContainer.getVisibility() == View.VISIBLE) {
            addOptionCode(etPodDesc.getTag(), addedOptionCodes);
        } else {
            order.podInfo = null;
        }
        // The indoor count is checked only when a real indoor option is chosen. Text that is empty
        // or unreadable maps to 0 and is rejected. While the indoor row is hidden,
        // homeServiceCount is left unchanged.
        if (llIndoorContainer.getVisibility() == View.VISIBLE) {
            if (etIndoorDesc.getTag() != null) {
                int indoorAmount = UiTool2.intFromString(etIndoorAmount.getText().toString(), 0);
                if (indoorAmount == 0) {
                    UiUtils.setEditTextError(etIndoorAmount, "必须填写入户服务件数");
                    return;
                }
                order.homeServiceCount = indoorAmount;
                addOptionCode(etIndoorDesc.getTag(), addedOptionCodes);
            } else {
                order.homeServiceCount = null;
            }
        }

        // The unpack, decoration and large info rows follow one rule. If the row is hidden or no
        // service is chosen, the count is set to null. If a service is chosen, a count of 0 or
        // unreadable text stops the save with a message.
        if (llIndoorUnpackContailer.getVisibility() == View.VISIBLE) {
            NetworkProductVisibilityServiceVo unpackVo = (NetworkProductVisibilityServiceVo) etIndoorUnpackDesc
                    .getTag();
            if (unpackVo != null) {
                int unpackAmount = UiTool2.intFromString(etIndoorUnpackAmount.getText().toString(), 0);
                if (unpackAmount == 0) {
                    UiUtils.setEditTextError(etIndoorUnpackAmount, "必须填写件数");
                    ToastUtil.showShortToast(mContext, "入户服务必须填写件数");
                    return;
                }
                order.unpackingCount = unpackAmount;
            } else {
                order.unpackingCount = null;
            }
        } else {
            order.unpackingCount = null;
        }

        if (llDecorationContainer.getVisibility() == View.VISIBLE) {
            NetworkProductVisibilityServiceVo decorationService = (NetworkProductVisibilityServiceVo) etDecorationDesc
                    .getTag();
            if (decorationService != null) {
                int decorationAmount = UiTool2.intFromString(etDecorationAmount.getText().toString(), 0);
                if (decorationAmount == 0) {
                    ToastUtil.showShortToast(mContext, "拆木服务必须填写件数");
                    return;
                }
                order.decorationCount = decorationAmount;
            } else {
                order.decorationCount = null;
            }
        } else {
            order.decorationCount = null;
        }

        if (llLargeInfoContainer.getVisibility() == View.VISIBLE) {
            NetworkProductVisibilityServiceVo largeInfoVo = (NetworkProductVisibilityServiceVo) etLargeInfoDesc
                    .getTag();
            if (largeInfoVo != null) {
                int largeInfoAmount = UiTool2.intFromString(etLargeInfoAmount.getText().toString(), 0);
                if (largeInfoAmount == 0) {
                    ToastUtil.showShortToast(mContext, "大件信息采集必须填写件数");
                    return;
                }
                order.largeInfoCollectionCount = largeInfoAmount;
            } else {
                order.largeInfoCollectionCount = null;
            }
        } else {
            order.largeInfoCollectionCount = null;
        }

        // The codes collected above are merged with the order's existing sub-codes by
        // PrivateNetBiz, and the result replaces the list.
        List<String> finalAddedSubCodes = privateNetBiz.mergerCodeAndNotSupport(order.addedServiceSubCodeList,
                addedOptionCodes);
        order.addedServiceSubCodeList = finalAddedSubCodes;

        Long baseServiceId = (Long) etDispBase.getTag();
        order.networkServiceId = baseServiceId;
        // The dispatch added ids are merged from the order's current list, the dispatch service
        // list, the collected codes and the chosen dispatch base id.
        List<Long> dispAddedIds = privateNetBiz.mergerAddedNetworkServiceIds(order.addedNetworkServiceIdList,
                mDispLinkBaseServices, addedOptionCodes, baseServiceId);
        order.addedNetworkServiceIdList = dispAddedIds;

        Long pickBaseServiceId = (Long) etPickBase.getTag();
        // The pickup list is merged from the dispatch result just stored in
        // order.addedNetworkServiceIdList, not from the saved pickup list. The chosen pick base id
        // is then appended, so that id is part of the pickup list.
        List<Long> pickAddedIds = privateNetBiz.mergerAddedNetworkServiceIds(order.addedNetworkServiceIdList,
                mPickServiceList, null, pickBaseServiceId);
        pickAddedIds.add(pickBaseServiceId);
        order.pickupAddedNetworkServiceIdList = pickAddedIds;
        Intent data = new Intent();
        // The edited order goes back as JSON under the same key used to launch the screen.
        data.putExtra(KEY_INTENT_ORDER, JsonUtils.toJson(order));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Derives the dependent rows from the tags: the mattress list follows the upstairs code, and
     * each amount row is shown only while its service field has a non-null tag.
     */
    private void updateUi() {
        if ("BFR-ZZ-001-03".equals(etUpstairDesc.getTag())) {
            llMatContainer.setVisibility(View.VISIBLE);
        } else {
            llMatContainer.setVisibility(View.GONE);
        }

        // The indoor tag is a String code from a CodeInfo, while the three checks below cast their
        // tags to service objects. The casts must match what the pop selectors store.
        if ((String) etIndoorDesc.getTag() != null) {
            llIndoorAmountContainer.setVisibility(View.VISIBLE);
        } else {
            llIndoorAmountContainer
                    .setVisibility(View.GONE);
        }
        NetworkProductVisibilityServiceVo largeInfoVo = (NetworkProductVisibilityServiceVo) etLargeInfoDesc
                .getTag();
        if (largeInfoVo == null) {
            llLargeInfoAmountContainer.setVisibility(View.GONE);
        } else {
            llLargeInfoAmountContainer.setVisibility(View.VISIBLE);
        }

        NetworkProductVisibilityServiceVo unpackVo = (NetworkProductVisibilityServiceVo) etIndoorUnpackDesc
                .getTag();
        if (unpackVo == null) {
            llIndoorUnpackAmountContainer.setVisibility(View.GONE);
        } else {
            llIndoorUnpackAmountContainer.setVisibility(View.VISIBLE);
        }

        NetworkProductVisibilityServiceVo decorationVo = (NetworkProductVisibilityServiceVo) etDecorationDesc
                .getTag();
        if (decorationVo == null) {
            llDecorationAmountContainer.setVisibility(View.GONE);
        } else {
            llDecorationAmountContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only a successful result from the receipt screen is handled. An empty podCode means the
     * receipt was removed, so the receipt info, its text and tag, and the order's ids under
     * BFR-ZZ-002 are all cleared. Otherwise the route and pod are stored and the fixed receipt
     * code is tagged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_RECEIPT) {
            PodForAndroid pod = JsonUtils.fromJson(data.getStringExtra("key_intent_pod"), PodForAndroid.class);
            if (TextUtils.isEmpty(pod.podCode)) {
                order.podInfo = null;
                etPodDesc.setText(null);
                etPodDesc.setTag(null);
                removeAddServiceIdsFromOrder("BFR-ZZ-002");
            } else {
                order.podRoute = pod.podRoute;
                order.podInfo = pod;
                etPodDesc.setText(pod.checkOrder);
                etPodDesc.setTag("BFR-ZZ-002-01");
            }
        }
    }

    /**
     * Single-choice dialog over CodeInfo entries, labelled by name. Used for the large cargo,
     * warehouse, upstairs, delay dispatch and indoor options.
     */
    class CodeInfoSelector extends SingleChoiceAlertDialogBuilder<CodeInfo> {
        @Override
        protected CharSequence getText(CodeInfo item) {
            return item.name;
        }
    }

    /**
     * Dialog over plain strings, used by OtherAdapter to choose between 无 and the service's name.
     */
    class OtherServiceSelector extends SingleChoiceAlertDialogBuilder<String> {
        @Override
        protected CharSequence getText(String item) {
            return item;
        }
    }

    /**
     * Dialog over service objects, labelled by networkServiceName. Used for both base services and
     * for the three service-backed options.
     */
    class BaseServiceSelector extends SingleChoiceAlertDialogBuilder<NetworkProductVisibilityServiceVo> {

        @Override
        protected CharSequence getText(NetworkProductVisibilityServiceVo item) {
            return item.networkServiceName;
        }

    }

    /**
     * Shows one row per added service, as its title and either its name when flagged
     * actionSelected or 无. Tapping a row lets the user change that flag.
     */
    class OtherAdapter extends NestFullListViewAdapter<NetworkProductVisibilityServiceVo> {
        /**
         * The list this adapter fills. The dialog callback redraws it, and onDestroy sets it to
         * null.
         */
        public NestFullListView bindedView;

        public OtherAdapter
                (int layoutId, List<NetworkProductVisibilityServiceVo>
                        datas) {
            super(layoutId, datas);

        }

        @Override
        public void onBind
                (int pos, final NetworkProductVisibilityServiceVo
                         item, NestFullViewHolder holder) {
            TextView tvName = holder.getView(R.id.listview_service_options_other_item_name);
            ReadOnlyEditText etDesc = holder.getView(R.id.listview_service_options_other_item_desc);
            tvName.setText(item.displayTitle + ":");
            if (UiTool2.booleanNotNull(item.actionSelected)) {
                etDesc.setText(item.networkServiceName);

            } else {
                etDesc.setText("无");
            }
            // The row's description field carries its data position as tag, so the shared click
            // listener can find the service for the row that was tapped.
            etDesc.setTag(pos);
            etDesc.setOnClickListener
                    (otherServiceSelectClickListener);
        }

        /**
         * Builds a new selector per click. The options are 无 plus the service name, or only the
         * name for MUST services, so a mandatory service can only be confirmed.
         */
        View.OnClickListener otherServiceSelectClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceOptionsActivity.OtherServiceSelector selector = new ServiceOptionsActivity.OtherServiceSelector
                        ();
                int pos = (Integer) v.getTag();
                final NetworkProductVisibilityServiceVo item = getDatas().get(pos);
                List<String> options = new ArrayList<>();
                // mandatory services cannot be deselected
                if (!"MUST".equals(item.type)) {
                    options.add("无");
                }
                options.add(item.networkServiceName);
                selector.create(mContext, "请选择", options, new SingleChoiceAlertDialogBuilder.OptionSelectedListener<String>() {
                    @Override
                    public void onItemSelected(String option) {
                        // The choice is compared against the 无 text: picking it clears the flag,
                        // and anything else sets it.
                        if (option.equals("无")) {
                            item.actionSelected = false;
                        } else {
                            item.actionSelected = true;
                        }
                        // The list is redrawn so every row rebinds from the flags, including the
                        // row just changed.
                        bindedView.updateUI();
                    }
                }).show();
            }
        };
    }

    /**
     * Shows one number picker per mattress segment type. The picker edits MatSegItem.count
     * directly, and the segment name is greyed while the count is 0.
     */
    class MatSegAdapter extends NestFullListViewAdapter<MatSegItem> {

        public MatSegAdapter(int layoutId, List<MatSegItem> datas) {
            super(layoutId, datas);
        }

        @Override
        public void onBind(int pos, MatSegItem item, NestFullViewHolder holder) {
            CodeInfo sourceData = item.codeInfo;
            BestNumberPicker numberPicker = holder.getView(R.id
                    .activity_value_added_service_npkCarryClass);
            // The picker's tag holds the row position, which valueChangedListener uses to find the
            // item to update.
            numberPicker.setText(UiUtils.formatInteger(item.count));
            numberPicker.setTag(pos);
            numberPicker.setOnValueChangedListener(valueChangedListener);
            TextView tvCarryDesc = holder.getView(R.id
                    .activity_value_added_service_tvCarryClassName);

            tvCarryDesc.setText(sourceData.name);
            // A count of 0 greys the name and any other count makes it black. valueChangedListener
            // applies the same rule when the value changes.
            if (item.count == 0) {
                tvCarryDesc.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.grey_1));
            } else {
                tvCarryDesc.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.black_1));

            }
        }

        private BestNumberPicker.OnValueChangedListener valueChangedListener = new BestNumberPicker
                .OnValueChangedListener() {
            @Override
            public void valueChanged(View view, long newValue) {
                int pos = (Integer) view.getTag();
                // The new count is written to the item at the tagged position. The name colour is
                // then updated on the row view at the same child index of matList, without
                // rebinding the whole list.
                getDatas().get(pos).count = (int) newValue;
                View carryLineView = matList.getChildAt(pos);

                TextView tvCarryDesc = carryLineView.findViewById(R.id.activity_value_added_service_tvCarryClassName);

                if (newValue == 0) {
                    tvCarryDesc.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.grey_1));
                } else {
                    tvCarryDesc.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.black_1));
                }

            }
        };

        /**
         * Resets every count to 0 in the data only. The list is not redrawn here.
         */
        public void clear() {
            for (Iterator<MatSegItem> iterator = getDatas().iterator(); iterator.hasNext(); ) {
                MatSegItem item = iterator.next();
                item.count = 0;
            }
        }

        /**
         * Linear scan for the row whose CodeInfo id equals the given id, returning its index or
         * -1. A null id never matches, since equals(null) is false.
         */
        public int getPositionForCodeInfo(Long codeInfoId) {
            List<MatSegItem> datas = getDatas();
            for (int i = 0; i < datas.size(); i++) {
                MatSegItem item = datas.get(i);
                if (item.codeInfo.getId().equals(codeInfoId)) {
                    return i;
                }
            }
            return -1;
        }


    }
}
