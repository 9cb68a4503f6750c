/*
 * Runs the screen where a courier receives a pickup order: it reads the order as JSON from the
 * intent, then shows either the pickup remark or the SOP items matched for the order in an
 * embedded SOP fragment. Loading waits for the fragment's created callback, which runs loadData
 * before loadSop, so mDataSource is set before anything reads it. Two autocomplete fields, the
 * courier and the vehicle plate, fill their dropdowns from server searches through the adapters
 * below. Pressing Done runs a two-job TaskQueue2: an SOP read check, then validation and
 * submission through PickOrderService.receive. On success it hands the order JSON back with
 * RESULT_OK and finishes.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.sop.SopMatchSo;
import com.ixvoro.android.zsww.base.newService.sop.SopService;
import com.ixvoro.android.zsww.base.sop.SopBiz;
import com.ixvoro.android.zsww.base.utils.PermissionChecker;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckOptions;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckResult;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.sop.SopFragmentV2;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.PickSiteExceptionBiz;
import com.ixvoro.android.zsww.usualbiz.biz.PickupBiz;
import com.ixvoro.android.zsww.usualbiz.extendedView.AutoCompleteAdapterWithService;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.CourierSo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderReceiveVo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobVehicle;
import com.ixvoro.android.zsww.usualbiz.service.newService.pickorder.PickOrderService;
import com.ixvoro.android.zsww.usualbiz.service.newService.siteJob.SiteJobService;

import java.util.List;

/**
 * Every job in the task queue ends by calling commitOne to let the queue continue or terminate to
 * stop it, and each failure path below also sets a field error, a toast or a dialog.
 */
public class PickOrderReceiveActivity extends BaseActivity {
    PickupBiz pickupBiz;
    PickSiteExceptionBiz pickSiteExceptionBiz;
    /**
     * Parsed from the intent in loadData, so it stays null until the SOP fragment reports
     * creation; loadSop and submitPickInQueue both dereference it.
     */
    private PickOrderInfo mDataSource;
    private SopFragmentV2 mSopFragment;
    private EditText etPickerMobile;
    private AppCompatAutoCompleteTextView atvPicker;
    private AppCompatAutoCompleteTextView atvVehicleNumber;
    /**
     * Name of the courier last chosen from the dropdown, with line breaks stripped;
     * submitPickInQueue compares it with the current text to decide whether the id stored in the
     * field's tag still applies.
     */
    private String pickedPickerName;
    PickerAdapter pickAdapter;
    VechileAdapter vechileAdapter;
    SiteJobService siteJobService;
    PickOrderService service;

    Button btnDone;
    LinearLayout llSopFragmentContainer;

    LinearLayout llClaimCodeContainer;
    EditText etClaimCode;
    TextView tvPickRemark;

    SopBiz sopBiz;
    /**
     * One queue instance serves every press of Done; makePickQueue adds two fresh jobs to it and
     * starts it each time.
     */
    TaskQueue2 taskQueue;

    /**
     * The same key carries the incoming order JSON and the result extra returned on success.
     */
    public static final String INTENT_KEY_DATA = "data";

