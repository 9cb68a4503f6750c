/*
 * Drives one order entry screen in two modes: creating a new order, or acting on an existing one
 * when the launching intent carries an "orderItem" extra. The shared model is dataSource.
 * updateDataFromUi copies the form into it before any check, server call or child screen, and
 * refreshUi copies a model back into the form. Multi-step flows run as jobs on mTaskQueue, and
 * every job must end with commitOne() to let the next one run or terminate() to drop the rest.
 * Address edits resolve the dispatch site through checkAddress, site changes refresh the site
 * exception state, and leaving the weight, volume or insurance fields recalculates the billing
 * weight. Print runs validation, a site-exception confirmation, create or submit, signature upload
 * queuing and then printing, and an unsubmitted new order is saved to SPConfig on exit and offered
 * again on the next launch.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.v5.v5comm.ConvertUtils;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.CropUtil;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BatchScanItem;
import com.ixvoro.android.zsww.base.model.CodOrderType;
import com.ixvoro.android.zsww.base.model.Customer;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.AddedValueService;
import com.ixvoro.android.zsww.base.model.orderItem.CalcWeightAndInsureVo;
import com.ixvoro.android.zsww.base.model.orderItem.CalcWeightInsureInterval;
import com.ixvoro.android.zsww.base.model.orderItem.CouponVo;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForCreate;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForQuery;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemProcessStatus;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemProduct;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemSpecialServiceVo;
import com.ixvoro.android.zsww.base.model.orderItem.ReceiptRecord;
import com.ixvoro.android.zsww.base.model.orderItem.ReceiptStatus;
import com.ixvoro.android.zsww.base.model.orderItem.SiteExceptionHandleType;
import com.ixvoro.android.zsww.base.model.orderItem.SiteExceptionInfo;
import com.ixvoro.android.zsww.base.model.orderItem.SiteExtendVo;
import com.ixvoro.android.zsww.base.model.orderItem.UpdateWeightSo;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.scanner.ScannerManager;
import com.ixvoro.android.zsww.base.scanner.laser.LaserScannerCallback;
import com.ixvoro.android.zsww.base.utils.CommonTool;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.utils.ImageSelector;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckOptions;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckResult;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueueKotlinCoroutine;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.addresspicker.CantonPickerActivity;
import com.ixvoro.android.zsww.base.view.codeInfo.CodeInfoRadioGroupBinder;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.view.site.SiteSelectorAdapter;
import com.ixvoro.android.zsww.base.widget.MutiEditTextWithAction;
import com.ixvoro.android.zsww.base.widget.RadioGroupEx;
import com.ixvoro.android.zsww.base.widget.ReadOnlyEditText;
import com.ixvoro.android.zsww.base.widget.ReadOnlyLinearLayout;
import com.ixvoro.android.zsww.base.widget.SimpleTextChangedListener;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.AddedValueServiceBiz;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;
import com.ixvoro.android.zsww.usualbiz.biz.PrintOrderRouter;
import com.ixvoro.android.zsww.usualbiz.extendedView.CustomerAdapter;
import com.ixvoro.android.zsww.usualbiz.extendedView.ReceiverAdapter;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.AcceptPerson;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.AddressParseSo;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.GoodsRecord;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.GoodsRecordType;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.SiteExceptionSo;
import com.ixvoro.android.zsww.usualbiz.model.orderItemDetail.SiteReleatedInfo;
import com.ixvoro.android.zsww.usualbiz.model.problem.AcceptOrderModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.MediaGroupItemModel;
import com.ixvoro.android.zsww.usualbiz.model.receive.AiAddress;
import com.ixvoro.android.zsww.usualbiz.model.receive.OrderItemProductSo;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.service.newService.OrderItemService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.usualbiz.model.privatenet.NetworkProductVisibilityVo;
import com.ixvoro.android.zsww.usualbiz.service.receive.ReceiveContract;
import com.ixvoro.android.zsww.usualbiz.view.costcalc.CostCalcResultActivity;
import com.ixvoro.android.zsww.usualbiz.view.scan.WeightorScanActivity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 录单页面
 */
@route.Route(path = "/receiver/CreateOrderActivity")
public class OrderItemDetailActivity extends BaseActivity implements ReceiveContract.OrderCreatView {

    /**
     * Request codes matched in onActivityResult; all values in this class are distinct. A
     * RESULT_OK for code 0 makes the screen finish with RESULT_OK through quitActivity(true).
     */
    private static final int REQUEST_CODE_UPLOADED_AND_PRINT = 0; // 提交数据并打印
    /**
     * The crop codes 89 and 88 follow the image-pick codes 91 and 90: a picked image is cropped
     * first, and only the crop result is sent for address recognition.
     */
    private static final int REQUEST_CODE_CROP_PIC_FOR_SEND_ADDR = 89; // 寄件地址通过拍照识别
    private static final int REQUEST_CODE_CROP_PIC_FOR_DISP_ADDR = 88; // 派件地址通过拍照识别
    private static final int REQUEST_CODE_TAKE_PIC_FOR_REC_SEND_ADDR = 91; // 识别寄件联系人
    private static final int REQUEST_CODE_TAKE_PIC_FOR_REC_DISP_ADDR = 90; // 识别收件联系人

    /**
     * 增值服务界面的结果返回
     */
    static final int REQUEST_CODE_VALUE_SERVICE = 93;
    /**
     * 称重扫描结果返回
     */
    private static final int REQUEST_CODE_WEIGHTOR_SCAN = 92;
    /**
     * 选择地址结果返回
     */
    private static final int REQUEST_CODE_SELECT_ADDRESS = 95;
    /**
     * 包装类型选择
     */
    private static final int REQUEST_CODE_SELECT_PACKAGE = 97;
    /**
     * 派件网点选择
     */
    private static final int REQUEST_CODE_PICK_SITE = 98;
    /**
     * 扫描单号
     */
    private static final int RESULT_CODE_RECOGNIZE = 99;
    /**
     * 优惠券编号选择
     */
    private static final int REQUEST_CODE_PROMOTION_NUMBER_SELECT = 87;

    /**
     * Key under which SPConfig keeps the unsubmitted order as JSON; saveOrClearEditing writes or
     * clears it and getLastOrderItem reads it, so changing the value leaves any saved draft
     * unreachable.
     */
    private static final String UN_SUBMITED_DATA = "UN_SAVactivity_order_item_detail_expect_receive_time_containerED_ORDER_ITEM";
    // region 所需的Biz类

    OrderItemService orderItemService;
    OrderPrintService orderPrintService;
    /**
     * Supplies the base service options, maps a base service display name back to its CodeInfo,
     * and builds the text that describes the selected added services.
     */
    AddedValueServiceBiz addedValueServiceBiz;
    /**
     * Built in onCreate with the file provider authority; used to crop picked photos and to scale
     * them before upload.
     */
    ImageUtils imageUtil;
    // endregion

    // region UI元素声明

    Toolbar toolbar;

    TextView tvOrderType;// 订单类型，只读显示用
    AppCompatEditText etScanCode; // 单号输入框
    AppCompatButton btnScan;
    AppCompatButton btnGetNumber;
    AppCompatAutoCompleteTextView atvCustomer;// 客户输入框
    AppCompatAutoCompleteTextView atvAcceptPerson;// 收件人输入框
    AppCompatEditText etAcceptPhone;// 联系电话
    AppCompatEditText etCantonSelector;// 派送地址选择区
    MutiEditTextWithAction etAddress;// 详细地址
    AppCompatAutoCompleteTextView atvAcceptSite;// 派送网点
    AppCompatButton btnAreaQuery;// 划区确认
    AppCompatEditText etServiceType;// 服务类型
    AppCompatEditText etPaymentFee;// 运费
    AppCompatEditText etAmount;// 件数
    AppCompatEditText etCubic;// 体积
    AppCompatEditText etActualWeight;// 实际重量
    /**
     * Billing weight from the server. resetProductType shows "0.0" and resetUi shows "-" until
     * refreshFeeWeightAndInsure or refreshUi writes a real value.
     */
    TextView tvWeight;// 重量（从后台拿到的计费重量）
    AppCompatEditText etRemark;// 备注
    AppCompatEditText etInsurance;// 保价金额
    RadioGroupEx rgInsuranceType;// 声明保价
    AppCompatEditText etGoodName;// 货品名称
    AppCompatEditText etProductType;// 产品类型
    LinearLayout llPackageContainer;// 包装类型容器
    LinearLayout llValuedServiceContainer;// 增值项容器
    LinearLayout llOrderTypeContainer; // 运单类型标志明容器
    LinearLayout llCantonSelectorContainer;
    TextView tvPackageDesc; // 包装类型描述
    TextView tvValuedServiceDesc; // 增值服务描述
    /**
     * Shown only in creating mode; updateDataFromUi parses it with two decimals into freightFee.
     */
    AppCompatEditText etFreightFee;
    LinearLayout llFreightFeeContainer;

    /**
     * Disabled by setActionButtonEnable(false) while a fee- or site-affecting field has focus, and
     * enabled again once the related recalculation finishes or fails.
     */
    Button btnPrint;

    Button btnReload;

    Button btnWeightorScan;// 称重扫描按钮
    TextView tvDispSiteNotify;// 派件站点通知标志
    LinearLayout llCantonL4Container;// 乡镇四级地址区
    TextView tvCantonL4Address;// 四级地址文本
    TextView tvCantonL4SelfPickFlag;// 四级地址需要自提的标签
    TextView tvCantonL4Flag; // 四级地址费用标签
    LinearLayout llSiteExtendInfoContainer; // 网点扩展信息容器
    TextView tvSiteEndtendWeightLimit; // 网点承运范围限额

    /**
     * When its selection is the freight-collect balance type, updatePayFee shows llPayFeeContainer
     * and updateDataFromUi takes the typed payment fee; any other choice sends 0.0.
     */
    RadioGroup rgBalanceType; // 付款方式
    LinearLayout llPayFeeContainer; // 运费区容器

    // 寄件信息区
    EditText etSendAddress;// 寄件地址
    EditText etSendPhoneNumber;// 联系电话

    AppCompatEditText etSendAddrRecognize; // 寄件地址识别框
    AppCompatButton btnSendAddrRecognize; // 识别按钮
    ImageButton btnSendAddrTakePic; // 拍照按钮
    LinearLayout llSenderInfoRecContainer; // 联系信息识别容器

    /**
     * Read-only, filled only through popCertificateTypeSelector or from a selected customer;
     * updateDataFromUi keeps type and number only when both are non-empty.
     */
    ReadOnlyEditText etCertificateType;// 证件类型
    EditText etCertificateNumber; // 证件号码

    LinearLayout llSenderCertificateContainer; // 联系人证件容器

    Button btnCreateCollection; // 创建收款按钮
    Button btnCancelCollection; // 取消收款按钮
    AppCompatEditText etCollectionPrice; // 收款金额
    TextView tvCollectionStatus; // 收款状态
    LinearLayout llCollectionContainer; // 收款功能区

    TextView tvPlatformPrice; // 平台价格
    TextView tvDiscountPirce; // 折扣金额
    TextView tvOnlineCollectionStatus; // 在线收状态
    ImageButton btnReloadCollectionStatus;

    Button btnAssign;
    Button btnAssignPick;
    Button btnPick;

    /**
     * refreshButtons toggles child clickability here by order state; btnCallSender is added to its
     * exclusion list in initView so calling stays possible on a locked form.
     */
    ReadOnlyLinearLayout llInputContainer;// 可编辑输入区，用于限制调整

    TextView tvCountyService; // 县乡配服务

    AppCompatEditText etDispAddrRecognize; // 派件地址识别框
    AppCompatButton btnDispAddrRecognize; // 识别按钮
    ImageButton btnDispAddrTakePic; // 拍照按钮
    LinearLayout llDispAddrRecognizeContainer; // 联系信息识别容器
    /**
     * Binds the INSURANCE_TYPE code list to rgInsuranceType; its selection feeds both the order
     * and the weight/insurance request.
     */
    private CodeInfoRadioGroupBinder crgInsurance;
    /**
     * Binds the CUSTOMER_BALANCE_TYPE code list to rgBalanceType; a selected customer can preset
     * it by code id.
     */
    private CodeInfoRadioGroupBinder cgrCusBalanceType;
    /**
     * Created in onCreate and driven by onResume, onPause and onDestroy so the laser scanner only
     * delivers results while this screen is active.
     */
    private ScannerManager scannerManager;
    private LaserScannerCallback scannerCallBack = new LaserScannerCallback() {
        @Override
        public void onCallback(String result) {
            // Drops scans that arrive when the activity is not resumed, so a late callback cannot
            // change the form behind another screen.
            if (!isStateResumed())
                return;

            // A scan only fills the order number field while that field has focus; scans taken
            // with focus elsewhere are ignored.
            if (etScanCode.isFocused()) {
                etScanCode.setText(result);
            }
        }
    };

    LinearLayout llPromotionNumberContainer; // 优惠券容器
    TextView tvPromotionNumberDesc; // 优惠券编号描述

    ImageButton btnCallSender; // 拨打寄件人号码

    LinearLayout llExpectReceiveTimeContainer;
    TextView tvExpectReceiveTime;
    Button btnCostCalc;

    /**
     * Hidden focus sink. The print click moves focus here so that the focus-loss handler of the
     * field being edited runs (such as a recalculation or site lookup) before goPrint2 starts 200
     * ms later.
     */
    EditText etFoucusPlacer;

    // endregion

    private TextView tvHintContent;

