/*
 * Shows the details of one transport order on a tab. onCreateView inflates the layout and caches
 * its child views in fields, and loadTso later fills those views from a TransorderInfoModel.
 * loadTso does nothing until onCreateView has run, because it checks a cached view for null. Each
 * load clears the views to "-" through resetUi. It then writes the order values, builds tag views,
 * looks up the sending site's phones in the local site table, and shows or hides the weight-type
 * and special-area rows. The order kept by loadTso is shared with the click listener, which uses
 * its code to call the receiver.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.biz.SpeciaAreaBiz;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.orderItem.TagConfigurationVo;
import com.ixvoro.android.zsww.base.model.orderItem.TagPrintVo;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.widget.ContactButton;
import com.ixvoro.android.zsww.usualbiz.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class AcceptOrderTab2Fragment extends BaseFragment {
    ContactButton btnTakePhone2SendSite;
    LinearLayout llSpecialAreaContainer;
    LinearLayout llWeightTypeContainer;
    TextView tvAcceptAddress;
    TextView tvAcceptPerson;
    TextView tvActualWeight;
    TextView tvAmount;
    TextView tvCargo;
    TextView tvCodMoney;
    TextView tvCollectPayMoney;
    TextView tvCubic;
    TextView tvDispSpecialAreaDesc;
    TextView tvPodAmount;
    TextView tvPodCode;
    TextView tvPodType;
    TextView tvRemark;
    TextView tvSendAddress;
    TextView tvSendSite;
    TextView tvServiceType;
    TextView tvSignRequirements;
    TextView tvWeightType;
    ViewGroup vgValuedServiceContainer;
    /**
     * The last order passed to loadTso while the views existed; it stays null before that, and the
     * click listener reads its code.
     */
    private TransorderInfoModel currentTransOrder;
    Button btnTakePhone2AcceptPerson;
    TextView tvContactInfoSend;
    /**
     * Reacts only to the receiver-call button by comparing view ids; it passes the stored order
     * code with the CALL_ACCEPTOR call type to PhoneUtil.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == AcceptOrderTab2Fragment.this.btnTakePhone2AcceptPerson.getId()) {
                PhoneUtil.integratedCallPhone(AcceptOrderTab2Fragment.this.getContext(), AcceptOrderTab2Fragment.this.currentTransOrder.code, PhoneUtil.CallTypeEnum.CALL_ACCEPTOR);
            }
        }
    };

    /**
     * The fragment does not load anything here; order data is pushed in through loadTso instead.
     */
    @Override
    public void onFirstRequest() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated with attachToRoot false because the fragment machinery attaches the
        // returned view to the container itself.
        View view = layoutInflater.inflate(R.layout.fragment_accept_order_tab2, viewGroup, false);
        this.tvRemark = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_remark);
        this.tvCubic = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_cubic);
        this.tvAmount = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_amount);
        this.tvSignRequirements = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_sign_requirements);
        this.tvSendAddress = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_address2);
        this.btnTakePhone2SendSite = (ContactButton) view.findViewById(R.id.fragment_accept_order_tab2_take_phone2);
        this.tvSendSite = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_send_site);
        this.btnTakePhone2AcceptPerson = (Button) view.findViewById(R.id.fragment_accept_order_tab2_take_phone1);
        this.tvAcceptAddress = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_address);
        this.tvAcceptPerson = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_accept_person);
        this.tvServiceType = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_service_type);
        this.tvCargo = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_goods_name);
        this.tvCodMoney = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_cod_money);
        this.tvCollectPayMoney = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_payment_fee);
        this.tvPodType = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_pod_type);
        this.vgValuedServiceContainer = (ViewGroup) view.findViewById(R.id.fragment_accept_order_tab2_value_service_flags);
        this.tvPodCode = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_pod_code);
        this.tvActualWeight = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_actual_weight);
        this.tvWeightType = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_weight_type);
        this.llWeightTypeContainer = (LinearLayout) view.findViewById(R.id.fragment_accept_order_tab2_weight_type_container);
        this.tvContactInfoSend = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_contact_info_send);
        this.tvPodAmount = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_pod_amount);
        this.llSpecialAreaContainer = (LinearLayout) view.findViewById(R.id.fragment_accept_order_tab2_spec_area_container);
        this.tvDispSpecialAreaDesc = (TextView) view.findViewById(R.id.fragment_accept_order_tab2_spec_area_desc);
        return view;
    }

    /**
     * Builds one tag TextView for each TagConfigurationVo, showing its printValue. Nothing changes
     * when no activity is attached, tagPrintVo is null or the tag list is empty; within loadTso
     * the container has already been emptied by resetUi in those cases.
     */
    private void genValueServiceFlags(TransorderInfoModel transorderInfoModel) {
        if (getActivity() != null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // One params object is shared by every tag view.
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The right margin is 8 dp converted to pixels, while the bottom margin passes 8
            // unchanged.
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(getContext(), 8.0f), 8);
            TagPrintVo tagPrintVo = transorderInfoModel.tagPrintVo;
            if (tagPrintVo != null) {
                List<TagConfigurationVo> list = tagPrintVo.transOrderTrackSearchTag;
                if (list != null && list.size() > 0) {
                    // Clearing first keeps a repeated call from appending a second copy of every
                    // tag.
                    this.vgValuedServiceContainer.removeAllViews();
                    for (TagConfigurationVo tagConfigurationVo : transorderInfoModel.tagPrintVo.transOrderTrackSearchTag) {
                        // Inflated without a parent, so the view gets its layout params from the
                        // addView call below.
                        TextView textView = (TextView) inflater.inflate(R.layout.view_add_value_service_flag, null);
                        textView.setText(tagConfigurationVo.printValue);
                        this.vgValuedServiceContainer.addView(textView, layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Puts "-" placeholders into the order fields so a value from the previous order does not
     * linger when the new one lacks it. Clearing the send-site phones matters because loadTso only
     * adds phones, so without it they would pile up across loads.
     */
    private void resetUi() {
        this.tvCollectPayMoney.setText("-");
        this.tvCodMoney.setText("-");
        this.vgValuedServiceContainer.removeAllViews();
        this.tvPodCode.setText("-");
        this.tvPodType.setText("-");
        this.tvSignRequirements.setText("-");
        this.tvCargo.setText("-");
        this.tvServiceType.setText("-");
        this.tvActualWeight.setText("-");
        this.tvAcceptPerson.setText("-");
        this.tvAcceptAddress.setText("-");
        this.tvActualWeight.setText("-");
        this.tvCubic.setText("-");
        this.tvAmount.setText("-");
        this.tvRemark.setText("-");
        this.tvContactInfoSend.setText("-");
        this.btnTakePhone2SendSite.clearPhones();
        this.tvPodAmount.setText("-");
    }

    public void loadTso(TransorderInfoModel transorderInfoModel) {
        // The views are null before onCreateView, so a call that early is ignored and the order is
        // not even stored.
        if (this.tvCollectPayMoney != null) {
            this.currentTransOrder = transorderInfoModel;
            resetUi();
            // A null haveInstall counts as false.
            boolean haveInstall = transorderInfoModel.haveInstall != null && transorderInfoModel.haveInstall.booleanValue();
            // Money values use a two-decimal pattern, so 12.5 is shown as 12.50; the last argument
            // supplies the text used when there is no value.
            this.tvCodMoney.setText(UiTool2.stringFromDouble(transorderInfoModel.codMoney, "%.2f", "-"));
            this.tvCollectPayMoney.setText(UiUtils.formatDouble(transorderInfoModel.paymentFee, "%.2f", "-"));
            this.tvPodCode.setText(transorderInfoModel.podCode);
            this.tvPodType.setText(transorderInfoModel.checkOrder);
            this.tvSignRequirements.setText(transorderInfoModel.podSignRequired);
            genValueServiceFlags(transorderInfoModel);
            // The label and enabled state change only when acceptPhone is non-null; otherwise the
            // button keeps whatever the previous order left.
            if (transorderInfoModel.acceptPhone != null) {
                // For an order with installation the button shows a fixed label and is disabled,
                // so the listener cannot place a call.
                if (haveInstall) {
                    this.btnTakePhone2AcceptPerson.setText("\u9001\u88c5\u8ba2\u5355");
                    this.btnTakePhone2AcceptPerson.setEnabled(false);
                } else {
                    this.btnTakePhone2AcceptPerson.setText("\u8054\u7cfb\u6536\u4ef6\u4eba");
                    this.btnTakePhone2AcceptPerson.setEnabled(true);
                }
            }
            this.tvCargo.setText(transorderInfoModel.cargo);
            this.tvAcceptAddress.setText(transorderInfoModel.acceptAddress);
            this.tvAcceptPerson.setText(transorderInfoModel.acceptPerson);
            this.tvSendSite.setText(transorderInfoModel.sendSiteName);
            this.tvSendAddress.setText(transorderInfoModel.sendAddress);
            this.tvServiceType.setText(transorderInfoModel.serviceMode);
            this.tvActualWeight.setText(UiTool2.stringFromDouble(transorderInfoModel.actualWeight, "%.2f", "-"));
            this.tvCubic.setText(UiUtils.formatDouble(transorderInfoModel.cubic, "%.2f", "-"));
            this.tvAmount.setText(UiUtils.formatInteger(transorderInfoModel.amount));
            this.tvRemark.setText(transorderInfoModel.reMark);
            // The sending site is read from the local site table by sendSiteId. Phones and contact
            // text are filled only when the site exists and has a salePhone; otherwise the
            // placeholders from resetUi remain.
            SysSiteEntity sendSite = SysSiteDBService.findSite(this.currentTransOrder.sendSiteId);
            if (!(sendSite == null || sendSite.salePhone == null)) {
                this.btnTakePhone2SendSite.addPhone(sendSite.phone);
                this.btnTakePhone2SendSite.addPhone(sendSite.salePhone);
                // Shows the site phone and the sale phone on two lines.
                this.tvContactInfoSend.setText(String.format("%s\n%s", new Object[]{sendSite.phone, sendSite.salePhone}));
            }
            // The same listener object is set on every load, so setting it again just replaces it
            // with itself.
            this.btnTakePhone2AcceptPerson.setOnClickListener(this.clickListener);
            // Calling equals on the constant keeps a null weightProductId from throwing; only the
            // e-commerce product id shows the weight-type row.
            if (ConstDef.PRODUCT_TYPE_ID_ECOMM.equals(this.currentTransOrder.weightProductId)) {
                // The hidden row is GONE, so it takes no space.
                this.llWeightTypeContainer.setVisibility(View.VISIBLE);
                this.tvWeightType.setText(this.currentTransOrder.weightProductName);
            } else {
                this.llWeightTypeContainer.setVisibility(View.GONE);
            }
            // The pod amount falls back to "-" when it has no value, matching the placeholder set
            // by resetUi.
            this.tvPodAmount.setText(UiTool2.stringFromInt(this.currentTransOrder.podAmount, "-"));
            // The special-area row appears only when the order carries a specialAreaVo; its text
            // comes from SpeciaAreaBiz, based on dispatchDetailType. The early return skips the
            // hide call below.
            if (this.currentTransOrder.specialAreaVo != null) {
                this.llSpecialAreaContainer.setVisibility(View.VISIBLE);
                this.tvDispSpecialAreaDesc.setText(new SpeciaAreaBiz().getSpeciaAreaDetailDesc(this.currentTransOrder.specialAreaVo.dispatchDetailType));
                return;
            }
            this.llSpecialAreaContainer.setVisibility(View.GONE);
        }
    }
}