    /**
     * Data and SOP loading are deferred to this callback so that mSopFragment exists when loadSop
     * later calls setSopData on it.
     */
    private BaseFragment.FragmentActionListener fragmentListener = new BaseFragment.FragmentActionListener() {
        @Override
        public void onFragmentCreated(BaseFragment fragment, int fragmentId) {
            loadData();
            loadSop();
        }
    };

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_order_receive);
        // The services are created before initView because the adapter callbacks built there read
        // the service and siteJobService fields.
        service = new PickOrderService();
        siteJobService = new SiteJobService();
        sopBiz = new SopBiz();
        pickupBiz = new PickupBiz();
        pickSiteExceptionBiz = new PickSiteExceptionBiz();
        taskQueue = new TaskQueue2();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The inherited location lookup is called on every resume and its return value is ignored
        // here; submitPickInQueue calls it again and attaches the result only when it is non-null.
        getLocation();
    }

    /**
     * Shared by the Done button, the courier field and the vehicle field; a click on the vehicle
     * field matches neither branch and does nothing here.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnDone.getId()) {
                // Clearing focus fires the focus listener, which copies the selected courier's
                // mobile into the mobile field; the 100 ms post lets that run before validation
                // reads the field.
                if (atvPicker.hasFocus()) {
                    atvPicker.clearFocus();
                }
                btnDone.postDelayed(() -> makePickQueue(), 100);
            } else if (v.getId() == atvPicker.getId() && TextUtils.isEmpty(atvPicker.getText())) {
                // Tapping an empty courier field asks the adapter to query without a keyword so
                // the list can appear before typing.
                pickAdapter.forceQuery();
            }

        }

    };


    /**
     * A courier pick stores the user id in the field's tag together with the chosen name; a
     * vehicle pick only drops focus and hides the keyboard, since the adapter fills the plate
     * text.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getAdapter() == pickAdapter) {
                UserModel item = pickAdapter.getItemForPosition(position);
                atvPicker.setTag(item.id);
                pickedPickerName = UiUtils.stripLineBreaks(item.userNameCN);
            } else if (parent.getAdapter() == vechileAdapter) {
                atvVehicleNumber.clearFocus();
                UiUtils.hideKeyboard(mContext, atvVehicleNumber);
            }
        }
    };

    /**
     * Binds the views, wires both adapters to the same focus, click and item listeners, adds the
     * SOP fragment, and checks permissions. When permissions are missing, the manual request's
     * callback finishes the activity whatever its result.
     */
    private void initView() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.activity_pick_order_receive_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        atvPicker = (AppCompatAutoCompleteTextView) this.findViewById(R.id.activity_pick_order_receive_pickup_person);
        etPickerMobile = (EditText) this.findViewById(R.id.activity_pick_order_receive_pickup_person_mobile);
        btnDone = (Button) this.findViewById(R.id.activity_pick_order_receive_btn_recive);
        llSopFragmentContainer = (LinearLayout) this.findViewById(R.id.activity_pick_order_receive_sop_fragment_container);
        llClaimCodeContainer = (LinearLayout) this.findViewById(R.id.activity_pick_order_receive_claim_code_container);
        etClaimCode = (EditText) this.findViewById(R.id.activity_pick_order_receive_claim_code);
        tvPickRemark = (TextView) this.findViewById(R.id.activity_pick_order_receive_pick_remark);
        atvVehicleNumber = (AppCompatAutoCompleteTextView) this.findViewById(R.id.activity_pick_order_receive_vehicle_number);

        pickAdapter = new PickerAdapter(mContext, atvPicker);
        atvPicker.setAdapter(pickAdapter);
        atvPicker.setOnFocusChangeListener(onFocusListener);
        atvPicker.setOnClickListener(onClickListener);
        atvPicker.setOnItemClickListener(onItemClickListener);

        btnDone.setOnClickListener(onClickListener);

        vechileAdapter = new VechileAdapter(mContext, atvVehicleNumber);
        atvVehicleNumber.setAdapter(vechileAdapter);
        atvVehicleNumber.setOnFocusChangeListener(onFocusListener);
        atvVehicleNumber.setOnItemClickListener(onItemClickListener);
        atvVehicleNumber.setOnClickListener(onClickListener);

        initFragment();
        final PermissionChecker permissionChecker = new PermissionChecker();
        permissionChecker.checkPermissions(this, new PermissionChecker.PermissionCheckCallBack() {
            @Override
            public void isPermissionGranted(boolean isGranted) {
                if (!isGranted) {
                    permissionChecker.manuallyRequestPermission(mContext, result -> finish());
                }
            }
        });

    }


    /**
     * Pending transactions are flushed before the add, and the fragment is tagged with its id "1".
     * The listener is assigned after commit; this works because commit is asynchronous, so the
     * fragment is created later, once the listener is already in place.
     */
    private void initFragment() {
        mSopFragment = new SopFragmentV2();
        mSopFragment.fragmentId = 1;
        getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.activity_pick_order_receive_sop_fragment_container, mSopFragment, String.valueOf(mSopFragment.fragmentId));
        fragmentTransaction.show(mSopFragment);
        fragmentTransaction.commit();
        mSopFragment.fragmentActionListener = fragmentListener;
    }

    /**
     * Gaining focus with empty text forces a dropdown query for either field. When the courier
     * field loses focus, the adapter's selected user, if any, overwrites whatever mobile was
     * typed; with no selection the mobile field is left alone.
     */
    private View.OnFocusChangeListener onFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == atvPicker.getId()) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(atvPicker.getText())) {
                        pickAdapter.forceQuery();
                    }
                } else {
                    UserModel user = pickAdapter.getSelectedItem();
                    if (user != null) {
                        etPickerMobile.setText(user.mobile);
                    }
                }
            } else if (v.getId() == atvVehicleNumber.getId()) {
                if (hasFocus) {
                    if (TextUtils.isEmpty(atvVehicleNumber.getText())) {
                        vechileAdapter.forceQuery();
                    }
                }
            }
        }
    };

    /**
     * The claim-code container stays at its layout visibility unless the order carries a non-empty
     * claimCode; submitPickInQueue later treats that visibility as the rule for requiring a code.
     */
    private void loadData() {
        String strData = getIntent().getStringExtra(INTENT_KEY_DATA);
        mDataSource = JsonUtils.fromJson(strData, PickOrderInfo.class);
        //无预约，不显示预约空间
        if (!TextUtils.isEmpty(mDataSource.claimCode)) {
            llClaimCodeContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Remark and SOP are exclusive: with a remark present, SOP matching is skipped entirely.
     * Otherwise the match uses the pickup-receive main and sub process ids plus the order's send
     * site, origin and code, and the container is shown only when at least one item comes back.
     */
    private void loadSop() {
        if (!TextUtils.isEmpty(mDataSource.pickupReMark)) {
            tvPickRemark.setText(mDataSource.pickupReMark);
            tvPickRemark.setVisibility(View.VISIBLE);
        } else {
            tvPickRemark.setVisibility(View.GONE);
            SopMatchSo so = new SopMatchSo();
            so.mainProcessId = ConstDef.SOP_MAIN_PROCESS_ID_PICK_UP_RECEIVE;
            so.subProcessId = ConstDef.SOP_SUB_PROCESS_ID_PICK_UP_RECEIVE;
            so.sendSiteId = mDataSource.sendSiteId;
            so.orderOriginId = mDataSource.originId;
            so.orderCode = mDataSource.code;
            new SopService().matchProcess(so, model -> {
                if (!model.isSuccess) {
                    ToastUtil.showShortToast(mContext, model.serverMessage);
                    return;
                }
                List resDatas = model.responseDataList;
                if (resDatas != null && resDatas.size() != 0) {
                    llSopFragmentContainer.setVisibility(View.VISIBLE);
                    mSopFragment.setSopData(resDatas);
                }
            });
        }
    }

    /**
     * Errors from the previous attempt are cleared first. The SOP read check is added before the
     * submit job, so a terminate in the check means submit never runs.
     */
    private void makePickQueue() {
        resetError();
        taskQueue.addJob2Pool("检查Sop是否全部已读", false, item -> checkSopReadFlagInQueue(taskQueue));
        taskQueue.addJob2Pool("提交接单操作", false, item -> submitPickInQueue(taskQueue));
        taskQueue.start();
    }

    private void resetError() {
        atvPicker.setError(null);
        etClaimCode.setError(null);
        atvVehicleNumber.setError(null);
    }

    void checkSiteExceptionInQueue(TaskQueue2 queue) {
        queue.commitOne();
    }


    /**
     * A non-empty message from the fragment means some SOP item is unread; the dialog shows it and
     * the queue stops.
     */
    void checkSopReadFlagInQueue(TaskQueue2 queue) {
        String err = mSopFragment.getUnReadSopInfo();
        if (!TextUtils.isEmpty(err)) {
            UiUtils.showMessageDialog(mContext, err, null);
            queue.terminate();
        } else {
            queue.commitOne();
        }
    }

    /**
     * Validation runs in a fixed order: courier name, then claim code, then plate, then mobile.
     * The first failure terminates the queue, so later fields are not checked and no request is
     * sent.
     */
    void submitPickInQueue(TaskQueue2 queue) {
        String pickerName = UiUtils.stripLineBreaks(atvPicker.getText());
        // This is null when the name was typed rather than picked, or edited after picking. Only
        // the name itself is validated.
        Long pickerId = (Long) atvPicker.getTag();
        // Example: picking courier "X" sets the tag id and pickedPickerName to "X"; editing the
        // text to "X2" drops the id, so only the typed name is sent.
        if (pickerId != null && !TextUtils.equals(pickerName, pickedPickerName)) {
            pickerId = null;
        }
        if (TextUtils.isEmpty(pickerName)) {
            UiUtils.setEditTextError(atvPicker, "请填写取件员");
            queue.terminate();
            return;
        }
        String claimCode = UiUtils.stripLineBreaks(etClaimCode.getText());
        // The code is required only while its container is visible, that is, only for orders
        // loaded with a claimCode.
        if (llClaimCodeContainer.getVisibility() == View.VISIBLE && TextUtils.isEmpty(claimCode)) {
            UiUtils.setEditTextError(etClaimCode, "请填写预约码");
            queue.terminate();
            return;
        }

        // The plate is mandatory only when the order's action options set isLazada; otherwise it
        // is optional and is sent only if typed.
        if (pickupBiz.getActionOptions(mDataSource).isLazada) {
            if (TextUtils.isEmpty(atvVehicleNumber.getText())) {
                UiUtils.setEditTextError(atvVehicleNumber, "请填写车牌号");
                queue.terminate();
                return;
            }
        }

        String pickerMobile = UiUtils.stripLineBreaks(etPickerMobile.getText());
        // The mobile is validated with allowFixPhoneNumber and isMandary both set; the checker's
        // errorMessage is appended to the toast on failure.
        PhoneNumberCheckOptions checkOptions = new PhoneNumberCheckOptions();
        checkOptions.allowFixPhoneNumber = true;
        checkOptions.isMandary = true;
        PhoneNumberCheckResult checkResult = PhoneUtil.checkPhoneNumber(pickerMobile, checkOptions);
        if (!checkResult.isSuccess) {
            String warnMsg = String.format("联系方式填写有误:%s", checkResult.errorMessage);
            ToastUtil.showShortToast(mContext, warnMsg);
            queue.terminate();
            return;
        }

        PickOrderReceiveVo vo = new PickOrderReceiveVo();
        vo.pickupId = pickerId;
        vo.pickupPerson = pickerName;
        vo.personMobile = pickerMobile;
        vo.id = mDataSource.id;
        if (!TextUtils.isEmpty(atvVehicleNumber.getText())) {
            vo.pickupLicensePlate = atvVehicleNumber.getText().toString();
        }

        // The order code is written into the GPS info before it is serialized, so the location
        // record names the order it was taken for.
        GPSInfo info = getLocation();
        if (info != null) {
            info.code = mDataSource.code;
            vo.gpsJson = V5JsonUtils.toJson(info);
        }
        // The claim code is sent only when non-empty, leaving the field unset on orders without
        // one.
        if (!TextUtils.isEmpty(claimCode)) {
            vo.claimCode = claimCode;
        }
        showLoading("正在提交数据...");
        // The loading dialog is dismissed on both outcomes. On success the result carries
        // mDataSource exactly as parsed, and commitOne runs before finish.
        service.receive(vo, model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                queue.terminate();
                return;
            }
            String data = JsonUtils.toJson(mDataSource);
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_DATA, data);

            ToastUtil.showShortToast(mContext, "操作成功！");
            queue.commitOne();
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Searches couriers whose userNameCN matches the typed keyword within the current user's owner
     * site, 20 per page. The name is both the dropdown text and the text placed in the field.
     */
    public class PickerAdapter extends AutoCompleteAdapterWithService<UserModel> {
        private final AutoCompleteAdapterWithService.CallBackHandler<UserModel> adpHandler = new AutoCompleteAdapterWithService.CallBackHandler<UserModel>() {

            @Override
            public String getDisplayText(UserModel item) {
                return item.userNameCN;
            }

            @Override
            public String getTextForObject(UserModel item) {
                return item.userNameCN;
            }

            @Override
            public void callServiceForFilter(String keyword) {
                UserModel user = UserUtil.getUser(PickOrderReceiveActivity.this.mContext);
                CourierSo so = new CourierSo();
                so.userNameCN = keyword;
                so.ownerSiteId = user.ownerSiteId;
                so.pageSize = 20;
                // A failed search only shows a toast and keeps the current dropdown data, because
                // setDataWhenFilterResultGot is never called.
                service.searchUserForCourier(so, responseModel -> {
                    if (!responseModel.isSuccess) {
                        ToastUtil.showShortToast(PickOrderReceiveActivity.this.mContext, responseModel.serverMessage);
                        return;
                    }
                    PickerAdapter.super.setDataWhenFilterResultGot(responseModel.responseDataList);
                });
            }
        };

        /**
         * Constructor
         *
         * @param context The current context.
         */
        public PickerAdapter(Context context, AutoCompleteTextView textView) {
            super(context, textView);
            super.setCallBackHandler(adpHandler);
        }
    }

    /**
     * Lists vehicles in the current user's owner site, filtered by plate. Dropdown rows read "type
     * plate", but picking one puts only the plate into the field.
     */
    public class VechileAdapter extends AutoCompleteAdapterWithService<SiteJobVehicle> {

        private final AutoCompleteAdapterWithService.CallBackHandler<SiteJobVehicle> adpHandler = new AutoCompleteAdapterWithService.CallBackHandler<SiteJobVehicle>() {

            @Override
            public String getDisplayText(SiteJobVehicle item) {
                return String.format("%s %s", item.typeName, item.licensePlate);
            }

            @Override
            public String getTextForObject(SiteJobVehicle item) {
                return item.licensePlate;
            }

            @Override
            public void callServiceForFilter(String keyword) {
                UserModel user = UserUtil.getUser(PickOrderReceiveActivity.this.mContext);
                String licensePlate = UiUtils.stripLineBreaks(keyword);
                SiteJobVehicle so = new SiteJobVehicle();
                // With an empty keyword no plate filter is set, so the first page of all matching
                // vehicles is requested; the search is limited to audit status PASS, and the
                // user's site is used both as site and common-use site.
                if (!TextUtils.isEmpty(licensePlate)) {
                    so.fuzzyLicensePlate = licensePlate;
                }
                so.auditStatus = "PASS";
                so.siteId = user.ownerSiteId;
                so.commonUseSiteId = user.ownerSiteId;
                so.currentPage = 1;
                so.pageSize = 20;

                // The callback dismisses the activity's loading dialog before handling the result,
                // and on failure shows only a toast, leaving the dropdown data unchanged.
                siteJobService.getSiteVehicles(so, responseModel -> {
                    PickOrderReceiveActivity.this.dismissLoading();
                    if (!responseModel.isSuccess) {
                        ToastUtil.showShortToast(PickOrderReceiveActivity.this.mContext, responseModel.serverMessage);
                        return;
                    }
                    VechileAdapter.super.setDataWhenFilterResultGot(responseModel.responseDataList);
                });
            }
        };

        /**
         * Constructor
         *
         * @param context The current context.
         */
        public VechileAdapter(Context context, AutoCompleteTextView textView) {
            super(context, textView);
            super.setCallBackHandler(adpHandler);
        }
    }

}
