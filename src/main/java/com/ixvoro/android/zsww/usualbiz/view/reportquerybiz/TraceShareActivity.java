/*
 * Shows one waybill's details on a card and shares that card as an image. onCreate binds the
 * views, loads the field-hiding setting from SPConfig and dims fields to match it, then parses the
 * trace JSON from the intent. The parsed trace fills the text views, a QR code and up to three
 * recent scan lines. Three fields, fee weight, route plan and upstairs weight, each have an eye
 * icon that flips a flag in the shared TraceShareHideSetting, which is applied to the screen and
 * saved right away. Sharing hides the icons and the switched-off fields, renders the content
 * container to a bitmap, hands it to ShareUtil, then restores the saved visibilities.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.biz.SpeciaAreaBiz;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.config.AppExtraInfo;
import com.ixvoro.android.zsww.base.model.config.TraceShareHideSetting;
import com.ixvoro.android.zsww.base.share.ShareUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.QrCodeUtil;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.TransScan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Activity holding the card views, the parsed trace and the hide setting; every handler runs on
 * the UI thread through the click listener below.
 */
public class TraceShareActivity extends BaseActivity {
    /**
     * Intent extra key whose value must be a JSON string that JsonUtils can parse into a Trace;
     * loadData reads it.
     */
    public static final String INTENT_KEY_DATA = "data";

    TextView tvTraceOrderCode;//运单号
    TextView tvGoShare;//分享
    TextView tvAcceptPerson;//收货人
    TextView tvAcceptAddress;//收货地址
    TextView tvSendSite;//始发站点
    TextView tvDispatchSite;//目的站点
    TextView tvPaymentFee;
    TextView tvCodMoney;//代收金额
    TextView tvPodCode;//回单号
    TextView tvPodType;//回单类型
    TextView tvSignRequirements;//签收要求
    TextView tvPodAmount;//回单份数
    TextView tvGoodsName;//货品名称
    TextView tvProductType;//产品类型
    TextView tvServiceType;//服务类型
    TextView tvPackaging;//包装
    TextView tvActualWeight;//实际重量
    TextView tvVolume;//体积
    TextView tvAmount;//开单件数
    TextView tvFeeWeight;//计费重量
    TextView tvRemark;//备注
    TextView tvSendAddress;//发货地址
    TextView tvRoutePlan;
    TextView tvUpstairWeight;
    TextView tvTraceFlow;//物流轨迹
    ImageView ivQrcode;
    LinearLayout llContentContainer;
    // 可隐藏字段的眼睛图标
    ImageView ivFeeWeightEye;
    ImageView ivRoutePlanEye;
    ImageView ivUpstairWeightEye;
    // 可隐藏字段的容器
    LinearLayout llFeeWeightContainer;
    LinearLayout llRoutePlanContainer;
    LinearLayout llUpstairWeightContainer;
    // 任务码
    LinearLayout llSharePromotionCodeContainer;
    TextView tvPromotionCode;
    LinearLayout llShareDispSpecialAreaContainer;
    TextView tvDispSpecialAreaDesc;// 末端特殊服务

    /**
     * Created in onCreate before loadData, because getTraceFlow formats scan times through it.
     */
    private SimpleDateFormat mDateFormat;// 时间格式，仅初始化一次
    private Trace mTrace;// 跟踪记录，此活动专用
    private TraceShareHideSetting mHideSetting;// 字段隐藏设置

