/*
 * Looks up a shipment order by code and shows its details, with side screens for unsigned
 * customers and their orders. A code can come from the laser scanner while the order field has
 * focus, from the camera scan result, or from an intent extra, and each source goes through
 * startQuery. On success, startQuery calls TraceService, records the trace in the search-history
 * fragment, and replaces the container with a details fragment on the back stack. The presenter
 * reports results through the View callbacks, which dismiss the loading dialog and then show a
 * toast or push a fragment. A failed unsigned-customers commit is kept in mPendingTransaction,
 * saved across recreation and retried in onResume.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.scanner.ScannerManager;
import com.ixvoro.android.zsww.base.scanner.laser.LaserScannerCallback;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransDeal;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.trace.TraceService;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;

import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import route.Route;

import java.util.List;

@Route(path = "/reportquerybiz/TraceOrderActivity")
public class TraceOrderActivity extends BaseActivity implements TraceOrderContract.View {


    /**
     * Instance-state key under which mPendingTransaction survives recreation.
     */
    private static final String PENDING_TRANSACTION = "PendingTransaction";
    private static final int NOTHING = 0;
    /**
     * Marker meaning the unsigned-customers fragment still has to be shown; onResume checks for
     * it.
     */
    private static final int SHOW_UNSIGNED_CUSTOMERS = 2;

    private int mPendingTransaction = NOTHING;
    private TraceOrderSearchHistoryFragment mSearchHistoryFragment;
    private TraceOrderDetailsFragment mDetailsFragment;
    private TraceOrderUnsignedCustomersFragment mCustomersFragment;
    private TraceOrderUnsignedTracesFragment mUnsignedTracesFragment;

    /**
     * Request code used by startScan and matched in onActivityResult to pick out camera scan
     * results.
     */
    private static final int RESULT_CODE_SCAN = 100;
    private ScannerManager scannerManager;
    FrameLayout flFragmentContainer;
    /**
     * Set once an intent-supplied code has been queried, so that back closes the activity instead
     * of returning to the history screen.
     */
    private boolean skipHistory;
    /**
     * loadIntent runs on every onStart, so this flag stops the intent's code from being queried
     * again after returning from another screen.
     */
    private boolean autoQueryExecuted;

    public static final String INTENT_TSO_NUMBER = "tsoNumber";
    public static final String INTENT_SHOW_SIGN_BUTTON = "showSignButton";
    public static final String INTENT_DEFAULT_TAB_INDEX = "defaultTabIndex";

    /**
     * -1 means no tab preference; any other value is handed to each new details fragment.
     */
    private int defaultTabIndex = -1;

    private TraceOrderContract.Presenter mPresenter;

    /*
   扫描枪接口回调监听类
    */
    private LaserScannerCallback scannerCallBack = new LaserScannerCallback() {
        @Override
        public void onCallback(String qrCode) {
            // Scans that arrive while the activity is not in the resumed state are dropped.
            if (!isStateResumed()) {
                return;
            }
            // A scan is used only while the order-number field has focus; otherwise it is ignored.
            if (mSearchHistoryFragment != null && mSearchHistoryFragment.etOrderNum.isFocused()) {
                mSearchHistoryFragment.etOrderNum.setText(qrCode);
                startQuery(qrCode);
            }
        }
    };


    @Override
    protected String getActivityDesc() {
        return "查单";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_order);
        flFragmentContainer = findViewById(R.id.fl_fragment_container);
        initData();
        //设扫描枪监听
        scannerManager = new ScannerManager();
        scannerManager.onCreate(mContext);
        scannerManager.setCallBack(scannerCallBack);
    }

    private void initData() {
        mPresenter = getPresenter();
        // After recreation the fragment manager has already restored the tagged fragment, so it is
        // reused rather than adding a second copy.
        mSearchHistoryFragment = (TraceOrderSearchHistoryFragment) getSupportFragmentManager().findFragmentByTag("SearchHistory");
        if (mSearchHistoryFragment != null) {
            return;
        }
        mSearchHistoryFragment = TraceOrderSearchHistoryFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(flFragmentContainer.getId(), mSearchHistoryFragment, "SearchHistory");
        transaction.commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Placed in onStart, so the extras are read again on every start; autoQueryExecuted keeps
        // the query itself to a single run.
        loadIntent();
    }

    private void loadIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String tsoNumber = bundle.getString(INTENT_TSO_NUMBER);
            if (!TextUtils.isEmpty(tsoNumber) && !autoQueryExecuted) {
                startQuery(tsoNumber);
                skipHistory = true;
                autoQueryExecuted = true;
            }
            // Read on every start, even after the auto query, so later details screens use the
            // same tab.
            defaultTabIndex = bundle.getInt(INTENT_DEFAULT_TAB_INDEX, -1);
        }
    }

    private void startQuery(String tsoNumber) {
        // The search field shows the code before the emptiness check, so even an empty scan clears
        // it.
        if (mSearchHistoryFragment != null) {
            mSearchHistoryFragment.setSearchCode(tsoNumber);
        }
        if (TextUtils.isEmpty(tsoNumber)) {
            ToastUtil.showShortToast(this, "请输入搜索内容");
            return;
        }

        // The callback dismisses this dialog first, whatever the outcome.
        showSearchLoadingDialog();
        new TraceService().getTrace(tsoNumber, new ServiceHandler<Trace>() {
            @Override
            public void requestComplete(BaseResModel<Trace> baseRes) {
                dismissLoading();
                // There are three outcomes: a failure shows the server message; a success with no
                // trace or no order data shows "not found"; otherwise history and details are
                // updated.
                if (baseRes.isSuccess) {
                    Trace trace = baseRes.getResponseData();
                    if (trace != null && trace.getTransOrderVo() != null) {
                        // The history entry stores the order code returned by the server rather
                        // than the raw typed or scanned input.
                        trace.setQueryString(trace.getTransOrderVo().code);
                        if (mSearchHistoryFragment != null) {
                            mSearchHistoryFragment.addSearchHistory(trace);
                        }

                        onQueryTraceSuccess();
                        showTraceDetails(trace);
                    } else {
                        ToastUtil.showShortToast(TraceOrderActivity.this, "未找到运单");
                    }
                } else {
                    ToastUtil.showShortToast(TraceOrderActivity.this, baseRes.getServerMessage());
                }
            }
        });
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    public TraceOrderContract.Presenter getPresenter() {
        if (mPresenter == null) {
            synchronized (this) {
                mPresenter = new TraceOrderPresenter(this);
            }
        }
        return mPresenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only scan results are handled here; other request codes go to the superclass.
        if (requestCode == RESULT_CODE_SCAN) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String scanBarNumber = bundle.getString("single_scan_result");
                    // The raw scan text is passed through BarCodeRule.findBarCodeInUrl before it
                    // is queried.
                    scanBarNumber = BarCodeRule.findBarCodeInUrl(scanBarNumber);
                    startQuery(scanBarNumber);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with a code, back skips the fragment back stack and closes
        // the activity.
        if (skipHistory) {
            finish();
        } else if (isStateResumed() && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            try {
                // popBackStack can throw after state is saved; the catch falls back to default
                // back handling.
                getSupportFragmentManager().popBackStack();
            } catch (Exception ignored) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the marker so that onResume can retry the unsigned-customers screen.
            mPendingTransaction = savedInstanceState.getInt(PENDING_TRANSACTION, NOTHING);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(PENDING_TRANSACTION, mPendingTransaction);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries the unsigned-customers commit that failed or was deferred before the pause.
        if (mPendingTransaction == SHOW_UNSIGNED_CUSTOMERS) {
            showUnsignedCustomers();
        }
        scannerManager.onResume(mContext);
    }

    @Override
    public void onQueryUnsignedCustomersSuccess(List<TransInfo> list) {
        dismissLoading();
    }

    @Override
    public void onQueryUnsignedCustomersFailed(String msg) {
        dismissLoading();
        SystemUtils.showToast(msg);
    }

    @Override
    public void onQueryCustomerUnsignedTracesSuccess(TransInfo transInfo) {
        dismissLoading();
        if (isFinishing()) return;
        // Replaces the current fragment, and the back-stack entry lets back return to it; if the
        // activity is finishing, the result is dropped.
        mUnsignedTracesFragment = TraceOrderUnsignedTracesFragment.newInstance(transInfo);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(flFragmentContainer.getId(), mUnsignedTracesFragment);
        transaction.addToBackStack("UnsignedDispatches");
        try {
            transaction.commit();
        } catch (IllegalStateException ignored) {// 状态已保存时提交失败，忽略
        }
    }

    @Override
    public void onQueryCustomerUnsignedTracesFailed(String message) {
        dismissLoading();
        SystemUtils.showToast(message);
    }

    @Override
    public void onQueryMoreUnsignedCustomersSuccess() {
        dismissLoading();
        if (mCustomersFragment != null) {
            mCustomersFragment.onFinishQueryMore();
        }
    }

    @Override
    public void onQueryMoreUnsignedCustomersFailed(String message) {
        dismissLoading();
        SystemUtils.showToast(message);
        if (mCustomersFragment != null) {
            mCustomersFragment.onFinishQueryMore();
        }
    }

    @Override
    public void onQueryMoreCustomerUnsignedTracesSuccess() {
        dismissLoading();
        if (mUnsignedTracesFragment != null) {
            mUnsignedTracesFragment.onFinishQueryMore();
        }
    }

    @Override
    public void onQueryMoreCustomerUnsignedTracesFailed(String message) {
        dismissLoading();
        SystemUtils.showToast(message);
        if (mUnsignedTracesFragment != null) {
            mUnsignedTracesFragment.onFinishQueryMore();
        }
    }

    @Override
    public void onQuerySignImageUrlSuccess(List<String> urlList) {
        dismissLoading();
        Bundle bundle = new Bundle();
        // The image URLs are sent to the big-picture screen as one JSON string, with deletion
        // turned off.
        bundle.putString("data_pic", V5JsonUtils.toJson(urlList));
        bundle.putBoolean("big_pic_is_delete", false);
        Router.buildPostcardFromPath("/app/bigPicActivity")
                .setExtras(bundle)
                .navigate();
    }

    @Override
    public void onQuerySignImageUrlFailed(String message) {
        dismissLoading();
        SystemUtils.showToast(message);
    }

    @Override
    public void onQueryTraceSuccess() {
        // Lets the history fragment react to the successful query before the keyboard is hidden.
        mSearchHistoryFragment.onQueryTraceSuccess();
        KeyboardUtils.hideKeyboard(TraceOrderActivity.this);
        dismissLoading();
    }

    @Override
    public void onQueryTraceFailed(String message) {
        dismissLoading();
        SystemUtils.showToast(message);
    }

    @Override
    public void onCreateTransDealSuccess(TransDeal transDeal) {
        dismissLoading();
        if (mDetailsFragment != null) {
            mDetailsFragment.onCreateTransDealSuccess(transDeal);
        }
    }

    @Override
    public void onCreateTransDealFailed(String message) {
        dismissLoading();
        SystemUtils.showToast(message);
    }

    @Override
    public void showSearchLoadingDialog() {
        showLoading("查询中", false);
    }

    @Override
    public void showTraceDetails(Trace trace) {
        if (isFinishing()) {
            return;
        }
        // Each successful query builds a new details fragment that shares this activity's
        // presenter.
        mDetailsFragment = TraceOrderDetailsFragment.newInstance(mPresenter, trace);
        if (defaultTabIndex != -1) {
            mDetailsFragment.setDefaultTab(defaultTabIndex);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(flFragmentContainer.getId(), mDetailsFragment);
        transaction.addToBackStack("Details");
        try {
            transaction.commit();
        } catch (IllegalStateException ignored) {// 状态已保存时提交失败，忽略
        }
    }

    @Override
    public void showUnsignedCustomers() {
        // While finishing, only the marker is recorded, and the fragment is not committed.
        if (isFinishing()) {
            mPendingTransaction = SHOW_UNSIGNED_CUSTOMERS;
            return;
        }
        mCustomersFragment = TraceOrderUnsignedCustomersFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(flFragmentContainer.getId(), mCustomersFragment);
        transaction.addToBackStack("Unsigned");
        try {
            transaction.commit();
            // Cleared only after a successful commit, so onResume does not push the screen again.
            mPendingTransaction = NOTHING;
        } catch (IllegalStateException ignored) {// 状态已保存时提交失败，待恢复后重试
            mPendingTransaction = SHOW_UNSIGNED_CUSTOMERS;
        }
        // The keyboard is hidden whether or not the commit succeeded.
        KeyboardUtils.hideKeyboard(TraceOrderActivity.this);
    }

    @Override
    public void showContractSiteDialog(long departmentId) {
        SysSiteEntity siteEntity = SysSiteDBService.findSite(departmentId);
        // For example, an unknown site or a site with no type gives validation = true, while type
        // 110 gives false.
        boolean validation = siteEntity == null || siteEntity.type == null || siteEntity.type != 110L;// 类型为 110 的网点不验证电话
        PhoneUtil.popSitePhoneDial(this, departmentId, validation);
    }

    @Override
    protected void onDestroy() {
        // The scanner is released before super.onDestroy, in step with onCreate, onResume and
        // onPause.
        scannerManager.onDestory(mContext);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        scannerManager.onPause(mContext);
        super.onPause();
    }

    void startScan() {
        // The result comes back through onActivityResult under RESULT_CODE_SCAN.
        startActivityForResult(new Intent(mContext, SingleCaptureActivity.class), RESULT_CODE_SCAN);
    }
}
