/*
 * Shows the basic details of one waybill from a Trace: receiver and addresses, sending and
 * dispatch sites, fees, weights, volume, sign-off details, value-added service tags, promotion
 * codes and the special dispatch area. The Trace is handed in through newInstance and also stored
 * as JSON in the arguments. onCreateView binds the views, restores the Trace through getArgs if
 * the field is empty, sets up the volume-remark collapser and contact buttons in initView, and
 * then fills everything from the order model in loadTrace. The two site contact buttons start
 * disabled and are enabled only once loadTrace gives them site ids and internet phone extensions.
 * One click listener serves both the volume-remark row and the receiver call button.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.biz.SpeciaAreaBiz;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.model.TSOSiteInternetPhoneInfo;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.orderItem.TagConfigurationVo;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.widget.ContactButton;
import com.ixvoro.android.zsww.base.widget.LinearLayoutCollapser;
import com.ixvoro.android.zsww.usualbiz.model.reportquerybiz.Trace;
import com.google.android.flexbox.FlexboxLayout;

import androidx.annotation.Nullable;

/**
 * 描述: 运单基本信息View
 */
public class TraceOrderDetailsBasicFragment extends BaseFragment {
    
    /**
     * View references bound by findViewById in onCreateView; they are usable only after that
     * binding and are filled by loadTrace.
     */
    TextView tvSendAddress;
    ContactButton btnContactSendSite;
    TextView tvSendSite;
    TextView tvRemark;
    TextView tvFeeWeight;
    TextView tvAmount;
    TextView tvVolume;
    TextView tvActualWeight;
    TextView tvPackaging;
    TextView tvServiceType;
    TextView tvProductType;
    TextView tvGoodsName;
    TextView tvSignRequirements;
    TextView tvPodType;
    TextView tvPodCode;
    TextView tvAcceptAddress;
    Button btnContactAcceptPerson;
    TextView tvAcceptPerson;
    ViewGroup vgValuedService;
    TextView tvPaymentFee;
    TextView tvCodMoney;
    ContactButton btnContactDispatchSite;
    TextView tvDispatchSite;
    TextView tvRoutePlan;
    LinearLayout llRoutePlanContainer;
    TextView tvContactInfoDispatch;
    LinearLayout llValueContainer;
    TextView tvUpstairWeight;
    LinearLayout llCubicRemarkContainer;
    ImageView imgCubicMore;
    LinearLayout llCubicContainer;
    TextView tvCubicRemark;
    TextView tvProductTypeTitle;
    LinearLayout llPromotionCodeContainer;
    TextView tvPromotionCode;
    TextView tvPodAmount;
    LinearLayout llDispSpecialAreaContainer;
    TextView tvDispSpecialAreaDesc;
    
    /**
     * Trace being shown; set by newInstance or restored from the arguments by getArgs, and read by
     * loadTrace and the click listener.
     */
    private Trace mTrace;
    
    /**
     * Created in initView around the volume-remark container; loadTrace sets its expanded height
     * and collapses it, and the click listener toggles it.
     */
    LinearLayoutCollapser cubicCollapser;
    
    /**
     * The caller's Bundle receives the trace key and becomes this fragment's arguments, so any
     * keys already in it are kept alongside.
     */
    public static TraceOrderDetailsBasicFragment newInstance(Trace trace, Bundle args) {
        TraceOrderDetailsBasicFragment traceOrderDetailsBasicFragment = new TraceOrderDetailsBasicFragment();
        // Also put into the arguments Bundle as JSON, so a fragment the system recreates reads it
        // back in getArgs.
        traceOrderDetailsBasicFragment.mTrace = trace;
        args.putString("trace", JsonUtils.toJson(trace));
        traceOrderDetailsBasicFragment.setArguments(args);
        return traceOrderDetailsBasicFragment;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.ixvoro.android.zsww.usualbiz.R.layout.fragment_trace_order_details_basic, container, false);
        