    /**
     * 点击事件
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Dispatches by view id; each id is tested in turn and the first match wins, so each
            // view needs a distinct id.
            if (view.getId() == btnScan.getId()) {
                goScan();
            } else if (view.getId() == btnGetNumber.getId()) {
                getNumber();
            } else if (view.getId() == etCantonSelector.getId()) {
                selectAddress();
            } else if (view.getId() == etServiceType.getId()) {
                selectServiceType();
            } else if (view.getId() == llPackageContainer.getId()) {
                selectPackage();
            } else if (view.getId() == llValuedServiceContainer.getId()) {
                popValueServiceDialog();
            } else if (view.getId() == btnPrint.getId()) {
                // Focus moves first and printing is posted with a 200 ms delay, giving focus-loss
                // handlers time to update the model and re-enable printing.
                etFoucusPlacer.requestFocus();
                etFoucusPlacer.postDelayed(() -> goPrint2(), 200);
            } else if (view.getId() == btnAreaQuery.getId()) {
                goAreaQuery();
            } else if (view.getId() == btnReload.getId()) {
                refresh();
            } else if (view.getId() == btnWeightorScan.getId()) {
                goWeightorScan();
            } else if (view.getId() == tvDispSiteNotify.getId()) {
                // popSiteNotify returns at once when mSiteException is null, so clicking the badge
                // without a known exception does nothing.
                popSiteNotify(mSiteException);
            } else if (view.getId() == tvCantonL4SelfPickFlag.getId()) {
                popCantonL4SelfPickHint();
            } else if (view.getId() == btnCreateCollection.getId()) {
                createCollection();
            } else if (view.getId() == btnCancelCollection.getId()) {
                cancelCollection();
            } else if (view.getId() == btnReloadCollectionStatus.getId()) {
                // Passes refreshVersion false, so only lockVersion and the button states are
                // refreshed from the server; the form keeps what the user typed.
                loadOrderItemByOrderNo(dataSource.orderItemNo, false);
            } else if (view.getId() == btnAssign.getId()) {
                receiveOrder();
            } else if (view.getId() == btnPick.getId()) {
                pickupOrder();
            } else if (view.getId() == btnAssignPick.getId()) {
                receiveAndPickupOrder();
            } else if (view.getId() == btnSendAddrRecognize.getId()) {
                // true selects the sender fields, false the receiver fields, in both text
                // recognition and setContactorInfo.
                recognizeAddressFromText(true);
            } else if (view.getId() == btnSendAddrTakePic.getId()) {
                startImageSelect(REQUEST_CODE_TAKE_PIC_FOR_REC_SEND_ADDR);
            } else if (view.getId() == btnDispAddrRecognize.getId()) {
                recognizeAddressFromText(false);
            } else if (view.getId() == btnDispAddrTakePic.getId()) {
                startImageSelect(REQUEST_CODE_TAKE_PIC_FOR_REC_DISP_ADDR);
            } else if (view.getId() == llPromotionNumberContainer.getId()) {
                selectRegisterNumber();
            } else if (view.getId() == etProductType.getId()) {
                selectProductType(true);
            } else if (view.getId() == tvCantonL4Flag.getId()) {
                popTownFeeRemark();
            } else if (view.getId() == btnCallSender.getId()) {
                callSender();
            } else if (view.getId() == btnCostCalc.getId()) {
                costCalc();
            } else if (view.getId() == etCertificateType.getId()) {
                popCertificateTypeSelector();
            }
        }


    };
    /**
     * 选择框选中监听
     */
    private RadioGroup.OnCheckedChangeListener onCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Only the balance-type group is watched; it decides whether the freight-collect fee
            // area is visible.
            if (radioGroup.getId() == rgBalanceType.getId()) {
                updatePayFee();
            }
        }
    };
    /**
     * 获取焦点监听
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            // Gaining focus on the canton field opens the canton picker immediately, so the field
            // is never typed into directly.
            if (view.getId() == etCantonSelector.getId()) {
                if (b) {
                    selectAddress();
                }
            } else if (view.getId() == etAddress.getId()) {
                // Printing is disabled while the detail address is being edited; losing focus runs
                // checkAddress, and its success or failure path enables printing again.
                if (b) {
                    setActionButtonEnable(false);
                } else {
                    checkAddress();
                }
            } else if (view.getId() == etServiceType.getId()) {
                if (b) {
                    selectServiceType();
                }
            } else if (view.getId() == etCubic.getId()) {
                // When focus leaves the volume field, the billing weight is reset, a warning is
                // shown above 50, and a recalculation is requested; printing stays disabled until
                // that request finishes.
                if (!b) {
                    resetProductType();
                    checkWeightAlert();
                    updateWeightAndInsure(false);
                } else {
                    setActionButtonEnable(false);
                }
            } else if (view.getId() == etActualWeight.getId()) {
                // Same as volume but without the size warning; printing is enabled again by
                // refreshFeeWeightAndInsure or callServiceFail.
                if (!b) {
                    resetProductType();
                    updateWeightAndInsure(false);
                } else {
                    setActionButtonEnable(false);
                }
            } else if (view.getId() == atvAcceptSite.getId()) {
                // Leaving the dispatch site field re-enables printing and queries the chosen
                // site's exception state; clearFocus keeps the dropdown from holding focus.
                if (b) {
                    setActionButtonEnable(false);
                } else {
                    setActionButtonEnable(true);
                    querySiteException();
                    atvAcceptSite.clearFocus();
                }
            } else if (view.getId() == etInsurance.getId()) {
                // Leaving the insurance field recalculates with autoFillInsure true, so an amount
                // outside the server range is moved to the nearest bound.
                if (b) {
                    setActionButtonEnable(false);
                } else {
                    updateWeightAndInsure(true);
                    setActionButtonEnable(true);
                }
            } else if (view.getId() == etProductType.getId()) {
                if (b) {
                    selectProductType(true);
                }
            }
        }
    };
    /**
     * 下拉选择框条目单击事件监听
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both autocomplete fields share this listener, so the adapter instance tells which
            // list was tapped.
            if (parent.getAdapter().equals(adapterReceiver)) {
                // Receiver suggestions only fill the form for new orders; on an existing order a
                // tap changes nothing here.
                if (isCreatingMode) {
                    AcceptPerson caller = adapterReceiver.getItemForPosition(position);
                    if (caller != null) {
                        // Only non-empty values overwrite the form, so a suggestion without a
                        // phone keeps the phone already typed.
                        if (!TextUtils.isEmpty(caller.phone)) {
                            etAcceptPhone.setText(caller.phone);
                        }

                        if (!TextUtils.isEmpty(caller.addressDetail)) {
                            etAddress.setText(caller.addressDetail);
                        }
                        if (!TextUtils.isEmpty(caller.cantonNamePath)) {
                            setAcceptCanton(caller.cantonNamePath);
                        }
                    }
                }
            } else if (parent.getAdapter().equals(adapterCustomer)) {
                // A chosen customer overwrites the sender phone, address and certificate fields
                // even with empty values; the balance type is changed only when the customer
                // carries one.
                Customer customer = adapterCustomer.getItemForPosition(position);
                if (customer != null) {
                    etSendPhoneNumber.setText(customer.mobilePhone);
                    etSendAddress.setText(customer.address);
                    if (customer.cusBalanceTypeId != null) {
                        cgrCusBalanceType.setSelectedByCodeInfoId(customer.cusBalanceTypeId);
                    }

                    etCertificateType.setText(customer.certificateTypeName);
                    etCertificateNumber.setText(customer.certificateNo);
                }
            }
        }
    };

    /**
     * 返回待提交订单对象
     *
     * @param userModel 用户信息对象
     * @param nowSite   当前的网点对象
     */
    private OrderItemForCreate createEmptyOrder(UserModel userModel, SysSiteEntity nowSite) {
        // Builds a blank order whose sender site comes from the user and whose parent site comes
        // from nowSite; nowSite must be non-null, which loadPreviousOrCreateOrder checks before
        // calling.
        OrderItemForCreate orderItemForCreate = new OrderItemForCreate();
        orderItemForCreate.setSendSiteId(userModel.getSiteId());
        orderItemForCreate.setSendSiteCode(userModel.getSiteCode());
        orderItemForCreate.setSendSiteName(userModel.getSiteName());
        orderItemForCreate.setSendParentId(nowSite.getParentSiteId());
        orderItemForCreate.setSendParentName(nowSite.getParentSiteName());
        orderItemForCreate.setSendSiteId(userModel.getSiteId());
        orderItemForCreate.setSendSiteName(userModel.getSiteName());
        // New orders start with this certificate type preselected; updateDataFromUi drops it again
        // if no certificate number is entered.
        orderItemForCreate.certificateTypeName = "居民身份证";
        return orderItemForCreate;
    }

    /**
     * 关闭当前activity ,result 为 -1 表示有更新
     *
     * @param result 需要有数据的返回标识
     */
    private void quitActivity(boolean result) {
        // Drafts are only kept for new orders that already have an order number; leaving an
        // existing order or a new one without a number stores nothing.
        if (isCreatingMode &&
                !TextUtils.isEmpty(etScanCode.getText())) {
            // After a successful submit the stored draft is cleared; otherwise the current form is
            // saved so the next launch can offer it again.
            if (mDataSubmited) {
                saveOrClearEditing(true);
            } else {

                saveOrClearEditing(false);
            }
        }

        // RESULT_OK tells the caller the data changed; without it the activity ends with the
        // default result.
        if (result) {
            setResult(RESULT_OK);
        }
        finish();
    }

    // region 选择服务类型

    /**
     * 选择服务类型
     */
    private void selectServiceType() {
        // A locked dispatch site also locks the service type; the refusal reason set by
        // canChangeServiceMode is shown as a toast.
        if (!orderItemReadOnlyBiz.canChangeServiceMode(dataSource)) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, orderItemReadOnlyBiz.reasonForCantChangeServiceMode);
            return;
        }

        List<CodeInfo> source = this.addedValueServiceBiz.makeBaseServiceOptions();

        new SingleChoiceAlertDialogBuilder<CodeInfo>() {
            @Override
            protected String getText(CodeInfo codeInfo) {
                return codeInfo.name;
            }
        }.create(mContext, "基础服务", source, new SingleChoiceAlertDialogBuilder.OptionSelectedListener<CodeInfo>() {
            @Override
            public void onItemSelected(CodeInfo obj) {
                etServiceType.setText(obj.name);
                // Keeps the previous service id so that the site and product type are only
                // re-resolved when the choice really changes.
                long objID = UiTool2.longFromLong(dataSource.basicServiceId);
                long currentID = obj.id;
                dataSource.basicServiceName = obj.name;

                dataSource.basicServiceId = obj.id;
                // A new service can map to another dispatch site, so the address is re-parsed with
                // the new service id.
                if (objID != currentID) {
                    checkAddress(); // 更新站点
                    String productTypeStr = etProductType.getText().toString();
                    // The product type is auto-picked only when empty or when it begins with the
                    // prefix checked here; any other product chosen by the user is kept.
                    if (TextUtils.isEmpty(productTypeStr) || productTypeStr.startsWith("标准")) {
                        selectProductType(false);
                    }
                }
                // Runs on every selection, even an unchanged one, to reapply which address and
                // site fields are editable.
                refreshDCDirectDispatch(dataSource);
            }
        }).show();
    }

    // endregion

    // region 划区查询

    /**
     * 划区查询
     */
    private void goAreaQuery() {
        // Focus listeners are removed while focus is cleared so that neither the canton picker nor
        // checkAddress fires, then restored after the site picker is started.
        etCantonSelector.setOnFocusChangeListener(null);
        etAddress.setOnFocusChangeListener(null);

        // 清除焦点
        etAddress.clearFocus();
        etCantonSelector.clearFocus();

        // The site picker gets the displayed canton text plus the detail address as one string.
        String address = etCantonSelector.getText().toString() + etAddress.getText();
        Intent intent = new Intent(mContext, SitePickWebActivity.class);
        intent.putExtra("intent_address", address);
        intent.putExtra("intent_showOption", true);
        startActivityForResult(intent, REQUEST_CODE_PICK_SITE);
        etCantonSelector.setOnFocusChangeListener(focusChangeListener);
        etAddress.setOnFocusChangeListener(focusChangeListener);
    }

    // endregion

    /**
     * 选择地址
     */
    private void selectAddress() {
        // Address changes are refused when the dispatch site is locked; the reason is shown as a
        // toast.
        if (!orderItemReadOnlyBiz.canChangeAddress(dataSource)) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, orderItemReadOnlyBiz.reasonForCantChangeAddress);
            return;
        }

        Intent intent = new Intent(mContext, CantonPickerActivity.class);
        String localCanton = dataSource.acceptCanton;
        // The stored canton, with its separators, is passed so the picker can start at the current
        // selection.
        if (localCanton != null) {
            intent.putExtra("picked_canton", localCanton);
        }

        startActivityForResult(intent, REQUEST_CODE_SELECT_ADDRESS);
    }

    /**
     * 选择包装
     */
    private void selectPackage() {
        Intent intent = new Intent(mContext, PackagePicker.class);
        // The current package text, line breaks removed, is passed so the picker can mark the
        // existing choice.
        String currentValue = UiUtils.stripLineBreaks(tvPackageDesc.getText());
        intent.putExtra("packageName", currentValue);
        startActivityForResult(intent, REQUEST_CODE_SELECT_PACKAGE);
    }

    // region 活动时的扫描设置

    @Override
    public void onPause() {
        // The scanner is paused before the activity and resumed after it, so it matches the
        // activity's visible state.
        scannerManager.onPause(mContext);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerManager.onResume(mContext);
    }

    // endregion

    // region 异常站点处理
    private SiteExceptionInfo mSiteException;

    /**
     * Task-queue step that continues when there is no site exception or its remind flag is off;
     * with the flag on it plays an error sound and lets the user continue or cancel the queue.
     */
    private void exceptionSiteChedk(TaskQueue2 cmd){
        if (this.mSiteException != null) {
            boolean ifRemind = this.mSiteException.ifRemind;
            if (ifRemind) {
                String dateStart = DateUtils.StringOfDate(this.mSiteException.startDate, "yyyy-MM-dd");
                String dateEnd = DateUtils.StringOfDate(this.mSiteException.endDate, "yyyy-MM-dd");
                String dispMessage = String.format("目的站点：%s %s~%s %s \r\n\n请确认是否继续操作？",
                        this.atvAcceptSite.getText(),
                        dateStart,
                        dateEnd,
                        this.mSiteException.reMark,
                        "继续",
                        "取消");

                playSoundError();
                UiUtils.showConfirmDialog(mContext, dispMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming moves the queue on to the next job, such as submitting or
                        // opening the added-service screen.
                        cmd.commitOne();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling drops every remaining job in the queue, so nothing is
                        // submitted or printed.
                        cmd.terminate();
                    }
                });
            }
            else
            {
                cmd.commitOne();
            }
        }
        else
        {
            cmd.commitOne();
        }
    }

    // endregion

    // region 录单提交

    private OrderItemForAndroid mResItem;

    // 是否已提交成功
    private boolean mDataSubmited;


    // endregion

    // region 称重和扫描界面的处理

    /**
     * 前往扫描界面
     */
    private void goScan() {
        // With an order number already present, changing it is refused for configured origins; an
        // empty field can always be scanned.
        if (!TextUtils.isEmpty(etScanCode.getText())) {
            if (!allowCodeChange(dataSource)) {
                String originMessage = "在线订单";
                if (dataSource.getOriginName() != null) {
                    originMessage = dataSource.getOriginName();
                }
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, String.format("该运单为%s，单号不能修改", originMessage));
                return;
            }
        }

        Intent intent = new Intent(mContext, SingleCaptureActivity.class);
        startActivityForResult(intent, RESULT_CODE_RECOGNIZE);
    }

    /**
     * 判断单号能否修改
     */
    private boolean allowCodeChange(OrderItemForAndroid orderItem) {
        // Returns false when the order's origin id equals any configured value; with no
        // configuration every origin may change its number. Each value is parsed as a long, so a
        // non-numeric entry throws NumberFormatException.
        Long originId = orderItem.getOriginId();
        boolean changeable = true;
        if (this.mNotAllowCodeSource == null) {
            return true;
        }

        for (CodeInfo codeInfo : mNotAllowCodeSource) {
            Long notAllId = Long.valueOf(Long.parseLong(codeInfo.val));
            if (notAllId.equals(originId)) {
                return false;
            }
        }
        return changeable;
    }

    /**
     * Loaded in initView from the same code type OrderItemReadOnlyBiz uses; allowCodeChange reads
     * this copy.
     */
    private List<CodeInfo> mNotAllowCodeSource;

    /**
     * Answers whether address, dispatch site, service mode or order number may change. On refusal
     * it stores a reason string for the caller to show; reasons are not cleared on later success
     * and only matter right after a false result.
     */
    public class OrderItemReadOnlyBiz {
        List<CodeInfo> notAllowCodeSource;

        public String reasonForCantChangeAddress;
        public String reasonForCantChangeServiceMode;
        public String reasonForCantChangeDispSite;
        public String reasonForCantChangeTso;

        /**
         * Set to NORMAL by setSiteException when there is no exception; no other value is assigned
         * in this class.
         */
        public SiteExceptionHandleType siteExceptionHandleType;

        public OrderItemReadOnlyBiz() {
            // Read once when the object is built, so later changes to the local code table are not
            // seen until the activity is recreated.
            this.notAllowCodeSource = CodeInfoDBService.getForTypeCode("CODE_REPEAT_GET_LIMIT_ORIGIN");
        }

        /**
         * 能否修改地址
         */
        public boolean canChangeAddress(OrderItemForCreate orderItem) {
            // Only an explicit false blocks; a null dispSiteAllowModify counts as editable. The
            // address, site and service-mode checks all read this same flag.
            Boolean canModify = orderItem.dispSiteAllowModify;
            if (canModify != null) {
                if (!canModify) {
                    this.reasonForCantChangeAddress = "当前派件站点不可以编辑，所以不能修改地址";
                    return false;
                }
            }
            return true;
        }

        /**
         * 能否修改派件站点
         */
        public boolean canChangeDispSite(OrderItemForCreate orderItem) {

            Boolean canModify = orderItem.dispSiteAllowModify;
            if (canModify != null) {
                if (!canModify) {
                    this.reasonForCantChangeDispSite = "该运单类型不允许修改派件站";
                    return false;
                }
            }

            return true;
        }

        /**
         * 能否修改服务模式
         */
        public boolean canChangeServiceMode(OrderItemForAndroid orderItem) {
            Boolean canModify = orderItem.dispSiteAllowModify;
            if (canModify != null) {
                if (!canModify) {
                    this.reasonForCantChangeServiceMode = "当前派件站点不可以编辑，所以不能修改服务方式";
                    return false;
                }
            }
            return true;
        }

        /**
         * 该订单是否允许修改运单号
         *
         * @return 未配置时默认允许
         */
        public boolean canChangeTso(OrderItemForAndroid orderItem) {
            // Same origin-id match as allowCodeChange, but also records the refusal reason for
            // getNumber to show.
            if (this.notAllowCodeSource == null) {
                return true;
            }

            Long originId = orderItem.getOriginId();
            for (CodeInfo codeInfo : this.notAllowCodeSource) {
                Long notAllId = Long.valueOf(Long.parseLong(codeInfo.val));
                if (notAllId.equals(originId)) {
                    this.reasonForCantChangeTso = "该运单类型不允许修改单号";
                    return false;
                }
            }

            return true;
        }
    }

    OrderItemReadOnlyBiz orderItemReadOnlyBiz;// 只读逻辑biz

    /**
     * 前往称重扫描
     */
    private void goWeightorScan() {
        // Weigh-scanning needs an order number, because the scanned parcels are later matched
        // against it.
        if (!this.checkForWeightScan()) {
            return;
        }

        Intent intent = new Intent(mContext, WeightorScanActivity.class);
        // Tells the scan screen which kind of scan to run; its results come back as a JSON list of
        // BatchScanItem.
        intent.putExtra("OPTION_SCAN_TYPE", "OPTION_SCAN_ORDER_ITEM");
        startActivityForResult(intent, REQUEST_CODE_WEIGHTOR_SCAN);
    }

    /**
     * Sums weight and volume of the scanned items whose main order code equals the typed number.
     * For example, two matching items weighing 2.5 and 3.0 plus one other item give a count of 2
     * and a weight of 5.5; null weights or volumes add nothing.
     */
    void calcWeightCountCubic(List<BatchScanItem> scanResult) {
        String codeStr = etScanCode.getText().toString();
        double lastWeight = 0.0d;
        double lastCubic = 0.0d;
        int currentCodeScanCount = 0;

        for (BatchScanItem scanItem : scanResult) {
            String mainOrderCode = BarCodeRule.getMainOrderCode(scanItem.code);
            if (mainOrderCode.equals(codeStr)) {
                currentCodeScanCount++;
                if (scanItem.weight != null) {
                    lastWeight += scanItem.weight.floatValue();
                }
                if (scanItem.cubic != null) {
                    lastCubic += scanItem.cubic.floatValue();
                }
            }
        }

        // With no matching scans no dialog is shown and the form is left unchanged.
        if (currentCodeScanCount <= 0) {
            return;
        }

        String hintMessage = String.format("%d 条扫描数据，其中%d 条匹配当前运单号，当前重量、件数和体积将使用汇总后的值填写", scanResult.size(), currentCodeScanCount);
        final double wightToFill = lastWeight;
        final double cubicoFill = lastCubic;

        UiUtils.showMessageDialog(mContext, hintMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Values are written with two decimals only after the user acknowledges the
                // dialog, and then the billing weight is reset and recalculated.
                etActualWeight.setText(UiTool2.stringFromDouble(wightToFill, "%.2f", ""));
                etCubic.setText(UiTool2.stringFromDouble(cubicoFill, "%.2f", ""));

                resetProductType();
                updateWeightAndInsure(false);
            }
        });
    }

    /**
     * 检查满足称重扫描条件
     */
    private boolean checkForWeightScan() {
        // Clears any earlier error first so a passing check leaves no stale error icon.
        etScanCode.setError(null);
        if (TextUtils.isEmpty(etScanCode.getText().toString().trim())) {
            UiUtils.setEditTextError(etScanCode, "单号不能为空");
            playSoundError();
            return false;
        }

        return true;
    }

    /**
     * 体积检验是否大于50.0
     */
    private void checkWeightAlert() {
        // A warning only, shown when the volume exceeds 50.0; it never blocks entry or submit.
        if (!TextUtils.isEmpty(etCubic.getText())) {
            double cubic = ConvertUtils.ParseDouble(this.etCubic.getText().toString());
            if (cubic > 50.0d) {
                UiUtils.showMessageDialog(mContext, "请注意体积已超过50.0方", null);
            }
        }
    }

    // endregion

    // region 派件网点异常处理

    private void querySiteException() {
        // Every path ends with mTaskQueue.commitOne(), including failure and no selected site.
        showLoading("正在查询网点状态...");

        // Without a selected site there is nothing to query, so the existing exception state is
        // kept.
        final SysSiteEntity site = this.adpSite.getSelectedItem();
        if (site == null) {
            dismissLoading();
            mTaskQueue.commitOne();
            return;
        }

        SiteExceptionSo so = new SiteExceptionSo();
        so.dispSiteId = site.id;
        // The town id is sent with the site so the server can also return the special service for
        // that town.
        so.townId = dataSource.townId;

        orderItemService.refreshRelatedInfoWhenSiteChange(so, responseData -> {
            dismissLoading();
            if (!responseData.isSuccess) {
                SystemUtils.showToast(responseData.serverMessage);
                mTaskQueue.commitOne();
                return;
            }

            if (responseData.responseData != null) {
                SiteReleatedInfo siteInfo = responseData.responseData;
                SiteExceptionInfo siteException = siteInfo.siteExceptionInterceptionVo;
                mSiteException = siteException;
                // The special service from the server replaces the one in the model, and the town
                // area and fee flag are redrawn from it.
                dataSource.specialServiceVo = siteInfo.specialServiceVo;
                setSiteException(siteException);
                setCantonL4Info(dataSource);

                // The extend-info area is hidden whenever the parsed site or its extend info is
                // missing.
                if (siteInfo.parseSiteVo != null) {
                    if (siteInfo.parseSiteVo.siteExtendVo != null) {
                        setSiteExtendInfo(siteInfo.parseSiteVo.siteExtendVo);
                    } else {
                        setSiteExtendInfo(null);
                    }
                } else {
                    setSiteExtendInfo(null);
                }
            } else {
                // An empty response means no exception, so the badge is hidden and the editability
                // rules are reapplied.
                mSiteException = null;
                setSiteException(null);
            }
            mTaskQueue.commitOne();
        });
    }

    /**
     * 设置派件站点异常信息
     *
     * @param siteExceptionInfo 站点异常信息，为空时表示正常
     */
    private void setSiteException(SiteExceptionInfo siteExceptionInfo) {
        // null means the site is normal: the badge is hidden and the address and site fields get
        // their usual editability back.
        if (siteExceptionInfo == null) {
            this.orderItemReadOnlyBiz.siteExceptionHandleType = SiteExceptionHandleType.NORMAL;
            this.tvDispSiteNotify.setVisibility(View.GONE);
            refreshDCDirectDispatch(dataSource);
            return;
        }

        SiteExceptionHandleType handleType = siteExceptionInfo.handleType;
        tvDispSiteNotify.setText(handleType.getName());
        // A discontinued site is cleared from the field so it cannot be submitted. The focus
        // listeners of the site and service fields are removed around the clear and put back
        // afterwards.
        if (handleType == SiteExceptionHandleType.DISCONTINUATION) {
            tvDispSiteNotify.setBackgroundResource(com.ixvoro.android.zsww.base.R.drawable.base_bg_flag_red);
            tvDispSiteNotify.setVisibility(View.VISIBLE);
            atvAcceptSite.setOnFocusChangeListener(null);
            etServiceType.setOnFocusChangeListener(null);
            this.atvAcceptSite.setText("");

            // The replace-site prompt only appears when the user is allowed to change the dispatch
            // site.
            if (this.orderItemReadOnlyBiz.canChangeDispSite(dataSource)) {
                UiUtils.showMessageDialog(mContext, "该站点已经停发不可使用，请更换站点", null);
            }

            atvAcceptSite.setOnFocusChangeListener(focusChangeListener);
            etServiceType.setOnFocusChangeListener(focusChangeListener);
            refreshDCDirectDispatch(dataSource);
        } else if (handleType == SiteExceptionHandleType.FOCUS) {
            tvDispSiteNotify.setBackgroundResource(com.ixvoro.android.zsww.base.R.drawable.base_bg_flag_pink);
            tvDispSiteNotify.setVisibility(View.VISIBLE);
        } else if (handleType == SiteExceptionHandleType.CAUTION) {
            tvDispSiteNotify.setBackgroundResource(com.ixvoro.android.zsww.base.R.drawable.base_bg_flag_yellow);
            tvDispSiteNotify.setVisibility(View.VISIBLE);
        } else {
            tvDispSiteNotify.setVisibility(View.GONE);
        }
    }

    /**
     * 设置网点扩展信息
     */
    private void setSiteExtendInfo(SiteExtendVo extendVo) {
        // Shows the site's weight range, for example minimum 1 and maximum 30 give "1.00~30.00
        // kg"; the last argument of stringFromDouble is the text given for each side.
        if (extendVo == null) {
            this.llSiteExtendInfoContainer.setVisibility(View.GONE);
        } else {
            this.llSiteExtendInfoContainer.setVisibility(View.VISIBLE);
            String weightLimit = String.format("%s~%s kg", UiTool2.stringFromDouble(extendVo.dispSiteWeightLimitMin, "%.2f", "0"), UiTool2.stringFromDouble(extendVo.dispSiteWeightLimit, "%.2f", "∞"));
            tvSiteEndtendWeightLimit.setText(weightLimit);
        }
    }

    /**
     * 显示异常信息
     *
     * @param siteException 异常站点对象
     */
    void popSiteNotify(SiteExceptionInfo siteException) {
        // Nothing is shown when no exception is known.
        if (siteException == null)
            return;

        View popView = LayoutInflater.from(mContext).inflate(R.layout.dialog_site_notify, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        AlertDialog dialog = alert.create();

        TextView tvTitle = (TextView) popView.findViewById(R.id.dialog_site_notify_title);
        TextView tvMessage = (TextView) popView.findViewById(R.id.dialog_site_notify_message);

        String title = siteException.handleType.getDesc();
        tvTitle.setText(title);

        String startDate = DateUtils.StringOfDate(siteException.startDate, "yyyy-MM-dd");
        String endDate = DateUtils.StringOfDate(siteException.endDate, "yyyy-MM-dd");
        // Body is "start~end" on the first line and the remark on the second, with dates as
        // yyyy-MM-dd.
        String messageBody = String.format("%s~%s\n%s", startDate, endDate, siteException.reMark);
        tvMessage.setText(messageBody);

        dialog.setView(popView);
        dialog.show();
    }

    // endregion

    // region 乡镇区域处理

    /**
     * 提示乡镇需要自提
     */
    private void popCantonL4SelfPickHint() {
        // The popup is 260 dp wide and shifted left by 130 dp, half its width, and 2 dp down from
        // the flag.
        String message = String.format("%s下属村组需要到 %s 自提", dataSource.townName, dataSource.townName);
        popHint(this.tvCantonL4SelfPickFlag, 260, 70, -130, 2, message);
    }

    /**
     * 弹出乡镇四级地址提示备注对话框
     */
    void popTownFeeRemark() {
        // Builds up to three sections: coverage, fee standard and remark. Without special service
        // data nothing is shown.
        OrderItemSpecialServiceVo specialServiceVo = dataSource.specialServiceVo;
        if (specialServiceVo == null) {
            return;
        }

        String region = "【覆盖方式】：";
        String regionMessage = String.format(region + "%s\n", specialServiceVo.specialServiceDisplay);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(regionMessage);

        // Red text is used only when a fee remark exists, and then both the coverage value and the
        // fee values are coloured.
        boolean highlightBackup = !TextUtils.isEmpty(specialServiceVo.townFeeRemark);

        if (highlightBackup) {
            final int backgroundColor = getResources().getColor(com.ixvoro.android.zsww.base.R.color.red);
            // The span starts just after the coverage label and runs to the end; with an empty
            // builder, label length L and section length M, it covers [L, M).
            builder.setSpan(new ForegroundColorSpan(backgroundColor), builder.length() - regionMessage.length() + region.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        String priceStandard = "";

        if (!TextUtils.isEmpty(specialServiceVo.townFeeRemark)) {
            // Semicolons in the fee remark become line breaks, so "a;b" shows as two lines.
            priceStandard = specialServiceVo.townFeeRemark.replace(";", "\n");
            priceStandard = "【费用标准】如下：\n" + priceStandard;
            String feeRegionMessage = priceStandard + "\n";
            builder.append(feeRegionMessage);

            if (highlightBackup) {
                final int backgroundColor = getResources().getColor(com.ixvoro.android.zsww.base.R.color.red);
                // Same offset rule as above: only the text after the fee-standard label is
                // coloured.
                builder.setSpan(new ForegroundColorSpan(backgroundColor), builder.length() - feeRegionMessage.length() + "【费用标准】如下：".length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (!TextUtils.isEmpty(specialServiceVo.reMark)) {
            String remarkRegionMessage = String.format("【备注说明】：%s\n", specialServiceVo.reMark);
            builder.append(remarkRegionMessage);
        }

        View popView = LayoutInflater.from(mContext).inflate(R.layout.dialog_site_notify, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        AlertDialog dialog = alert.create();

        TextView tvTitle = (TextView) popView.findViewById(R.id.dialog_site_notify_title);
        TextView tvMessage = (TextView) popView.findViewById(R.id.dialog_site_notify_message);
        tvMessage.setGravity(Gravity.LEFT);
        tvTitle.setText("乡镇服务费说明");
        tvMessage.setText(builder);

        dialog.setView(popView);
        dialog.show();
    }

    /**
     * 设置乡镇信息
     *
     * @param data 订单数据对象
     */
    private void setCantonL4Info(OrderItemForAndroid data) {
        // Sets three things independently: the county service name, the town address area (driven
        // by townId) and the town-fee flag (driven by the special service).
        OrderItemSpecialServiceVo specialServiceVo = data.specialServiceVo;
        if (specialServiceVo != null) {
            tvCountyService.setText(specialServiceVo.specialServiceName);
        } else {
            tvCountyService.setText(null);
        }

        if (data.townId != null) {
            this.tvCantonL4Address.setText(data.townName);
            this.llCantonL4Container.setVisibility(View.VISIBLE);
        } else {
            this.llCantonL4Container.setVisibility(View.GONE);
        }

        if (specialServiceVo != null) {
            Boolean chargeTown = specialServiceVo.whetherChargeTownFee;
            // A null charge flag counts as false, so the fee flag is hidden.
            if (chargeTown != null && chargeTown) {
                tvCantonL4Flag.setVisibility(View.VISIBLE);
            } else
                tvCantonL4Flag.setVisibility(View.GONE);
        } else {
            tvCantonL4Flag.setVisibility(View.GONE);
        }
    }

    // endregion

    // region 产品类型选择处理

    /**
     * 选择产品类型
     *
     * @param isPopSelect 是否需要弹出对话框
     */
    void selectProductType(final boolean isPopSelect) {
        // The product request is built from dataSource, so the form is copied into it first.
        updateDataFromUi();

        showLoading("获取可用的产品");
        OrderItemProductSo so = JsonUtils.convert(dataSource, OrderItemProductSo.class);
        orderItemService.getOrderItemProduct(so, result -> {
            dismissLoading();
            if (!result.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, result.serverMessage);
                return;
            }

            // The list is used raw and its items are cast to OrderItemProduct; an empty list
            // leaves the product field as it was.
            List source = result.responseDataList;
            if (source.size() > 0) {
                SingleChoiceAlertDialogBuilder<OrderItemProduct> adapter = new SingleChoiceAlertDialogBuilder<OrderItemProduct>() {
                    @Override
                    protected String getText(OrderItemProduct orderItemProduct) {
                        return orderItemProduct.name;
                    }
                };

                // With isPopSelect true the user chooses; otherwise the first product in the
                // returned list becomes the default.
                if (isPopSelect) {
                    adapter.create(mContext, "产品类型", source, new SingleChoiceAlertDialogBuilder.OptionSelectedListener<OrderItemProduct>() {
                        @Override
                        public void onItemSelected(OrderItemProduct obj) {
                            etProductType.setText(obj.name);
                            dataSource.productSnapshotId = obj.id;
                            dataSource.productSnapshotName = obj.name;
                            updateAvailableValueService();
                        }
                    }).show();
                } else {
                    OrderItemProduct defaultProduct = (OrderItemProduct) source.get(0);
                    dataSource.productSnapshotId = defaultProduct.id;
                    dataSource.productSnapshotName = defaultProduct.name;
                    etProductType.setText(((OrderItemProduct) source.get(0)).name);
                    updateAvailableValueService();
                }
            }
        });
    }

    /**
     * Removes selected added-service sub codes that the chosen product no longer offers, then
     * rebuilds the description.
     */
    private void updateAvailableValueService() {
        List<String> subValues = dataSource.addedServiceSubCodeList;
        // Nothing selected means nothing can become invalid, so no request is sent.
        if (subValues == null || subValues.size() == 0) {
            return;
        }

        showLoading("获取可用的增值服务...");
        orderItemService.listProductAddedService(dataSource.productSnapshotId, result -> {
            dismissLoading();

            if (!result.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, result.serverMessage);
                return;
            }

            List values = result.responseDataList;

            // Checked again because the list can be replaced, for example by the added-service
            // screen result, while the request is running.
            if (dataSource.addedServiceSubCodeList == null)
                return;

            // Codes are collected first and removed afterwards, because removing from the list
            // while iterating it would throw ConcurrentModificationException.
            List<String> toRemove = new ArrayList<>();
            for (String itemv : dataSource.addedServiceSubCodeList) {
                if (codeNotInList(itemv, values)) {
                    toRemove.add(itemv);
                }

            }

            // Dropping this particular code also drops podInfo, so the description and the
            // submitted order no longer carry the receipt data tied to it.
            if (toRemove.contains("BFR-ZZ-002-01")) {
                if (dataSource.podInfo != null) {
                    dataSource.podInfo = null;
                }
            }

            for (String removeItem : toRemove) {
                dataSource.addedServiceSubCodeList.remove(removeItem);
            }

            createValueServiceDesc();
        });
    }

    /**
     * Prefix match: a sub code is kept when it starts with any offered service code, for example
     * "ABC-01" is kept if "ABC" is offered. A null or empty offer list removes every sub code.
     */
    private boolean codeNotInList(String source, List<AddedValueService> compare) {

        if (compare == null || compare.size() == 0)
            return true;

        for (AddedValueService item : compare) {
            if (source.startsWith(item.code)) {
                return false;
            }

        }
        return true;
    }

    // endregion

    // region 证件类型选择

    private void popCertificateTypeSelector() {
        // A fixed list of four certificate types; choosing one only sets the field text.
        new SingleChoiceAlertDialogBuilder<String>() {
            @Override
            protected CharSequence getText(String type) {
                return type;
            }
        }.create(mContext, "证件类型",
                Arrays.asList(new String[]{"居民身份证", "护照", "驾驶证", "其他"}),
                type -> etCertificateType.setText(type)).show();
    }

    // endregion

    // region 费用试算

    private void costCalc() {
        // The form is copied into the model and passed as JSON; the calculation screen is opened
        // without a result, so nothing comes back into this order.
        updateDataFromUi();
        String orderJson = JsonUtils.toJson(dataSource);
        Intent intent = new Intent(mContext, CostCalcResultActivity.class);
        intent.putExtra("orderItemdata", orderJson);
        startActivity(intent);
    }

    // endregion

    // region 优惠券选择处理
    private void selectRegisterNumber() {
        // The current selection text and the receiver canton go to the picker; the result is
        // applied by updatePromotionInfo.
        Intent intent = new Intent(mContext, PromotionNumberSelectActivity.class);
        intent.putExtra("key_selected_data",
                UiUtils.stripLineBreaks(tvPromotionNumberDesc.getText()));
        intent.putExtra("accept_canton", dataSource.acceptCanton);
        startActivityForResult(intent, REQUEST_CODE_PROMOTION_NUMBER_SELECT);
    }

    /**
     * Each of the three record types takes the code of its last item in the list, and types not
     * present are cleared. For example, a cargo-limit "A" and a promotion "B" give recordCode A,
     * promotionRecordCode B, no release code and the text "A;B".
     */
    private void updatePromotionInfo(Intent intent) {
        String jsonStr = intent.getStringExtra("selectResult");
        List<GoodsRecord> resultList = JsonUtils.fromJsonByType(jsonStr, new TypeReference<List<GoodsRecord>>() {
        });
        boolean hasRecordCode = false;
        boolean hasReleaseCode = false;
        boolean hasPromotionCode = false;
        StringBuilder valueBuilder = new StringBuilder();
        for (GoodsRecord promotion : resultList) {
            valueBuilder.append(promotion.code + ";");
            tvPromotionNumberDesc.setText("");
            if (promotion.recordType == GoodsRecordType.LIMIT_CARGO) {

                dataSource.recordCode = promotion.code;
                hasRecordCode = true;
            } else if (promotion.recordType == GoodsRecordType.RELEASE_GOODS) {
                dataSource.releaseGoodsRecordCode = promotion.code;
                hasReleaseCode = true;
            } else if (promotion.recordType == GoodsRecordType.PROMOTION_GOODS) {
                dataSource.promotionRecordCode = promotion.code;
                hasPromotionCode = true;
            }
        }

        if (!hasRecordCode) {
            dataSource.recordCode = null;
        }

        if (!hasReleaseCode) {
            dataSource.releaseGoodsRecordCode = null;
        }

        if (!hasPromotionCode) {
            dataSource.promotionRecordCode = null;
        }

        if (valueBuilder.length() > 0) {
            // Removes the trailing semicolon left by the loop.
            valueBuilder.delete(valueBuilder.length() - 1, valueBuilder.length());
        }

        tvPromotionNumberDesc.setText(valueBuilder.toString());
    }

    // endregion

    // region 推送给服务器的数据构造

    /**
     * 根据前端数据来构造可上传的json数据
     */
    void updateDataFromUi() {
        // Copies the form into dataSource. It runs before validation, cost calculation, product
        // lookup, the added-service screen, collection and draft saving, so each of them sees the
        // current input.
        OrderItemForCreate orderItem = this.dataSource;
        orderItem.setCode(UiUtils.stripLineBreaks(etScanCode.getText()));
        // The full receiver address is the displayed canton text followed by the detail address,
        // with line breaks removed.
        String address = UiUtils.stripLineBreaks(etCantonSelector.getText().toString() + etAddress.getText());
        // Stamped on every call; the draft prompt in loadPreviousOrCreateOrder shows this time.
        orderItem.clCreateTime = new Date();
        orderItem.setAcceptAddress(address);
        orderItem.acceptAddressDetail = UiUtils.stripLineBreaks(etAddress.getText());
        orderItem.setAmount(UiTool2.IntegerFromString(etAmount.getText().toString()));
        orderItem.setAcceptPerson(UiUtils.stripLineBreaks(atvAcceptPerson.getText()));
        orderItem.setAcceptPhone(UiUtils.stripLineBreaks(etAcceptPhone.getText()));
        orderItem.setActualWeight(UiTool2.DoubleFromString(etActualWeight.getText(), 3, false));
        orderItem.setCubic(UiTool2.DoubleFromString(etCubic.getText(), 3, false));
        // The insurance text is first cut to two decimals and written back, so the form shows the
        // same value that is stored.
        etInsurance.setText(UiTool2.cutDoubleDigtal(etInsurance.getText().toString(), 2, null));
        orderItem.setInsureAmount(UiTool2.DoubleFromString(etInsurance.getText(), 2, true));

        UserModel user = UserUtil.getUser(mContext);
        orderItem.setCourierId(user.getUserId());
        orderItem.setCourierName(user.getUserName());
        GPSInfo gpsInfo = this.getLocation();
        // The location JSON is tagged with the order number before it is attached.
        if (gpsInfo != null) {
            gpsInfo.code = orderItem.getCode();
            orderItem.setGpsJson(JsonUtils.toJson(gpsInfo));
        }

        // The service is looked up again from its display name; a name that matches no option
        // clears both id and name.
        CodeInfo baseService = addedValueServiceBiz.findBaseServiceByName(etServiceType.getText().toString());
        if (baseService != null) {
            orderItem.basicServiceId = baseService.id;
            orderItem.basicServiceName = baseService.name;
        } else {
            orderItem.basicServiceId = null;
            orderItem.basicServiceName = null;
        }

        orderItem.setPack(tvPackageDesc.getText().toString());

        // New orders are marked "2", which goPrint2 uses to choose createOrder instead of
        // submitOrder2.
        if (isCreatingMode) {
            orderItem.setIsSpotOrder("2");
            Customer currentCustomer = this.adapterCustomer.getSelectedItem();
            String inputSenderPhone = UiUtils.stripLineBreaks(etSendPhoneNumber.getText());
            String inputSendAdrress = UiUtils.stripLineBreaks(etSendAddress.getText());

            // The chosen customer is used only if phone and address still match it exactly; after
            // any edit the typed name, phone and address are sent instead. For example, picking a
            // customer and then changing one digit of the phone takes the free-text path.
            if (currentCustomer == null || !(inputSenderPhone.equals(currentCustomer.mobilePhone) && inputSendAdrress.equals(currentCustomer.address))) {/* 未选中客户或寄件信息已修改 */
                orderItem.customerName = UiUtils.stripLineBreaks(atvCustomer.getText());
                orderItem.sendPhone = inputSenderPhone;
                orderItem.sendAddress = inputSendAdrress;
            } else { // 选中的客户
                orderItem.setCustomerId(currentCustomer.id);
                orderItem.setCustomerCode(currentCustomer.code);
                orderItem.setCustomerName(currentCustomer.name);

                orderItem.cusGradeId = currentCustomer.gradeId;
                orderItem.cusGradeName = currentCustomer.gradeName;
                orderItem.sendPhone = currentCustomer.mobilePhone;
                orderItem.sendAddress = currentCustomer.address;
            }
        } else {
            orderItem.setIsSpotOrder(null);
        }

        // Dispatch site fields follow the adapter's current selection and are all nulled when none
        // is selected.
        SysSiteEntity site = adpSite.getSelectedItem();
        if (site != null) {
            orderItem.setDispSiteId(site.getId());
            orderItem.setDispSiteCode(site.getCode());
            orderItem.setDispSiteName(site.getName());
            orderItem.setDispParentId(site.getParentSiteId());
            orderItem.setDispParentName(site.getParentSiteName());
        } else {
            orderItem.setDispSiteId(null);
            orderItem.setDispSiteCode(null);
            orderItem.setDispSiteName(null);
            orderItem.setDispParentId(null);
            orderItem.setDispParentName(null);
        }

        orderItem.setCargo(UiUtils.stripLineBreaks(etGoodName.getText()));
        orderItem.setReMark(UiUtils.cleanString(etRemark.getText().toString().trim()));

        // Insurance and payment type are only written when a radio option is selected; with no
        // selection the model keeps its previous values.
        CodeInfo cusPickedInsurance = crgInsurance.getSelection();
        if (cusPickedInsurance != null) {
            orderItem.setInsuranceTypeId(cusPickedInsurance.getId());
            orderItem.setInsuranceType(cusPickedInsurance.getName());
        }

        CodeInfo pickedPayment = cgrCusBalanceType.getSelection();
        if (pickedPayment != null) {
            orderItem.setPaymentTypeId(pickedPayment.id);
            orderItem.setPaymentType(pickedPayment.name);
        }

        // 付款方式为运费到付时才取填写的运费
        if (!TextUtils.isEmpty(etPaymentFee.getText()) && ConstDef.BALANCE_TYPE_FREIGHT_COLLECT.equals(orderItem.getPaymentTypeId()))
        {
            orderItem.setPaymentFee(ConvertUtils.ParseDouble(etPaymentFee.getText().toString()).doubleValue());
        } else
            orderItem.setPaymentFee(0.0d);

        orderItem.freightFee = UiTool2.DoubleFromString(etFreightFee.getText(), 2, false);

        // 证件信息
        if (TextUtils.isEmpty(etCertificateNumber.getText()) || TextUtils.isEmpty(etCertificateType.getText())) {
            orderItem.certificateTypeName = null;
            orderItem.certificateNo = null;
        } else {
            orderItem.certificateTypeName = UiTool2.stringCanNull(etCertificateType.getText());
            orderItem.certificateNo = UiTool2.stringCanNull(etCertificateNumber.getText());
        }
    }


    // endregion

    // region 费用计算,重量和保价信息

    /**
     * 获取重量和保价值
     *
     * @param autoFillInsure 是否自动填写保价费
     */
    private void updateWeightAndInsure(final boolean autoFillInsure) {
        // No recalculation without a dispatch site; the billing weight keeps its current text.
        SysSiteEntity orderItemSite = this.adpSite.getSelectedItem();
        if (orderItemSite == null) {
            return;
        }

        UserModel user = UserUtil.getUser(mContext);
        this.dataSource.dispSiteId = orderItemSite.id;
        UpdateWeightSo so = new UpdateWeightSo();

        // Weight and volume are cut to three decimals and insurance to two, and written back to
        // the fields before parsing.
        etActualWeight.setText(UiTool2.cutDoubleDigtal(this.etActualWeight.getText().toString(), 3, null));
        etCubic.setText(UiTool2.cutDoubleDigtal(this.etCubic.getText().toString(), 3, null));
        etInsurance.setText(UiTool2.cutDoubleDigtal(this.etInsurance.getText().toString(), 2, null));


        double weight = UiTool2.DoubleFromString(this.etActualWeight.getText(), 3, true);
        so.actualWeight = weight;

        double cubic = UiTool2.DoubleFromString(this.etCubic.getText(), 3, true);

        // The server is only asked when both weight and volume are non-zero; otherwise no call is
        // made and printing is left as it was.
        if (weight != 0 && cubic != 0) {
            so.cubic = cubic;
            so.sellerId = this.dataSource.customerId;
            so.orderItemNo = this.dataSource.orderItemNo;
            so.acceptCanton = this.dataSource.acceptCanton;
            so.dispSiteId = this.dataSource.dispSiteId;
            // The sending site is the user's owner site, not the site stored on the order.
            so.sendSiteId = user.ownerSiteId;
            so.promotionRecordCode = this.dataSource.promotionRecordCode;
            so.originId = dataSource.originId;
            CodeInfo pickedInsureCode = this.crgInsurance.getSelection();
            if (pickedInsureCode != null) {
                so.insuranceTypeId = pickedInsureCode.getId();
            }

            showLoading("计算计费重量...");

            // Existing orders and new orders use different calculation endpoints.
            if (!isCreatingMode) {
                orderItemService.calcOrderItemWeightAndInsure(so, responseData -> {
                    // Success hides the loader and applies the result; failure goes through
                    // callServiceFail, which hides the loader and enables printing again.
                    if (responseData.isSuccess) {
                        dismissLoading();
                        refreshFeeWeightAndInsure(responseData.responseData, autoFillInsure);
                    } else {
                        callServiceFail(responseData.serverMessage);
                    }
                });
            } else {
                orderItemService.calcFeeWeightAndInsure(so, responseData -> {
                    if (responseData.isSuccess) {
                        dismissLoading();
                        refreshFeeWeightAndInsure(responseData.responseData, autoFillInsure);
                    } else {
                        callServiceFail(responseData.serverMessage);
                    }
                });
            }


        }
    }

    /**
     * Applies the server result: re-enables printing, shows and stores the billing weight, updates
     * prices and may adjust the insured amount.
     */
    private void refreshFeeWeightAndInsure(CalcWeightAndInsureVo model, boolean autoFillInsure) {
        setActionButtonEnable(true);
        tvWeight.setText(UiUtils.formatDouble(model.weight, null, null));

        dataSource.weight = UiTool2.doubleFromDouble(model.weight);
        dataSource.grossWeight = model.grossWeight;
        // Must run before refreshButtons, which reads the discount back from tvDiscountPirce to
        // work out the collection amount.
        refrehsDiscontPrice(model.platformPrice, model.customerCouponVo);
        CalcWeightInsureInterval insureInterval = model.insureInterval;
        if (insureInterval != null) {
            Double currentInsureAmount = ConvertUtils.ParseDouble(this.etInsurance.getText().toString());
            double lowLimit = UiTool2.doubleFromDouble(insureInterval.minPrice);
            double highLimit = UiTool2.doubleFromDouble(insureInterval.maxPrice);

            // 只有可以改写的保价值才填写
            if (etInsurance.isFocusable()) {
                // An empty or zero insured amount is filled with the server's minimum, whatever
                // autoFillInsure says.
                if (currentInsureAmount.doubleValue() == 0.0D) {
                    etInsurance.setText(String.format("%.2f", lowLimit));
                } else if (autoFillInsure) {
                    Double doubleValueWillUse = null;
                    if (lowLimit != 0 && currentInsureAmount < lowLimit) {
                        doubleValueWillUse = lowLimit;
                    }

                    if (highLimit != 0 && currentInsureAmount > highLimit) {
                        doubleValueWillUse = highLimit;
                    }

                    if (doubleValueWillUse != null) {
                        etInsurance.setText(String.format("%.2f", doubleValueWillUse));
                    }
                }
            }
        }
    }


    // endregion

    private boolean siteCanGoReceiveBiz(SysSiteEntity site) {
        // Debug builds with both test switches set skip the site check.
        if (BaseContext.isDebug() && BaseContext.superDebug && BackgroundService.blockDataForTest) {
            return true;
        }

        // A missing site or missing bit string is allowed. Otherwise bit 2 must be set and bits 3
        // and 7 clear; for example, bit 2 set with bit 7 also set is refused.
        if (site == null || site.getSiteBit() == null) {
            return true;
        } else {
            String siteBit = site.getSiteBit();

            boolean siteBit2 = CommonTool.getBitValueFromBitString(siteBit, 2);
            boolean siteBit3 = CommonTool.getBitValueFromBitString(siteBit, 3);
            boolean siteBit7 = CommonTool.getBitValueFromBitString(siteBit, 7);

            if (!siteBit2 || siteBit3 || siteBit7) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * The freight-collect fee area is visible only for that balance type and hidden when nothing
     * is selected.
     */
    private void updatePayFee() {
        CodeInfo pickedPayType = cgrCusBalanceType.getSelection();
        if (pickedPayType == null) {
            llPayFeeContainer.setVisibility(View.GONE);
            return;
        }

        if (ConstDef.BALANCE_TYPE_FREIGHT_COLLECT.equals(pickedPayType.id)) {
            llPayFeeContainer.setVisibility(View.VISIBLE);
        } else {
            llPayFeeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the platform price and the coupon discount, cut to two decimals; without a coupon the
     * discount shows 0.00.
     */
    private void refrehsDiscontPrice(Double basePrice, CouponVo couponVo) {

        tvPlatformPrice.setText(UiUtils.formatDouble(basePrice, "%.2f", ""));
        double discountPrice = 0.0d;
        if (couponVo != null) {
            discountPrice = UiTool2.DoubleFromString(couponVo.actualOffAmount, 2, true);
        }
        tvDiscountPirce.setText(UiTool2.stringFromDouble(discountPrice, "%.2f", ""));
    }

    /**
     * After confirmation the load jobs are queued again and the queue restarted, so server data
     * replaces whatever is on screen.
     */
    private void refresh() {
        DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                prepareData(mTaskQueue);
                mTaskQueue.start();
            }
        };

        UiUtils.showConfirmDialog(mContext, "此操作将会覆盖当前数据，是否继续？", onclick, null);
    }

    // region 填写数据后是否准备好提交
    boolean chkInput() {
        // productVisibilityList() returns null here, which the checker receives to select its
        // rules.
        OrderItemChecker.OrderItemCheckResult checkResult = this.checker.chkInput(dataSource, productVisibilityList());
        showError(checkResult);
        return checkResult.isCheckPassed();
    }

    /**
     * 只提示第一个错误
     */
    void showError(OrderItemChecker.OrderItemCheckResult checkResult) {
        // Only the first error is tied to a field or shown as a toast or dialog; detailed messages
        // from the result are shown together in one dialog afterwards.
        this.resetError();
        Iterator<OrderItemChecker.OrderItemCheckError> iterator = checkResult.erros.iterator();
        if (iterator.hasNext()) {
            OrderItemChecker.OrderItemCheckError error = iterator.next();
            if (error == OrderItemChecker.OrderItemCheckError.NO_CODE) {
                UiUtils.setEditTextError(this.etScanCode, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.IDENTITY_NUMBER_UNAVAILABLE) {
                UiUtils.setEditTextError(this.etCertificateNumber, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_ACCEPT_ADDRESS) {
                UiUtils.setEditTextError(this.etAddress, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.INAVAILABLE_ACCEPT_ADDRESS) {
                UiUtils.setEditTextError(this.etAddress, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_DISP_SITE) {
                UiUtils.setAutoCompleteError(this.atvAcceptSite, error.getDesc());
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_ACCEPT_PERSON) {
                UiUtils.setAutoCompleteError(this.atvAcceptPerson, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_ACCCEPT_PHONE) {
                UiUtils.setEditTextError(this.etAcceptPhone, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_AMOUNT) {
                UiUtils.setEditTextError(this.etAmount, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.EXCEED_AMOUNT_999) {
                UiUtils.setEditTextError(this.etAmount, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_WEIGHT) {
                UiUtils.setEditTextError(this.etActualWeight, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.TOO_MANY_DIGTAL_WEIGHT) {
                UiUtils.setEditTextError(this.etActualWeight, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_CUBIC) {
                UiUtils.setEditTextError(this.etCubic, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.TOO_MANY_DIGTAL_CUBIC) {
                UiUtils.setEditTextError(this.etCubic, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_PRODUCT) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.TOO_MANY_DIGTAL_PAYMENT_FEE) {
                UiUtils.setEditTextError(this.etPaymentFee, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.OUT_RANGE_PAYMENT_FEE) {
                UiUtils.setEditTextError(this.etPaymentFee, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_SENDER_NAME) {
                UiUtils.setAutoCompleteError(this.atvCustomer, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_SEND_PHONE) {
                UiUtils.setEditTextError(this.etSendPhoneNumber, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_SEND_ADDRESS) {
                UiUtils.setEditTextError(this.etSendAddress, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_CARGO) {
                UiUtils.setEditTextError(this.etGoodName, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_PACKAGE) {
                SystemUtils.showToast(error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.TOO_MANY_DIGTAL_INSURANCE) {
                UiUtils.setEditTextError(this.etInsurance, error.getDesc());
            } else if (error == OrderItemChecker.OrderItemCheckError.AMOUNT_LESS_THEN_MATS) {
                UiUtils.showMessageDialog(mContext, error.getDesc(), null);
            } else if (error == OrderItemChecker.OrderItemCheckError.NO_SERVICE_MODE) {
                UiUtils.showMessageDialog(mContext, error.getDesc(), null);
            } else if (error == OrderItemChecker.OrderItemCheckError.DISP_SITE_SUSPENDED) {
                UiUtils.setAutoCompleteError(atvAcceptSite, error.getDesc());
            } else {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, error.getDesc());
            }
        }

        if (checkResult.hasDetailErrorMsg()) {
            UiUtils.showMessageDialog(mContext, checkResult.getFlatErrorMessage(), null);
        }

        // Any failed check plays the error sound, even if no field mapping matched.
        if (!checkResult.isCheckPassed()) {
            playSoundError();
        }

    }

    /**
     * 操作之前的输入重置错误
     */
    private void resetError() {
        // Clears error icons on this fixed list of fields only.
        etCantonSelector.setError(null);
        etAddress.setError(null);
        etActualWeight.setError(null);
        etScanCode.setError(null);
        etAddress.setError(null);
        etInsurance.setError(null);
        atvCustomer.setError(null);
        etAmount.setError(null);
        etCollectionPrice.setError(null);
    }

    // endregion

    // region 体积重量更新后重置计费重量

    private void resetProductType() {
        // Shows "0.0" so an old billing weight is not taken as current after weight or volume
        // changes.
        resetError();
        this.tvWeight.setText("0.0");
    }

    // endregion

    // region 计算费用时禁用打印按钮

    /**
     * @param enable 是否启用
     */
    private void setActionButtonEnable(boolean enable) {
        // Only the print button is toggled; other action buttons are left alone.
        this.btnPrint.setEnabled(enable);
    }

    // endregion

    // region 领取单号

    private void getNumber() {
        // An empty field fetches a number straight away; an existing one must be changeable and
        // the user must confirm the overwrite.
        if (TextUtils.isEmpty(etScanCode.getText())) {
            this.getNumberPrc();
        } else {
            if (!orderItemReadOnlyBiz.canChangeTso(dataSource)) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, orderItemReadOnlyBiz.reasonForCantChangeTso);
                return;
            }

            new AlertDialog.Builder(mContext)
                    .setMessage("会覆盖现有运单号" + etScanCode.getText().toString() + "，是否领取？")
                    .setIcon(android.R.drawable.ic_menu_help)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int w) {
                            getNumberPrc();
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int w) {
                    dialog.cancel();
                }
            }).show();
        }
    }

    /**
     * 获取单号处理
     */
    private void getNumberPrc() {
        // The hint shows progress while waiting; it is restored on success here and on failure by
        // callServiceFail.
        etScanCode.setHint("单号领取中...");
        UserModel currentUser = UserUtil.getUser(mContext);
        Long siteId = currentUser.getSiteId();

        orderItemService.getECode(siteId, responseData -> {
            if (responseData.isSuccess) {
                etScanCode.setHint("运单号");
                String msgTpl = "运单号由 %s 更改为 %s -领取";
                String valueShow = String.format(msgTpl, etScanCode.getText(), responseData.responseData);
                etScanCode.setText(responseData.responseData);
                etScanCode.setError(null);
            } else {
                callServiceFail(responseData.serverMessage);
            }
        });
    }

    // endregion

    // region 错误和无数据返回

    @Override
    public void callServiceFail(String errMsg) {
        // Shared failure path: hides the loader, restores the order number hint, shows the message
        // and re-enables printing so a failed call cannot leave printing disabled.
        dismissLoading();
        etScanCode.setHint("运单号");

        SystemUtils.showToast(errMsg);

        setActionButtonEnable(true);
    }

    // endregion

    // region 数据获取处理

    private void refreshDCDirectDispatch(OrderItemForCreate orderItem) {
        // The dispatch site follows canChangeDispSite. When the address is locked, each of canton
        // and detail stays editable only while it is empty, so missing data can still be filled;
        // for example a set canton with an empty detail locks the canton and keeps the detail
        // editable.
        boolean canChangeDispSite = orderItemReadOnlyBiz.canChangeDispSite(orderItem);
        UiUtils.setEditTextEnabled(atvAcceptSite, canChangeDispSite);

        boolean canChangeAddress = orderItemReadOnlyBiz.canChangeAddress(orderItem);
        if (canChangeAddress) {
            btnAreaQuery.setVisibility(View.VISIBLE);
            UiUtils.setEditTextEnabled(etCantonSelector, true);
            UiUtils.setEditTextEnabled(etAddress, true);
        } else {
            btnAreaQuery.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(this.dataSource.acceptCanton)) {
                UiUtils.setEditTextEnabled(etCantonSelector, false);
            } else {
                UiUtils.setEditTextEnabled(etCantonSelector, true);
            }

            if (!TextUtils.isEmpty(this.dataSource.acceptAddress)) {
                UiUtils.setEditTextEnabled(etAddress, false);
            } else {
                UiUtils.setEditTextEnabled(etAddress, true);
            }
        }
    }

    /**
     * First sets the online collection controls, then the visibility of the action buttons and
     * whether the form can be edited, all from the order's process state.
     */
    private void refreshButtons(OrderItemForAndroid order) {
        boolean createCollectionEnable;
        boolean cancelCollectionEnable;
        boolean assignEnable;
        boolean assignPickEnable;
        boolean pickEnable;
        boolean inputEnable;
        boolean printEnable;
        boolean shouldShowProcess = false;

        // 待揽收或待上传状态才能发起在线收款
        createCollectionEnable = order.processStatus == OrderItemProcessStatus.WAITING_PICKUP || order.processStatus == OrderItemProcessStatus.WAITING_UPLOAD;
        cancelCollectionEnable = false;

        // The discount is read back from the text set by refrehsDiscontPrice.
        double discountFee = UiTool2.DoubleFromString(this.tvDiscountPirce.getText(), 2, true);
        // With a receipt record, create and cancel are both enabled only when it is unpaid and the
        // state allows collection; otherwise both are disabled, and the amount comes from the
        // record.
        if (order.receiptRecordVo != null) { // 有收款记录
            shouldShowProcess = true;
            ReceiptStatus status = order.receiptRecordVo.receiptStatus;
            this.tvOnlineCollectionStatus.setText(status.getDesc());
            if (status == ReceiptStatus.UN_PAY && createCollectionEnable) {
                cancelCollectionEnable = true;
                createCollectionEnable = true;
            } else {
                cancelCollectionEnable = false;
                createCollectionEnable = false;
            }

            etCollectionPrice.setText(UiUtils.formatDouble(order.receiptRecordVo.receiptAmount, "%.2f", ""));
        } else {
            if (order.platformPrice != null) {
                // Without a record the suggested amount is platform price minus discount; for
                // example 25.00 and 5.00 give 20.00.
                double discountPrice = order.platformPrice - discountFee;
                this.etCollectionPrice.setText(UiTool2.stringFromDouble(discountPrice, "%.2f", ""));
            }
        }

        this.btnCreateCollection.setEnabled(createCollectionEnable);
        this.btnCancelCollection.setEnabled(cancelCollectionEnable);

        if (shouldShowProcess) {
            btnReloadCollectionStatus.setVisibility(View.VISIBLE);
        } else {
            btnReloadCollectionStatus.setVisibility(View.GONE);
        }

        // 按钮显示处理

        if (!isCreatingMode) {
            OrderItemProcessStatus processStatus = order.processStatus;
            if (processStatus == OrderItemProcessStatus.UN_FINISH) {
                assignEnable = true;
                assignPickEnable = true;
                pickEnable = false;
                inputEnable = false;
                printEnable = false;
            } else if (processStatus == OrderItemProcessStatus.WAITING_PICKUP) {
                assignEnable = false;
                assignPickEnable = false;
                pickEnable = true;
                inputEnable = false;
                printEnable = false;
            } else if (processStatus == OrderItemProcessStatus.WAITING_UPLOAD && handlesOrder(order)) {
                assignEnable = false;
                assignPickEnable = false;
                pickEnable = false;
                inputEnable = true;
                printEnable = true;
            } else {
                assignEnable = false;
                assignPickEnable = false;
                pickEnable = false;
                inputEnable = false;
                printEnable = false;
            }
        } else {
            assignEnable = false;
            assignPickEnable = false;
            pickEnable = false;

            inputEnable = true;
            printEnable = true;
        }

        if (!assignEnable) {
            btnAssign.setVisibility(View.GONE);
        } else
            btnAssign.setVisibility(View.VISIBLE);

        if (!assignPickEnable) {
            btnAssignPick.setVisibility(View.GONE);
        } else
            btnAssignPick.setVisibility(View.VISIBLE);

        if (!pickEnable) {
            btnPick.setVisibility(View.GONE);
        } else
            btnPick.setVisibility(View.VISIBLE);

        if (!printEnable) {
            btnPrint.setVisibility(View.GONE);
        } else
            btnPrint.setVisibility(View.VISIBLE);

        llInputContainer.setChildClickable(inputEnable);
        // Cost calculation is shown in every state.
        btnCostCalc.setVisibility(View.VISIBLE);
    }

    // endregion

    // region 接单相关

    private void receiveOrder() {
        // Only the order number, lock version and, when the order has none, the current user as
        // pack man are sent.
        showLoading("发送接单请求");
        OrderItemForAndroid packOrder = new OrderItemForAndroid();
        packOrder.orderItemNo = dataSource.orderItemNo;
        packOrder.lockVersion = dataSource.lockVersion;
        if (TextUtils.isEmpty(dataSource.packManName)) {
            UserModel user = UserUtil.getUser(mContext);
            packOrder.packManId = user.id;
            packOrder.packManName = user.userNameCN;
        }

        orderItemService.receiveOrder(packOrder, responseData -> {
            dismissLoading();
            if (!responseData.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, responseData.serverMessage);
                return;
            }

            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "操作成功");
            // On success the order is reloaded through the same jobs used at startup.
            prepareData(mTaskQueue);
            mTaskQueue.start();
        });
    }

    // endregion

    // region 联系人信息回填

    private void setContactorInfo(AiAddress address, boolean isSender) {
        // Only non-empty recognised values overwrite the form; empty ones leave the current input.
        if (isSender) {
            if (!TextUtils.isEmpty(address.username)) {
                atvCustomer.setText(address.username);
            }

            if (!TextUtils.isEmpty(address.address)) {
                etSendAddress.setText(address.address);
            }

            if (!TextUtils.isEmpty(address.telPhone)) {
                etSendPhoneNumber.setText(address.telPhone);
            }
        } else {
            if (!TextUtils.isEmpty(address.username)) {
                atvAcceptPerson.setText(address.username);
            }

            if (!TextUtils.isEmpty(address.telPhone)) {
                etAcceptPhone.setText(address.telPhone);
            }

            if (!TextUtils.isEmpty(address.addressDetail)) {
                // The receiver address is applied only with a real canton; the canton is stored
                // with its "|" separators and shown without them, so "A|B|C" displays as "ABC".
                if (address.canton != null && !address.canton.contains("null")) {
                    etAddress.setText(address.addressDetail);
                    dataSource.acceptCanton = address.canton;
                    String cantonPath = address.canton.replace("|", "");
                    etCantonSelector.setText(cantonPath);
                    // Focusing the detail field disables printing, and leaving it runs
                    // checkAddress to resolve the dispatch site.
                    etAddress.requestFocus();
                }
            }
        }
    }

    // endregion

    // region 文本识别联系人

    private void recognizeAddressFromText(boolean isSender) {
        String text;

        if (isSender) {
            text = etSendAddrRecognize.getText().toString();
        } else {
            text = etDispAddrRecognize.getText().toString();
        }

        // An empty recognition box shows a toast and sends nothing.
        if (TextUtils.isEmpty(text)) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "请输入地址、联系人姓名、电话等信息");
            return;
        }

        // Plain text goes in the address field; photo recognition instead sets filePath.
        AiAddress address = new AiAddress();
        address.address = text;
        showLoading("正在解析联系人信息...");
        orderItemService.aiAddress(address, responseData -> {
            dismissLoading();
            if (!responseData.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, responseData.serverMessage);
                return;
            }

            AiAddress result = responseData.responseData;
            if (result != null) {
                setContactorInfo(result, isSender);
            }
        });
    }

    // endregion

    // region 增值服务处理

    void createValueServiceDesc() {
        // Starts from the added-service text, then appends the mattress detail and the receipt
        // check order when present.
        String baseMessage = addedValueServiceBiz.createValueServiceDesc(dataSource.addedServiceSubCodeList);
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append(baseMessage);

        if (dataSource.mattressDetail != null) {
            String mattressmsg = String.format("床垫:%s", dataSource.mattressDetail);
            msgBuilder.append(mattressmsg);
        }

        if (dataSource.podInfo != null) {
            String podMsg = String.format("%s;", dataSource.podInfo.checkOrder);
            msgBuilder.append(podMsg);
        }

        tvValuedServiceDesc.setText(msgBuilder.toString());
    }

    /**
     * Runs three queued jobs: site exception check, validation and model sync, then opening the
     * added-service screen. The queue's busy strategy is set to Drop before the jobs are added.
     */
    private void popValueServiceDialog() {

        btnScan.clearFocus();
        updateDataFromUi();

        if (this.mTaskQueue == null) {
            this.mTaskQueue = new TaskQueue2();
        }

        this.mTaskQueue.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Drop);
        this.mTaskQueue.addJob2Pool("站点异常检查", false, (cmd) -> {
            exceptionSiteChedk(this.mTaskQueue);
        });

        this.mTaskQueue.addJob2Pool("回填数据", false, (cmd) -> {
                    // Without a product visibility list the TRADITIONAL rules apply; a failed
                    // check shows the first error and drops the rest of the queue.
                    OrderItemChecker.OrderItemCheckResult addService = this.checker.chkForAddedValueService(this.dataSource, productVisibilityList() == null ? OrderItemChecker.CheckType.TRADITIONAL : OrderItemChecker.CheckType.PRIVATE_NETWORK);
                    if (!addService.isCheckPassed()) {
                        showError(addService);
                        this.mTaskQueue.terminate();
                        return;
                    }

                    // Copied again so the JSON passed to the added-service screen matches the form
                    // at this moment.
                    updateDataFromUi();
                    this.mTaskQueue.commitOne();
                }
        );

        this.mTaskQueue.addJob2Pool("打开增值服务界面", false, (cmd) -> {
            String orderJson = JsonUtils.toJson(this.dataSource);
            Intent intent = valueServiceIntent();
            intent.putExtra("key_intent_order", orderJson);
            startActivityForResult(intent, REQUEST_CODE_VALUE_SERVICE);
            // The queue moves on as soon as the screen starts; the result is handled in
            // onActivityResult, which replaces dataSource with the returned JSON.
            this.mTaskQueue.commitOne();
        });

        this.mTaskQueue.start();
    }

    // endregion

    // region 拍照寄件人和收件人地址

    private void startImageSelect(int requestCode) {
        // The picker returns its paths under "select_result"; the request code tells whether the
        // sender or receiver side asked.
        Intent intent = ImageSelector.getSingleSelectorIntent(mContext);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 提交拍照结果
     *
     * @param filePath 文件路径
     * @param isSender true-寄件地址返回，false-收件地址返回
     */
    private void postAddressPicture(String filePath, boolean isSender) {
        // The upload name is a timestamp plus the first five characters of a random UUID, so
        // repeated photos within the same second still get distinct files.
        final String tempName = String.format("%s-%s",
                new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()),
                UUID.randomUUID().toString().substring(0, 5));
        final String imagePathTo = String.format("%s/%s.jpg", imageUtil.getSaveDir(mContext), tempName);

        // A null result from scaleAndSaveImage is treated as an unusable image and nothing is
        // sent.
        if (imageUtil.scaleAndSaveImage(filePath, imagePathTo, 1920, 1920, 85) == null) {
            SystemUtils.showToast("选定的图片无效");
            return;
        }

        AiAddress address = new AiAddress();
        address.filePath = imagePathTo;
        showLoading("正在解析地址联系人信息...");
        orderItemService.aiAddress(address, responseData -> {
            dismissLoading();
            if (!responseData.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, responseData.serverMessage);
                return;
            }

            AiAddress result = responseData.responseData;
            if (result != null) {
                setContactorInfo(result, isSender);
            }
        });
    }

    // endregion

    // region 裁剪图片

    public void startCropPicture(Activity activity, int requestCode, String data) {
        // The crop output goes to CropUtil.getCropFilePath(), the same path the crop result
        // handlers read back.
        imageUtil.cropPicture(activity, requestCode, data, CropUtil.getCropFilePath());
    }

    // endregion

    // region 生命周期管理


    @Override
    public void onBackPressed() {
        // Back saves or clears the draft through quitActivity and ends without RESULT_OK.
        quitActivity(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Helpers and adapters are created before initView, which binds adpSite to the site field,
        // and before prepareData queues the load jobs.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_item_detail);

        this.addedValueServiceBiz = new AddedValueServiceBiz();
        this.orderItemReadOnlyBiz = new OrderItemReadOnlyBiz();
        this.mTaskQueue = new TaskQueue2();
        this.orderItemService = new OrderItemService();
        this.checker = new OrderItemChecker();
        this.orderPrintService = new OrderPrintService(mContext);
        this.adpSite = new SiteSelectorAdapter(mContext);
        this.dataSource = new OrderItemForCreate();
        this.imageUtil = new ImageUtils(ConstDef.fileProviderAuthority);

        initView();
        // The scanner starts after the views exist, because its callback writes into etScanCode.
        this.scannerManager = new ScannerManager();
        this.scannerManager.onCreate(mContext);
        this.scannerManager.setCallBack(this.scannerCallBack);
        // prepareData only queues jobs; nothing runs until start().
        prepareData(mTaskQueue);
        mTaskQueue.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_UPLOADED_AND_PRINT) {
            // Finishes with RESULT_OK; no branch below matches code 0.
            quitActivity(true);
        }

        if (requestCode == RESULT_CODE_RECOGNIZE) {
            if (data != null) {
                // The camera scan replaces the order number and hides the keyboard.
                String result = data.getStringExtra("single_scan_result");
                String msgTpl = "运单号由 %s 更改为 %s -摄像头";
                String valueShow = String.format(msgTpl, etScanCode.getText(), result);
                etScanCode.setText(result);
                UiUtils.hideKeyboard(mContext, etScanCode);
            }
        } else if (requestCode == REQUEST_CODE_SELECT_PACKAGE) {
            String retResult = data.getStringExtra("packageName");
            tvPackageDesc.setText(retResult);
        } else if (requestCode == REQUEST_CODE_SELECT_ADDRESS) {
            String address = data.getStringExtra("picked_canton");
            setAcceptCanton(address);
        } else if (requestCode == REQUEST_CODE_VALUE_SERVICE) {
            String orderSource = data.getStringExtra("key_intent_order");
            // The added-service screen returns the whole order, which replaces dataSource,
            // including fields not shown on this form.
            this.dataSource = JsonUtils.fromJson(orderSource, OrderItemForCreate.class);
            createValueServiceDesc();
        } else if (requestCode == REQUEST_CODE_PICK_SITE) {// 划区确认返回结果
            String siteInfoJson = data.getStringExtra("picked_site");
            // The picked site's name goes into the field, then the site's exception state is
            // queried.
            SysSiteEntity sysSiteEntity = JsonUtils.fromJson(siteInfoJson, SysSiteEntity.class);
            this.atvAcceptSite.setText(sysSiteEntity.name);
            this.atvAcceptSite.dismissDropDown();
            querySiteException();
        } else if (requestCode == REQUEST_CODE_WEIGHTOR_SCAN) {
            String scanResult = data.getStringExtra("ACTIVITY_RESULT_DATA");
            List<BatchScanItem> batchScanItemList = JsonUtils.fromJsonByType(scanResult, new TypeReference<List<BatchScanItem>>() {
            });
            calcWeightCountCubic(batchScanItemList);
        } else if (requestCode == REQUEST_CODE_TAKE_PIC_FOR_REC_SEND_ADDR) {
            ArrayList<String> select = data.getStringArrayListExtra("select_result");
            // Only the first picked image is used; it is cropped under the crop code for the same
            // side.
            if (select.size() > 0) {
                String filePath = select.get(0);
                String cropFilePath = CropUtil.getCropFilePath();
                startCropPicture(this, REQUEST_CODE_CROP_PIC_FOR_SEND_ADDR, filePath);
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PIC_FOR_REC_DISP_ADDR) {
            ArrayList<String> select = data.getStringArrayListExtra("select_result");
            if (select.size() > 0) {
                String filePath = select.get(0);
                String cropFilePath = CropUtil.getCropFilePath();
                startCropPicture(this, REQUEST_CODE_CROP_PIC_FOR_DISP_ADDR, filePath);
            }
        } else if (requestCode == REQUEST_CODE_CROP_PIC_FOR_SEND_ADDR) {
            // The cropped file is sent for recognition, with true for the sender side and false
            // for the receiver side.
            postAddressPicture(CropUtil.getCropFilePath(), true);
        } else if (requestCode == REQUEST_CODE_CROP_PIC_FOR_DISP_ADDR) {
            postAddressPicture(CropUtil.getCropFilePath(), false);
        } else if (requestCode == REQUEST_CODE_PROMOTION_NUMBER_SELECT) {
            updatePromotionInfo(data);
        }

    }

    @Override
    protected String getActivityDesc() {
        return "录单/外部订单";
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onDestroy() {
        // The scanner is released and the queue terminated so pending jobs do not run against a
        // destroyed activity.
        this.scannerManager.onDestory(mContext);
        if (this.mTaskQueue != null) {
            this.mTaskQueue.terminate();
        }
        super.onDestroy();
    }

    // endregion

    // region 初始化

    /**
     * 设置UI元素的监听器
     */
    private void initView() {
        // Loads the origin list used by allowCodeChange, looks up every view, attaches the
        // listeners, builds the adapters and radio groups, and finally clears the form.
        mNotAllowCodeSource = CodeInfoDBService.getForTypeCode("CODE_REPEAT_GET_LIMIT_ORIGIN");
        UserModel user = UserUtil.getUser(mContext);
        toolbar = (Toolbar) findViewById(R.id.activity_order_item_detail_barTool);
        toolbar.setTitle("录单");
        setSupportActionBar(toolbar);
        // The action bar shows an up arrow; the home action is handled outside this class's shown
        // members.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvOrderType = (TextView) findViewById(R.id.activity_order_item_detail_order_type);

        // 单号输入框
        etScanCode = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_scan_code);

        // 扫描按钮
        btnScan = (AppCompatButton) findViewById(R.id.activity_order_item_detail_btnScan);

        // 单号按钮
        btnGetNumber = (AppCompatButton) findViewById(R.id.activity_order_item_detail_btnGetBillCode);

        //region 客户和发件联系人
        atvCustomer = (AppCompatAutoCompleteTextView) findViewById(R.id.activity_order_item_detail_atvCustomer);
        atvAcceptPerson = (AppCompatAutoCompleteTextView) findViewById(R.id.activity_order_item_detail_edtReceiver);
        //endregion

        etAcceptPhone = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edtReceiverPhone);
        etCantonSelector = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edtCantonInfo);
        etAddress = (MutiEditTextWithAction) findViewById(R.id.activity_order_item_detail_edtDetailAddress);

        // 派送网点
        atvAcceptSite = (AppCompatAutoCompleteTextView) findViewById(R.id.activity_order_item_detail_atvDistrSite);
        btnAreaQuery = (AppCompatButton) findViewById(R.id.activity_order_item_detail_query_area);
        etServiceType = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edtServiceType);

        // 运费
        etPaymentFee = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edtPaymentFee);

        // 件数
        etAmount = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edtPieceCount);

        // 体积
        etCubic = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edtVolume);

        etActualWeight = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edtRealWeight);

        // 计费重量
        tvWeight = (TextView) findViewById(R.id.activity_order_item_detail_weight);

        etInsurance = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edtInsuredValue);
        rgInsuranceType = (RadioGroupEx) findViewById(R.id.activity_order_item_detail_rdgpInsuredType);
        etGoodName = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edtGoodsName);
        etProductType = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edtProductType);
        etRemark = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edtRemark);

        llPackageContainer = (LinearLayout) findViewById(R.id.activity_order_item_detail_package_type_container);
        llValuedServiceContainer = (LinearLayout) findViewById(R.id.activity_order_item_detail_value_service_container);
        tvPackageDesc = (TextView) findViewById(R.id.activity_order_item_detail_package_desc);
        tvValuedServiceDesc = (TextView) findViewById(R.id.activity_order_item_detail_value_service_desc);

        btnPrint = (Button) findViewById(R.id.activity_order_item_detail_btn_print);

        llOrderTypeContainer = (LinearLayout) findViewById(R.id.activity_order_item_detail_order_type_container);
        llCantonSelectorContainer = (LinearLayout) findViewById(R.id.activity_order_item_detail_canton_selector_container);

        btnReload = (Button) findViewById(R.id.activity_order_item_detail_btn_reload);

        this.btnWeightorScan = (Button) findViewById(R.id.activity_order_item_detail_weightor_scan);
        this.tvDispSiteNotify = (TextView) findViewById(R.id.activity_order_item_detail_disp_site_notify);
        this.llCantonL4Container = (LinearLayout) findViewById(R.id.activity_order_item_detail_canton_l4_container);
        this.tvCantonL4Address = (TextView) findViewById(R.id.activity_order_item_detail_canton_l4_address);
        this.tvCantonL4SelfPickFlag = (TextView) findViewById(R.id.activity_order_item_detail_canton_self_pick_marker);
        this.tvCantonL4Flag = (TextView) findViewById(R.id.activity_order_item_detail_canton_l4_marker);

        this.rgBalanceType = (RadioGroup) findViewById(R.id.activity_order_item_detail_rdgpBalanceType);
        this.llPayFeeContainer = (LinearLayout) findViewById(R.id.activity_order_item_detail_freight_collect_container);
        // 寄件信息
        etSendAddress = (EditText) findViewById(R.id.activity_order_item_detail_edtSendAddress);
        etSendPhoneNumber = (EditText) findViewById(R.id.activity_order_item_detail_edtSendPhoneNumber);
        llSenderInfoRecContainer = (LinearLayout) findViewById(R.id.activity_order_item_detail_send_rec_container);
        llSenderCertificateContainer = (LinearLayout) findViewById(R.id.activity_order_item_detail_send_certificate_container);

        this.btnCreateCollection = (Button) findViewById(R.id.activity_order_item_detail_btn_create_collection);
        this.btnCancelCollection = (Button) findViewById(R.id.activity_order_item_detail_btn_cancel_collection);
        this.etCollectionPrice = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edt_online_collection_price);
        this.tvCollectionStatus = (TextView) findViewById(R.id.activity_order_item_detail_online_collection_status);
        this.llCollectionContainer = (LinearLayout) findViewById(R.id.activity_order_item_detail_collection_container);

        this.tvPlatformPrice = (TextView) findViewById(R.id.activity_order_item_detail_platform_price);
        this.tvDiscountPirce = (TextView) findViewById(R.id.activity_order_item_detail_discount_price);
        this.tvOnlineCollectionStatus = (TextView) findViewById(R.id.activity_order_item_detail_online_collection_status);
        this.btnReloadCollectionStatus = (ImageButton) findViewById(R.id.activity_order_item_detail_refresh_collection_status);

        this.btnAssign = (Button) findViewById(R.id.activity_order_item_detail_btn_assign);
        this.btnAssignPick = (Button) findViewById(R.id.activity_order_item_detail_btn_assign_pick);
        this.btnPick = (Button) findViewById(R.id.activity_order_item_detail_btn_pick);

        this.llInputContainer = (ReadOnlyLinearLayout) findViewById(R.id.activity_order_item_detail_input_container);
        this.tvCountyService = (TextView) findViewById(R.id.activity_order_item_detail_county_service);

        this.etSendAddrRecognize = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edt_send_addr_recognize);
        this.btnSendAddrRecognize = (AppCompatButton) findViewById(R.id.activity_order_item_detail_btn_send_addr_rec);
        this.btnSendAddrTakePic = (ImageButton) findViewById(R.id.activity_order_Item_detail_btn_send_addr_take_pic);

        this.etDispAddrRecognize = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_edt_disp_addr_recognize);
        this.btnDispAddrRecognize = (AppCompatButton) findViewById(R.id.activity_order_item_detail_btn_disp_addr_rec);
        this.btnDispAddrTakePic = (ImageButton) findViewById(R.id.activity_order_Item_detail_btn_disp_addr_take_pic);

        this.llDispAddrRecognizeContainer = (LinearLayout) findViewById(R.id.activity_order_Item_detail_disp_addr_rec_container);

        this.llFreightFeeContainer = (LinearLayout) findViewById(R.id.activity_order_item_detail_freightFee_container);
        this.etFreightFee = (AppCompatEditText) findViewById(R.id.activity_order_item_detail_freightFee);
        this.llSiteExtendInfoContainer = (LinearLayout) findViewById(R.id.activity_order_item_detail_site_extend_container);
        this.tvSiteEndtendWeightLimit = (TextView) findViewById(R.id.activity_order_item_detail_site_extend_weight_info);
        this.llPromotionNumberContainer = (LinearLayout) findViewById(R.id.activity_order_item_detail_promotion_number_container);
        this.tvPromotionNumberDesc = (TextView) findViewById(R.id.activity_order_item_detail_promotion_number_desc);
        this.btnCallSender = (ImageButton) findViewById(R.id.activity_order_item_detail_btn_call_sender);

        this.llExpectReceiveTimeContainer = (LinearLayout) findViewById(R.id.activity_order_item_detail_expect_receive_time_container);
        this.tvExpectReceiveTime = (TextView) findViewById(R.id.activity_order_item_detail_expect_receive_time);
        this.btnCostCalc = (Button) findViewById(R.id.activity_order_item_detail_btn_cost_calc);

        this.etCertificateType = (ReadOnlyEditText) findViewById(R.id.activity_order_item_detail_identity_type);
        this.etCertificateNumber = (EditText) findViewById(R.id.activity_order_item_detail_identity_number);

        this.etFoucusPlacer = (EditText) findViewById(R.id.activity_order_item_detail_focus_placer);

        // region 设置点击事件监听
        btnScan.setOnClickListener(clickListener);
        btnGetNumber.setOnClickListener(clickListener);
        etCantonSelector.setOnClickListener(clickListener);
        etCantonSelector.setOnFocusChangeListener(focusChangeListener);
        etServiceType.setOnClickListener(clickListener);
        etServiceType.setOnFocusChangeListener(focusChangeListener);
        llPackageContainer.setOnClickListener(clickListener);
        btnCallSender.setOnClickListener(clickListener);
        etCubic.setOnFocusChangeListener(focusChangeListener);
        etAddress.setOnFocusChangeListener(focusChangeListener);
        etActualWeight.setOnFocusChangeListener(focusChangeListener);
        atvAcceptSite.setOnFocusChangeListener(focusChangeListener);
        llValuedServiceContainer.setOnClickListener(clickListener);
        btnReload.setOnClickListener(clickListener);
        btnPrint.setOnClickListener(clickListener);
        btnAreaQuery.setOnClickListener(clickListener);
        btnWeightorScan.setOnClickListener(clickListener);
        this.tvDispSiteNotify.setOnClickListener(clickListener);
        this.tvCantonL4SelfPickFlag.setOnClickListener(clickListener);
        this.btnCancelCollection.setOnClickListener(clickListener);
        this.btnCreateCollection.setOnClickListener(clickListener);
        this.btnReloadCollectionStatus.setOnClickListener(clickListener);
        this.btnAssign.setOnClickListener(clickListener);
        this.btnAssignPick.setOnClickListener(clickListener);
        this.btnPick.setOnClickListener(clickListener);
        this.btnSendAddrRecognize.setOnClickListener(clickListener);
        this.btnSendAddrTakePic.setOnClickListener(clickListener);
        this.btnDispAddrRecognize.setOnClickListener(clickListener);
        this.btnDispAddrTakePic.setOnClickListener(clickListener);
        this.llPromotionNumberContainer.setOnClickListener(clickListener);
        etProductType.setOnClickListener(clickListener);
        this.tvCantonL4Flag.setOnClickListener(clickListener);
        this.etCertificateType.setOnClickListener(clickListener);
        // endregion

        // region 设置获取焦点监听

        etProductType.setOnFocusChangeListener(focusChangeListener);
        this.etInsurance.setOnFocusChangeListener(focusChangeListener);

        // endregion

        this.btnCostCalc.setOnClickListener(clickListener);
        // 600 is a raw pixel width for the site dropdown.
        this.atvAcceptSite.setDropDownWidth(600);

        // region 设置适配器数据源

        this.adapterCustomer = new CustomerAdapter(user.getSiteId(), mContext, atvCustomer);
        this.adapterReceiver = new ReceiverAdapter(mContext, atvAcceptPerson);
        atvCustomer.setOnItemClickListener(onItemClickListener);
        atvAcceptPerson.setOnItemClickListener(onItemClickListener);

        // The site adapter is told which field it serves so its selection follows the typed text.
        this.adpSite.setBindedAtv(this.atvAcceptSite);
        this.atvAcceptSite.setAdapter(this.adpSite);

        // endregion

        // 绑定保价类型
        this.crgInsurance = new CodeInfoRadioGroupBinder(mContext, "INSURANCE_TYPE", rgInsuranceType);
        this.crgInsurance.bindView();

        // 根据权限关闭称重扫描
        if (!LoginBiz.hasUserMenuForCode("0302LYCZ01")) {
            btnWeightorScan.setVisibility(View.GONE);
        }

        // 初始化付款方式容器
        this.cgrCusBalanceType = new CodeInfoRadioGroupBinder(mContext, "CUSTOMER_BALANCE_TYPE", rgBalanceType);
        this.cgrCusBalanceType.bindView();
        rgBalanceType.setOnCheckedChangeListener(onCheckedListener);

        // Shows or hides the call button as the sender phone text changes.
        SimpleTextChangedListener etListener = new SimpleTextChangedListener();
        etListener.addTextChangedListenerWithEditText(etSendPhoneNumber);
        etListener.setTextChangedListener((s) -> {
            setCallSenderIcon();
        });

        // Keeps the call button usable even when refreshButtons makes the form read-only.
        this.llInputContainer.excludeViews.add(btnCallSender);
        resetUi();
    }

    /**
     * Queues the load jobs for the current mode and always adds the afterDataReady job last;
     * callers must call start() afterwards.
     */
    void prepareData(TaskQueue2 mainTask) {
        Bundle intent = getIntent().getExtras();
        // An "orderItem" extra selects existing-order mode; only its orderItemNo is used, to load
        // the full order from the server.
        if (intent != null && intent.getString("orderItem") != null) {
            isCreatingMode = false;
            atvCustomer.setEnabled(false);
            this.llSenderInfoRecContainer.setVisibility(View.GONE);

            UiUtils.setEditTextEnabled(etSendAddress, false);
            UiUtils.setEditTextEnabled(etSendPhoneNumber, false);
            this.llDispAddrRecognizeContainer.setVisibility(View.GONE);
            this.llSenderCertificateContainer.setVisibility(View.GONE);

            // The order number is passed as the job argument and read back from cmd.arg.
            mainTask.addJob2Pool("拉运单信息", false, JsonUtils.fromJson(intent.getString("orderItem"), OrderItemForAndroid.class).orderItemNo, (cmd) -> {
                loadOrderItemByOrderNo((String) cmd.arg, true);
            });

            // On an existing order the exception comes from the order's own fields rather than a
            // new server query, and only when a dispatch site is shown.
            mainTask.addJob2Pool("查询站点异常", false, (cmd) -> {

                if (!TextUtils.isEmpty(this.atvAcceptSite.getText())) {
                    if (this.dataSource.handleType != null) {
                        SiteExceptionInfo exception = new SiteExceptionInfo();
                        exception.startDate = this.dataSource.exceptionStartDate;
                        exception.endDate = this.dataSource.exceptionEndDate;
                        exception.ifRemind = this.dataSource.ifRemind;
                        exception.handleType = this.dataSource.handleType;
                        exception.reMark = this.dataSource.handleReason;

                        mSiteException = exception;
                        setSiteException(mSiteException);
                    } else {
                        mSiteException = null;
                    }
                    mTaskQueue.commitOne();
                } else {
                    mTaskQueue.commitOne();
                }
            });
        } else {
            // Suggestions, sender editing, address recognition, freight fee and cost calculation
            // are enabled for new orders.
            atvCustomer.setAdapter(this.adapterCustomer);
            atvAcceptPerson.setAdapter(this.adapterReceiver);

            resetUi();
            isCreatingMode = true;
            llOrderTypeContainer.setVisibility(View.GONE);
            this.llSenderInfoRecContainer.setVisibility(View.VISIBLE);
            UiUtils.setEditTextEnabled(etSendAddress, true);
            UiUtils.setEditTextEnabled(etSendPhoneNumber, true);
            llFreightFeeContainer.setVisibility(View.VISIBLE);
            this.btnCostCalc.setVisibility(View.VISIBLE);

            // The draft-or-new job is added to mTaskQueue directly; every caller passes mTaskQueue
            // as mainTask.
            mTaskQueue.addJob2Pool("check_un_submited_order", false, (job) -> {
                this.loadPreviousOrCreateOrder(mTaskQueue);
            });
        }

        // Final job: the user's own site must pass siteCanGoReceiveBiz. A refusal leaves the job
        // without commitOne, and the dialog then terminates the queue and closes the screen.
        mainTask.addJob2Pool("afterDataReady", false, (job) -> {
            UserModel user = UserUtil.getUser(mContext);
            SysSiteEntity nowSite = SysSiteDBService.findSite(user.ownerSiteId);
            if (!this.siteCanGoReceiveBiz(nowSite)) {
                DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mainTask.terminate();
                        finish();
                    }
                };
                UiUtils.showMessageDialog(mContext, "当前网点不支持此业务操作", onclick);
                return;
            }

            // refreshUi runs before refreshButtons so the discount text is up to date when the
            // collection amount is derived.
            refreshUi(dataSource);
            this.refreshButtons(dataSource);
            mainTask.commitOne();
        });
    }

    /**
     * true clears the stored draft; false copies the form into the model first and stores it as
     * JSON.
     */
    private void saveOrClearEditing(boolean saved) {
        SPConfig config = SPConfig.getInstance();
        if (saved) /*已提交则清除暂存数据，否则保存当前填写的数据*/ {
            config.setJsonObject(UN_SUBMITED_DATA, null);
        } else {
            updateDataFromUi();
            String dataForSave = JsonUtils.toJson(this.dataSource);
            config.setJsonObject(UN_SUBMITED_DATA, dataForSave);
        }
    }

    /**
     * An empty stored value means no draft, returned as null.
     */
    private OrderItemForCreate getLastOrderItem() {
        SPConfig config = SPConfig.getInstance();
        String objForSave = config.getJsonObject(UN_SUBMITED_DATA);
        if (!TextUtils.isEmpty(objForSave)) {
            return JsonUtils.fromJson(objForSave, OrderItemForCreate.class);
        }

        return null;
    }

    /**
     * 重设界面
     */
    private void resetUi() {
        // Clears the form and hides the optional areas; it does not touch dataSource.
        etAddress.setText("");
        etPaymentFee.setText("");
        etAmount.setText("");
        // 体积
        etCubic.setText("");
        etActualWeight.setText("");
        // 计费重量
        tvWeight.setText("-");
        etInsurance.setText("");
        tvPackageDesc.setText("");
        tvValuedServiceDesc.setText("");
        etCantonSelector.setText("");
        tvDispSiteNotify.setVisibility(View.GONE);
        llCantonL4Container.setVisibility(View.GONE);
        tvCantonL4SelfPickFlag.setVisibility(View.GONE);

        etCollectionPrice.setText("");
        tvPlatformPrice.setText("");
        tvDiscountPirce.setText("");
        etCollectionPrice.setText("");

        llCollectionContainer.setVisibility(View.GONE);
        tvCountyService.setText("");
        etSendAddrRecognize.setText("");
        etDispAddrRecognize.setText("");
        etFreightFee.setText("");
        etProductType.setText("");
        this.llSiteExtendInfoContainer.setVisibility(View.GONE);
        this.llExpectReceiveTimeContainer.setVisibility(View.GONE);
        this.etCertificateNumber.setText("");
    }

    /**
     * 按订单号加载运单数据
     *
     * @param orderNo        订单号
     * @param refreshVersion true-刷新整单数据，false-只更新版本号
     */
    private void loadOrderItemByOrderNo(String orderNo, final boolean refreshVersion) {

        // The request carries the user's site and the order number.
        OrderItemForAndroid orderReqData = new OrderItemForAndroid();
        UserModel user = UserUtil.getUser(mContext);
        orderReqData.setSendSiteId(user.getSiteId());
        orderReqData.setOrderItemNo(orderNo);

        showLoading("正在请求数据...");
        requestOrderByNo(orderReqData, responseData -> {
            dismissLoading();
            // A failed load still commits, so the queue goes on to the remaining jobs.
            if (!responseData.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, responseData.serverMessage);
                mTaskQueue.commitOne();
                return;
            }

            if (responseData.responseData != null) {
                OrderItemForCreate item = responseData.responseData;
                // true replaces the model and redraws the form; false only takes the new lock
                // version so later writes are not rejected as stale.
                if (refreshVersion) {
                    dataSource = item;
                    refreshUi(item);
                } else {
                    dataSource.lockVersion = item.lockVersion;
                }

                // Buttons always follow the state just loaded, in both modes.
                refreshButtons(item);
            }
            mTaskQueue.commitOne();
        });
    }

    /**
     * 读取上次未提交的录单数据，或新建录单
     *
     * @param ts 任务
     */
    private void loadPreviousOrCreateOrder(TaskQueue2 ts) {

        // New orders need the user's site in the local table; without it the user is told to log
        // in again and the queue and screen are closed.
        UserModel user = UserUtil.getUser(mContext);
        SysSiteEntity curSite = SysSiteDBService.findSite(user.getSiteId());
        if (curSite == null) {
            DialogInterface.OnClickListener dialog = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ts.terminate();
                    OrderItemDetailActivity.this.finish();
                }
            };
            UiUtils.showMessageDialog(mContext, "无法获取用户所属站点信息，请重新登录", dialog);
            return;
        }
        OrderItemForCreate lastUnSubmitData = this.getLastOrderItem();

        // The prompt shows when the draft was last edited, using clCreateTime set by
        // updateDataFromUi.
        if (lastUnSubmitData != null) {
            String dispMsg = String.format("%s 该次录单数据未提交，是否再次编辑",
                    DateUtils.StringOfDate(lastUnSubmitData.clCreateTime, "yyyy-MM-dd HH:mm"));
            DialogInterface.OnClickListener yes = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The queue only continues after the user answers, so the form is drawn from
                    // the chosen model.
                    OrderItemDetailActivity.this.dataSource = lastUnSubmitData;
                    ts.commitOne();
                }
            };

            DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    OrderItemDetailActivity.this.dataSource = createEmptyOrder(user, curSite);
                    ts.commitOne();
                }
            };

            UiUtils.showConfirmDialog(mContext, dispMsg, yes, no);
        } else {
            this.dataSource = createEmptyOrder(user, curSite);
            ts.commitOne();
        }
    }

    /**
     * 刷新数据到界面
     */
    private void refreshUi(OrderItemForCreate item) {
        // Texts come from item, but the canton and the code lock test read dataSource; callers
        // pass dataSource or assign item to it first.
        if (this.dataSource == null) {
            return;
        }

        UserModel user = UserUtil.getUser(mContext);

        // The sending site is always reset to the current user's site.
        this.dataSource.setSendSiteId(user.getSiteId());
        this.dataSource.setSendSiteName(user.getSiteName());

        etScanCode.setText(item.getCode());
        etAddress.setText(item.acceptAddressDetail);
        if (!TextUtils.isEmpty(this.dataSource.acceptCanton)) {
            String canonOnly = this.dataSource.acceptCanton.replace("|", "");
            etCantonSelector.setText(canonOnly);
        }
        // Existing orders show the receiver name as the title and the collection area; new orders
        // hide the reload button.
        if (!isCreatingMode) {
            toolbar.setTitle(item.getAcceptPerson());
            llCollectionContainer.setVisibility(View.VISIBLE);
        } else
            btnReload.setVisibility(View.GONE);

        atvAcceptSite.setText(item.getDispSiteName());
        etSendPhoneNumber.setText(item.sendPhone);
        etSendAddress.setText(item.sendAddress);
        etServiceType.setText(item.basicServiceName);

        atvAcceptPerson.setText(item.getAcceptPerson());
        etAcceptPhone.setText(item.getAcceptPhone());

        if (item.getAmount() != null) {
            etAmount.setText(item.getAmount().toString());
            // More than 100 pieces only triggers a warning; nothing is blocked.
            if (item.getAmount() > 100) {
                playSoundError();
                UiUtils.showMessageDialog(mContext, "注意！件数太多，便携打印机可能过热或打印困难，此单建议使用电脑打印", null);
            }
        }

        // Waiting-upload orders that this screen does not handle get a read-only notice;
        // refreshButtons locks the form.
        if (!handlesOrder(item) && item.processStatus == OrderItemProcessStatus.WAITING_UPLOAD) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "订单为专网订单，界面已切换为只读");
        }

        // Numeric fields are only written when the order has a value, so existing text stays for
        // null fields.
        if (item.getActualWeight() != null)
            etActualWeight.setText(UiUtils.formatDouble(item.getActualWeight(), null, null));
        if (item.getWeight() != null)
            tvWeight.setText(UiUtils.formatDouble(item.getWeight(), null, null));
        if (item.getCubic() != null)
            etCubic.setText(UiUtils.formatDouble(item.getCubic(), "%.3f", null));
        if (item.getInsureAmount() != null)
            etInsurance.setText(UiUtils.formatDouble(item.getInsureAmount(), null, null));
        if (item.getPaymentFee() != null)
            etPaymentFee.setText(UiUtils.formatDouble(item.getPaymentFee(), null, null));

        // Both fields are enabled first and then disabled again below if the order limits forbid
        // changes.
        UiUtils.setEditTextEnabled(etInsurance, true);
        UiUtils.setEditTextEnabled(etPaymentFee, true);

        // Collects the origin and cash-on-delivery labels separated by commas; the last comma is
        // removed, and with no labels the area is hidden.
        StringBuilder orderTypeBuilder = new StringBuilder();
        // 指定运单类型
        if (item.getOriginName() != null) {
            orderTypeBuilder.append(item.getOriginName() + ",");
        }

        if (item.getInsuranceTypeId() != null) {
            this.crgInsurance.setSelectedByCodeInfoId(item.getInsuranceTypeId());
        } else {
            this.crgInsurance.setSelectedAtFirst();
        }

        CodOrderType codOrderType = item.getOrderType();
        if (codOrderType != null) {
            if (codOrderType == CodOrderType.COD) {
                orderTypeBuilder.append("代收货款,");
            } else if (codOrderType == CodOrderType.ALI_POW) {
                orderTypeBuilder.append("实力,");
            }
        }

        // 按运单限制配置控制界面
        OrderItemChecker.OrderItemLimit limit = this.checker.checkLimit(item);
        if (!limit.insureCanChange) {
            UiUtils.setEditTextEnabled(this.etInsurance, false);
            this.crgInsurance.setRadioGroupEnable(false);
        }

        if (!limit.paymentFeeCanChange) {
            UiUtils.setEditTextEnabled(this.etPaymentFee, false);
            // A fixed payment fee is cleared from the form as well as locked.
            this.etPaymentFee.setText(null);
        }

        if (orderTypeBuilder.length() > 0) {
            orderTypeBuilder.delete(orderTypeBuilder.length() - 1, orderTypeBuilder.length());
            tvOrderType.setText(orderTypeBuilder.toString());
        } else {
            llOrderTypeContainer.setVisibility(View.GONE);
        }

        tvPackageDesc.setText(item.getPack());
        atvCustomer.setText(item.getCustomerName());
        etGoodName.setText(item.getCargo());

        // The order number field is disabled only when a number exists and its origin forbids
        // changes.
        if (!TextUtils.isEmpty(this.dataSource.getCode())) {
            if (!allowCodeChange(this.dataSource)) {
                etScanCode.setEnabled(false);
            } else
                etScanCode.setEnabled(true);
        } else
            etScanCode.setEnabled(true);/*如果输入框是空的随时可能有输入，就不需要禁用*/

        etRemark.setText(item.getReMark());
        createValueServiceDesc();

        setCantonL4Info(item);

        if (item.paymentTypeId != null) {
            this.cgrCusBalanceType.setSelectedByCodeInfoId(item.paymentTypeId);
        } else {
            this.cgrCusBalanceType.setSelectedAtFirst();
        }

        this.etFreightFee.setText(UiUtils.formatDouble(item.freightFee, null, null));
        this.refrehsDiscontPrice(item.platformPrice, item.customerCouponVo);
        this.refreshDCDirectDispatch(item);

        // Joins the three record codes with ";" in a fixed order and removes the trailing
        // separator.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(item.recordCode)) {
            builder.append(item.recordCode + ";");
        }
        if (!TextUtils.isEmpty(item.releaseGoodsRecordCode)) {
            builder.append(item.releaseGoodsRecordCode + ";");
        }
        if (!TextUtils.isEmpty(item.promotionRecordCode)) {
            builder.append(item.promotionRecordCode + ";");
        }
        if (builder.length() > 1) {
            builder.delete(builder.length() - 1, builder.length());
        }

        this.tvPromotionNumberDesc.setText(builder.toString());
        this.etProductType.setText(item.productSnapshotName);
        this.setCallSenderIcon();

        // The expected pickup window is shown only when both ends are set, for example "MM月dd日
        // HH:mm~HH:mm".
        if (item.expectedGotStartTime != null && item.expectedGotEndTime != null) {
            llExpectReceiveTimeContainer.setVisibility(View.VISIBLE);
            String tplTime = "%s %s~%s";
            String startDate = DateUtils.StringOfDate(item.expectedGotStartTime, "MM月dd日");
            String startTime = DateUtils.StringOfDate(item.expectedGotStartTime, "HH:mm");
            String endTime = DateUtils.StringOfDate(item.expectedGotEndTime, "HH:mm");
            tvExpectReceiveTime.setText(String.format(tplTime, startDate, startTime, endTime));
        }

        this.etCertificateType.setText(item.certificateTypeName);
        this.etCertificateNumber.setText(item.certificateNo);
    }
    // endregion

    // region 点击提交时的loading和前端处理

    /**
     * 准备回单签章图片上传
     */
    private void preparePodSignature(TaskQueue2 cmd) {
        // When the receipt data has signature files, stores one upload record in the local table
        // and starts the background service to send it; the queue always moves on.
        PodForAndroid pod = this.dataSource.podInfo;
        if (pod != null) {
            MediaGroupItemModel item = new MediaGroupItemModel();
            List<String> savedList = new ArrayList<>();
            if (pod.signatureFileList != null && pod.signatureFileList.size() > 0) {
                for (AttachmentModel attachmentModel : pod.signatureFileList) {
                    savedList.add(attachmentModel.filePath);
                }
                item.picturePath = savedList;
                item.name = "回单签章";
                String jsonForImage = JsonUtils.toJson(Arrays.asList(item));
                AcceptOrderModel signOrder = new AcceptOrderModel();
                // The order number is stored in the remark and the receipt code as the transport
                // code of the upload record.
                signOrder.reMark = this.dataSource.code;
                signOrder.transOrderCode = pod.podCode;
                signOrder.signDate = new Date();
                signOrder.uploadSource = "回单签章图片";
                signOrder.picturePath = jsonForImage;

                // 添加回单上传
                AcceptOrderDBService.insert(signOrder.toAcceptOrderEntity());
                Intent podIntent = new Intent().setClass(mContext, BackgroundService.class);
                startService(podIntent);
            }
        }

        cmd.commitOne();
    }
    // endregion

    private void setAcceptCanton(String data) {
        // Stores the raw canton, shows it without separators, and clears any promotion code, since
        // a new receiver area needs a new pick.
        this.dataSource.acceptCanton = data;
        String cantonPath = data.replace("|", "");
        etCantonSelector.setText(cantonPath);
        // 切换收件地址时需要将活动推荐的优惠券Id清除

        tvPromotionNumberDesc.setText(null);
        this.dataSource.promotionRecordCode = null;

        this.resetError();

        // The site is re-resolved only when a detail address already exists.
        if (!TextUtils.isEmpty(etAddress.getText())) {
            checkAddress();
        }
    }

    /**
     * Resolves the dispatch site from canton plus detail address and the chosen base service, then
     * updates canton, site, town, special service, exception and weight limits from the response.
     */
    private void checkAddress() {
        this.resetError();

        String address = UiUtils.stripLineBreaks(this.etCantonSelector.getText().toString() + this.etAddress.getText());
        if (TextUtils.isEmpty(address)) {
            return;
        }

        // Placeholder text in the site field while parsing; it is replaced by the site name on
        // success or cleared on failure paths.
        this.atvAcceptSite.setText("解析地址中...");
        btnAreaQuery.setEnabled(true);

        CodeInfo baseService = addedValueServiceBiz.findBaseServiceByName(etServiceType.getText().toString());
        AddressParseSo so = new AddressParseSo();
        so.address = address;

        if (baseService != null) {
            so.basicServiceId = baseService.id;
        }

        orderItemService.getSiteByAddress(so, responseData -> {
            if (!responseData.isSuccess) {
                callServiceFail(responseData.serverMessage);
                return;
            }

            dismissLoading();
            setActionButtonEnable(true);
            if (!responseData.isSuccess) {
                SystemUtils.showToast(responseData.serverMessage);
                atvAcceptSite.setHint("派件网点");
                atvAcceptSite.setText(null);
                return;
            }

            OrderItemForQuery data = responseData.responseData;

            // The server's canton replaces the one in the model and is shown without separators.
            String cantonPath = dataSource.acceptCanton = data.acceptCanton;
            dataSource.acceptCanton = cantonPath;
            cantonPath = cantonPath.replace("|", "");
            etCantonSelector.setText(cantonPath);
            dataSource.acceptParseType = data.acceptParseType;

            dataSource.addressParseAccuracyMark = data.addressParseAccuracyMark;

            atvAcceptSite.setText(data.dispSiteName);

            // The site fields are copied only when the adapter accepts the text now in the field.
            if (adpSite.verifyInput()) {
                dataSource.setDispSiteId(data.getDispSiteId());

                dataSource.setDispSiteCode(data.getDispSiteCode());

                dataSource.setDispSiteName(data.getDispSiteName());

                dataSource.setDispParentId(data.getDispParentId());

                dataSource.setDispParentName(data.getDispParentName());
            }

            dataSource.townId = data.townId;
            dataSource.townName = data.townName;
            dataSource.specialServiceVo = data.specialServiceVo;

            setCantonL4Info(data);
            atvAcceptSite.dismissDropDown();

            // A reliability message from the parser is shown but does not stop anything.
            String reMessage = data.reliableMessage;
            if (reMessage != null) {
                UiUtils.showMessageDialog(mContext, reMessage, null);
            }

            SiteExceptionInfo siteException = data.siteExceptionInterceptionVo;
            mSiteException = siteException;
            setSiteException(siteException);

            OrderItemSpecialServiceVo service = data.specialServiceVo;
            if (service != null) {
                tvCountyService.setText(service.specialServiceName);
            } else {
                tvCountyService.setText(null);
            }

            // The extend-info area is built from the response's flat weight fields and hidden when
            // both are missing.
            if (data.dispSiteWeightLimit == null && data.dispSiteWeightLimitMin == null) {
                setSiteExtendInfo(null);
            } else {
                SiteExtendVo extendInfo = new SiteExtendVo();
                extendInfo.dispSiteWeightLimit = data.dispSiteWeightLimit;
                extendInfo.dispSiteWeightLimitMin = data.dispSiteWeightLimitMin;
                setSiteExtendInfo(extendInfo);
            }
        });
    }

    // region 保价值处理

    void setDefaultInsurance(double weight) {

        // Each INSURANCE_NORMAL_WEIGHT value has the form "from_to|base_to". For "0_5|100_200",
        // weight 3 lies in (0, 5], so an insured amount below 100 is raised to 100.00. A missing
        // upper weight bound is taken as 9.99999999E08.
        List<CodeInfo> source = CodeInfoDBService.getForTypeCode("INSURANCE_NORMAL_WEIGHT");
        List<String> option = new ArrayList<>();

        Double currentInfsure = ConvertUtils.ParseDouble(etInsurance.getText().toString());

        for (CodeInfo item : source) {
            String subString[] = item.val.split("\\|");
            String seg1[] = subString[0].split("_");
            String seg2[] = subString[1].split("_");

            Double toStandard = 9.99999999E08;
            Double fromStandard = ConvertUtils.ParseDouble(seg1[0]);
            if (seg1.length > 1) {
                toStandard = ConvertUtils.ParseDouble(seg1[1]);
            }

            Double baseInsure = ConvertUtils.ParseDouble(seg2[0]);
            Double toInsure = 0.0d;
            if (seg2.length > 1) {
                toInsure = ConvertUtils.ParseDouble(seg2[1]);
            }

            // 重量在范围内
            if (weight > fromStandard && weight <= toStandard) {
                if (currentInfsure < baseInsure) {
                    if (this.etInsurance.isFocusable()) {
                        etInsurance.setText(String.format("%.2f", baseInsure));
                    }

                    // Stops at the first range whose minimum the current amount is below.
                    return;
                }
            }
        }
    }

    // endregion

    // region 提交并打印

    public void goPrint2() {
        // The form is synced and validated before anything is queued; a failed check queues
        // nothing.
        this.updateDataFromUi();
        if (!this.chkInput()) {
            return;
        }

        if (this.mTaskQueue == null) {
            this.mTaskQueue = new TaskQueue2();
        }

        this.mTaskQueue.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Drop);
        this.mTaskQueue.addJob2Pool("异常站点检查", false, (cmd) -> {
            this.exceptionSiteChedk(this.mTaskQueue);
        });

        // The "2" mark set by updateDataFromUi for new orders selects creation; existing orders
        // are submitted.
        if ("2".equals(this.dataSource.isSpotOrder)) {
            this.mTaskQueue.addJob2Pool("提交录单", false, (cmd) -> {
                this.createOrder(this.mTaskQueue);
            });
        } else {
            this.mTaskQueue.addJob2Pool("提交外部订单", false, (cmd) -> {
                this.submitOrder2(this.mTaskQueue);
            });
        }

        // Signature upload is queued only after a successful submit; a failed submit terminates
        // the queue first.
        this.mTaskQueue.addJob2Pool("preparePodSignature", false, (cmd) -> {
            this.preparePodSignature(this.mTaskQueue);
        });

        // Prints from mResItem, set by the submit step just before.
        this.mTaskQueue.addJob2Pool("准备打印数据", false, (cmd) -> {

            openPrintDialog(mResItem, mTaskQueue);
        });

        this.mTaskQueue.start();
    }

    // endregion

    // region 揽收

    private void pickupOrder() {
        // Sends only order number and lock version; success reloads the order through prepareData.
        showLoading("发送揽收请求");
        OrderItemForAndroid orderItem = new OrderItemForAndroid();
        orderItem.orderItemNo = this.dataSource.orderItemNo;
        orderItem.lockVersion = this.dataSource.lockVersion;
        orderItemService.pickupOrder(orderItem, responseData -> {
            dismissLoading();
            if (!responseData.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, responseData.serverMessage);
                return;
            }

            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "操作成功");
            prepareData(mTaskQueue);
            mTaskQueue.start();
        });
    }

    // endregion

    private void receiveAndPickupOrder() {
        // Like receiveOrder but calls the receive-and-pickup endpoint, and fills the pack man from
        // the user only when the order has none.
        showLoading("发送揽收请求");
        OrderItemForAndroid packOrder = new OrderItemForAndroid();
        packOrder.orderItemNo = dataSource.orderItemNo;
        packOrder.lockVersion = dataSource.lockVersion;
        if (TextUtils.isEmpty(dataSource.packManName)) {
            UserModel user = UserUtil.getUser(mContext);
            packOrder.packManId = user.id;
            packOrder.packManName = user.userNameCN;
        }

        orderItemService.receiveAndPickupOrder(packOrder, responseData -> {
            dismissLoading();
            if (!responseData.isSuccess) {
                com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, responseData.serverMessage);
                return;
            }

            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "操作成功");
            prepareData(mTaskQueue);
            mTaskQueue.start();
        });
    }

    // region 在线收款

    private void createCollection() {
        // The amount is cut to two decimals and written back; an empty order number or an amount
        // that parses to null stops with a field error.
        updateDataFromUi();
        etCollectionPrice.setText(UiTool2.cutDoubleDigtal(etCollectionPrice.getText().toString(), 2, null));
        Double collectionPrice = UiTool2.DoubleFromString(this.etCollectionPrice.getText(), 2, false);
        if (TextUtils.isEmpty(dataSource.code)) {
            UiUtils.setEditTextError(etScanCode, "单号不能为空");
            return;
        }

        if (collectionPrice == null) {
            UiUtils.setEditTextError(this.etCollectionPrice, "收款金额不正确");
            return;
        }

        ReceiptRecord receiptRecord = new ReceiptRecord();
        receiptRecord.code = dataSource.code;
        receiptRecord.orderItemNo = dataSource.orderItemNo;
        receiptRecord.receiptAmount = collectionPrice;
        orderItemService.createCollection(receiptRecord, responseData -> {
            if (!responseData.isSuccess) {
                callServiceFail(responseData.serverMessage);
                return;
            }

            // The returned record and its order version replace the local ones, so later requests
            // use the new lock version.
            tvCollectionStatus.setText("待支付");
            ReceiptRecord createdRecord = responseData.responseData;
            dataSource.receiptRecordVo = createdRecord;
            dataSource.lockVersion = createdRecord.orderItemVersion;
            refreshButtons(dataSource);
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "操作成功");
        });
    }

    /**
     * After confirmation the collection is cancelled and a local record with CANCEL_PAY is stored,
     * which makes refreshButtons disable both collection buttons.
     */
    private void cancelCollection() {
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateDataFromUi();
                ReceiptRecord receiptRecord = new ReceiptRecord();
                receiptRecord.orderItemNo = dataSource.orderItemNo;
                orderItemService.cancelCollection(receiptRecord, responseData -> {
                    if (!responseData.isSuccess) {
                        callServiceFail(responseData.serverMessage);
                        return;
                    }

                    ReceiptRecord currentReceiptRecord = new ReceiptRecord();
                    currentReceiptRecord.receiptStatus = ReceiptStatus.CANCEL_PAY;
                    dataSource.receiptRecordVo = currentReceiptRecord;
                    refreshButtons(dataSource);
                    com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "操作成功");
                });
            }
        };

        String msg = "确定要取消收款吗?";

        UiUtils.showConfirmDialog(mContext, msg, ok, null);
    }

    // endregion

    // region

    private ReceiverAdapter adapterReceiver;
    private CustomerAdapter adapterCustomer;
    private SiteSelectorAdapter adpSite;
    /**
     * The shared order model; it is replaced by draft restore, full reloads and the added-service
     * result, so hold no other references to it.
     */
    OrderItemForCreate dataSource;
    /**
     * Set in prepareData from the presence of the "orderItem" extra.
     */
    private boolean isCreatingMode;

    OrderItemChecker checker;

    // endregion

    private void openPrintDialog(OrderItemForAndroid item, TaskQueue2 cmd) {
        // Opens printing by order number, then moves the queue on.
        PrintOrderRouter router = new PrintOrderRouter();
        router.goPrintActivity(item.code, false, this, null, 0);
        cmd.commitOne();
    }

    /**
     * Failure terminates the queue. On success the order is marked submitted, and any udf1 message
     * needs confirmation before printing continues.
     */
    private void submitOrder2(TaskQueue2 cmd) {
        requestSubmitOrder(this.dataSource, responseData -> {
            if (!responseData.isSuccess) {
                callServiceFail(responseData.serverMessage);
                cmd.terminate();
                return;
            }

            mDataSubmited = true;
            if (responseData.responseData == null) {
                callServiceFail("返回的数据有误");
                cmd.terminate();
                return;
            }

            mResItem = responseData.responseData;
            mResItem.setIsSpotOrder(dataSource.getIsSpotOrder());
            // Every submitted result is flagged "SP" before it is passed on to printing.
            mResItem.printFlag = "SP";
            if (mResItem != null && mResItem.getUdf1() != null) {
                DialogInterface.OnClickListener ok = (dialog, which) -> {
                    dismissLoading();
                    cmd.commitOne();
                };
                DialogInterface.OnClickListener no = (dialog, which) -> {
                    dismissLoading();
                    cmd.terminate();
                };
                UiUtils.showConfirmDialog(mContext,
                        mResItem.getUdf1() + "\n\n点击\"确定\"继续打印，点击\"取消\"中断操作",
                        ok,
                        no);
            } else {
                dismissLoading();
                cmd.commitOne();
            }
        });
    }

    /**
     * Same flow as submitOrder2 for new orders, using the create endpoint.
     */
    private void createOrder(TaskQueue2 cmd) {
        showLoading("正在提交数据...");

        requestCreateOrder(this.dataSource, responseData -> {
            if (!responseData.isSuccess) {
                callServiceFail(responseData.serverMessage);
                mTaskQueue.terminate();
                return;
            }

            mDataSubmited = true;
            mResItem = responseData.responseData;
            mResItem.setIsSpotOrder(dataSource.getIsSpotOrder());
            mResItem.printFlag = "SP";
            if (mResItem != null && mResItem.getUdf1() != null) {
                DialogInterface.OnClickListener ok = (dialog, which) -> {
                    dismissLoading();
                    cmd.commitOne();
                };
                DialogInterface.OnClickListener no = (dialog, which) -> {
                    dismissLoading();
                    cmd.terminate();
                };
                UiUtils.showConfirmDialog(mContext,
                        mResItem.getUdf1() + "\n\n点击\"确定\"继续打印，点击\"取消\"中断操作",
                        ok,
                        no);
            } else {
                dismissLoading();
                cmd.commitOne();
            }
        });
    }

    // region 录单类型（普通/专属网络）

    /**
     * 专属网络产品列表；普通录单为 null
     */
    List<NetworkProductVisibilityVo> productVisibilityList() {
        // null selects the regular rules in chkInput and in the added-service check; these
        // package-private hooks can be overridden by a subclass in the same package.
        return null;
    }

    /**
     * 本页面可编辑的订单：普通录单处理未关联网络产品的订单
     */
    boolean handlesOrder(OrderItemForAndroid order) {
        // Only orders with no network product id are editable here; refreshButtons and refreshUi
        // use this.
        return order.networkProductId == null;
    }

    /**
     * 增值服务界面
     */
    Intent valueServiceIntent() {
        return new Intent(mContext, ValueAddedServiceActivity.class);
    }

    void requestOrderByNo(OrderItemForAndroid so, ServiceHandler<OrderItemForCreate> handler) {
        orderItemService.getByOrderItemNoOrCode(so, handler);
    }

    void requestSubmitOrder(OrderItemForCreate order, ServiceHandler<OrderItemForAndroid> handler) {
        orderItemService.verifyAndSubmitSpotEmp2(order, handler);
    }

    void requestCreateOrder(OrderItemForCreate order, ServiceHandler<OrderItemForAndroid> handler) {
        orderItemService.createTransOrderNew(order, handler);
    }

    // endregion

    // region 一些便捷功能

    private void setCallSenderIcon() {
        // The call button is shown only while a sender phone is entered.
        if (this.etSendPhoneNumber.getText().length() > 0) {
            this.btnCallSender.setVisibility(View.VISIBLE);
        } else {
            this.btnCallSender.setVisibility(View.GONE);
        }
    }

    /**
     * 拨打寄件人电话
     */
    void callSender() {
        // The number is checked as mandatory with format detection; if the check fails the user
        // may still dial after confirming, and the checker's message is shown as a toast.
        String phoneText = this.etSendPhoneNumber.getText().toString();
        PhoneNumberCheckOptions options = new PhoneNumberCheckOptions();
        options.autoDetect = true;
        options.isMandary = true;
        PhoneNumberCheckResult result = PhoneUtil.checkPhoneNumber(phoneText, options);
        if (!result.isSuccess) {
            DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PhoneUtil.startDial(mContext, phoneText);
                }
            };

            String alertMessage = "电话号码可能有误，确定要继续拨打吗？";
            UiUtils.showConfirmDialog(mContext, alertMessage, ok, null);
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, result.errorMessage);
        } else {
            PhoneUtil.startDial(mContext, phoneText);
        }
    }

    // endregion
    TaskQueue2 mTaskQueue;

    // 简单提示
    private void popHint(View holder, int width, int heigh, int offsetX, int offsetY, String content) {
        // Size and offsets arrive in dp and are converted to pixels here.
        int padding8 = DensityUtil.dip2px(mContext, 8);

        if (this.tvHintContent == null) {
            this.tvHintContent = new TextView(mContext);

            this.tvHintContent.setTextSize(14F);
            this.tvHintContent.setSingleLine(false);
            this.tvHintContent.setPadding(padding8, padding8, padding8, padding8);
            this.tvHintContent.setGravity(Gravity.CENTER);
            this.tvHintContent.setBackgroundColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.textHint));
            this.tvHintContent.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.white_1));
        }

        width = DensityUtil.dip2px(mContext, width);
        heigh = DensityUtil.dip2px(mContext, heigh);
        offsetX = DensityUtil.dip2px(mContext, offsetX);
        offsetY = DensityUtil.dip2px(mContext, offsetY);

        this.tvHintContent.setText(content);

        // Touching outside the popup dismisses it.
        PopupWindow window = new PopupWindow(this.tvHintContent, width, heigh);
        window.setOutsideTouchable(true);
        window.showAsDropDown(holder, offsetX, offsetY);
    }

}
