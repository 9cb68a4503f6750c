/*
 * Drives the first tab of order acceptance: it shows a looked-up transport order, gathers counts,
 * sub-orders, registered problems, an agency receiver and media, then submits an acceptance or
 * takes COD or collection payment. Each multi-step flow is built as jobs on the shared taskQueue.
 * A job hands control on by calling commitOne or stops the run with terminate, often later, from a
 * dialog button, a service callback or onActivityResult. loadUiUpdateQueue must run first, because
 * nearly every handler reads currentTso. createItem turns the screen into an AcceptOrderModel or
 * refuses with a toast.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.bslog.core.BSLogManager;
import com.ixvoro.android.bslog.core.LogEntry;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.biz.FoundationRule;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaProcessQueue;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.media.PictureWaterMarker;
import com.ixvoro.android.zsww.base.media.WaterMarkerItem;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel2;
import com.ixvoro.android.zsww.base.model.ClientMessage;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.accept.ArrivePayStatus;
import com.ixvoro.android.zsww.base.model.accept.CargoIdentityInfo;
import com.ixvoro.android.zsww.base.model.accept.PaymentChannelType;
import com.ixvoro.android.zsww.base.model.codeinfo.CodeInfoPicCountConfig;
import com.ixvoro.android.zsww.base.newService.codeinfo.CodeInfoService;
import com.ixvoro.android.zsww.base.newService2.ServiceHandler2;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.pod.PodInfoViewActivity;
import com.ixvoro.android.zsww.base.view.richtext.RichTextBuilder;
import com.ixvoro.android.zsww.base.widget.BestNumberPicker;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.ixvoro.android.zsww.base.widget.identitycardinput.IDentityCardInputDialog;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.PrintOrderRouter;
import com.ixvoro.android.zsww.usualbiz.model.AcceptOrderModel;
import com.ixvoro.android.zsww.usualbiz.model.CodQRPayInfo;
import com.ixvoro.android.zsww.usualbiz.model.ProblemNewModelForAccept;
import com.ixvoro.android.zsww.usualbiz.model.accept.AcceptMapScope;
import com.ixvoro.android.zsww.usualbiz.model.accept.AcceptOCRModel;
import com.ixvoro.android.zsww.usualbiz.model.accept.AcceptResultType;
import com.ixvoro.android.zsww.usualbiz.model.accept.AcceptSubOrderDetailVo;
import com.ixvoro.android.zsww.usualbiz.model.accept.AgencyAcceptInfo;
import com.ixvoro.android.zsww.usualbiz.model.accept.ArrivePaymentInfo;
import com.ixvoro.android.zsww.usualbiz.model.accept.ArriveQRPayInfo;
import com.ixvoro.android.zsww.usualbiz.model.accept.CheckCashAlterMoneyVo;
import com.ixvoro.android.zsww.usualbiz.model.accept.ReceiveMoneySubject;
import com.ixvoro.android.zsww.usualbiz.model.accept.SubOrderItem;
import com.ixvoro.android.zsww.usualbiz.model.accept.UnAcceptSubOrderModel;
import com.ixvoro.android.zsww.usualbiz.model.problem.response.ProblemTypeNewDetailModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.ArrivePayService;
import com.ixvoro.android.zsww.usualbiz.view.AlipayQCodeActivity;
import com.ixvoro.android.zsww.usualbiz.view.accept.authcod.CaCodStep2Activity;
import com.ixvoro.android.zsww.usualbiz.view.accept.t8sign.T8BillDetailActivity;
import com.ixvoro.android.zsww.usualbiz.view.accept.t8sign.T8WebViewActivity;
import com.ixvoro.android.zsww.usualbiz.view.map.GpsCoordCalc;
import com.ixvoro.android.zsww.usualbiz.view.map.TianMaCoordCalc;
import com.ixvoro.android.zsww.usualbiz.view.problem.register.ProblemRegisterTwoActivity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * Expects an AcceptOrderActivity as host: onCreateView casts getActivity() to it, and many steps
 * use its location, sound manager, loading helpers and completeCodAccept.
 */
public class AcceptOrderTab1Fragment extends BaseFragment {
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_ACCEPT_AGENT = 91;
    private static final int REQUEST_CODE_ALIPAY = 92;
    public static final int REQUEST_CODE_CA_COD_STEP2 = 85;
    private static final int REQUEST_CODE_EXCEPTIONAL_INFO = 99;
    public static final int REQUEST_CODE_PICK_HOME_DECORATION_PICTURE_AFTER = 81;
    public static final int REQUEST_CODE_PICK_HOME_DECORATION_PICTURE_BEFORE = 82;
    public static final int REQUEST_CODE_PICK_LARGE_COLLECT_PIC = 83;
    public static final int REQUEST_CODE_PICK_UNPACK_PICTURE_AFTER = 84;
    public static final int REQUEST_CODE_PICK_UNPACK_PICTURE_BEFORE = 86;
    private static final int REQUEST_CODE_RECEIPT_DEAL = 93;
    private static final int REQUEST_CODE_REPRINT_AFTER_ACCEPT = 80;
    public static final int REQUEST_CODE_SELECT_ACCEPT_SUBORDER = 90;
    public static final int REQUEST_CODE_SELECT_REJECT_SUBORDER = 89;
    private static final int REQUEST_CODE_TAKE_PIC = 98;
    public static final int REQUEST_CODE_VIEW_GPS_LOCATION = 88;
    public static final int REQUEST_CODE_VIEW_VIEW_POD_INFO = 87;