        tvSendAddress = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_send_address);
        btnContactSendSite = (ContactButton) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.btn_contact_send_site);
        tvSendSite = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_send_site);
        tvRemark = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_remark);
        tvFeeWeight = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_fee_weight);
        tvAmount = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_amount);
        tvVolume = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_volume);
        tvActualWeight = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_actual_weight);
        tvPackaging = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_packaging);
        tvServiceType = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_service_type);
        tvProductType = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_product_type);
        tvGoodsName = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_goods_name);
        tvSignRequirements = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_sign_requirements);
        tvPodType = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_pod_type);
        tvPodCode = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_pod_code);
        vgValuedService = (ViewGroup) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.group_value_service);
        tvCodMoney = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_cod_money);
        tvPaymentFee = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_payment_fee);
        btnContactDispatchSite = (ContactButton) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.btn_contact_dispatch_site);
        tvDispatchSite = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_dispatch_site);
        tvAcceptAddress = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_accept_address);
        btnContactAcceptPerson = (Button) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.btn_contact_accept_person);
        tvAcceptPerson = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_accept_person);
        tvRoutePlan = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_route_plan);
        llRoutePlanContainer = (LinearLayout) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.ll_route_plan_container);
        tvContactInfoDispatch = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_contact_info_dispatch);
        llValueContainer = (LinearLayout) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.group_value_service_container);
        tvUpstairWeight = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_upstair_weight);
        llCubicRemarkContainer = (LinearLayout) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.ll_cubic_remark_container);
        imgCubicMore = (ImageView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.img_cubic_icon_more);
        llCubicContainer = (LinearLayout) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.ll_cubic_container);
        tvCubicRemark = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_cubic_remark);
        tvProductTypeTitle = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.fragment_trace_order_detail_basic_product_title);
        llPromotionCodeContainer = (LinearLayout) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.fragment_trace_order_detail_basic_promotion_code_container);
        tvPromotionCode = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.tv_promotion_code);
        tvPodAmount = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.fragment_trace_order_detail_basic_pod_amount);
        llDispSpecialAreaContainer = (LinearLayout)rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.fragment_trace_order_detail_basic_disp_spec_area_container);
        tvDispSpecialAreaDesc = (TextView) rootView.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.fragment_trace_order_detail_basic_disp_spec_area_desc);
    
        // Order matters: every field must be bound first, getArgs must restore mTrace before
        // loadTrace reads it, and initView must create cubicCollapser before loadTrace sets its
        // height and collapses it.
        getArgs();
        
        initView(rootView);
        
        loadTrace();
        
        return rootView;
    }
    
    @Override
    public void onFirstRequest() {
    
    }
    
    /**
     * mTrace is set directly only by newInstance; after the system rebuilds the fragment the field
     * is null, so the Trace is parsed back from the trace JSON argument.
     */
    void getArgs() {
        if (mTrace == null) {
            mTrace = JsonUtils.fromJson(getArguments().getString("trace"), Trace.class);
        }
    }
    
    /**
     * Both site contact buttons stay disabled until loadTrace hands them site ids. The collapser
     * is built with 0 and 75, and loadTrace may replace its expanded height based on the remark's
     * line count.
     */
    private void initView(View rootView) {
        btnContactDispatchSite.setEnabled(false);
        btnContactSendSite.setEnabled(false);
        cubicCollapser = new LinearLayoutCollapser(0, 75, llCubicRemarkContainer);
        cubicCollapser.setStatusChangedListener(onStatusChangledListener);
        llCubicContainer.setOnClickListener(clickListener);
    }
    
    /**
     * Returns without touching the views if there is no Trace or no order model, which leaves both
     * site contact buttons disabled and the collapser never collapsed.
     */
    private void loadTrace() {
        if (mTrace == null)
            return;
        
        TransorderInfoModel main = mTrace.getTransOrderVo();
        if (main == null)
            return;
        
        tvAcceptPerson.setText(main.acceptPerson);
        tvAcceptAddress.setText(main.acceptAddress);
        
        // The receiver call button shows only when shouldViewAcceptContactButton allows it, and
        // the click listener is attached only in that case.
        if (shouldViewAcceptContactButton(mTrace.getTransOrderVo())) {
            btnContactAcceptPerson.setVisibility(View.VISIBLE);
            btnContactAcceptPerson.setOnClickListener(clickListener);
        }
        else {
            btnContactAcceptPerson.setVisibility(View.GONE);
        }
        
        tvSendSite.setText(main.sendSiteName);
        tvDispatchSite.setText(main.dispSiteName);
        // Dispatch site phones come from the local site database by id; when no row is found, the
        // contact text keeps whatever the layout holds. The two numbers are put on separate lines.
        SysSiteEntity siteEntity = SysSiteDBService.findSite(main.dispSiteId);
        if (siteEntity != null) {
            String content = String.format("%s\n%s", siteEntity.phone, siteEntity.salePhone);
            tvContactInfoDispatch.setText(content);
        }
        tvPaymentFee.setText(UiTool2.stringFromDouble(main.paymentFee, "%.2f", "-"));
        tvCodMoney.setText(UiTool2.stringFromDouble(main.codMoney, "%.2f", "-"));
        genValueServiceFlags(main);
        tvPodCode.setText(main.podCode);
        tvPodType.setText(main.checkOrder);
        tvSignRequirements.setText(main.podSignRequired);
        tvPodAmount.setText(UiTool2.stringFromInt(main.podAmount,"-"));
        tvGoodsName.setText(main.cargo);
        // A network product name is preferred over the plain product name, and the row title
        // switches to match whichever one is shown.
        if(!TextUtils.isEmpty(main.networkProductName)){
            tvProductType.setText(main.networkProductName);
            tvProductTypeTitle.setText("产品选择");
        }
        else{
            tvProductType.setText(main.productName);
            tvProductTypeTitle.setText("产品类型");
        }
        tvServiceType.setText(main.serviceMode);
        tvPackaging.setText(main.pack);
        tvActualWeight.setText(UiTool2.stringFromDouble(main.actualWeight, "%.2f", "-"));
        tvVolume.setText(UiTool2.stringFromDouble(main.cubic, "%.2f", "-"));
        
        // Without a volume remark, the expand arrow is hidden and the collapser keeps its
        // constructor heights. With one, the expanded height is 20 per line: for example,
        // "A\nB\nC" splits into 3 pieces, giving 60. Java's split drops trailing empty strings, so
        // a remark that ends in a newline adds no extra line.
        if (TextUtils.isEmpty(main.cubicRemark)) {
            imgCubicMore.setVisibility(View.GONE);
        }
        else {
            tvCubicRemark.setText(main.cubicRemark);
            int items = main.cubicRemark.split("\n").length;
            int height = 20 * items;
            cubicCollapser.setExpandedHeight(height);
        }
        // Collapsed in both cases, so the remark always starts hidden.
        cubicCollapser.collaspe();
        
        tvAmount.setText(UiTool2.stringFromInt(main.amount, "-"));
        // Fee weight and upstairs weight use a whole-number pattern, while actual weight and
        // volume keep two decimals.
        tvFeeWeight.setText(UiTool2.stringFromDouble(main.weight, "%.0f", "-"));
        tvRemark.setText(main.reMark);
        
        // Site ids are handed over only here, once the order model is known; initView kept both
        // buttons disabled until now.
        btnContactDispatchSite.setEnabled(true);
        btnContactDispatchSite.setupSiteId(main.dispSiteId);
        
        btnContactSendSite.setEnabled(true);
        btnContactSendSite.setupSiteId(main.sendSiteId);
    
        TSOSiteInternetPhoneInfo internetPhoneInfo = main.siteInternetPhoneVoForV5App;
    
        // For each site, its own extensions are used when the prefix is set and the list is
        // non-empty. Otherwise the parent site's extensions are used when both the parent prefix
        // and list exist, and they are labeled as the parent's. Example: an empty
        // dispSiteExtensions list, a parent prefix and two parent extensions add two
        // parent-labeled entries to the dispatch button.
        if (internetPhoneInfo != null) {
        
        		if (internetPhoneInfo.dispSiteExtensionPrefix != null && internetPhoneInfo.dispSiteExtensions != null && internetPhoneInfo.dispSiteExtensions.size() > 0) {
					for (String dispSiteExtension : internetPhoneInfo.dispSiteExtensions) {
						btnContactDispatchSite.addPhoneWithExtension(null, internetPhoneInfo.dispSiteExtensionPrefix, dispSiteExtension, "分机号", "IP");
					}
				} else if (internetPhoneInfo.parentDispSiteExtensionPrefix != null && internetPhoneInfo.parentDispSiteExtensions != null) {
					for (String dispSiteExtension : internetPhoneInfo.parentDispSiteExtensions) {
						btnContactDispatchSite.addPhoneWithExtension(null, internetPhoneInfo.parentDispSiteExtensionPrefix, dispSiteExtension, "分机号(上级网点)", "IP");
					}
				}
        
        		// Same choice for the sending site, made independently of the dispatch site's
        		// outcome.
        		if (internetPhoneInfo.sendSiteExtensionPrefix != null && internetPhoneInfo.sendSiteExtensions != null && internetPhoneInfo.sendSiteExtensions.size() > 0) {
					for (String sendSiteExtension : internetPhoneInfo.sendSiteExtensions) {
						btnContactSendSite.addPhoneWithExtension(null, internetPhoneInfo.sendSiteExtensionPrefix, sendSiteExtension, "分机号", "IP");
					}
				} else if (internetPhoneInfo.parentSendSiteExtensionPrefix != null && internetPhoneInfo.parentSendSiteExtensions != null) {
					for (String sendSiteExtension : internetPhoneInfo.parentSendSiteExtensions) {
						btnContactSendSite.addPhoneWithExtension(null, internetPhoneInfo.parentSendSiteExtensionPrefix, sendSiteExtension, "分机号(上级网点)", "IP");
					}
				}
			}
    
        tvSendAddress.setText(main.sendAddress);
        tvRoutePlan.setText(main.fillingWarehouseLineName);
        tvUpstairWeight.setText(UiTool2.stringFromDouble(main.upstairsWeight, "%.0f", "-"));
    
        // Each non-empty code is appended with a trailing newline, so any content makes the length
        // at least 2, and the last newline is then removed. For example, promotion "P1" and record
        // "R9" give "P1\nR9\n", shown as "P1\nR9". With no codes, the row is hidden.
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(main.promotionRecordCode)){
            sb.append(String.format("%s\n",main.promotionRecordCode));
        }
        if(!TextUtils.isEmpty(main.releaseGoodsRecordCode)){
            sb.append(String.format("%s\n",main.releaseGoodsRecordCode));
        }
        if(!TextUtils.isEmpty(main.recordCode)){
            sb.append(String.format("%s\n",main.recordCode));
        }
        if(sb.length() > 1){
            sb.delete(sb.length() - 1, sb.length());
            llPromotionCodeContainer.setVisibility(View.VISIBLE);
            tvPromotionCode.setText(sb.toString());
        }
        else {
            llPromotionCodeContainer.setVisibility(View.GONE);
        }
        // The special-area row appears only when the order carries a special area; its text is the
        // description SpeciaAreaBiz returns for the dispatch detail type.
        if(main.specialAreaVo != null){
            llDispSpecialAreaContainer.setVisibility(View.VISIBLE);
            SpeciaAreaBiz speciaAreaBiz = new SpeciaAreaBiz();
            String speciaAreaTypeDesc = speciaAreaBiz.getSpeciaAreaDetailDesc(main.specialAreaVo.dispatchDetailType);
            tvDispSpecialAreaDesc.setText(speciaAreaTypeDesc);
        }
        else {
            llDispSpecialAreaContainer.setVisibility(View.GONE);
        }
    }
    
    /**
     * 是否显示配送联系人电话
     */
    boolean shouldViewAcceptContactButton(TransorderInfoModel orderModel) {
        // A null haveInstall counts as false. Orders with installation never show the button;
        // otherwise the button is hidden only when the accept person field holds exactly the text
        // 等通知送货.
        Boolean haveInstall = orderModel.haveInstall;
        if (haveInstall != null && haveInstall) {
            return false;
        }
        else {
            String acceptPerson = orderModel.acceptPerson;
            //非等通知送货
            return !"等通知送货".equals(acceptPerson);
        }
    }
    
    /**
     * Passes the order code, not a phone number, together with the acceptor call type to
     * PhoneUtil. It is reached only through the button listener, which loadTrace attaches after
     * confirming that mTrace and its order model are present.
     */
    private void callAcceptor() {
        TransorderInfoModel main = mTrace.getTransOrderVo();
        PhoneUtil.integratedCallPhone(getContext(), main.code, PhoneUtil.CallTypeEnum.CALL_ACCEPTOR);
    }
    
    /**
     * Builds one tag view per search tag under the value-service group, or hides the whole
     * container when the tag list is null or empty.
     */
    private void genValueServiceFlags(TransorderInfoModel main) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // The right margin is 8 dp converted to pixels, while the bottom margin is a raw 8 pixels;
        // the same params object is passed to every added tag.
        params.setMargins(0, 0, DensityUtil.dip2px(getActivity(), 8.0F), 8);
        
        if (main.tagPrintVo == null || main.tagPrintVo.transOrderTrackSearchTag == null || main.tagPrintVo.transOrderTrackSearchTag.size() <= 0) {
        	llValueContainer.setVisibility(View.GONE);
        	return;
		}
        
        llValueContainer.setVisibility(View.VISIBLE);
        // Cleared first, so calling this again does not duplicate the tags.
        vgValuedService.removeAllViews();
        
        for (TagConfigurationVo tag : main.tagPrintVo.transOrderTrackSearchTag) {
            // Inflated without a parent, so the params given to addView decide its size and
            // margins.
            TextView tv = (TextView) inflater.inflate(com.ixvoro.android.zsww.usualbiz.R.layout.view_add_value_service_flag, null);
            tv.setText(tag.printValue);
            vgValuedService.addView(tv, params);
        }
    }
    
    /**
     * Swaps the arrow icon: drop-down when collapsed, pull-up for any other status.
     */
    private LinearLayoutCollapser.OnCollapseStatusChangedListener onStatusChangledListener = new LinearLayoutCollapser
            .OnCollapseStatusChangedListener() {
        @Override
        public void collapseStatusChanged(LinearLayoutCollapser.StatusEnum statusEnum) {
        
            if (statusEnum == LinearLayoutCollapser.StatusEnum.collasped) {
                imgCubicMore.setImageResource(R.drawable.base_icon_arrow_drop_down_small_normal);
            }
            else {
                imgCubicMore.setImageResource(R.drawable.base_icon_arrow_pull_up_small_normal);
            }
        }
    };
    
    /**
     * Shared by the volume row and the receiver call button, which are told apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == llCubicContainer.getId()) {
                TransorderInfoModel orderModel = mTrace == null ? null : mTrace.getTransOrderVo();
                // Toggles only when a remark exists, since otherwise no expanded height was set
                // from the remark.
                if (orderModel != null && !TextUtils.isEmpty(orderModel.cubicRemark)) {
                    cubicCollapser.toggle();
                }
            }
            else if (view.getId() == btnContactAcceptPerson.getId()) {
            		callAcceptor();
            }
        }
    };
}