    /**
     * One listener serves the share button and all three eye icons, and it routes by view id; a
     * view whose id matches none of the four branches is ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == tvGoShare.getId())
                handleGoShareClick(TraceShareActivity.this);
            else if (v.getId() == R.id.iv_trace_share_fee_weight_eye)
                handleFeeWeightEyeClick(TraceShareActivity.this);
            else if (v.getId() == R.id.iv_trace_share_route_plan_eye)
                handleRoutePlanEyeClick(TraceShareActivity.this);
            else if (v.getId() == R.id.iv_trace_share_upstair_weight_eye)
                handleUpstairWeightEyeClick(TraceShareActivity.this);
        }
    };

    /**
     * 设置页面字段显隐状态
     */
    private void applyFieldVisibility() {
        // A null setting means initHideSetting has not run yet, so the method leaves the views
        // untouched.
        TraceShareHideSetting hideSetting = mHideSetting;
        if (hideSetting == null) return;
        // 计费重量
        if (hideSetting.feeWeightVisible) {
            ivFeeWeightEye.setImageResource(R.drawable.ic_trace_share_eye_open);
            tvFeeWeight.setAlpha(1.0f);
        } else {
            ivFeeWeightEye.setImageResource(R.drawable.ic_trace_share_eye_closed);
            tvFeeWeight.setAlpha(0.4f);
        }
        // 路由计划
        if (hideSetting.routePlanVisible) {
            ivRoutePlanEye.setImageResource(R.drawable.ic_trace_share_eye_open);
            tvRoutePlan.setAlpha(1.0f);
        } else {
            ivRoutePlanEye.setImageResource(R.drawable.ic_trace_share_eye_closed);
            tvRoutePlan.setAlpha(0.4f);
        }
        // 上楼重量
        if (hideSetting.upstairWeightVisible) {
            ivUpstairWeightEye.setImageResource(R.drawable.ic_trace_share_eye_open);
            tvUpstairWeight.setAlpha(1.0f);
        } else {
            ivUpstairWeightEye.setImageResource(R.drawable.ic_trace_share_eye_closed);
            tvUpstairWeight.setAlpha(0.4f);
        }
    }