    AcceptOrderService acceptOrderService;
    private AgencyAcceptInfo agencyAcceptInfo;
    ArrivePayService arrivePayService;
    /**
     * The two pickers hold piece counts as text; createItem and setInDoorCancelCheckBox parse them
     * with 0 as the fallback, so blank or non-numeric input counts as zero.
     */
    BestNumberPicker bpAcceptAmount;
    BestNumberPicker bpRejectAmount;
    Button btnDoCollection;
    Button btnSubmit;
    CheckBox cbxHomeDecorationCustomerRefused;
    CheckBox cbxUnpackingCustomerRefused;
    CodeInfoService codeInfoService;
    /**
     * Tri-state result of the balance check. It is null until
     * collectPayPrefetchCashAlterMoneyInQueue succeeds, and makeCollectTaskQueue sets it back to
     * null at the start of each run. Only a non-null true lets cash be chosen in
     * collectPayStep2InQueue; null or false blocks cash and marks the cash option in
     * buildRichTextPayOptions.
     */
    private Boolean collectionCashSelectableByAlert;
    TianMaCoordCalc coordCalc;
    private TransorderInfoModel currentTso;
    /**
     * Set from outside this class; refreshOther compares it with one fixed value and, for non-COD
     * orders, shows a settlement warning alert when they are equal.
     */
    public String dispSiteProxyType;
    EditText etFocusPlacer;
    PictureGallerySelector homeDecorationPicSelector1;
    PictureGallerySelector homeDecorationPicSelector2;
    ImageUtils imageUtil;
    /**
     * Set to true by refreshCodButton or refreshCodInfo when codMoney is above zero;
     * submitOrCodAccept then sends the submit button into the COD queue instead of the normal
     * acceptance run.
     */
    boolean isCod;
    PictureGallerySelector largeCollectionPicSelector;
    LinearLayout llAcceptAgentContainer;
    LinearLayout llAcceptAmountContainer;
    LinearLayout llCodContainer;
    LinearLayout llCollectionContainer;
    LinearLayout llExceptionContainer;
    LinearLayout llHomeDecorationContainer;
    LinearLayout llHomeDecorationPicContainer;
    LinearLayout llLargeCollectionContainer;
    LinearLayout llOtherPart;
    LinearLayout llPictureContaner;
    LinearLayout llProblemRegister;
    LinearLayout llReceiptContainer;
    LinearLayout llUnpackingContainer;
    LinearLayout llUnpackingPicContainer;
    MediaProcessQueue mediaProcessQueue;
    private MediaSelector mediaSelector;
    private AcceptOrderActivity myActivity;
    /**
     * True while a nonzero paymentFee is still unpaid. refreshUi then skips refreshCodButton and
     * refreshOther, so the submit button and the other part stay hidden until onArrivePaySuccess
     * clears the flag and refreshes.
     */
    boolean needDoCollection;
    PictureWaterMarker pictureWaterMarker;
    private PrintOrderRouter printOrderRouter;
    RichTextBuilder richTextBuilder;
    PictureGallerySelector signPicView;
    TaskQueue2 taskQueue;
    TextView tvAcceptAgentStatus;
    TextView tvAcceptAmountInfo;
    TextView tvAcceptPersonInfo;
    TextView tvAcceptSuborder;
    TextView tvAddress;
    TextView tvCodMoney;
    TextView tvCodMoney2Get;
    TextView tvCodPaided;
    TextView tvCollectionStatus;
    TextView tvHomeDecorationNotify;
    TextView tvLargeCollectionRemark;
    TextView tvOrderNumber;
    TextView tvPaymentFee;
    TextView tvProblemInfo;
    TextView tvReceiptDealStatus;
    TextView tvRejectSubOrder;
    TextView tvUnpackingNotify;
    TextView tvUnlock;
    PictureGallerySelector unpackingPicSelector1;
    PictureGallerySelector unpackingPicSelector2;
    /**
     * Problems registered through goExceptionRegister, created in onCreateView. Any entry makes
     * createItem flag the sign as not normal, and at least one is needed before a rejected count
     * above zero is allowed.
     */
    private List<ProblemNewModelForAccept> mProblems;
    /**
     * Becomes true when the order's udf4 carries the unhandled-receipt marker; a successful return
     * from the receipt screen sets it back to false.
     */
    private boolean mReceiptHasNotDealed;
    /**
     * Which money flow is running, COD or COLLECTION; each queue builder sets it first, and
     * popPayDialogInQueue and buildRichTextPayOptions read it to pick and mark options.
     */
    private ReceiveMoneySubject mReceiveMoneyType;
    /**
     * Sub-orders chosen in AcceptSubOrderInputActivity for acceptance and for rejection. When
     * sub-order detail is required, createItem demands that their sizes equal the accept and
     * reject counts.
     */
    private List<SubOrderItem> mAcceptSSO = new ArrayList();
    private List<SubOrderItem> mRejectSSO = new ArrayList();
    /**
     * The position in this list is the pay type index used everywhere: 0 leads to the cash submit,
     * 1 to PaymentChannelType.WX and 2 to PaymentChannelType.ALIPAY, as collectPayStep3InQueue and
     * codPayStep3InQueue show. Reordering it changes which channel each choice pays through.
     */
    List<String> mAllPayTypeOptions = Arrays.asList("现金收款", "微信收款(推荐)", "支付宝收款");
    /**
     * Options shown in the last pay dialog; collectPayStep2InQueue reads its size to decide
     * whether a cash choice needs a confirmation.
     */
    List<String> avilabelOptions = new ArrayList();
    /**
     * Index into mAllPayTypeOptions, not into avilabelOptions, so a COD dialog that lists only two
     * options still yields 1 or 2. -1 means nothing has been chosen yet.
     */
    int mSelectedPayTypeIndex = -1;
    /**
     * Response of the last successful submit; ifNeedPopPodRemindInQueue reads its podInfo in the
     * step after the submit.
     */
    private AcceptOrderModel mAcceptedData = null;
    /**
     * Both flags are set in loadUiUpdateQueue from unpackingCount and decorationCount being above
     * zero; they switch on the media checks in createItem and the warning in
     * confirmForUnpackOrDecoration.
     */
    private boolean mNeedUnpackingPic = false;
    private boolean mNeedDecorationPic = false;
    /**
     * Sign photo limits. The default instance is used until loadSignPicCountConfig returns, after
     * which the sign gallery is prepared again with the configured maximum.
     */
    private CodeInfoPicCountConfig mSignPicCount = new CodeInfoPicCountConfig();
    /**
     * One listener for every tappable view, matched by view id; initView attaches it, so all views
     * it compares against must be bound before any click arrives.
     */
    private View.OnClickListener clickListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == AcceptOrderTab1Fragment.this.llReceiptContainer.getId()) {
                Intent intent = new Intent(AcceptOrderTab1Fragment.this.getContext(), ReceiptDealWithActivity.class);
                intent.putExtra("receiptDetail", AcceptOrderTab1Fragment.this.currentTso.podCode);
                AcceptOrderTab1Fragment.this.startActivityForResult(intent, REQUEST_CODE_RECEIPT_DEAL);
            } else if (view.getId() == AcceptOrderTab1Fragment.this.btnSubmit.getId()) {
                AcceptOrderTab1Fragment.this.submitOrCodAccept();
            } else if (view.getId() == AcceptOrderTab1Fragment.this.llProblemRegister.getId()) {
                AcceptOrderTab1Fragment.this.goExceptionRegister();
            } else if (view.getId() == AcceptOrderTab1Fragment.this.tvUnlock.getId()) {
                AcceptOrderTab1Fragment.this.applyUnlock();
            } else if (view.getId() == AcceptOrderTab1Fragment.this.llAcceptAgentContainer.getId()) {
                AcceptOrderTab1Fragment.this.popAcceptAgent();
            } else if (view.getId() == AcceptOrderTab1Fragment.this.tvAcceptSuborder.getId()) {
                AcceptOrderTab1Fragment.this.goSuborderInput(REQUEST_CODE_SELECT_ACCEPT_SUBORDER);
            } else if (view.getId() == AcceptOrderTab1Fragment.this.tvRejectSubOrder.getId()) {
                AcceptOrderTab1Fragment.this.goSuborderInput(REQUEST_CODE_SELECT_REJECT_SUBORDER);
            } else if (view.getId() == AcceptOrderTab1Fragment.this.btnDoCollection.getId()) {
                AcceptOrderTab1Fragment.this.makeCollectTaskQueue();
            } else if (view.getId() == AcceptOrderTab1Fragment.this.cbxUnpackingCustomerRefused.getId()) {
                AcceptOrderTab1Fragment.this.switchUnpackingUi();
            } else if (view.getId() == AcceptOrderTab1Fragment.this.cbxHomeDecorationCustomerRefused.getId()) {
                AcceptOrderTab1Fragment.this.switchHomeDecorationUi();
            }
        }
    };
    /**
     * Either picker changing re-evaluates the refusal check boxes, since their visibility depends
     * on the sum of both counts.
     */
    private BestNumberPicker.OnValueChangedListener valueChangedListener = new BestNumberPicker.OnValueChangedListener() {
        @Override
        public void valueChanged(View view, long newValue) {
            if (view.getId() == AcceptOrderTab1Fragment.this.bpAcceptAmount.getId()) {
                AcceptOrderTab1Fragment.this.setInDoorCancelCheckBox();
            } else if (view.getId() == AcceptOrderTab1Fragment.this.bpRejectAmount.getId()) {
                AcceptOrderTab1Fragment.this.setInDoorCancelCheckBox();
            }
        }
    };
    /**
     * Shared by all five galleries so media processing shows a loading dialog with progress text
     * and hides it when done.
     */
    PictureGallerySelector.ListenerNew picSelectorListener = new PictureGallerySelector.ListenerNew() {
        @Override
        public void OnProgressUpdate(String message) {
            Activity activity = AcceptOrderTab1Fragment.this.getActivity();
            // Progress can arrive after the host activity has finished; the message is only pushed
            // to the dialog while the activity is alive.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                LoadingDialog.setMessage(message);
            }
        }

        @Override
        public void OnTaskBegin(PictureGallerySelector pictureGallerySelector) {
            AcceptOrderTab1Fragment.this.showLoading("开始处理图片/视频...");
        }

        @Override
        public void OnTaskDone(PictureGallerySelector pictureGallerySelector) {
            AcceptOrderTab1Fragment.this.dismissLoading();
        }
    };

    private void addWaterMark(MediaInfo mediaInfo, TaskQueue2 queue) {
        GPSInfo location = this.myActivity.getLocation();
        if (location != null) {
            String filePath = mediaInfo.filePath;
            ArrayList arrayList = new ArrayList();
            arrayList.add(new WaterMarkerItem(1, 1, location.detailAddress, Color.parseColor("#FFFFFF")));
            this.pictureWaterMarker.addWaterMarker(filePath, filePath, arrayList, true);
        }
        queue.commitOne();
    }

    /**
     * Validates the screen and builds the model to submit, or shows a toast, usually plays the
     * error sound, and returns null at the first failed check. Checks run in this order: an order
     * is loaded, large-collection media, unpacking and decoration media, sign photos, counts,
     * problems, sub-orders, then the user's site. Media lists come from each selector's
     * getUploadedMedias, tagged with a label for their kind.
     */
    private AcceptOrderModel createItem() {
        if (this.currentTso == null) {
            ToastUtil.showShortToast(getActivity(), "需要先查询一个可签收的运单号");
            this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
            return null;
        }
        // Counts are parsed from the picker text with 0 as the fallback; the unsigned and total
        // counts come from the order, converted to long.
        Long acceptAmount = (long) UiTool2.intFromString(this.bpAcceptAmount.getText().toString(), 0);
        Long rejectAmount = (long) UiTool2.intFromString(this.bpRejectAmount.getText().toString(), 0);
        long unAcceptCount = UiTool2.longFromInteger(this.currentTso.unAcceptAmount);
        long totalCount = UiTool2.longFromInteger(this.currentTso.amount);
        AcceptOrderModel acceptOrderModel = new AcceptOrderModel();
        if (this.llLargeCollectionContainer.getVisibility() == View.VISIBLE) {
            // At least min(largeInfoCollectionCount, acceptAmount) + 1 items are needed, with a
            // null count read as 0. Example: a count of 3 with 2 accepted needs 3 items; a count
            // of 0 needs 1.
            int min = Math.min(UiTool2.intFromInteger(this.currentTso.largeInfoCollectionCount, Integer.valueOf(0)), acceptAmount.intValue()) + 1;
            if (this.largeCollectionPicSelector.getPicturesForGalleryView().size() < min) {
                ToastUtil.showShortToast(getActivity(), String.format("至少需要%s个大件信息采集图片/视频", new Object[] { Integer.valueOf(min) }));
                this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
                return null;
            }
            List<AttachmentModel> uploadedMedias = this.largeCollectionPicSelector.getUploadedMedias("大件信采");
            // The large-collection list is also written onto currentTso, not only onto the model
            // built here.
            this.currentTso.largeInfoCollectionFileList = uploadedMedias;
        }
        if (this.mNeedUnpackingPic) {
            // The refusal flag is sent as true only when the check box is both visible and
            // checked; otherwise the field is set to null, never false.
            if (this.cbxUnpackingCustomerRefused.getVisibility() == View.VISIBLE && this.cbxUnpackingCustomerRefused.isChecked()) {
                acceptOrderModel.cancleHomeService = Boolean.valueOf(true);
            } else {
                acceptOrderModel.cancleHomeService = null;
            }
            // When refusal hides the picture container, the minimum of one before and one after
            // item is skipped, but both lists are still read and sent.
            if (this.llUnpackingPicContainer.getVisibility() == View.VISIBLE) {
                if (this.unpackingPicSelector1.getPicturesForGalleryView().size() < 1) {
                    ToastUtil.showShortToast(getActivity(), "拆包业务至少需要少传1张拆包前图片");
                    this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
                    return null;
                } else if (this.unpackingPicSelector2.getPicturesForGalleryView().size() < 1) {
                    ToastUtil.showShortToast(getActivity(), "拆包业务至少需要少传1张拆包后图片");
                    this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
                    return null;
                }
            }
            List<AttachmentModel> unpackBeforeMedias = this.unpackingPicSelector1.getUploadedMedias("拆包前");
            List<AttachmentModel> unpackAfterMedias = this.unpackingPicSelector2.getUploadedMedias("拆包后");
            acceptOrderModel.homeBeforeFileList = unpackBeforeMedias;
            acceptOrderModel.homeAfterFileList = unpackAfterMedias;
        }
        if (this.mNeedDecorationPic) {
            if (this.cbxHomeDecorationCustomerRefused.getVisibility() == View.VISIBLE && this.cbxHomeDecorationCustomerRefused.isChecked()) {
                acceptOrderModel.cancelDecorationService = Boolean.valueOf(true);
            } else {
                acceptOrderModel.cancelDecorationService = null;
            }
            if (this.llHomeDecorationPicContainer.getVisibility() == View.VISIBLE) {
                if (this.homeDecorationPicSelector1.getPicturesForGalleryView().size() < 1) {
                    ToastUtil.showShortToast(getActivity(), "拆木业务至少需要少传1张拆木前图片");
                    this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
                    return null;
                } else if (this.homeDecorationPicSelector2.getPicturesForGalleryView().size() < 1) {
                    ToastUtil.showShortToast(getActivity(), "拆木业务至少需要少传1张拆木后图片");
                    this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
                    return null;
                }
            }
            List<AttachmentModel> decorationBeforeMedias = this.homeDecorationPicSelector1.getUploadedMedias("拆木前");
            List<AttachmentModel> decorationAfterMedias = this.homeDecorationPicSelector2.getUploadedMedias("拆木后");
            acceptOrderModel.decorationBeforeFileList = decorationBeforeMedias;
            acceptOrderModel.decorationAfterFileList = decorationAfterMedias;
        }
        UserModel user = UserUtil.getUser(getContext());
        List<AttachmentModel> signPictures = this.signPicView.getUploadedMedias("签收图片");
        // Only the minimum is checked here; the maximum shown in the message is limited while
        // picking, through mMaxPickCount in initSignPicGallery.
        if (signPictures.size() < this.mSignPicCount.minCount) {
            ToastUtil.showShortToast(getActivity(), String.format("签收必须上传签收照片（%d-%d张）", new Object[] { Integer.valueOf(this.mSignPicCount.minCount), Integer.valueOf(this.mSignPicCount.maxCount) }));
            this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
            return null;
        }
        // A total of zero is refused. Example with 5 unsigned: accept 3 and reject 1 passes;
        // accept 4 and reject 2 fails the sum check below, since 6 is more than 5.
        if (acceptAmount.longValue() + rejectAmount.longValue() <= 0) {
            this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
            ToastUtil.showShortToast(getActivity(), "本次签收件数填写错误");
            return null;
        }
        // Rejecting any piece needs at least one problem registered through goExceptionRegister.
        if (rejectAmount.longValue() > 0 && this.mProblems.size() == 0) {
            ToastUtil.showShortToast(getActivity(), "客户拒收请进行异常原因登记");
            this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
            return null;
        }
        if (acceptAmount.longValue() + rejectAmount.longValue() > unAcceptCount) {
            ToastUtil.showShortToast(getActivity(), "本次签收件数与拒收件数之和不能大于未签收件数");
            this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
            return null;
        }
        // Sub-orders must be listed unless every remaining piece is accepted or every remaining piece is rejected
        if (this.currentTso.subSign && (unAcceptCount != totalCount || unAcceptCount != acceptAmount.intValue())
                && (unAcceptCount != totalCount || unAcceptCount != rejectAmount.intValue())) {
            // Trace: total 5, unsigned 5, accept 5 skips this block; total 5, unsigned 3, accept 3
            // still enters it, because the skip applies only while unsigned equals total. Inside,
            // at least one list must be filled and both sizes must equal their counts exactly.
            if (this.mAcceptSSO.size() == 0 && this.mRejectSSO.size() == 0) {
                ToastUtil.showShortToast(getActivity(), "必须填写本次签收的子单号或客户拒收的子单号");
                this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
                return null;
            } else if (acceptAmount.intValue() != this.mAcceptSSO.size()) {
                ToastUtil.showShortToast(getActivity(), "本次签收件数子单数不一致");
                this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
                return null;
            } else if (rejectAmount.intValue() != this.mRejectSSO.size()) {
                ToastUtil.showShortToast(getActivity(), "本次拒件数子单数不一致");
                this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
                return null;
            }
        }
        // The site is read from the local database by the user's siteId; when it is absent
        // FoundationRule.siteNullPromot handles the prompt and no error sound is played.
        SysSiteEntity site = SysSiteDBService.findSite(user.getSiteId());
        if (site == null) {
            FoundationRule.siteNullPromot(getActivity());
            return null;
        }
        // The user's site fills both the recording and dispatching fields, and lockVersion is
        // carried over from the loaded order.
        acceptOrderModel.transOrderCode = this.currentTso.code;
        acceptOrderModel.recordSiteId = site.getId();
        acceptOrderModel.recordSiteName = site.getName();
        acceptOrderModel.dispSiteId = site.getId();
        acceptOrderModel.dispSiteName = site.getName();
        acceptOrderModel.dispatcherId = user.getUserId();
        acceptOrderModel.dispatcherName = user.getUserNameCN();
        acceptOrderModel.signDate = new Date();
        acceptOrderModel.signPerson = "请见电子面单";
        acceptOrderModel.uploadSource = "签收图片";
        acceptOrderModel.lockVersion = this.currentTso.lockVersion;
        // Pieces still unsigned after this submit, clamped at 0; example: 5 unsigned, 3 accepted,
        // 1 rejected gives 1.
        if (this.currentTso.unAcceptAmount != null) {
            long remaining = this.currentTso.unAcceptAmount.intValue() - acceptAmount - rejectAmount;
            acceptOrderModel.unAcceptAmount = remaining < 0L ? 0L : remaining;
        }
        UnAcceptSubOrderModel unAcceptSubOrderModel = new UnAcceptSubOrderModel();
        unAcceptSubOrderModel.acceptAmount = acceptAmount;
        // With problems registered, the sign is flagged not normal and the problem summary shown
        // in tvProblemInfo is sent as the register detail.
        if (this.mProblems.size() > 0) {
            String registerDetail = String.format("异常原因登记:%s", new Object[] { this.tvProblemInfo.getText() });
            acceptOrderModel.normalSignFlag = Boolean.valueOf(false);
            unAcceptSubOrderModel.registerDetail = registerDetail;
        } else {
            acceptOrderModel.normalSignFlag = Boolean.valueOf(true);
        }
        unAcceptSubOrderModel.rejectAcceptAmount = rejectAmount;
        // For sub-order signing each chosen package becomes one detail entry, accepted packages
        // first, then rejected; with both lists empty the detail list stays unset.
        if (this.currentTso.subSign) {
            ArrayList subOrderDetails = new ArrayList();
            for (SubOrderItem subOrderItem : this.mAcceptSSO) {
                AcceptSubOrderDetailVo acceptSubOrderDetailVo = new AcceptSubOrderDetailVo();
                acceptSubOrderDetailVo.transOrderCode = this.currentTso.code;
                acceptSubOrderDetailVo.packageCode = subOrderItem.packageCode;
                acceptSubOrderDetailVo.acceptResultType = AcceptResultType.ACCEPT;
                subOrderDetails.add(acceptSubOrderDetailVo);
            }
            for (SubOrderItem subOrderItem : this.mRejectSSO) {
                AcceptSubOrderDetailVo acceptSubOrderDetailVo = new AcceptSubOrderDetailVo();
                acceptSubOrderDetailVo.transOrderCode = this.currentTso.code;
                acceptSubOrderDetailVo.packageCode = subOrderItem.packageCode;
                acceptSubOrderDetailVo.acceptResultType = AcceptResultType.UN_ACCEPT;
                subOrderDetails.add(acceptSubOrderDetailVo);
            }
            if (subOrderDetails.size() > 0) {
                unAcceptSubOrderModel.acceptSubOrderDetailForAndroidList = subOrderDetails;
            }
        }
        // The model carries exactly one UnAcceptSubOrderModel, holding both counts and the
        // optional sub-order details.
        ArrayList unAcceptSubOrders = new ArrayList();
        unAcceptSubOrders.add(unAcceptSubOrderModel);
        acceptOrderModel.unAcceptSubOrderForAndroidList = unAcceptSubOrders;
        acceptOrderModel.reMark = "[zsww]-android";
        // The current location, tagged with the order code, is sent as JSON when the host has one;
        // otherwise gpsJson stays unset.
        GPSInfo location = this.myActivity.getLocation();
        if (location != null) {
            location.code = acceptOrderModel.transOrderCode;
            acceptOrderModel.gpsJson = V5JsonUtils.toJson(location);
        }
        acceptOrderModel.agencyAcceptSubOrderForAndroid = this.agencyAcceptInfo;
        acceptOrderModel.attachmentFileVos = signPictures;
        // Large-collection media go onto the model itself as well, besides the copy written to
        // currentTso near the top.
        if (this.llLargeCollectionContainer.getVisibility() == View.VISIBLE) {
            acceptOrderModel.largeInfoCollectionFileList = this.largeCollectionPicSelector.getUploadedMedias("大件信息采集");
        }
        return acceptOrderModel;
    }

    /**
     * Opens the sub-order picker with the current selection as JSON so it can be edited; the
     * request code tells both the picker and onActivityResult which of the two lists is meant.
     */
    private void goSuborderInput(int requestCode) {
        Intent intent = new Intent(getContext(), AcceptSubOrderInputActivity.class);
        intent.putExtra("REQUEST_CODE", requestCode);
        intent.putExtra("mainOrderNumber", this.currentTso.code);
        if (requestCode == REQUEST_CODE_SELECT_ACCEPT_SUBORDER) {
            if (this.mAcceptSSO != null) {
                intent.putExtra("SSO", JsonUtils.toJson(this.mAcceptSSO));
                startActivityForResult(intent, REQUEST_CODE_SELECT_ACCEPT_SUBORDER);
            }
        } else if (requestCode == REQUEST_CODE_SELECT_REJECT_SUBORDER && this.mRejectSSO != null) {
            intent.putExtra("SSO", JsonUtils.toJson(this.mRejectSSO));
            startActivityForResult(intent, REQUEST_CODE_SELECT_REJECT_SUBORDER);
        }
    }

    /**
     * Prepares the before (selector1) and after (selector2) decoration galleries with up to 5
     * items each. Picks go through mediaSelector under the two decoration request codes, and
     * onActivityResult adds the results to the matching selector.
     */
    private void initHomeDecorationPicGallery() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Thumbnail side is a third of the screen width less 68 pixels; a screen 1080 pixels wide
        // gives 360 - 68 = 292.
        int size = (displayMetrics.widthPixels / 3) - 48 - 20;
        this.homeDecorationPicSelector1.maxPicCount = 5;
        this.homeDecorationPicSelector1.showDelete = true;
        this.homeDecorationPicSelector1.deleteFileWhenDeleteItem = true;
        this.homeDecorationPicSelector1.prepare(size, size, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int viewId, int position) {
                // One pick is capped at the free slots of this gallery; with 2 of 5 used, up to 3
                // more may be chosen.
                AcceptOrderTab1Fragment.this.mediaSelector.mMaxPickCount = AcceptOrderTab1Fragment.this.homeDecorationPicSelector1.maxPicCount - AcceptOrderTab1Fragment.this.homeDecorationPicSelector1.getPicturesForGalleryView().size();
                AcceptOrderTab1Fragment.this.mediaSelector.selectMedia(AcceptOrderTab1Fragment.this, REQUEST_CODE_PICK_HOME_DECORATION_PICTURE_BEFORE, true, true);
            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> pictures) {
                // Converts the gallery items into MediaInfo entries and opens the viewer at the
                // tapped item, with video autoplay off.
                ArrayList arrayList = new ArrayList();
                for (GallerySelectPictureItem gallerySelectPictureItem : pictures) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.filePath = gallerySelectPictureItem.picPath;
                    mediaInfo.mediaType = gallerySelectPictureItem.mediaType;
                    arrayList.add(mediaInfo);
                }
                Intent intent = new Intent(AcceptOrderTab1Fragment.this.getContext(), MediaViewActivity.class);
                intent.putExtra(MediaViewActivity.DATA_PIC, JsonUtils.toJson(arrayList));
                intent.putExtra(MediaViewActivity.PIC_POSITION, position);
                intent.putExtra(MediaViewActivity.OPTION_AUTO_PLAY_VIDEO, false);
                AcceptOrderTab1Fragment.this.startActivity(intent);
            }
        });
        // Only selector1 of each before/after pair gets the encode-progress and change listeners;
        // selector2 relies on picSelectorListener alone.
        this.homeDecorationPicSelector1.videoEncodeUpdateListener = new PictureGallerySelector.VideoEncodeUpdateListener() {
            @Override
            public void updateProgress(String message) {
                AcceptOrderTab1Fragment.this.myActivity.updateLoading(message);
            }
        };
        // Any picture change dismisses the loading dialog opened under this fragment's id.
        this.homeDecorationPicSelector1.listener = new PictureGallerySelector.PictureChangedListener() {
            @Override
            public void onPictureChanged(PictureGallerySelector pictureGallerySelector) {
                AcceptOrderTab1Fragment.this.dismissLoading(AcceptOrderTab1Fragment.this.fragmentId);
            }
        };
        this.homeDecorationPicSelector2.maxPicCount = 5;
        this.homeDecorationPicSelector2.showDelete = true;
        this.homeDecorationPicSelector2.deleteFileWhenDeleteItem = true;
        this.homeDecorationPicSelector2.prepare(size, size, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int viewId, int position) {
                AcceptOrderTab1Fragment.this.mediaSelector.mMaxPickCount = AcceptOrderTab1Fragment.this.homeDecorationPicSelector2.maxPicCount - AcceptOrderTab1Fragment.this.homeDecorationPicSelector2.getPicturesForGalleryView().size();
                AcceptOrderTab1Fragment.this.mediaSelector.selectMedia(AcceptOrderTab1Fragment.this, REQUEST_CODE_PICK_HOME_DECORATION_PICTURE_AFTER, true, true);
            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> pictures) {
                ArrayList arrayList = new ArrayList();
                for (GallerySelectPictureItem gallerySelectPictureItem : pictures) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.filePath = gallerySelectPictureItem.picPath;
                    mediaInfo.mediaType = gallerySelectPictureItem.mediaType;
                    arrayList.add(mediaInfo);
                }
                Intent intent = new Intent(AcceptOrderTab1Fragment.this.getContext(), MediaViewActivity.class);
                intent.putExtra(MediaViewActivity.DATA_PIC, JsonUtils.toJson(arrayList));
                intent.putExtra(MediaViewActivity.PIC_POSITION, position);
                intent.putExtra(MediaViewActivity.OPTION_AUTO_PLAY_VIDEO, false);
                AcceptOrderTab1Fragment.this.startActivity(intent);
            }
        });
        this.homeDecorationPicSelector1.listenerNew = this.picSelectorListener;
        this.homeDecorationPicSelector2.listenerNew = this.picSelectorListener;
    }

    /**
     * Large-collection media allow up to 50 items; picks return under
     * REQUEST_CODE_PICK_LARGE_COLLECT_PIC and are added by setLargeCollectPictureAndVideo.
     */
    private void initLargeCollectionPicGallery() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int size = (displayMetrics.widthPixels / 3) - 48 - 20;
        this.largeCollectionPicSelector.maxPicCount = 50;
        this.largeCollectionPicSelector.showDelete = true;
        this.largeCollectionPicSelector.deleteFileWhenDeleteItem = true;
        this.largeCollectionPicSelector.prepare(size, size, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int viewId, int position) {
                AcceptOrderTab1Fragment.this.mediaSelector.mMaxPickCount = AcceptOrderTab1Fragment.this.largeCollectionPicSelector.maxPicCount - AcceptOrderTab1Fragment.this.largeCollectionPicSelector.getPicturesForGalleryView().size();
                AcceptOrderTab1Fragment.this.mediaSelector.selectMedia(AcceptOrderTab1Fragment.this, REQUEST_CODE_PICK_LARGE_COLLECT_PIC, false, true);
            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> pictures) {
                ArrayList arrayList = new ArrayList();
                for (GallerySelectPictureItem gallerySelectPictureItem : pictures) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.filePath = gallerySelectPictureItem.picPath;
                    mediaInfo.mediaType = gallerySelectPictureItem.mediaType;
                    arrayList.add(mediaInfo);
                }
                Intent intent = new Intent(AcceptOrderTab1Fragment.this.getContext(), MediaViewActivity.class);
                intent.putExtra(MediaViewActivity.DATA_PIC, JsonUtils.toJson(arrayList));
                intent.putExtra(MediaViewActivity.PIC_POSITION, position);
                intent.putExtra(MediaViewActivity.OPTION_AUTO_PLAY_VIDEO, false);
                AcceptOrderTab1Fragment.this.startActivity(intent);
            }
        });
        this.largeCollectionPicSelector.listenerNew = this.picSelectorListener;
    }

    /**
     * Runs twice: from initView with the default limits, and again once loadSignPicCountConfig has
     * the configured count, so maxPicCount follows the server value. Picks return under
     * REQUEST_CODE_TAKE_PIC.
     */
    private void initSignPicGallery() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int size = (displayMetrics.widthPixels / 3) - 48 - 20;
        this.signPicView.maxPicCount = this.mSignPicCount.maxCount;
        this.signPicView.showDelete = true;
        this.signPicView.deleteFileWhenDeleteItem = true;
        this.signPicView.prepare(size, size, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int viewId, int position) {
                AcceptOrderTab1Fragment.this.mediaSelector.mMaxPickCount = AcceptOrderTab1Fragment.this.signPicView.maxPicCount - AcceptOrderTab1Fragment.this.signPicView.getPicturesForGalleryView().size();
                AcceptOrderTab1Fragment.this.mediaSelector.selectMedia(AcceptOrderTab1Fragment.this, REQUEST_CODE_TAKE_PIC, false, true);
                // The host's getLocation is called on each pick, with the returned value not used
                // here.
                BaseActivity baseActivity = (BaseActivity) AcceptOrderTab1Fragment.this.getActivity();
                if (baseActivity != null) {
                    baseActivity.getLocation();
                }
            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> pictures) {
                ArrayList arrayList = new ArrayList();
                for (GallerySelectPictureItem gallerySelectPictureItem : pictures) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.filePath = gallerySelectPictureItem.picPath;
                    mediaInfo.mediaType = gallerySelectPictureItem.mediaType;
                    arrayList.add(mediaInfo);
                }
                Intent intent = new Intent(AcceptOrderTab1Fragment.this.getContext(), MediaViewActivity.class);
                intent.putExtra(MediaViewActivity.DATA_PIC, JsonUtils.toJson(arrayList));
                intent.putExtra(MediaViewActivity.PIC_POSITION, position);
                intent.putExtra(MediaViewActivity.OPTION_AUTO_PLAY_VIDEO, false);
                AcceptOrderTab1Fragment.this.startActivity(intent);
            }
        });
        this.signPicView.listenerNew = this.picSelectorListener;
    }

    /**
     * Prepares the before (selector1) and after (selector2) unpacking galleries, 5 items each,
     * returning picks under the two unpacking request codes; the wiring mirrors the decoration
     * galleries.
     */
    private void initUnpackingPicGallery() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int size = (displayMetrics.widthPixels / 3) - 48 - 20;
        this.unpackingPicSelector1.maxPicCount = 5;
        this.unpackingPicSelector1.showDelete = true;
        this.unpackingPicSelector1.deleteFileWhenDeleteItem = true;
        this.unpackingPicSelector1.prepare(size, size, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int viewId, int position) {
                AcceptOrderTab1Fragment.this.mediaSelector.mMaxPickCount = AcceptOrderTab1Fragment.this.unpackingPicSelector1.maxPicCount - AcceptOrderTab1Fragment.this.unpackingPicSelector1.getPicturesForGalleryView().size();
                AcceptOrderTab1Fragment.this.mediaSelector.selectMedia(AcceptOrderTab1Fragment.this, REQUEST_CODE_PICK_UNPACK_PICTURE_BEFORE, true, true);
            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> pictures) {
                ArrayList arrayList = new ArrayList();
                for (GallerySelectPictureItem gallerySelectPictureItem : pictures) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.filePath = gallerySelectPictureItem.picPath;
                    mediaInfo.mediaType = gallerySelectPictureItem.mediaType;
                    arrayList.add(mediaInfo);
                }
                Intent intent = new Intent(AcceptOrderTab1Fragment.this.getContext(), MediaViewActivity.class);
                intent.putExtra(MediaViewActivity.DATA_PIC, JsonUtils.toJson(arrayList));
                intent.putExtra(MediaViewActivity.PIC_POSITION, position);
                intent.putExtra(MediaViewActivity.OPTION_AUTO_PLAY_VIDEO, false);
                AcceptOrderTab1Fragment.this.startActivity(intent);
            }
        });
        this.unpackingPicSelector1.videoEncodeUpdateListener = new PictureGallerySelector.VideoEncodeUpdateListener() {
            @Override
            public void updateProgress(String message) {
                AcceptOrderTab1Fragment.this.myActivity.updateLoading(message);
            }
        };
        this.unpackingPicSelector1.listener = new PictureGallerySelector.PictureChangedListener() {
            @Override
            public void onPictureChanged(PictureGallerySelector pictureGallerySelector) {
                AcceptOrderTab1Fragment.this.dismissLoading(AcceptOrderTab1Fragment.this.fragmentId);
            }
        };
        this.unpackingPicSelector2.maxPicCount = 5;
        this.unpackingPicSelector2.showDelete = true;
        this.unpackingPicSelector2.deleteFileWhenDeleteItem = true;
        this.unpackingPicSelector2.prepare(size, size, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int viewId, int position) {
                AcceptOrderTab1Fragment.this.mediaSelector.mMaxPickCount = AcceptOrderTab1Fragment.this.unpackingPicSelector2.maxPicCount - AcceptOrderTab1Fragment.this.unpackingPicSelector2.getPicturesForGalleryView().size();
                AcceptOrderTab1Fragment.this.mediaSelector.selectMedia(AcceptOrderTab1Fragment.this, REQUEST_CODE_PICK_UNPACK_PICTURE_AFTER, true, true);
            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> pictures) {
                ArrayList arrayList = new ArrayList();
                for (GallerySelectPictureItem gallerySelectPictureItem : pictures) {
                    MediaInfo mediaInfo = new MediaInfo();
                    mediaInfo.filePath = gallerySelectPictureItem.picPath;
                    mediaInfo.mediaType = gallerySelectPictureItem.mediaType;
                    arrayList.add(mediaInfo);
                }
                Intent intent = new Intent(AcceptOrderTab1Fragment.this.getContext(), MediaViewActivity.class);
                intent.putExtra(MediaViewActivity.DATA_PIC, JsonUtils.toJson(arrayList));
                intent.putExtra(MediaViewActivity.PIC_POSITION, position);
                intent.putExtra(MediaViewActivity.OPTION_AUTO_PLAY_VIDEO, false);
                AcceptOrderTab1Fragment.this.startActivity(intent);
            }
        });
        this.unpackingPicSelector1.listenerNew = this.picSelectorListener;
        this.unpackingPicSelector2.listenerNew = this.picSelectorListener;
    }

    /**
     * Attaches the shared click and value listeners, then prepares all gallery groups; called from
     * onCreateView after every view is bound.
     */
    private void initView() {
        this.llReceiptContainer.setOnClickListener(this.clickListner);
        this.btnSubmit.setOnClickListener(this.clickListner);
        this.llProblemRegister.setOnClickListener(this.clickListner);
        this.tvUnlock.setOnClickListener(this.clickListner);
        this.llAcceptAgentContainer.setOnClickListener(this.clickListner);
        this.tvAcceptSuborder.setOnClickListener(this.clickListner);
        this.tvRejectSubOrder.setOnClickListener(this.clickListner);
        this.btnDoCollection.setOnClickListener(this.clickListner);
        this.cbxUnpackingCustomerRefused.setOnClickListener(this.clickListner);
        this.cbxHomeDecorationCustomerRefused.setOnClickListener(this.clickListner);
        this.bpAcceptAmount.setOnValueChangedListener(this.valueChangedListener);
        this.bpRejectAmount.setOnValueChangedListener(this.valueChangedListener);
        initUnpackingPicGallery();
        initHomeDecorationPicGallery();
        initSignPicGallery();
        initLargeCollectionPicGallery();
    }

    /**
     * Fetches the sign photo limits from code info. A failure shows the server message and keeps
     * the current limits; success reads them through getPicConfig and prepares the sign gallery
     * again with them.
     */
    private void loadSignPicCountConfig() {
        final CodeInfoService picConfigService = new CodeInfoService();
        picConfigService.getCodeInfo("SIGN_PIC_LIMIT_CONFIG", result -> {
            if (!result.isSuccess) {
                ToastUtil.showShortToast(this.myActivity, result.serverMessage);
                return;
            }
            this.mSignPicCount = picConfigService.getPicConfig(result.responseDataList, 1, 1);
            initSignPicGallery();
        });
    }

    /**
     * Collects the payer's name and id number and stores them through saveReceiverIdentity.
     * Cancelling the dialog or a failed save stops the COD run; a saved identity lets it go on to
     * the pay dialog.
     */
    void popIdentityInputDialogInQueue(final TaskQueue2 queue) {
        final IDentityCardInputDialog dialog = IDentityCardInputDialog.create(getActivity());
        dialog.setDialogTitle("实名认证");
        dialog.setDesc(String.format("请进行付款人实名认证", new Object[0]));
        dialog.setDelegate(new IDentityCardInputDialog.Listener() {
            @Override
            public void cancel() {
                queue.terminate();
            }

            @Override
            public void done() {
                CargoIdentityInfo cargoIdentityInfo = new CargoIdentityInfo();
                cargoIdentityInfo.transOrderCode = AcceptOrderTab1Fragment.this.currentTso.code;
                // The name is trimmed before sending; the number is sent as typed.
                cargoIdentityInfo.payerName = dialog.name.trim();
                cargoIdentityInfo.payerIdNumber = dialog.number;
                AcceptOrderTab1Fragment.this.showLoading("正在提交数据...", AcceptOrderTab1Fragment.this.fragmentId);
                AcceptOrderTab1Fragment.this.acceptOrderService.saveReceiverIdentity(cargoIdentityInfo, result -> {
                    AcceptOrderTab1Fragment.this.dismissLoading(AcceptOrderTab1Fragment.this.fragmentId);
                    if (!result.isSuccess) {
                        ToastUtil.showShortToast(AcceptOrderTab1Fragment.this.getActivity(), result.serverMessage);
                        queue.terminate();
                        return;
                    }
                    queue.commitOne();
                });
            }
        });
        dialog.show();
    }

    /**
     * After a confirmation, sends an unlock request built from the user's site and id and the
     * current order code; success leads to applyUnlockSuccess, failure to a toast through
     * callServiceFail.
     */
    private void applyUnlock() {
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UserModel user = UserUtil.getUser(AcceptOrderTab1Fragment.this.getContext());
                AcceptOrderModel.CodInfoModel codInfoModel = new AcceptOrderModel.CodInfoModel();
                codInfoModel.operSiteId = user.getSiteId();
                codInfoModel.operSiteCode = user.getSiteCode();
                codInfoModel.operSiteName = user.getSiteName();
                codInfoModel.operUserId = user.getUserId();
                codInfoModel.operUserName = user.getUserName();
                codInfoModel.code = AcceptOrderTab1Fragment.this.currentTso.code;
                AcceptOrderTab1Fragment.this.showLoading("申请发货方修改...");
                AcceptOrderTab1Fragment.this.acceptOrderService.applyUnlock(codInfoModel, result -> {
                    AcceptOrderTab1Fragment.this.dismissLoading();
                    if (!result.isSuccess) {
                        AcceptOrderTab1Fragment.this.callServiceFail(result.serverMessage);
                    } else {
                        AcceptOrderTab1Fragment.this.applyUnlockSuccess();
                    }
                });
            }
        };
        new AlertDialog.Builder(this.myActivity).setMessage("确定要申请发货方修改？").setPositiveButton("确定", confirmListener).setNegativeButton("取消", null).show();
    }

    /**
     * Last step of the acceptance run: shows success, commits the step, plays the beep and
     * finishes the host activity.
     */
    private void afterSubmit(TaskQueue2 queue) {
        ToastUtil.showShortToast(getActivity(), "提交成功");
        queue.commitOne();
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.soundManager2.playSound(ConstDef.SOUND_BEEP);
            baseActivity.finish();
        }
    }

    /**
     * Goes on at once for service modes 346 and 347, when no location is known, or when the
     * distance reported by GpsCoordCalc.getDistance is at most 3000. Otherwise it opens
     * AcceptMapActivity and the queue waits; onActivityResult commits the step whatever the
     * result.
     */
    private void checkGPSLocationForSignInQueue(final TaskQueue2 queue) {
        Long serviceModeId = this.currentTso.serviceModeId;
        if (serviceModeId == null || !(serviceModeId.longValue() == 346 || serviceModeId.longValue() == 347)) {
            GPSInfo location = ((AcceptOrderActivity) getActivity()).getLocation();
            if (location == null) {
                queue.commitOne();
                return;
            }
            // The location strings are parsed as doubles, so a non-numeric value throws
            // NumberFormatException; the receiver's stored point is converted with
            // coordCalc.tianMa2GaoDe before the distance is taken.
            LatLng latLng = new LatLng(Double.parseDouble(location.latitude), Double.parseDouble(location.longitude));
            if (GpsCoordCalc.getDistance(latLng, this.coordCalc.tianMa2GaoDe(this.currentTso.acceptLatitude, this.currentTso.acceptLongitude)) <= 3000.0f) {
                queue.commitOne();
                return;
            }
            Intent intent = new Intent(getContext(), AcceptMapActivity.class);
            AcceptMapScope acceptMapScope = new AcceptMapScope();
            acceptMapScope.code = this.currentTso.code;
            acceptMapScope.acceptLongitude = this.currentTso.acceptLongitude;
            acceptMapScope.acceptLatitude = this.currentTso.acceptLatitude;
            acceptMapScope.bizType = "ACCEPT";
            intent.putExtra("accept_map_scope", JsonUtils.toJson(acceptMapScope));
            startActivityForResult(intent, REQUEST_CODE_VIEW_GPS_LOCATION);
            return;
        }
        queue.commitOne();
    }

    /**
     * Called when a QR payment screen returns without OK; for orders with caCodSignService it
     * clears the screen and asks the host to query the order again.
     */
    private void checkIfNeedReloadOrder() {
        if (this.currentTso != null) {
            if (UiTool2.booleanNotNull(this.currentTso.caCodSignService)) {
                resetUI();
                AcceptOrderActivity acceptOrderActivity = (AcceptOrderActivity) getActivity();
                if (acceptOrderActivity != null) {
                    acceptOrderActivity.queryTso();
                }
            }
        }
    }

    /**
     * Sends the first uploaded sign photo with the order code to ocrSignImageForApp. A true result
     * continues the run; a false or null result asks the user, and only BUTTON_NEUTRAL continues
     * while any other button stops it. A service failure shows its message and stops.
     */
    private void checkSignPictureInQueue(final TaskQueue2 queue, AcceptOrderModel acceptOrderModel) {
        showLoading("检查图片信息", this.fragmentId);
        List<AttachmentModel> uploadedMedias = this.signPicView.getUploadedMedias("签收图片");
        if (uploadedMedias.size() == 0) {
            queue.terminate();
            return;
        }
        AttachmentModel attachmentModel = uploadedMedias.get(0);
        AcceptOCRModel acceptOCRModel = new AcceptOCRModel();
        acceptOCRModel.attachmentId = attachmentModel.id;
        acceptOCRModel.code = this.currentTso.code;
        this.acceptOrderService.ocrSignImageForApp(acceptOCRModel, result -> {
            dismissLoading(this.fragmentId);
            if (!result.isSuccess) {
                ToastUtil.showShortToast(getContext(), result.serverMessage);
                queue.terminate();
                return;
            }
            Boolean qualified = result.responseData;
            if (qualified != null && qualified.booleanValue()) {
                queue.commitOne();
                return;
            }
            DialogInterface.OnClickListener choiceListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == DialogInterface.BUTTON_NEUTRAL) {
                        queue.commitOne();
                    } else {
                        queue.terminate();
                    }
                }
            };
            UiUtils.showConfirmDialog(getContext(), "本次上传的签收联照片因模糊不清或签收联不符要求被识别为不合格，请重新拍照上传，若仍采用本照片上传可能会产生相关考核", choiceListener, choiceListener);
        });
    }

    /**
     * Orders with box details ask whether to print return labels. Printing starts the print screen
     * under REQUEST_CODE_REPRINT_AFTER_ACCEPT, and onActivityResult commits the step on any
     * result; declining commits right away.
     */
    private void checkTurnoverBoxInQueue(final TaskQueue2 queue) {
        if (this.currentTso == null || this.currentTso.boxDetails == null || this.currentTso.boxDetails.isEmpty()) {
            queue.commitOne();
            return;
        }
        UiTool2.showComfirm(getActivity(), "该运单有橙运箱，是否打印返回标签？",
                (dialogInterface, i) -> this.printOrderRouter.goPrintActivity(this.currentTso.code, true, this, null, REQUEST_CODE_REPRINT_AFTER_ACCEPT),
                (dialogInterface, i) -> queue.commitOne(), "打印", "不打印", false);
    }

    /**
     * For caCodSignService orders opens CaCodStep2Activity with the order as JSON; an OK result
     * commits the COD run and any other result stops it. Other orders skip the step.
     */
    private void codPayStep2AuthCodCheckInQueue() {
        if (UiTool2.booleanNotNull(this.currentTso.caCodSignService)) {
            String json = JsonUtils.toJson(this.currentTso);
            Intent intent = new Intent(getContext(), CaCodStep2Activity.class);
            intent.putExtra("tso", json);
            startActivityForResult(intent, REQUEST_CODE_CA_COD_STEP2);
            return;
        }
        this.taskQueue.commitOne();
    }

    /**
     * Starts the QR request for index 1 or 2 with the unpaid COD amount and commits without
     * waiting; the reply reaches createCODQRPayInfoSuccess on its own.
     */
    private void codPayStep3InQueue() {
        double codMoneyUnpaid = UiUtils.unboxDoubleOrZero(this.currentTso.codMoneyUnpaid);
        int payTypeIndex = this.mSelectedPayTypeIndex;
        if (payTypeIndex == 1) {
            wxOrAliPay(codMoneyUnpaid, PaymentChannelType.WX.toString());
        } else if (payTypeIndex == 2) {
            wxOrAliPay(codMoneyUnpaid, PaymentChannelType.ALIPAY.toString());
        }
        this.taskQueue.commitOne();
    }

    /**
     * First step of the collection run: asks the server whether cash may still be chosen for this
     * order and stores the answer in collectionCashSelectableByAlert. An order without a code
     * stops the run at once.
     */
    private void collectPayPrefetchCashAlterMoneyInQueue() {
        if (this.currentTso == null || TextUtils.isEmpty(this.currentTso.code)) {
            ToastUtil.showShortToast(getActivity(), "运单信息异常");
            this.taskQueue.terminate();
            return;
        }
        showLoading("正在校验账户余额...", this.fragmentId);
        this.arrivePayService.checkCashAlterMoney(this.currentTso.code, new ServiceHandler2<CheckCashAlterMoneyVo>() {
            @Override
            public void requestComplete(BaseResModel2<CheckCashAlterMoneyVo> result) {
                AcceptOrderTab1Fragment.this.dismissLoading(AcceptOrderTab1Fragment.this.fragmentId);
                // The reply can land after the fragment is detached; the run is then stopped
                // without touching the UI.
                if (!AcceptOrderTab1Fragment.this.isAdded()) {
                    AcceptOrderTab1Fragment.this.taskQueue.terminate();
                } else if (result.isSuccess) {
                    CheckCashAlterMoneyVo checkCashAlterMoneyVo = result.vo;
                    AcceptOrderTab1Fragment.this.collectionCashSelectableByAlert = checkCashAlterMoneyVo != null ? checkCashAlterMoneyVo.cashSelectableByAlert : null;
                    AcceptOrderTab1Fragment.this.taskQueue.commitOne();
                } else {
                    // A failure without a server message falls back to a fixed text before the
                    // toast.
                    String message = result.message;
                    if (message == null) {
                        message = "校验账户余额失败";
                    }
                    ToastUtil.showShortToast(AcceptOrderTab1Fragment.this.getActivity(), message);
                    AcceptOrderTab1Fragment.this.taskQueue.terminate();
                }
            }
        });
    }

    /**
     * Confirms the chosen pay type before any money request. Cash is refused with an alert when
     * the balance check did not return true; with more than one option shown, cash needs a
     * confirmation, and with cash as the only option it continues directly. WX and ALIPAY each
     * show their own confirmation.
     */
    private void collectPayStep2InQueue() {
        final DialogInterface.OnClickListener continueListener = (dialogInterface, i) -> this.taskQueue.commitOne();
        final DialogInterface.OnClickListener cancelListener = (dialogInterface, i) -> this.taskQueue.terminate();
        int payTypeIndex = this.mSelectedPayTypeIndex;
        if (payTypeIndex != 0) {
            if (payTypeIndex == 1) {
                UiUtils.showConfirmDialog(this.myActivity, "选择微信收款，将通过充值方式进入系统，签收后系统自动扣款", continueListener, cancelListener);
            } else if (payTypeIndex == 2) {
                UiUtils.showConfirmDialog(this.myActivity, "选择支付宝收款，将通过充值方式进入系统，签收后系统自动扣款", continueListener, cancelListener);
            }
        } else if (!UiTool2.booleanNotNull(this.collectionCashSelectableByAlert)) {
            UiTool2.showAlert(this.myActivity, "扣款后系统余额低于当前网点警戒金额，请充值后再使用现金收款方式！", "知道了", true, null);
            this.taskQueue.terminate();
        } else if (this.avilabelOptions.size() > 1) {
            UiUtils.showConfirmDialog(this.myActivity, "选择现金收款以后将无法再进行线上收款，请谨慎选择", continueListener, cancelListener);
        } else {
            this.taskQueue.commitOne();
        }
    }

    /**
     * Submits the cash collection for the order; success marks the order paid by cash through
     * onArrivePaySuccess and ends the step, failure toasts the message and stops the run.
     */
    private void collectPayStep3CashInQueue() {
        ArrivePaymentInfo arrivePaymentInfo = new ArrivePaymentInfo();
        arrivePaymentInfo.code = this.currentTso.code;
        showLoading("正在提交...");
        this.arrivePayService.submitArrivePaymentCash(arrivePaymentInfo, result -> {
            dismissLoading();
            if (!result.isSuccess) {
                callServiceFail(result.serverMessage);
                this.taskQueue.terminate();
                return;
            }
            onArrivePaySuccess(PaymentChannelType.CASH);
            this.taskQueue.commitOne();
        });
    }

    /**
     * Routes the confirmed index to the cash submit or to an online QR request for WX or ALIPAY.
     */
    private void collectPayStep3InQueue() {
        int payTypeIndex = this.mSelectedPayTypeIndex;
        if (payTypeIndex == 0) {
            collectPayStep3CashInQueue();
        } else if (payTypeIndex == 1) {
            collectPayStep3OnlineInQueue(PaymentChannelType.WX);
        } else if (payTypeIndex == 2) {
            collectPayStep3OnlineInQueue(PaymentChannelType.ALIPAY);
        }
    }

    /**
     * Asks the server for a QR payment on the given channel and opens AlipayQCodeActivity with the
     * QR data and order summary under the COLLECTION subject. The step commits right after the
     * launch; the paid result returns later under REQUEST_CODE_ALIPAY and reaches
     * onArrivePaySuccess.
     */
    private void collectPayStep3OnlineInQueue(PaymentChannelType paymentChannelType) {
        ArrivePaymentInfo arrivePaymentInfo = new ArrivePaymentInfo();
        arrivePaymentInfo.code = this.currentTso.code;
        arrivePaymentInfo.type = paymentChannelType;
        showLoading("正在发起支付请求...");
        this.arrivePayService.createArrivePayInfo(arrivePaymentInfo, result -> {
            dismissLoading();
            if (!result.isSuccess) {
                callServiceFail(result.serverMessage);
                this.taskQueue.terminate();
                return;
            }
            ArriveQRPayInfo arriveQRPayInfo = result.responseData;
            Intent intent = new Intent(this.myActivity, AlipayQCodeActivity.class);
            String qrJson = JsonUtils.toJson(arriveQRPayInfo);
            String tsoJson = JsonUtils.toJson(this.currentTso);
            intent.putExtra("pay_subject", ReceiveMoneySubject.COLLECTION.toString());
            intent.putExtra("qrData", qrJson);
            intent.putExtra("tso_summary", tsoJson);
            intent.putExtra("title", String.format("扫码支付到付款", new Object[0]));
            startActivityForResult(intent, REQUEST_CODE_ALIPAY);
            this.taskQueue.commitOne();
        });
    }

    /**
     * Logs the submit with the full model as JSON, then submits it. Success keeps the response in
     * mAcceptedData and continues; any failure stops the run after showing a message.
     */
    private void commonAcceptInQueue(final TaskQueue2 queue, final AcceptOrderModel acceptOrderModel) {
        showLoading("正在提交数据");
        logAcceptAction("提交签收-normal", acceptOrderModel.transOrderCode, JsonUtils.toJson(acceptOrderModel));
        this.acceptOrderService.submitAcceptorder(acceptOrderModel, result -> {
            dismissLoading();
            if (result.isSuccess) {
                this.mAcceptedData = result.responseData;
                queue.commitOne();
                return;
            }
            String serverMessage = result.serverMessage;
            // A failure message may be a JSON list of ClientMessage. If it does not parse, the raw
            // text is shown; if it does, only the first entry's messageCN is shown, and an empty
            // list or a null messageCN shows nothing.
            List list = (List) V5JsonUtils.fromJson(serverMessage, new TypeReference<List<ClientMessage>>() {
            });
            if (list == null) {
                submitAcceptOrderFail(serverMessage);
            } else {
                String messageCN = list.size() > 0 ? ((ClientMessage) list.get(0)).getMessageCN() : null;
                if (messageCN != null) {
                    submitAcceptOrderFail(messageCN);
                }
            }
            queue.terminate();
        });
    }

    /**
     * Warning for large-collection orders before submitting; the continue button commits and the
     * other button stops the run so the photos can be checked again.
     */
    private void confirmForLargeCollection(final TaskQueue2 queue) {
        DialogInterface.OnClickListener continueListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                queue.commitOne();
            }
        };
        UiUtils.showDialogWithButtons(getActivity(), "该运单含大件信息采集服务，若未按规范采集照片，派件网点将面临500元考核及承担相应损失，请再次确认照片规范性", continueListener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                queue.terminate();
            }
        }, "继续", "再看看");
    }

    /**
     * The service name in the warning is picked from the two flags: both set gives the combined
     * label, otherwise whichever one is set. Continue commits, the other button stops the run.
     */
    private void confirmForUnpackOrDecoration(final TaskQueue2 queue) {
        String format = String.format("该运单含%s入户增值服务，若未按规范提供服务，派件网点将面临2000元考核，请再次确认。", this.mNeedUnpackingPic && this.mNeedDecorationPic ? "拆包/拆木" : this.mNeedUnpackingPic ? "拆包" : "拆木");
        DialogInterface.OnClickListener continueListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                queue.commitOne();
            }
        };
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                queue.terminate();
            }
        };
        UiUtils.showDialogWithButtons(getActivity(), format, continueListener, cancelListener, "继续", "再看看");
    }

    /**
     * When the submit response carries podInfo, plays the error sound and shows
     * PodInfoViewActivity; onActivityResult commits the step whether it returns OK or not. Without
     * podInfo the step commits at once.
     */
    private void ifNeedPopPodRemindInQueue(TaskQueue2 queue) {
        if (this.mAcceptedData == null || this.mAcceptedData.podInfo == null) {
            queue.commitOne();
            return;
        }
        String json = JsonUtils.toJson(this.mAcceptedData.podInfo);
        Intent intent = new Intent(getContext(), PodInfoViewActivity.class);
        intent.putExtra("podData", json);
        this.myActivity.soundManager2.playSound(ConstDef.SOUND_ERROR);
        startActivityForResult(intent, REQUEST_CODE_VIEW_VIEW_POD_INFO);
    }

    /**
     * Records a diagnosis log entry of type ACCEPT_SUBMIT with the order code, description, server
     * environment name, app version, submit time and the submitted JSON, and adds it to
     * BSLogManager.
     */
    private void logAcceptAction(String desc, String code, String json) {
        PackageInfo packageInfo = DeviceUtils.getPackageInfo(BaseContext.getContext());
        String format = String.format(desc);
        LogEntry logEntry = BSLogUtil.makeDignosisLog(BaseContext.getContext());
        logEntry.putExtra("BS_LOG_TYPE", "ACCEPT_SUBMIT").putExtra("code", code).putExtra("desc", format).putExtra("env", NetConfigs.getServerBaseNameFromSp()).putExtra("ver_name", packageInfo.versionName).putExtra("ver_code", String.format("%s", Integer.valueOf(packageInfo.versionCode))).putExtra("submit_time", DateUtils.StringOfDate(new Date(), null)).putExtra("json", json);
        BSLogManager.getInstance().addLog(logEntry);
    }

    /**
     * COD run: an optional identity step when needIdentityCheck is true, then the pay dialog, the
     * CA COD check and the QR request, in that order.
     */
    private void makeCodSignTaskQueue() {
        this.mReceiveMoneyType = ReceiveMoneySubject.COD;
        if (UiTool2.booleanNotNull(this.currentTso.needIdentityCheck)) {
            // The identity step is only queued when the order requires it; otherwise the run
            // starts with the pay dialog.
            this.taskQueue.addJob2Pool("COD身份证上报", false, item -> remindCodAuthInQueue(this.taskQueue));
        }
        this.taskQueue.addJob2Pool("弹出收款方式", false, item -> popPayDialogInQueue());
        this.taskQueue.addJob2Pool("检查是否需要刷脸认证", false, item -> codPayStep2AuthCodCheckInQueue());
        this.taskQueue.addJob2Pool("第3步向服务器请求创建收款", false, item -> codPayStep3InQueue());
        this.taskQueue.start();
    }

    /**
     * Collection run: balance check, pay dialog, confirmation, then the cash submit or QR request.
     * The stored cash answer is cleared first so a previous run's value cannot be used.
     */
    private void makeCollectTaskQueue() {
        this.mReceiveMoneyType = ReceiveMoneySubject.COLLECTION;
        this.collectionCashSelectableByAlert = null;
        this.taskQueue.addJob2Pool("查询现金收款余额警戒状态", false, item -> collectPayPrefetchCashAlterMoneyInQueue());
        this.taskQueue.addJob2Pool("弹出收款方式", false, item -> popPayDialogInQueue());
        this.taskQueue.addJob2Pool("展示提示信息", false, item -> collectPayStep2InQueue());
        this.taskQueue.addJob2Pool("调用到付款款服务接口", false, item -> collectPayStep3InQueue());
        this.taskQueue.start();
    }

    /**
     * Builds the normal acceptance run only when the queue holds no tasks and createItem returns a
     * model; the model is built once, before any confirmation. Steps: optional large-collection
     * and service warnings, a GPS distance check when the receiver has coordinates, sign photo
     * check, submit, proof-of-delivery reminder, turnover box printing, then afterSubmit.
     */
    private void makeCommonSignTaskQueue() {
        if (this.taskQueue.getTaskCount() == 0) {
            final AcceptOrderModel acceptOrderModel = createItem();
            if (acceptOrderModel != null) {
                if (this.llLargeCollectionContainer.getVisibility() == View.VISIBLE) {
                    this.taskQueue.addJob2Pool("largeCollectionConfirm", false, item -> confirmForLargeCollection(this.taskQueue));
                }
                if (this.mNeedUnpackingPic || this.mNeedDecorationPic) {
                    this.taskQueue.addJob2Pool("unpackOrDecorationConfirm", false, item -> confirmForUnpackOrDecoration(this.taskQueue));
                }
                if (this.currentTso.acceptLatitude != null && this.currentTso.acceptLongitude != null) {
                    this.taskQueue.addJob2Pool("checkGPSLocationForSign", false, item -> checkGPSLocationForSignInQueue(this.taskQueue));
                }
                this.taskQueue.addJob2Pool("checkSignPicture", false, acceptOrderModel, item -> checkSignPictureInQueue(this.taskQueue, acceptOrderModel));
                this.taskQueue.addJob2Pool("submitTaskQueue", false, acceptOrderModel, item -> commonAcceptInQueue(this.taskQueue, acceptOrderModel));
                this.taskQueue.addJob2Pool("popPodRemindIfNeeded", false, item -> ifNeedPopPodRemindInQueue(this.taskQueue));
                this.taskQueue.addJob2Pool("checkTurnoverBox", false, item -> checkTurnoverBoxInQueue(this.taskQueue));
                this.taskQueue.addJob2Pool("afterSubmit", false, item -> afterSubmit(this.taskQueue));
                this.taskQueue.start();
            }
        }
    }

    /**
     * Marks the order paid with the given channel, clears needDoCollection and refreshes, which
     * reveals the submit part. Without a loaded order it only toasts and finishes the host
     * activity.
     */
    private void onArrivePaySuccess(PaymentChannelType arrivePayType) {
        if (this.currentTso == null) {
            if (getActivity() != null) {
                ToastUtil.showShortToast(getActivity(), "支付成功！");
                getActivity().finish();
            }
            return;
        }
        this.currentTso.arrivePayStatus = ArrivePayStatus.PAID;
        this.currentTso.arrivePayType = arrivePayType;
        this.needDoCollection = false;
        refreshUi();
    }

    private void popAcceptAgent() {
        if (this.currentTso == null) {
            return;
        }
        Intent intent = new Intent(getContext(), AcceptAgentInputActivity.class);
        if (this.agencyAcceptInfo != null) {
            intent.putExtra("result_key", JsonUtils.toJson(this.agencyAcceptInfo));
        }
        startActivityForResult(intent, REQUEST_CODE_ACCEPT_AGENT);
    }

    /**
     * Sets isCod for a positive codMoney, labels the submit button for COD when set, and always
     * shows the button.
     */
    private void refreshCodButton() {
        if (this.currentTso.codMoney != null && this.currentTso.codMoney.doubleValue() > 0.0d) {
            this.isCod = true;
        }
        if (this.isCod) {
            this.btnSubmit.setText("收款");
        }
        this.btnSubmit.setVisibility(View.VISIBLE);
    }

    /**
     * In COD mode hides the count, problem, picture and agent sections and fills the three money
     * fields; the submit button then starts the COD run instead of an acceptance.
     */
    private void refreshCodInfo() {
        if (this.currentTso.codMoney != null && this.currentTso.codMoney.doubleValue() > 0.0d) {
            this.isCod = true;
        }
        if (this.isCod) {
            this.llCodContainer.setVisibility(View.VISIBLE);
            this.llAcceptAmountContainer.setVisibility(View.GONE);
            this.llExceptionContainer.setVisibility(View.GONE);
            this.llPictureContaner.setVisibility(View.GONE);
            this.llAcceptAgentContainer.setVisibility(View.GONE);
            this.tvCodMoney.setText(UiUtils.formatDouble(this.currentTso.codMoney, null, "0"));
            this.tvCodMoney2Get.setText(UiUtils.formatDouble(this.currentTso.codMoneyUnpaid, null, "0"));
            // Amount already paid is total minus unpaid, with null read as 0; example: 100 total
            // and 30 unpaid show 70.
            double paidMoney = UiUtils.unboxDoubleOrZero(this.currentTso.codMoney) - UiUtils.unboxDoubleOrZero(this.currentTso.codMoneyUnpaid);
            this.tvCodPaided.setText(UiUtils.formatDouble(Double.valueOf(paidMoney), null, "-"));
            this.btnSubmit.setText("收款");
        }
        if (this.currentTso.subSign) {
            this.tvAcceptSuborder.setVisibility(View.VISIBLE);
            this.tvRejectSubOrder.setVisibility(View.VISIBLE);
        }
        // Hides the keyboard through etFocusPlacer and clears focus, only when both the host and
        // that view exist.
        if (!(getActivity() == null || this.etFocusPlacer == null)) {
            UiUtils.hideKeyboard(getActivity(), this.etFocusPlacer);
            UiUtils.clearFocus(getActivity());
        }
    }

    /**
     * Fills the non-COD part: receipt state, piece counts, site warning, sub-order links, service
     * notices and the large-collection section, then shows the submit button and the other part.
     */
    private void refreshOther() {
        String udf4 = this.currentTso.udf4;
        // The marker in udf4 sets the flag once; it stays true until the receipt screen returns
        // OK, and while it is true the receipt status text is not set to handled here.
        if (udf4 != null && udf4.contains("未处理回单")) {
            this.mReceiptHasNotDealed = true;
        }
        if (!TextUtils.isEmpty(this.currentTso.podCode) && !this.mReceiptHasNotDealed) {
            this.tvReceiptDealStatus.setText("已处理");
        }
        // Counts are formatted with %d from the Integer fields; the accept picker then starts at
        // the full unsigned count.
        String format = String.format("录单件数%d件，剩余未签%d件", this.currentTso.amount, this.currentTso.unAcceptAmount);
        this.tvAcceptAmountInfo.setText(format);
        this.bpAcceptAmount.setText(UiUtils.formatInteger(this.currentTso.unAcceptAmount));
        UserUtil.getUser(getContext());
        if (!this.isCod && "未申请代派".equals(this.dispSiteProxyType)) {
            UiTool2.showAlert(getContext(), "当前站点和录单签收站点不一致，可能影响派费结算", "知道了", true, null);
        }
        if (this.currentTso.podCode != null) {
            this.llReceiptContainer.setVisibility(View.VISIBLE);
        }
        if (this.currentTso.subSign) {
            this.tvAcceptSuborder.setVisibility(View.VISIBLE);
            this.tvRejectSubOrder.setVisibility(View.VISIBLE);
        }
        if (!(getActivity() == null || this.etFocusPlacer == null)) {
            UiUtils.hideKeyboard(getActivity(), this.etFocusPlacer);
            UiUtils.clearFocus(getActivity());
        }
        this.btnSubmit.setVisibility(View.VISIBLE);
        this.llOtherPart.setVisibility(View.VISIBLE);
        if (this.mNeedUnpackingPic) {
            String unpackingNotice = String.format("本运单有拆包服务，服务件数%d件，请规范操作", this.currentTso.unpackingCount);
            this.tvUnpackingNotify.setText(unpackingNotice);
        }
        if (this.mNeedDecorationPic) {
            String decorationNotice = String.format("本运单有入户拆木服务，服务件数%d件，请规范操作", this.currentTso.decorationCount);
            this.tvHomeDecorationNotify.setText(decorationNotice);
        }
        if (UiTool2.booleanNotNull(this.currentTso.largeInfoCollectionFlag)) {
            this.llLargeCollectionContainer.setVisibility(View.VISIBLE);
            int collectionCount = UiTool2.intFromInteger(this.currentTso.largeInfoCollectionCount, 0);
            // A zero or null collection count falls back to the order's total amount in the
            // notice; example: count 0 with amount 4 shows 4.
            this.tvLargeCollectionRemark.setText(String.format("本运单有大件信息采集服务，服务件数%d件，请规范上传照片(请上传至少1张整体货物入户水印照片及每件货物的SN条码)", Integer.valueOf(collectionCount == 0 ? this.currentTso.amount.intValue() : collectionCount)));
        }
    }

    /**
     * Shows the collection section only for a nonzero paymentFee. Status reads unpaid for a null
     * or UN_PAY status; otherwise paid, with a suffix naming the channel when it is CASH, WX,
     * ALIPAY or POS.
     */
    private void refreshPayment() {
        if (this.currentTso.paymentFee != null && this.currentTso.paymentFee.doubleValue() != 0.0d) {
            this.tvPaymentFee.setText(String.format("%.2f", this.currentTso.paymentFee));
            this.llCollectionContainer.setVisibility(View.VISIBLE);
            String statusText = "未收款";
            if (!(this.currentTso.arrivePayStatus == null || this.currentTso.arrivePayStatus == ArrivePayStatus.UN_PAY)) {
                statusText = "已收款";
                if (this.currentTso.arrivePayType == PaymentChannelType.CASH) {
                    statusText = statusText + "(现金)";
                } else if (this.currentTso.arrivePayType == PaymentChannelType.WX) {
                    statusText = statusText + "(微信)";
                } else if (this.currentTso.arrivePayType == PaymentChannelType.ALIPAY) {
                    statusText = statusText + "(支付宝)";
                } else if (this.currentTso.arrivePayType == PaymentChannelType.POS) {
                    statusText = statusText + "(POS机)";
                }
            }
            this.tvCollectionStatus.setText(statusText);
            if (this.needDoCollection) {
                this.btnDoCollection.setVisibility(View.VISIBLE);
            } else {
                this.btnDoCollection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes the order fields. Payment and COD parts always refresh; the rest only when no
     * collection is pending, which keeps the submit part hidden until collection is paid.
     */
    private void refreshUi() {
        this.tvOrderNumber.setText(this.currentTso.code);
        this.tvAddress.setText(String.format("【%s】 %s", this.currentTso.serviceMode, this.currentTso.acceptAddress));
        String phoneText = this.currentTso.acceptPhone;
        // Orders with haveInstall true show a fixed notice in place of the receiver's phone
        // number.
        if (this.currentTso.haveInstall != null && this.currentTso.haveInstall.booleanValue()) {
            phoneText = "送装订单，请勿电联";
        }
        this.tvAcceptPersonInfo.setText(String.format("%s %s", this.currentTso.acceptPerson, phoneText));
        // A null unsigned count is replaced by 0 on the order itself, so later formatting and
        // arithmetic see 0.
        if (this.currentTso.unAcceptAmount == null) {
            this.currentTso.unAcceptAmount = 0;
        }
        refreshPayment();
        refreshCodInfo();
        if (!this.needDoCollection) {
            refreshCodButton();
            refreshOther();
        }
    }

    /**
     * Sub-order fields use INVISIBLE so they keep their layout space. The sub-order lists are replaced with new
     * instances instead of being cleared.
     */
    private void resetUI() {
        // Clears currentTso, so handlers that read it must not run until loadUiUpdateQueue sets a
        // new order. Texts go back to placeholders, sections and buttons are hidden, and the
        // unpacking, decoration and sign galleries are emptied.
        this.currentTso = null;
        this.tvOrderNumber.setText("-");
        this.tvAddress.setText("-");
        this.tvAcceptPersonInfo.setText("-");
        this.llCollectionContainer.setVisibility(View.GONE);
        this.tvAcceptAmountInfo.setText("-");
        this.llReceiptContainer.setVisibility(View.GONE);
        this.llCodContainer.setVisibility(View.GONE);
        this.tvReceiptDealStatus.setText("");
        this.mAcceptSSO = new ArrayList();
        this.mRejectSSO = new ArrayList();
        this.tvAcceptSuborder.setVisibility(View.INVISIBLE);
        this.tvRejectSubOrder.setVisibility(View.INVISIBLE);
        this.btnSubmit.setVisibility(View.GONE);
        this.btnDoCollection.setVisibility(View.GONE);
        this.llOtherPart.setVisibility(View.GONE);
        this.tvCollectionStatus.setText("");
        this.llUnpackingContainer.setVisibility(View.GONE);
        this.llHomeDecorationContainer.setVisibility(View.GONE);
        this.unpackingPicSelector1.clearAll();
        this.unpackingPicSelector2.clearAll();
        this.homeDecorationPicSelector1.clearAll();
        this.homeDecorationPicSelector2.clearAll();
        this.signPicView.clearAll();
    }

    /**
     * Passes whatever mediaSelector returns for the last picked source to the after-decoration
     * gallery.
     */
    private void setHomeDecorationPictureAndVideoAfter(Intent intent) {
        this.homeDecorationPicSelector2.resizeUploadLocalMediaAdd(this.mediaSelector.getPickResult(this.mediaSelector.mLastSelectMediaSource, intent));
    }

    /**
     * The before-decoration gallery only receives a non-empty pick result.
     */
    private void setHomeDecorationPictureAndVideoBefore(Intent intent) {
        List<MediaInfo> pickResult = this.mediaSelector.getPickResult(this.mediaSelector.mLastSelectMediaSource, intent);
        if (pickResult.size() > 0) {
            this.homeDecorationPicSelector1.resizeUploadLocalMediaAdd(pickResult);
        }
    }

    /**
     * Adds the sign photos picked from the last media source to the sign gallery.
     */
    private void setSignPicture(Intent intent) {
        this.signPicView.resizeUploadLocalMediaAdd(this.mediaSelector.getPickResult(this.mediaSelector.mLastSelectMediaSource, intent));
    }

    private void setUnpackingPictureAndVideoAfter(Intent intent) {
        this.unpackingPicSelector2.resizeUploadLocalMediaAdd(this.mediaSelector.getPickResult(this.mediaSelector.mLastSelectMediaSource, intent));
    }

    /**
     * Same as the decoration version: only a non-empty pick result is added to the
     * before-unpacking gallery.
     */
    private void setUnpackingPictureAndVideoBefore(Intent intent) {
        List<MediaInfo> pickResult = this.mediaSelector.getPickResult(this.mediaSelector.mLastSelectMediaSource, intent);
        if (pickResult.size() > 0) {
            this.unpackingPicSelector1.resizeUploadLocalMediaAdd(pickResult);
        }
    }

    /**
     * The submit button's action: the COD run when isCod is set, otherwise the normal acceptance
     * run.
     */
    private void submitOrCodAccept() {
        if (this.isCod) {
            makeCodSignTaskQueue();
        } else {
            makeCommonSignTaskQueue();
        }
    }

    /**
     * A zero amount makes no request. Otherwise sends the order code, the user's site, the channel
     * name, caCodSignService, the amount and, when known, the tagged location as JSON; success
     * hands the reply to createCODQRPayInfoSuccess.
     */
    private void wxOrAliPay(double amount, String payChannel) {
        if (amount != 0.0d) {
            CodQRPayInfo codQRPayInfo = new CodQRPayInfo();
            UserModel user = UserUtil.getUser(getContext());
            codQRPayInfo.setCode(this.currentTso.code);
            codQRPayInfo.setSignSiteId(user.getSiteId());
            codQRPayInfo.setSignSiteCode(user.getSiteCode());
            codQRPayInfo.setSignSiteName(user.getSiteName());
            codQRPayInfo.type = payChannel;
            codQRPayInfo.caCodSignService = this.currentTso.caCodSignService;
            GPSInfo location = this.myActivity.getLocation();
            if (location != null) {
                location.code = this.currentTso.code;
                codQRPayInfo.gpsJson = V5JsonUtils.toJson(location);
            }
            codQRPayInfo.setMoneyDeducted(Double.valueOf(amount));
            showLoading("请求支付数据...");
            this.acceptOrderService.requestCodInfo(codQRPayInfo, result -> {
                dismissLoading();
                if (!result.isSuccess) {
                    callServiceFail(result.serverMessage);
                } else {
                    createCODQRPayInfoSuccess(result.responseData);
                }
            });
        }
    }

    /**
     * After a successful unlock request, a message dialog's confirm button closes the acceptance
     * through completeCodAccept.
     */
    public void applyUnlockSuccess() {
        DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AcceptOrderTab1Fragment.this.myActivity.completeCodAccept();
            }
        };
        UiUtils.showMessageDialog(getContext(), "操作成功，请等待寄件网点完成修改", confirmListener);
    }

    /**
     * Adds the problem and rebuilds the whole summary from all problems. Each tag is a JSON list
     * of ProblemTypeNewDetailModel; every checked type becomes its name and the problem amount,
     * joined by bars. Example: two checked types with amounts 2 and 1 give "A 2件|B 1件" once the
     * trailing bar is removed.
     */
    private void attachProblem(ProblemNewModelForAccept problemNewModelForAccept) {
        this.mProblems.add(problemNewModelForAccept);
        StringBuilder sb = new StringBuilder();
        for (ProblemNewModelForAccept problem : this.mProblems) {
            for (ProblemTypeNewDetailModel problemTypeNewDetailModel : (List<ProblemTypeNewDetailModel>) JsonUtils.fromJson(problem.tag, new TypeReference<List<ProblemTypeNewDetailModel>>() {
            })) {
                if (problemTypeNewDetailModel.isCheck) {
                    sb.append(String.format("%s %s件|", problemTypeNewDetailModel.name, problem.amount));
                }
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        this.tvProblemInfo.setText(sb.toString());
    }

    /**
     * Turns option labels into spannable text. In a collection run, when cash is not allowed by
     * the balance check, the cash label gets a span and a smaller suffix; other labels are added
     * plainly.
     */
    private List<CharSequence> buildRichTextPayOptions(List<String> list) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            String option = list.get(i);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (this.mReceiveMoneyType == ReceiveMoneySubject.COLLECTION && option.equals("现金收款") && !UiTool2.booleanNotNull(this.collectionCashSelectableByAlert)) {
                this.richTextBuilder.appendTextAndSetSpan(spannableStringBuilder, option, false, false, true, 1.0f);
                this.richTextBuilder.appendTextAndSetSpan(spannableStringBuilder, " (余额不足请充值)", true, false, 0.8f);
            } else {
                spannableStringBuilder.append(option);
            }
            arrayList.add(spannableStringBuilder);
        }
        return arrayList;
    }

    /**
     * Opens AlipayQCodeActivity for the COD QR payment with the QR data and order under both old
     * and new extra keys and the COD subject; a null reply only shows a toast. The outcome comes
     * back under REQUEST_CODE_ALIPAY.
     */
    public void createCODQRPayInfoSuccess(CodQRPayInfo codQRPayInfo) {
        dismissLoading();
        if (codQRPayInfo == null) {
            ToastUtil.showShortToast(getActivity(), "没有找匹配的数据");
            return;
        }
        Intent intent = new Intent(this.myActivity, AlipayQCodeActivity.class);
        String qrJson = JsonUtils.toJson(codQRPayInfo);
        String tsoJson = JsonUtils.toJson(this.currentTso);
        intent.putExtra("QRPayInfo", qrJson);
        intent.putExtra("CodInfo", tsoJson);
        intent.putExtra("title", String.format("扫码支付货款", new Object[0]));
        intent.putExtra("qrData", qrJson);
        intent.putExtra("tso_summary", tsoJson);
        intent.putExtra("pay_subject", ReceiveMoneySubject.COD.toString());
        startActivityForResult(intent, REQUEST_CODE_ALIPAY);
    }

    /**
     * Opens problem registration for the loaded order with the acceptance exception source; the
     * result is added through attachProblem in onActivityResult.
     */
    public void goExceptionRegister() {
        if (this.currentTso == null) {
            return;
        }
        Intent intent = new Intent(this.myActivity, ProblemRegisterTwoActivity.class);
        intent.putExtra("single_scan_result", this.currentTso.code);
        intent.putExtra("is_result_from_keyboard", false);
        intent.putExtra("problem_register_source", ConstDef.PROBLEM_SOURCE_ACCEPT_EXCEPTIONAL);
        startActivityForResult(intent, REQUEST_CODE_EXCEPTIONAL_INFO);
    }

    /**
     * Entry point for a newly queried order. A null order or code only shows a toast; otherwise,
     * once the views exist, it sets the collection flag, the CA redirect, the service flags and
     * sections, and queues the refresh job.
     */
    public void loadUiUpdateQueue(final TransorderInfoModel transorderInfoModel) {
        this.currentTso = transorderInfoModel;
        if (this.currentTso == null || this.currentTso.code == null) {
            ToastUtil.showShortToast(getActivity(), "未查到该运单信息");
        } else if (this.tvOrderNumber != null) {
            // needDoCollection is only ever set to true here; it goes back to false in
            // onArrivePaySuccess.
            if (this.currentTso.paymentFee != null && this.currentTso.paymentFee.doubleValue() != 0.0d
                    && this.currentTso.arrivePayStatus != ArrivePayStatus.PAID) {
                this.needDoCollection = true;
            }
            // For CA sign orders a first job opens the sign link in T8WebViewActivity when one
            // exists, or T8BillDetailActivity otherwise, finishes the host and terminates the run
            // before the refresh job queued after it.
            if (this.currentTso.caSignService != null && this.currentTso.caSignService.booleanValue()) {
                this.taskQueue.addJob2Pool("转CA签收界面", false, item -> {
                    if (!TextUtils.isEmpty(this.currentTso.jumpSignTaskLink)) {
                        Intent intent = new Intent(getContext(), T8WebViewActivity.class);
                        intent.putExtra("url", this.currentTso.jumpSignTaskLink);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), T8BillDetailActivity.class);
                        intent.putExtra("tso_code", this.currentTso.code);
                        startActivity(intent);
                    }
                    getActivity().finish();
                    this.taskQueue.terminate();
                });
            }
            // A null service count is read as 0, which hides the section and turns off the
            // matching media checks in createItem.
            if (UiTool2.intFromInteger(this.currentTso.unpackingCount, 0) > 0) {
                this.mNeedUnpackingPic = true;
                this.llUnpackingContainer.setVisibility(View.VISIBLE);
            } else {
                this.mNeedUnpackingPic = false;
                this.llUnpackingContainer.setVisibility(View.GONE);
            }
            if (UiTool2.intFromInteger(this.currentTso.decorationCount, 0) > 0) {
                this.mNeedDecorationPic = true;
                this.llHomeDecorationContainer.setVisibility(View.VISIBLE);
            } else {
                this.mNeedDecorationPic = false;
                this.llHomeDecorationContainer.setVisibility(View.GONE);
            }
            // The refresh runs as a queued job so it follows the CA redirect job when one was
            // added.
            this.taskQueue.addJob2Pool("刷新数据", false, item -> {
                refreshUi();
                this.taskQueue.commitOne();
            });
            this.taskQueue.start();
        }
    }

    /**
     * Routes child results. A non-OK result still commits the GPS, proof-of-delivery and reprint
     * steps, stops the CA COD step, and after an unfinished QR payment may reload a CA COD order.
     * OK results store sub-orders, receipt state, media, problems, payment outcomes and agent
     * data, and commit paused steps.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_VIEW_GPS_LOCATION) {
                this.taskQueue.commitOne();
            } else if (requestCode == REQUEST_CODE_VIEW_VIEW_POD_INFO) {
                this.taskQueue.commitOne();
            } else if (requestCode == REQUEST_CODE_REPRINT_AFTER_ACCEPT) {
                this.taskQueue.commitOne();
            } else if (requestCode == REQUEST_CODE_CA_COD_STEP2) {
                this.taskQueue.terminate();
            } else if (requestCode == REQUEST_CODE_ALIPAY) {
                checkIfNeedReloadOrder();
            }
            return;
        }
        // The returned list replaces the old one and the picker shows its size, so the count and
        // the sub-orders stay equal, as createItem requires.
        if (requestCode == REQUEST_CODE_SELECT_ACCEPT_SUBORDER) {
            this.mAcceptSSO = (List) JsonUtils.fromJson(data.getStringExtra("SSO"), new TypeReference<List<SubOrderItem>>() {
            });
            this.bpAcceptAmount.setText(UiUtils.formatInteger(Integer.valueOf(this.mAcceptSSO.size())));
            updateSSODesc();
        } else if (requestCode == REQUEST_CODE_SELECT_REJECT_SUBORDER) {
            this.mRejectSSO = (List) JsonUtils.fromJson(data.getStringExtra("SSO"), new TypeReference<List<SubOrderItem>>() {
            });
            this.bpRejectAmount.setText(UiUtils.formatInteger(Integer.valueOf(this.mRejectSSO.size())));
            updateSSODesc();
        } else if (requestCode == REQUEST_CODE_RECEIPT_DEAL) {
            this.tvReceiptDealStatus.setText("已处理");
            this.mReceiptHasNotDealed = false;
        } else if (requestCode == REQUEST_CODE_TAKE_PIC) {
            setSignPicture(data);
        } else if (requestCode == REQUEST_CODE_EXCEPTIONAL_INFO) {
            attachProblem(JsonUtils.fromJson(data.getStringExtra("problemDataSource"), ProblemNewModelForAccept.class));
        } else if (requestCode == REQUEST_CODE_ALIPAY) {
            // For COD, both a Done and an Exception ending close the acceptance through
            // completeCodAccept; a collection payment counts only on Done, with pay_type naming
            // the channel. valueOf throws IllegalArgumentException for a name the enum does not
            // know.
            String payEnd = data.getStringExtra("pay_end");
            ReceiveMoneySubject subject = ReceiveMoneySubject.valueOf(data.getStringExtra("pay_subject"));
            if (subject == ReceiveMoneySubject.COD) {
                if (payEnd.equals("Exception")) {
                    this.myActivity.completeCodAccept();
                } else if (payEnd.equals("Done")) {
                    this.myActivity.completeCodAccept();
                }
            } else if (subject == ReceiveMoneySubject.COLLECTION && payEnd.equals("Done")) {
                onArrivePaySuccess(PaymentChannelType.valueOf(data.getStringExtra("pay_type")));
            }
        } else if (requestCode == REQUEST_CODE_ACCEPT_AGENT) {
            // A null result clears both the shown agent text and agencyAcceptInfo, so createItem
            // then sends no agency data.
            String stringExtra = data.getStringExtra("result_key");
            if (stringExtra == null) {
                this.tvAcceptAgentStatus.setText(null);
                this.agencyAcceptInfo = null;
            } else {
                this.agencyAcceptInfo = JsonUtils.fromJson(stringExtra, AgencyAcceptInfo.class);
                String format = String.format("%s %s %s", this.agencyAcceptInfo.agencyAcceptor, this.agencyAcceptInfo.agencyAddress, this.agencyAcceptInfo.contactPhone);
                this.tvAcceptAgentStatus.setText(format);
            }
        } else if (requestCode == REQUEST_CODE_VIEW_GPS_LOCATION) {
            this.taskQueue.commitOne();
        } else if (requestCode == REQUEST_CODE_VIEW_VIEW_POD_INFO) {
            this.taskQueue.commitOne();
        } else if (requestCode == REQUEST_CODE_PICK_UNPACK_PICTURE_BEFORE) {
            setUnpackingPictureAndVideoBefore(data);
        } else if (requestCode == REQUEST_CODE_PICK_UNPACK_PICTURE_AFTER) {
            setUnpackingPictureAndVideoAfter(data);
        } else if (requestCode == REQUEST_CODE_PICK_LARGE_COLLECT_PIC) {
            setLargeCollectPictureAndVideo(data);
        } else if (requestCode == REQUEST_CODE_PICK_HOME_DECORATION_PICTURE_BEFORE) {
            setHomeDecorationPictureAndVideoBefore(data);
        } else if (requestCode == REQUEST_CODE_PICK_HOME_DECORATION_PICTURE_AFTER) {
            setHomeDecorationPictureAndVideoAfter(data);
        } else if (requestCode == REQUEST_CODE_CA_COD_STEP2) {
            this.taskQueue.commitOne();
        } else if (requestCode == REQUEST_CODE_REPRINT_AFTER_ACCEPT) {
            this.taskQueue.commitOne();
        }
    }

    /**
     * Binds the views, creates services and helpers, then runs initView, the sign limit request
     * and resetUI, so the screen starts empty with currentTso null. The host is cast to
     * AcceptOrderActivity here, so any other host throws ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_accept_order_tab1, viewGroup, false);
        this.tvReceiptDealStatus = (TextView) view.findViewById(R.id.activity_accept_order_receipt_deal_status);
        this.tvUnlock = (TextView) view.findViewById(R.id.activity_accept_order_accept_unloak);
        this.llPictureContaner = (LinearLayout) view.findViewById(R.id.activity_accept_order_sign_picture_container);
        this.llExceptionContainer = (LinearLayout) view.findViewById(R.id.activity_accept_order_accept_exception_register_container);
        this.llAcceptAmountContainer = (LinearLayout) view.findViewById(R.id.activity_accept_order_accept_amount_container);
        this.bpAcceptAmount = (BestNumberPicker) view.findViewById(R.id.activity_accept_order_accept_amount);
        this.tvProblemInfo = (TextView) view.findViewById(R.id.activity_accept_order_problem_info);
        this.llProblemRegister = (LinearLayout) view.findViewById(R.id.activity_accept_order_problem_register);
        this.tvCodPaided = (TextView) view.findViewById(R.id.activity_accept_order_cod_paid_money);
        this.tvCodMoney = (TextView) view.findViewById(R.id.activity_accept_order_cod_total_money);
        this.tvCodMoney2Get = (TextView) view.findViewById(R.id.activity_accept_order_cod_money2get);
        this.llCodContainer = (LinearLayout) view.findViewById(R.id.activity_accept_order_cod_container);
        this.etFocusPlacer = (EditText) view.findViewById(R.id.fragment_accept_order_tab1_foucs_placer);
        this.tvPaymentFee = (TextView) view.findViewById(R.id.activity_accept_order_payment_fee);
        this.btnSubmit = (Button) view.findViewById(R.id.activity_accept_order_submit);
        this.btnDoCollection = (Button) view.findViewById(R.id.activity_accept_order_do_collection);
        this.llReceiptContainer = (LinearLayout) view.findViewById(R.id.activity_accept_order_receipt_deal);
        this.tvAcceptAmountInfo = (TextView) view.findViewById(R.id.activity_accept_order_accept_amount_info);
        this.llCollectionContainer = (LinearLayout) view.findViewById(R.id.activity_accept_order_collection_container);
        this.tvAcceptPersonInfo = (TextView) view.findViewById(R.id.activity_accept_order_accept_person_info);
        this.tvAddress = (TextView) view.findViewById(R.id.activity_accept_order_address);
        this.tvOrderNumber = (TextView) view.findViewById(R.id.activity_accept_order_order_number);
        this.llAcceptAgentContainer = (LinearLayout) view.findViewById(R.id.activity_accept_order_accept_agent_container);
        this.tvAcceptAgentStatus = (TextView) view.findViewById(R.id.activity_accept_order_accept_agent_status);
        this.bpRejectAmount = (BestNumberPicker) view.findViewById(R.id.activity_accept_order_reject_amount);
        this.tvAcceptSuborder = (TextView) view.findViewById(R.id.activity_accept_order_accept_suborders);
        this.tvRejectSubOrder = (TextView) view.findViewById(R.id.activity_accept_order_reject_suborders);
        this.llOtherPart = (LinearLayout) view.findViewById(R.id.activity_accept_order_other_part_container);
        this.tvCollectionStatus = (TextView) view.findViewById(R.id.activity_accept_order_collection_status);
        this.llUnpackingContainer = (LinearLayout) view.findViewById(R.id.activity_accept_order_unpacking_container);
        this.unpackingPicSelector1 = (PictureGallerySelector) view.findViewById(R.id.activity_accept_order_unpacking_picture_selector1);
        this.unpackingPicSelector2 = (PictureGallerySelector) view.findViewById(R.id.activity_accept_order_unpacking_picture_selector2);
        this.cbxUnpackingCustomerRefused = (CheckBox) view.findViewById(R.id.activity_accept_order_unpacking_option_customer_refused);
        this.signPicView = (PictureGallerySelector) view.findViewById(R.id.activity_accept_order_sign_picture_selector);
        this.signPicView = (PictureGallerySelector) view.findViewById(R.id.activity_accept_order_sign_picture_selector);
        this.tvUnpackingNotify = (TextView) view.findViewById(R.id.activity_accept_order_unpacking_notify);
        this.llUnpackingPicContainer = (LinearLayout) view.findViewById(R.id.activity_accept_order_unpacking_pic_container);
        this.llHomeDecorationContainer = (LinearLayout) view.findViewById(R.id.activity_accept_order_home_decoration_container);
        this.homeDecorationPicSelector1 = (PictureGallerySelector) view.findViewById(R.id.activity_accept_order_home_decoration_picture_selector1);
        this.homeDecorationPicSelector2 = (PictureGallerySelector) view.findViewById(R.id.activity_accept_order_home_decoration_picture_selector2);
        this.cbxHomeDecorationCustomerRefused = (CheckBox) view.findViewById(R.id.activity_accept_order_home_decoration_option_customer_refused);
        this.tvHomeDecorationNotify = (TextView) view.findViewById(R.id.activity_accept_order_home_decoration_notify);
        this.llHomeDecorationPicContainer = (LinearLayout) view.findViewById(R.id.activity_accept_order_home_decoration_pic_container);
        this.llLargeCollectionContainer = (LinearLayout) view.findViewById(R.id.activity_accept_order_large_collection_container);
        this.tvLargeCollectionRemark = (TextView) view.findViewById(R.id.activity_accept_order_large_collection_remark);
        this.largeCollectionPicSelector = (PictureGallerySelector) view.findViewById(R.id.activity_accept_order_large_collection_picture_selector);
        this.myActivity = (AcceptOrderActivity) getActivity();
        this.imageUtil = new ImageUtils();
        this.mProblems = new ArrayList();
        this.acceptOrderService = new AcceptOrderService();
        this.arrivePayService = new ArrivePayService();
        this.taskQueue = new TaskQueue2();
        this.coordCalc = new TianMaCoordCalc();
        this.mediaSelector = new MediaSelector();
        this.codeInfoService = new CodeInfoService();
        this.pictureWaterMarker = new PictureWaterMarker();
        this.printOrderRouter = new PrintOrderRouter();
        this.richTextBuilder = new RichTextBuilder(this.myActivity);
        initView();
        loadSignPicCountConfig();
        resetUI();
        return view;
    }

    /**
     * Releases the media processing queue when one was set before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        if (this.mediaProcessQueue != null) {
            this.mediaProcessQueue.release();
            this.mediaProcessQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Asks whether payment happens on the spot; BUTTON_NEUTRAL continues to the pay dialog, and
     * any other button opens the identity input before the run can continue.
     */
    void remindCodAuthInQueue(final TaskQueue2 queue) {
        DialogInterface.OnClickListener choiceListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == DialogInterface.BUTTON_NEUTRAL) {
                    queue.commitOne();
                } else {
                    AcceptOrderTab1Fragment.this.popIdentityInputDialogInQueue(queue);
                }
            }
        };
        UiTool2.showComfirm(getActivity(), "是否现场付款？", choiceListener, choiceListener, "是", "否", false);
    }

    /**
     * The refusal check boxes show only when accept plus reject equals the unsigned count;
     * example: 4 unsigned with 3 accepted and 1 rejected shows them, 3 and 0 hides them. Nothing
     * changes while no order is loaded.
     */
    void setInDoorCancelCheckBox() {
        if (this.currentTso != null) {
            if (Long.valueOf(UiTool2.intFromString(this.bpAcceptAmount.getText().toString(), 0)).longValue() + Long.valueOf(UiTool2.intFromString(this.bpRejectAmount.getText().toString(), 0)).longValue() == UiTool2.longFromInteger(this.currentTso.unAcceptAmount)) {
                this.cbxUnpackingCustomerRefused.setVisibility(View.VISIBLE);
                this.cbxHomeDecorationCustomerRefused.setVisibility(View.VISIBLE);
                return;
            }
            this.cbxUnpackingCustomerRefused.setVisibility(View.GONE);
            this.cbxHomeDecorationCustomerRefused.setVisibility(View.GONE);
        }
    }

    void setLargeCollectPictureAndVideo(Intent intent) {
        this.largeCollectionPicSelector.resizeUploadLocalMediaAdd(this.mediaSelector.getPickResult(this.mediaSelector.mLastSelectMediaSource, intent));
    }

    /**
     * Shows a failed submit message after closing the loading dialog.
     */
    public void submitAcceptOrderFail(String message) {
        dismissLoading();
        ToastUtil.showShortToast(getActivity(), message);
    }

    /**
     * Shows each list's short sub-order numbers joined by commas, dropping the trailing comma when
     * the text is longer than one character. The accept text is always set; the reject text only
     * when its list is not null.
     */
    void updateSSODesc() {
        StringBuilder sb = new StringBuilder();
        if (this.mAcceptSSO != null) {
            for (SubOrderItem subOrderItem : this.mAcceptSSO) {
                sb.append(subOrderItem.shortSubOrder + ",");
            }
            if (sb.length() > 1) {
                sb.delete(sb.length() - 1, sb.length());
            }
        }
        this.tvAcceptSuborder.setText(sb.toString());
        StringBuilder rejectBuilder = new StringBuilder();
        if (this.mRejectSSO != null) {
            for (SubOrderItem subOrderItem : this.mRejectSSO) {
                rejectBuilder.append(subOrderItem.shortSubOrder + ",");
            }
            if (rejectBuilder.length() > 1) {
                rejectBuilder.delete(rejectBuilder.length() - 1, rejectBuilder.length());
            }
            this.tvRejectSubOrder.setText(rejectBuilder.toString());
        }
    }

    public void callServiceFail(String message) {
        ToastUtil.showShortToast(getActivity(), message);
    }

    /**
     * Does nothing in this fragment.
     */
    @Override
    public void onFirstRequest() {
    }

    /**
     * Returns each item as given, so the spans built by buildRichTextPayOptions reach the single
     * choice dialog unchanged.
     */
    class PayTypeSelectorAdapter extends SingleChoiceAlertDialogBuilder<CharSequence> {
        @Override
        protected CharSequence getText(CharSequence charSequence) {
            return charSequence;
        }
    }

    /**
     * Shows the pay type dialog for the current money flow. COD offers the two online options;
     * collection offers options by the owner site's siteAttr. Choosing commits the step,
     * cancelling stops the run.
     */
    private void popPayDialogInQueue() {
        this.avilabelOptions.clear();
        if (this.mReceiveMoneyType == ReceiveMoneySubject.COD) {
            this.avilabelOptions.add(this.mAllPayTypeOptions.get(1));
            this.avilabelOptions.add(this.mAllPayTypeOptions.get(2));
        } else if (this.mReceiveMoneyType == ReceiveMoneySubject.COLLECTION) {
            // JOIN sites get all three options, INNER_DIRECT and DIRECT_DISPATCH sites only the
            // two online ones, any other site only cash; the site is read by the user's
            // ownerSiteId.
            SysSiteEntity site = SysSiteDBService.findSite(UserUtil.getUser(this.myActivity).ownerSiteId);
            if ("JOIN".equals(site.siteAttr)) {
                this.avilabelOptions.add(this.mAllPayTypeOptions.get(0));
                this.avilabelOptions.add(this.mAllPayTypeOptions.get(1));
                this.avilabelOptions.add(this.mAllPayTypeOptions.get(2));
            } else if ("INNER_DIRECT".equals(site.siteAttr) || "DIRECT_DISPATCH".equals(site.siteAttr)) {
                this.avilabelOptions.add(this.mAllPayTypeOptions.get(1));
                this.avilabelOptions.add(this.mAllPayTypeOptions.get(2));
            } else {
                this.avilabelOptions.add(this.mAllPayTypeOptions.get(0));
            }
        }
        // The choice is mapped back with contains against the full list, which still matches the
        // cash label after buildRichTextPayOptions appends its suffix; the first match sets
        // mSelectedPayTypeIndex.
        Dialog dialog = new PayTypeSelectorAdapter().create(getContext(), "请选择收款方式", buildRichTextPayOptions(this.avilabelOptions), charSequence -> {
            String selected = charSequence.toString();
            for (int i = 0; i < this.mAllPayTypeOptions.size(); i++) {
                if (selected.contains(this.mAllPayTypeOptions.get(i))) {
                    this.mSelectedPayTypeIndex = i;
                    break;
                }
            }
            this.taskQueue.commitOne();
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AcceptOrderTab1Fragment.this.taskQueue.terminate();
            }
        });
        dialog.show();
    }

    /**
     * With the unpacking section shown, checking refusal hides the picture container, which makes
     * createItem skip the unpacking picture minimum; unchecking shows it again.
     */
    private void switchUnpackingUi() {
        if (this.llUnpackingContainer.getVisibility() == View.VISIBLE) {
            if (this.cbxUnpackingCustomerRefused.isChecked()) {
                this.llUnpackingPicContainer.setVisibility(View.GONE);
            } else {
                this.llUnpackingPicContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same switch for the decoration section: refusal hides its pictures and lifts the decoration
     * picture minimum in createItem.
     */
    private void switchHomeDecorationUi() {
        if (this.llHomeDecorationContainer.getVisibility() == View.VISIBLE) {
            if (this.cbxHomeDecorationCustomerRefused.isChecked()) {
                this.llHomeDecorationPicContainer.setVisibility(View.GONE);
            } else {
                this.llHomeDecorationPicContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
