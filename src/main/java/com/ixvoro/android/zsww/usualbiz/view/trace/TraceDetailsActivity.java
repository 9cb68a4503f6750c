/*
 * Shows the details of one waybill, whose number arrives as an intent extra. onCreate binds the
 * views and creates the services, and parseIntent then starts a query through AcceptOrderService.
 * The callback goes to onQueryTraceSuccess, which fills every field in loadTraceDetails, or to
 * onQueryTraceFailed, which offers a retry dialog. The fields mLoading, mDataLoaded and dataSource
 * carry the query state between these steps. The assign button, the send-site contact button and
 * the acceptor call button only work once dataSource is set. The toolbar menu opens a popup that
 * leads to problem registration or to the full trace screen, both keyed by the same waybill
 * number.
 */
package com.ixvoro.android.zsww.usualbiz.view.trace;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.SpeciaAreaBiz;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.orderItem.TagConfigurationVo;
import com.ixvoro.android.zsww.base.printService.PrivateProtectUtil;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.utils.DimenUtils;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.ContactButton;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;
import com.ixvoro.android.zsww.usualbiz.service.newService.recordtel.RecordTelService;
import com.ixvoro.android.zsww.usualbiz.view.problem.register.ProblemRegisterTwoActivity;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import route.Route;

@Route(path = "/acceptBiz/traceDetails")
public class TraceDetailsActivity extends BaseActivity {

    /**
     * Intent key read by parseIntent; a caller must put a non-empty string here, or the activity
     * closes at once.
     */
    public static final String EXTRA_TRACE_NUM = "TraceNum"; // 运单号

    Button btnAssign;
    TextView tvAcceptPerson;
    TextView tvAcceptAddress;
    TextView tvPaymentFee;
    TextView tvCodMoney;
    ViewGroup vgValuedService;
    TextView tvPodCode;
    TextView tvPodType;
    TextView tvSignRequirements;
    TextView tvGoodsName;
    TextView tvActualWeight;
    TextView tvcCubic;
    TextView tvAmount;
    TextView tvRemark;
    TextView tvServiceType;
    TextView tvSendSite;
    ContactButton btnContactSendSite;
    TextView tvSendAddress;
    TextView tvWeightType;
    ImageButton ibMenu;
    Toolbar mToolbar;
    LinearLayout llWeightTypeContainer;
    PrivateProtectUtil privateProtectUtil;
    AcceptOrderService acceptOrderService;

    /**
     * True from startQueryTrace until either callback runs; onBackPressed reads it together with
     * mDataLoaded.
     */
    private boolean mLoading = false;
    /**
     * Set only on success and never reset, so a failed retry leaves it false.
     */
    private boolean mDataLoaded = false;
    private String mTraceNumber;
    /**
     * Null until the first successful query; the acceptor call listener checks it to ignore taps
     * before that.
     */
    private TransorderInfoModel dataSource;

    RecordTelService recordTelService;

    Button btnCallAcceptor;
    TextView tvPodAmount;
    TextView tvCode;
    TextView tvFence;

    //专配区
    LinearLayout llDispSpecailAreaContainer;
    TextView tvDispSpecialAreaDesc;

    @Override
    protected String getActivityDesc() {
        return "查单详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_details);

        // Services are created before parseIntent, because parseIntent leads to setTraceNum, which
        // calls acceptOrderService right away.
        recordTelService = new RecordTelService();
        acceptOrderService = new AcceptOrderService();
        privateProtectUtil = new PrivateProtectUtil();

        mToolbar = findViewById(R.id.activity_trace_details_barTool);
        btnAssign = findViewById(R.id.btn_assign);
        tvAcceptPerson = findViewById(R.id.tv_accept_person);
        tvAcceptAddress = findViewById(R.id.tv_accept_address);
        tvPaymentFee = findViewById(R.id.tv_payment_fee);
        tvCodMoney = findViewById(R.id.tv_cod_money);
        vgValuedService = findViewById(R.id.group_value_service);
        tvPodCode = findViewById(R.id.tv_pod_code);
        tvPodType = findViewById(R.id.tv_pod_type);
        tvSignRequirements = findViewById(R.id.tv_sign_requirements);
        tvGoodsName = findViewById(R.id.tv_goods_name);
        tvActualWeight = findViewById(R.id.tv_actual_weight);
        tvcCubic = findViewById(R.id.tv_cubic);
        tvAmount = findViewById(R.id.tv_amount);
        tvRemark = findViewById(R.id.tv_remark);
        tvServiceType = findViewById(R.id.tv_service_type);
        tvSendSite = findViewById(R.id.tv_send_site);
        btnContactSendSite = findViewById(R.id.btn_contact_send_site);
        tvSendAddress = findViewById(R.id.tv_send_address);
        ibMenu = findViewById(R.id.ib_menu);
        tvWeightType = findViewById(R.id.tv_service_weight_type);
        llWeightTypeContainer = findViewById(R.id.ll_weight_type_container);
        btnCallAcceptor = findViewById(R.id.activity_trace_details_record_ip_call);
        tvPodAmount = findViewById(R.id.activity_trace_details_pod_amount);
        tvCode = findViewById(R.id.activity_trace_details_code);
        tvFence = findViewById(R.id.activity_trace_details_tv_flag_barry);

        // 专配区
        llDispSpecailAreaContainer = findViewById(R.id.activity_trace_details_disp_specia_area_container);
        tvDispSpecialAreaDesc = findViewById(R.id.activity_trace_details_disp_specia_area_desc);

        // initView must run after every findViewById above, since it attaches listeners to those
        // views; parseIntent runs last, so the query only starts once the screen is ready.
        initView();
        parseIntent(getIntent());
    }