    /**
     * 生成当前内容容器的 Bitmap
     */
    private Bitmap captureShareBitmap() {
        // Before the first layout pass getWidth is 0, so the width the view was last measured at
        // is used instead.
        int width = llContentContainer.getWidth();
        if (width <= 0) {
            width = llContentContainer.getMeasuredWidth();
        }
        // Measures at the exact width but with an unspecified height, so the container reports the
        // full height of its content even where it runs past the screen inside a scroller.
        llContentContainer.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = llContentContainer.getMeasuredWidth();
        int h = llContentContainer.getMeasuredHeight();
        // Lays the view out at the origin so that drawing starts at the bitmap's top-left corner,
        // at the size just measured.
        llContentContainer.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills the bitmap with the white resource colour first, because an ARGB_8888 bitmap
        // starts transparent and a container with no background would share as a transparent
        // image.
        canvas.drawColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.white_1));
        llContentContainer.draw(canvas);
        return bitmap;
    }

    /**
     * 保存当前 UI 状态快照
     */
    private void captureUiState(UiSnapshot snapshot) {
        // Saves the six visibilities that goShare changes, so restoreUiState can put back exactly
        // what was on screen, including any field already gone for another reason.
        snapshot.feeWeightEyeVisibility = ivFeeWeightEye.getVisibility();
        snapshot.routePlanEyeVisibility = ivRoutePlanEye.getVisibility();
        snapshot.upstairWeightEyeVisibility = ivUpstairWeightEye.getVisibility();
        snapshot.feeWeightContainerVisibility = llFeeWeightContainer.getVisibility();
        snapshot.routePlanContainerVisibility = llRoutePlanContainer.getVisibility();
        snapshot.upstairWeightContainerVisibility = llUpstairWeightContainer.getVisibility();
    }

    /**
     * Formats a scan's creation time as year.month.day hour:minute:second, or returns the fixed
     * error-date text when the time is null or formatting throws.
     */
    private String getScanTime(TransScan transScan) {
        if (transScan.getCreatedTime() == null) return "错误日期";

        try {
            return mDateFormat.format(transScan.getCreatedTime());
        } catch (Exception e) {
            return "错误日期";
        }
    }

    /**
     * The order here matters: the state is saved before anything is hidden, the views are changed
     * before the capture, and the restore sits in finally so that an exception in capture or
     * sharing still brings back the icons and containers.
     */
    private void goShare() {
        final UiSnapshot snapshot = new UiSnapshot();
        captureUiState(snapshot);
        try {
            // 隐藏眼睛图标
            ivFeeWeightEye.setVisibility(View.GONE);
            // The eye icons are edit controls for the screen only, so they are removed from every
            // shared image whatever the setting says.
            ivRoutePlanEye.setVisibility(View.GONE);
            ivUpstairWeightEye.setVisibility(View.GONE);
            // 分享区域：按隐藏设置移除字段容器
            // 计费重量
            if (mHideSetting != null && !mHideSetting.feeWeightVisible) {
                // Unlike applyFieldVisibility's dimming, GONE drops the whole row, so the measured
                // height in captureShareBitmap shrinks and the image has no gap.
                llFeeWeightContainer.setVisibility(View.GONE);
            }
            // 路由计划
            if (mHideSetting != null && !mHideSetting.routePlanVisible) {
                llRoutePlanContainer.setVisibility(View.GONE);
            }
            // 上楼重量
            if (mHideSetting != null && !mHideSetting.upstairWeightVisible) {
                llUpstairWeightContainer.setVisibility(View.GONE);
            }
            // Called while the icons and switched-off rows are hidden, so the bitmap holds only
            // what the user chose to share.
            Bitmap bitmap = captureShareBitmap();
            if (bitmap != null) {
                ShareUtil shareUtil = new ShareUtil();
                // The title joins the waybill code with the current time of day; for code 123
                // shared at 14:05:09 it becomes T123-140509.
                String title = String.format("T%s-%s",
                        mTrace.getTransOrderVo().code,
                        DateUtils.StringOfDate(new Date(), "HHmmss"));
                // Reaching this line needs mTrace and its order to be non-null; the title line
                // above calls getTransOrderVo on mTrace without a check.
                shareUtil.shareImage(mContext, bitmap, title);
            }
        } finally {
            // 恢复原始 UI，确保即使分享失败也不影响用户界面
            restoreUiState(snapshot);
            // captureShareBitmap measured and laid out the container by hand with its own specs,
            // so a new layout pass is requested to size it to its real parent again after the
            // visibilities are restored.
            llContentContainer.requestLayout();
        }
    }

    /**
     * The static handlers take the activity as an argument and only forward to its private
     * methods.
     */
    static void handleFeeWeightEyeClick(TraceShareActivity activity) {
        activity.toggleFeeWeightVisibility();
    }

    static void handleGoShareClick(TraceShareActivity activity) {
        activity.goShare();
    }

    static void handleRoutePlanEyeClick(TraceShareActivity activity) {
        activity.toggleRoutePlanVisibility();
    }

    static void handleUpstairWeightEyeClick(TraceShareActivity activity) {
        activity.toggleUpstairWeightVisibility();
    }

    /**
     * 初始化字段隐藏设置（一处入口读取 SP，所有逻辑都用 mHideSetting）
     */
    private void initHideSetting() {
        // Reads the app's extra config from SPConfig; a stored hide setting is used as is,
        // otherwise a new default object is made.
        AppExtraInfo appExtraInfo = SPConfig.getInstance().getAppExtraInfo();
        if (appExtraInfo != null && appExtraInfo.traceShareHideSetting != null) {
            // The stored object is kept as a reference, so the toggles change this same instance
            // and saveHideSetting writes it back.
            mHideSetting = appExtraInfo.traceShareHideSetting;
        } else {
            mHideSetting = new TraceShareHideSetting();
        }
        // Needs initView to have run, because it sets icons and alpha on the bound views.
        applyFieldVisibility();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * 恢复 UI 到快照状态
     */
    private void restoreUiState(UiSnapshot s) {
        // Puts back the six visibilities saved by captureUiState, in the same field-to-view
        // pairing.
        ivFeeWeightEye.setVisibility(s.feeWeightEyeVisibility);
        ivRoutePlanEye.setVisibility(s.routePlanEyeVisibility);
        ivUpstairWeightEye.setVisibility(s.upstairWeightEyeVisibility);
        llFeeWeightContainer.setVisibility(s.feeWeightContainerVisibility);
        llRoutePlanContainer.setVisibility(s.routePlanContainerVisibility);
        llUpstairWeightContainer.setVisibility(s.upstairWeightContainerVisibility);
    }

    /**
     * 保存字段隐藏设置
     */
    private void saveHideSetting() {
        // Fetches the current extra config again instead of keeping a copy, so its other fields
        // are written back as stored and only the hide setting is replaced.
        AppExtraInfo appExtraInfo = SPConfig.getInstance().getAppExtraInfo();
        if (appExtraInfo == null) {
            appExtraInfo = new AppExtraInfo();
        }
        appExtraInfo.traceShareHideSetting = mHideSetting;
        // The whole AppExtraInfo is written back, so the setting outlasts this screen and
        // initHideSetting loads it next time.
        SPConfig.getInstance().setAppExtraInfo(appExtraInfo);
    }

    /**
     * 切换计费重量显隐
     */
    private void toggleFeeWeightVisibility() {
        // mHideSetting is null only before initHideSetting runs, since that method always assigns
        // it.
        if (mHideSetting == null) return;
        // Flips the flag, shows the change on screen, then saves it, so each tap takes effect at
        // once and is stored at once.
        mHideSetting.feeWeightVisible = !mHideSetting.feeWeightVisible;
        applyFieldVisibility();
        saveHideSetting();
    }

    /**
     * 切换路由计划显隐
     */
    private void toggleRoutePlanVisibility() {
        if (mHideSetting == null) return;
        mHideSetting.routePlanVisible = !mHideSetting.routePlanVisible;
        applyFieldVisibility();
        saveHideSetting();
    }

    /**
     * 切换上楼重量显隐
     */
    private void toggleUpstairWeightVisibility() {
        if (mHideSetting == null) return;
        mHideSetting.upstairWeightVisible = !mHideSetting.upstairWeightVisible;
        applyFieldVisibility();
        saveHideSetting();
    }

    // 获得物流轨迹
    public String getTraceFlow() {
        // Returns an empty string when there is no trace or no order, so the trace view is left
        // blank.
        if (mTrace == null || mTrace.getTransOrderVo() == null) {
            return "";
        }
        List<TransScan> scanList = new ArrayList<>();
        if (mTrace.getScanList() != null) {
            // 只取 codeTypeId=69 的记录
            for (int i = 0; i < mTrace.getScanList().size(); i++) {
                // Scans are kept only when their code type is exactly 69; a null code type is
                // skipped instead of being unboxed.
                TransScan mTransScan = mTrace.getScanList().get(i);
                if (mTransScan.getCodeTypeId() != null && mTransScan.getCodeTypeId() == 69) {
                    scanList.add(mTransScan);
                }
            }
        }
        // Sorts newest first, so the loop below takes the latest scans.
        Collections.sort(scanList, new ScanComparator());

        String info = "";
        StringBuilder sb = new StringBuilder();

        // At most three lines are built; with five matching scans only the three newest appear,
        // and with none the result is empty.
        for (int i = 0; i < Math.min(3, scanList.size()); i++) {
            TransScan transScan = scanList.get(i);
            String time = getScanTime(transScan);
            // Each scan type id picks a Chinese sentence template filled with site, person, phone
            // or vehicle fields from the scan, and any other id gets a generic unknown-type
            // sentence.
            if (transScan.getScanTypeId() == 2715) {
                info = String.format("快件在%s已装车，准备发往%s，扫描员是%s", transScan.getScanSiteName(), transScan.getSiteName(), transScan.getScanPerson());
            } else if (transScan.getScanTypeId() == 103) {
                info = String.format("快件被%s揽收", transScan.getScanSiteName());
            } else if (transScan.getScanTypeId() == 105) {
                info = String.format("快件到达%s", transScan.getScanSiteName());
                if (transScan.person != null && transScan.personPhone != null) {
                    info += String.format(",即将由%s(%s)进行派送", transScan.person, transScan.personPhone);
                }
            } else if (transScan.getScanTypeId() == 106) {
                info = String.format("快件正由%s(%s)进行派件", transScan.person, transScan.personPhone);
            } else if (transScan.getScanTypeId() == 108) {
                info = String.format("快件在%s留仓", transScan.getScanSiteName());
            } else if (transScan.getScanTypeId() == 104) {
                // For type 104, scans whose origin is exactly "v6" use the shorter departure
                // sentence without the scan site and scanner name.
                if ("v6".equals(transScan.origin)) {
                    info = String.format("快件已发车，%s 正发往%s", transScan.shuttleNo, transScan.getSiteName());
                } else {
                    info = String.format("快件在%s装车，%s 正发往%s，扫描员是%s", transScan.getScanSiteName(), transScan.shuttleNo, transScan.getSiteName(),
                            transScan.getScanPerson());
                }
            } else if (transScan.getScanTypeId() == 2897) {
                info = String.format("快件被%s签收", transScan.getScanSiteName());
            } else if (transScan.getScanTypeId() == 2848) {
                info = String.format("快件在%s入库", transScan.getScanSiteName());
            } else if (transScan.getScanTypeId() == 2849) {
                info = String.format("快件在%s出库", transScan.getScanSiteName());
            } else if (transScan.getScanTypeId() == 7000) {
                // Type 7000 shows the scan's pickup memo as is, with no template.
                info = transScan.pickupMemo;
            } else if (transScan.getScanTypeId() == 1253) {
                info = String.format("快件由%s发起拦截", transScan.getScanSiteName());
            } else if (transScan.getScanTypeId() == 1254) {
                info = String.format("快件已被%s拦截成功", transScan.getScanSiteName());
            } else if (transScan.getScanTypeId() == 1255) {
                // Type 1255 names the order's sending site and not the scan site.
                info = String.format("快件拦截失败，如需退货请联系%s处理", mTrace.getTransOrderVo().sendSiteName);
            } else {
                info = "未知类型的扫描记录";
            }

            // 追加附加说明
            if (transScan.speakMethod != null) {
                // Any speak-method text is appended straight after the sentence with no separator.
                info += transScan.speakMethod;
            }

            // A newline goes only between entries, so the result never starts or ends with one.
            if (sb.length() > 0)
                sb.append("\n");
            sb.append(time).append(": ").append(info);
        }

        return sb.toString();
    }

    /**
     * Binds every view by id and wires the share button and eye icons to clickListener; onCreate
     * calls it before anything else touches the views.
     */
    void initView() {
        tvTraceOrderCode = (TextView) findViewById(R.id.activity_trace_share_tv_trace_order_code);
        tvGoShare = (TextView) findViewById(R.id.activity_trace_share_tv_go_share);
        tvAcceptPerson = (TextView) findViewById(R.id.activity_trace_share_tv_accept_person);
        tvAcceptAddress = (TextView) findViewById(R.id.activity_trace_share_tv_accept_address);
        tvSendSite = (TextView) findViewById(R.id.activity_trace_share_tv_send_site);
        tvDispatchSite = (TextView) findViewById(R.id.activity_trace_share_tv_dispatch_site);
        tvPaymentFee = (TextView) findViewById(R.id.activity_trace_share_tv_payment_fee);
        tvCodMoney = (TextView) findViewById(R.id.activity_trace_share_tv_cod_money);
        tvPodCode = (TextView) findViewById(R.id.activity_trace_share_tv_pod_code);
        tvPodType = (TextView) findViewById(R.id.activity_trace_share_tv_pod_type);
        tvSignRequirements = (TextView) findViewById(R.id.activity_trace_share_tv_sign_requirements);
        tvPodAmount = (TextView) findViewById(R.id.activity_trace_share_tv_pod_amount);
        tvGoodsName = (TextView) findViewById(R.id.activity_trace_share_tv_goods_name);
        tvProductType = (TextView) findViewById(R.id.activity_trace_share_tv_product_type);
        tvServiceType = (TextView) findViewById(R.id.activity_trace_share_tv_service_type);
        tvPackaging = (TextView) findViewById(R.id.activity_trace_share_tv_packaging);
        tvActualWeight = (TextView) findViewById(R.id.activity_trace_share_tv_actual_weight);
        tvVolume = (TextView) findViewById(R.id.activity_trace_share_tv_volume);
        tvAmount = (TextView) findViewById(R.id.activity_trace_share_tv_amount);
        tvFeeWeight = (TextView) findViewById(R.id.activity_trace_share_tv_fee_weight);
        tvRemark = (TextView) findViewById(R.id.activity_trace_share_tv_remark);
        tvSendAddress = (TextView) findViewById(R.id.activity_trace_share_tv_send_address);
        tvRoutePlan = (TextView) findViewById(R.id.activity_trace_share_tv_route_plan);
        tvUpstairWeight = (TextView) findViewById(R.id.activity_trace_share_tv_upstair_weight);
        llSharePromotionCodeContainer = (LinearLayout) findViewById(R.id.ll_share_promotion_code_container);
        tvPromotionCode = (TextView) findViewById(R.id.activity_trace_share_tv_promotion_code);
        llShareDispSpecialAreaContainer = (LinearLayout) findViewById(R.id.ll_share_disp_special_area_container);
        tvDispSpecialAreaDesc = (TextView) findViewById(R.id.activity_trace_share_tv_disp_special_area_desc);
        ivQrcode = (ImageView) findViewById(R.id.activity_trace_share_iv_qrcode);
        llContentContainer = (LinearLayout) findViewById(R.id.activity_trace_share_content_container);
        tvTraceFlow = (TextView) findViewById(R.id.activity_trace_share_tv_trace_flow);
        // 显隐图标组件
        ivFeeWeightEye = (ImageView) findViewById(R.id.iv_trace_share_fee_weight_eye);
        ivRoutePlanEye = (ImageView) findViewById(R.id.iv_trace_share_route_plan_eye);
        ivUpstairWeightEye = (ImageView) findViewById(R.id.iv_trace_share_upstair_weight_eye);
        // 字段容器
        llFeeWeightContainer = (LinearLayout) findViewById(R.id.ll_trace_share_fee_weight_container);
        llRoutePlanContainer = (LinearLayout) findViewById(R.id.ll_trace_share_route_plan_container);
        llUpstairWeightContainer = (LinearLayout) findViewById(R.id.ll_trace_share_upstair_weight_container);
        // 设置图标点击事件
        ivFeeWeightEye.setOnClickListener(clickListener);
        // The field containers get no listeners; only the icons and the share button take taps.
        ivRoutePlanEye.setOnClickListener(clickListener);
        ivUpstairWeightEye.setOnClickListener(clickListener);
        tvGoShare.setOnClickListener(clickListener);
    }

    /**
     * Parses the intent JSON into mTrace and fills the card; if parsing gives null or the trace
     * has no order, it returns early and leaves the views as the layout defined them.
     */
    void loadData() {
        String traceDate = getIntent().getStringExtra(INTENT_KEY_DATA);
        mTrace = JsonUtils.parseObject(traceDate, Trace.class);

        if (mTrace == null) return;

        TransorderInfoModel model = mTrace.getTransOrderVo();
        if (model == null) return;

        tvTraceOrderCode.setText(model.code);

        String acceptPerson = model.acceptPerson;
        if (TextUtils.isEmpty(acceptPerson)) {
            // An empty receiver name is shown as an asterisk instead of a blank.
            acceptPerson = "*";
        }
        tvAcceptPerson.setText(acceptPerson);
        tvAcceptAddress.setText(model.acceptAddress);
        tvSendSite.setText(model.sendSiteName);
        tvDispatchSite.setText(model.dispSiteName);
        // Money and measurement values use UiTool2 helpers with two decimals and a dash fallback.
        tvPaymentFee.setText(UiTool2.stringFromDouble(model.paymentFee, "%.2f", "-"));
        tvCodMoney.setText(UiTool2.stringFromDouble(model.codMoney, "%.2f", "-"));
        tvPodCode.setText(UiTool2.stringNotNull(model.podCode, "-"));
        tvPodType.setText(UiTool2.stringNotNull(model.checkOrder, "-"));
        tvSignRequirements.setText(UiTool2.stringNotNull(model.podSignRequired, "-"));
        tvPodAmount.setText(UiTool2.stringFromInt(model.podAmount, "-"));
        tvGoodsName.setText(model.cargo);
        // The network product name is preferred, and the plain product name is used only when it
        // is empty.
        if (!TextUtils.isEmpty(model.networkProductName)) {
            tvProductType.setText(model.networkProductName);
        } else {
            tvProductType.setText(model.productName);
        }
        tvServiceType.setText(model.serviceMode);
        tvPackaging.setText(model.pack);

        tvActualWeight.setText(UiTool2.stringFromDouble(model.actualWeight, "%.2f", "-"));
        tvVolume.setText(UiTool2.stringFromDouble(model.cubic, "%.2f", "-"));
        tvAmount.setText(UiTool2.stringFromInt(model.amount, "-"));

        // Fee weight and upstairs weight are shown with no decimals, unlike the other weights.
        tvFeeWeight.setText(UiTool2.stringFromDouble(Double.valueOf(model.weight), "%.0f", "-"));

        tvRemark.setText(model.reMark);
        tvSendAddress.setText(model.sendAddress);
        // Route plan comes from the warehouse line name, with a dash when absent.
        tvRoutePlan.setText(UiTool2.stringNotNull(model.fillingWarehouseLineName, "-"));
        tvUpstairWeight.setText(UiTool2.stringFromDouble(model.upstairsWeight, "%.0f", "-"));
        // 汇总各类任务码，每行一个
        StringBuilder promoCodeSb = new StringBuilder();
        // Up to three task codes are gathered, and each non-empty one is added with a trailing
        // newline.
        if (!TextUtils.isEmpty(model.promotionRecordCode)) {
            promoCodeSb.append(String.format("%s\n", model.promotionRecordCode));
        }
        if (!TextUtils.isEmpty(model.releaseGoodsRecordCode)) {
            promoCodeSb.append(String.format("%s\n", model.releaseGoodsRecordCode));
        }
        if (!TextUtils.isEmpty(model.recordCode)) {
            promoCodeSb.append(String.format("%s\n", model.recordCode));
        }
        // Any added code makes the length at least 2, so this tests whether at least one code was
        // added.
        if (promoCodeSb.length() > 1) {
            // Removes only the final newline; for codes A and B the text goes from A, newline, B,
            // newline to A, newline, B.
            promoCodeSb.delete(promoCodeSb.length() - 1, promoCodeSb.length());
            llSharePromotionCodeContainer.setVisibility(View.VISIBLE);
            tvPromotionCode.setText(promoCodeSb.toString());
        } else {
            llSharePromotionCodeContainer.setVisibility(View.GONE);
        }
        // 末端特殊服务说明
        if (model.specialAreaVo != null) {
            // The special-area row is shown only when the order has a special area, with text that
            // SpeciaAreaBiz builds from its dispatch detail type.
            llShareDispSpecialAreaContainer.setVisibility(View.VISIBLE);
            SpeciaAreaBiz biz = new SpeciaAreaBiz();
            String desc = biz.getSpeciaAreaDetailDesc(model.specialAreaVo.dispatchDetailType);
            tvDispSpecialAreaDesc.setText(desc);
        } else {
            llShareDispSpecialAreaContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(model.code)) {
            // The QR code holds an order-detail address ending in the waybill code, so it is built
            // only when the code is not empty.
            String url = String.format("https://t.example/qr/orderDetail/%s", model.code);
            // The image is 300 by 300 pixels; when the generator returns null the view keeps its
            // current image.
            Bitmap qrBitmap = QrCodeUtil.generateQrCode(url, 300, 300);
            if (qrBitmap != null) {
                ivQrcode.setImageBitmap(qrBitmap);
            }
        }

        // 刷新物流轨迹
        String traceFlow = getTraceFlow();
        // The trace flow is filled last, after mTrace is set, since getTraceFlow reads it.
        tvTraceFlow.setText(traceFlow);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_share);


        // The pattern uses the device's default locale.
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
        // The order is fixed: views first, then the hide setting that styles them, then the data
        // that fills them.
        initView();
        initHideSetting();
        loadData();
    }

    // 按时间从晚到早，时间相同按扫描单号倒序
    private static class ScanComparator implements Comparator<TransScan> {
        /**
         * A null creation time counts as 0, so such scans sort after all dated ones.
         */
        @Override
        public int compare(TransScan transScan1, TransScan transScan2) {
            long time1 = transScan1.getCreatedTime() != null ? transScan1.getCreatedTime().getTime() : 0;
            long time2 = transScan2.getCreatedTime() != null ? transScan2.getCreatedTime().getTime() : 0;
            if (time1 > time2) {
                return -1;
            } else if (time1 < time2) {
                return 1;
            }
            // On equal times the scan codes are compared in reverse, so the larger code comes
            // first.
            return transScan2.getScanCode().compareTo(transScan1.getScanCode());
        }
    }

    /**
     * UI 状态快照
     */
    private static class UiSnapshot {
        /**
         * Each field holds a View visibility constant saved by captureUiState.
         */
        int feeWeightEyeVisibility;
        int routePlanEyeVisibility;
        int upstairWeightEyeVisibility;
        int feeWeightContainerVisibility;
        int routePlanContainerVisibility;
        int upstairWeightContainerVisibility;
    }

}