    @Override
    public void onBackPressed() {
        // While the first query is still running and nothing has loaded, back calls finish()
        // directly instead of the default handling.
        if (mLoading && !mDataLoaded) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    private void initView() {
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Hands the current waybill number to the accept-order route under the key
        // single_scan_result.
        btnAssign.setOnClickListener(v -> {
            Router.buildPostcardFromPath("/acceptBiz/acceptOrderActivity")
                    .withString("single_scan_result", mTraceNumber).navigate();
        });
        // Both buttons stay disabled until loadTraceDetails enables them, so no action can run
        // with an empty dataSource.
        btnAssign.setEnabled(false);

        btnContactSendSite.setEnabled(false);

        ibMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu();
            }
        });

        btnCallAcceptor.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One shared listener tells views apart by id; only the acceptor call button is
            // handled.
            if (view.getId() == btnCallAcceptor.getId()) {
                TransorderInfoModel dataSource = TraceDetailsActivity.this.dataSource;
                if (dataSource == null) {
                    return;
                }
                recordTelCall();
            }
        }
    };

    private void parseIntent(Intent intent) {
        String traceNumber = null;
        if (intent != null) {
            traceNumber = intent.getStringExtra(EXTRA_TRACE_NUM);
        }

        // Covers both a missing intent and a missing or empty extra. finish() does not stop
        // onCreate, which still returns normally, but no query is started.
        if (TextUtils.isEmpty(traceNumber)) {
            finish();
            return;
        }

        mTraceNumber = traceNumber;
        setTraceNum();
    }

    private void popMenu() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.menu_trace_order_details2, null);
        // The popup is 140 by 88 dp. The -110 dp xoff below moves it left of the menu button it
        // drops from, so it stays on screen when the button is at the right edge.
        int width = DimenUtils.dpToPx(140);
        int height = DimenUtils.dpToPx(88);

        final PopupWindow popupWindow = new PopupWindow(contentView, width, height);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before navigating, whichever item was tapped.
                popupWindow.dismiss();
                if (v.getId() == R.id.tv_problem_register) {
                    Intent intent = new Intent(mContext, ProblemRegisterTwoActivity.class);
                    // The problem screen gets the number as if scanned, with
                    // is_result_from_keyboard false.
                    intent.putExtra("single_scan_result", mTraceNumber);
                    intent.putExtra("is_result_from_keyboard", false);
                    startActivity(intent);
                } else if (v.getId() == R.id.tv_more_detail) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tsoNumber", mTraceNumber);
                    // Tab index 2 is passed through the route extras as the tab the trace screen
                    // opens on.
                    bundle.putInt("defaultTabIndex", 2);
                    Router.buildPostcardFromPath("/reportquerybiz/TraceOrderActivity").setExtras(bundle).navigate();
                }
            }
        };

        // Focusable plus outside-touchable with a background drawable lets a tap outside the popup
        // close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this,
                com.ixvoro.android.zsww.base.R.color.transparentWhite));

        TextView tvProblemRegister = (TextView) contentView.findViewById(R.id.tv_problem_register);
        TextView tvMoreDetail = (TextView) contentView.findViewById(R.id.tv_more_detail);
        tvProblemRegister.setOnClickListener(onClickListener);
        tvMoreDetail.setOnClickListener(onClickListener);

        int xoff = DimenUtils.dpToPx(110) * -1;
        popupWindow.showAsDropDown(ibMenu, xoff, 0);
        // The first call targets an offset of -100 px and alpha 0 with zero duration. The second
        // targets position 0 and alpha 1 over 200 ms, so the menu slides down while fading in.
        contentView.animate().setDuration(0).translationY(-100f).alpha(0).start();
        contentView.animate().setDuration(200).translationY(0).alpha(1).start();
    }

    private void setTraceNum() {
        startQueryTrace();
        // The callback model carries isSuccess, then responseData on success or serverMessage on
        // failure; each outcome goes to its handler.
        acceptOrderService.setTraceNum(mTraceNumber, (model) -> {
            if (model.isSuccess) {
                onQueryTraceSuccess(model.responseData);
            } else {
                onQueryTraceFailed(model.serverMessage);
            }
        });
    }

    public void startQueryTrace() {
        mLoading = true;
        // mLoading is raised before the loading indicator is shown, so a back press during the
        // query already sees it.
        showLoading("获取运单详情", true);
    }

    public void onQueryTraceSuccess(TransorderInfoModel model) {
        // The flags are updated before the lifecycle check, so they are correct even when the
        // activity is closing and the result is dropped.
        mLoading = false;
        mDataLoaded = true;
        if (isDestroyed() || isFinishing()) {
            return;
        }

        dismissLoading();
        loadTraceDetails(model);
    }

    public void onQueryTraceFailed(String message) {
        mLoading = false;

        // The loading indicator is dismissed before the lifecycle check, unlike the success path.
        // The server message is not shown, only a fixed text.
        dismissLoading();

        if (isDestroyed() || isFinishing()) {
            return;
        }

        // Retry queries again; cancel, back or a tap outside the dialog closes the screen, so the
        // user never stays on an empty page.
        new AlertDialog.Builder(this)
                .setMessage("获取运单详情失败")
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retryQueryTrace();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * Repeats the query path of setTraceNum with the same number and callbacks, so a retry can
     * fail again and show a new dialog.
     */
    private void retryQueryTrace() {
        startQueryTrace();
        acceptOrderService.setTraceNum(mTraceNumber, (model) -> {
            if (model.isSuccess) {
                onQueryTraceSuccess(model.responseData);
            } else {
                onQueryTraceFailed(model.serverMessage);
            }
        });
    }

    private void loadTraceDetails(TransorderInfoModel dataSource) {

        // Stored for later clicks: recordTelCall reads dataSource.code from here.
        this.dataSource = dataSource;

        btnAssign.setEnabled(true);

        tvAcceptPerson.setText(dataSource.acceptPerson);

        // the address is inserted into HTML, so it is escaped first
        String acceptAddress = dataSource.acceptAddress != null ? TextUtils.htmlEncode(dataSource.acceptAddress) : null;
        String strAddr;
        // whetherChargeTownFee is a Boolean, so the null check avoids an unboxing exception. When
        // it is true, a red 【乡】 marker follows the address.
        if (dataSource.whetherChargeTownFee != null && dataSource.whetherChargeTownFee) {
            strAddr = String.format("<span>%s</span><span style='color:red'>【乡】</span>", acceptAddress);
        } else {
            // With a null address, %s formats it as the text "null".
            strAddr = String.format("<span>%s</span>", acceptAddress);
        }
        tvAcceptAddress.setText(Html.fromHtml(strAddr));

        // Example: haveInstall true hides the button; haveInstall null with acceptPerson "等通知送货"
        // also hides it; any other acceptPerson shows it.
        if (shouldViewAcceptContactButton(dataSource)) {
            btnCallAcceptor.setVisibility(View.VISIBLE);
        } else {
            btnCallAcceptor.setVisibility(View.GONE);
        }

        // Decimals use two places, with "-" passed as the fallback text to both formatting
        // helpers.
        tvPaymentFee.setText(UiUtils.formatDouble(dataSource.paymentFee, "%.2f", "-"));
        tvCodMoney.setText(UiTool2.stringFromDouble(dataSource.codMoney, "%.2f", "-"));
        genValueServiceFlags(dataSource);
        tvPodCode.setText(dataSource.podCode);
        tvPodType.setText(dataSource.checkOrder);
        tvSignRequirements.setText(dataSource.podSignRequired);
        tvGoodsName.setText(dataSource.cargo);
        tvServiceType.setText(dataSource.serviceMode);
        tvActualWeight.setText(UiTool2.stringFromDouble(dataSource.actualWeight, "%.2f", "-"));
        tvcCubic.setText(UiUtils.formatDouble(dataSource.cubic, "%.2f", "-"));
        tvAmount.setText(UiUtils.formatInteger(dataSource.amount));
        tvRemark.setText(dataSource.reMark);

        String weightProductName = dataSource.weightProductName;
        // A null product name hides the whole weight-type row; an empty string still shows the
        // row, with no text.
        if (weightProductName != null) {
            tvWeightType.setText(weightProductName);
            llWeightTypeContainer.setVisibility(View.VISIBLE);
        } else {
            llWeightTypeContainer.setVisibility(View.GONE);
        }

        tvSendSite.setText(dataSource.sendSiteName);
        btnContactSendSite.setEnabled(true);

        // Phones are cleared first, so loading again does not add the same numbers twice.
        btnContactSendSite.clearPhones();
        SysSiteEntity sysSiteEntity = null;
        // The site's phone and sale phone come from the local site table, looked up only when
        // sendSiteId is known; a site that is not found adds neither.
        if (dataSource.sendSiteId != null) {
            sysSiteEntity = SysSiteDBService.findSite(dataSource.sendSiteId);
        }
        if (sysSiteEntity != null) {
            btnContactSendSite.addPhone(sysSiteEntity.phone);
            btnContactSendSite.addPhone(sysSiteEntity.salePhone);
        }

        // Both the prefix and the extension list must be present; each extension adds one entry
        // with the shared prefix, the same label and source "IP".
        if (dataSource.siteExtensionPrefix != null && dataSource.sendSiteExtensions != null) {
            for (String ext : dataSource.sendSiteExtensions) {
                String extDesc = "(推荐使用IP电话)";
                String source = "IP";
                btnContactSendSite.addPhoneWithExtension(null, dataSource.siteExtensionPrefix, ext, extDesc, source);
            }
        }
        tvSendAddress.setText(dataSource.sendAddress);

        tvPodAmount.setText(UiTool2.stringFromInt(dataSource.podAmount, "-"));
        tvCode.setText(dataSource.code);
        // The fence tag appears only when latitude, longitude and radius are all present; any
        // single null hides it.
        if (dataSource.signFenceLat != null && dataSource.signFenceLong != null && dataSource.signFenceRadius != null)
        {
            tvFence.setVisibility(View.VISIBLE);
        }
        else
        {
            tvFence.setVisibility(View.GONE);
        }

        // 专配区
        if (dataSource.specialAreaVo != null) {
            llDispSpecailAreaContainer.setVisibility(View.VISIBLE);
            // The text shown comes from SpeciaAreaBiz and depends only on dispatchDetailType.
            String descSpeciaArea = new SpeciaAreaBiz().getSpeciaAreaDetailDesc(dataSource.specialAreaVo.dispatchDetailType);
            tvDispSpecialAreaDesc.setText(descSpeciaArea);
        } else {
            llDispSpecailAreaContainer.setVisibility(View.GONE);
        }
    }

    private void genValueServiceFlags(TransorderInfoModel dataSource) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // One LayoutParams object is shared by every tag view. The right margin goes through
        // dip2px from 8, while the bottom margin is a raw 8.
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(mContext, 8), 8);
        if (dataSource.tagPrintVo != null && dataSource.tagPrintVo.transOrderTrackSearchTag != null &&
                dataSource.tagPrintVo.transOrderTrackSearchTag.size() > 0) {
            // Existing tags are cleared only when the new list is non-empty; an empty or missing
            // list leaves the group as it was.
            vgValuedService.removeAllViews();

            for (TagConfigurationVo configurationVo : dataSource.tagPrintVo.transOrderTrackSearchTag) {
                TextView tvValueAddFlag = (TextView) inflater.inflate(R.layout.view_add_value_service_flag, null);
                tvValueAddFlag.setText(configurationVo.printValue);

                vgValuedService.addView(tvValueAddFlag, layoutParams);
            }
        }

    }

    boolean shouldViewAcceptContactButton(TransorderInfoModel dataSource) {
        if (dataSource.haveInstall != null && dataSource.haveInstall) {
            return false;
        }

        return !"等通知送货".equals(dataSource.acceptPerson);
    }

    private void recordTelCall() {
        // The number dialed is dataSource.code, which is passed to PhoneUtil with the acceptor
        // call type; the null check in the click listener ensures dataSource is set here.
        PhoneUtil.integratedCallPhone(this.mContext, dataSource.code, PhoneUtil.CallTypeEnum.CALL_ACCEPTOR);
    }
}
