/*
 * Shows one pickup work order and routes the courier to the screens that act on it. The launching
 * intent carries an order as JSON, but only its id is used: the full record is fetched again,
 * stored in dataSource, and drawn by updateUi, which also picks the visible buttons from the
 * PickAction flags. Button taps either start a child screen for a result or, for pick and upload,
 * first run a site-exception check through a two-step TaskQueue2. When any child screen reports
 * RESULT_OK, this screen passes a result back to its caller and closes. Printing fetches print
 * data for the order code and sends it through a shared PrintQueue.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.biz.SpeciaAreaBiz;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.model.privyphone.PrivatePhoneCallSo;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.MoneyPayBiz;
import com.ixvoro.android.zsww.usualbiz.biz.PickSiteExceptionBiz;
import com.ixvoro.android.zsww.usualbiz.biz.PickupBiz;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;
import com.ixvoro.android.zsww.usualbiz.service.newService.pickorder.PickOrderService;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.lazadapick.ScanPickActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * 提货工单详情页
 */
public class PickOrderDetailActivity extends BaseActivity {

    /**
     * View references are filled by initView from the layout; they stay null until then, so
     * nothing may touch them before onCreate has called initView.
     */
    TextView tvCode;
    TextView tvSendPerson;
    TextView tvSendPhone;
    TextView tvSendAddress;
    TextView tvAcceptPerson;
    TextView tvAcceptPhone;
    TextView tvAcceptAddress;
    TextView tvActualWeight;
    TextView tvCubic;
    TextView tvAmount;
    TextView tvPackage;
    TextView tvCargo;
    TextView tvGoodsDesc;
    TextView tvRemark;
    TextView tvCreateTime;
    TextView tvDelayReason;
    TextView tvSendSite;
    TextView tvPickSite;
    TextView tvPickStatus;
    Button btnPrint;
    Button btnUpload;
    Button btnModifyWeight;
    Button btnPickLater;
    Button btnDoPick;
    Button btnRejectPick;
    Button btnCallPickupSite;
    Button btnCallSendSite;
    Button btnCallSender;
    Button btnCallAcceptor;
    LinearLayout llExpectGotTimeContainer;
    TextView tvExpectGotTime;
    LinearLayout llReceiptMoneyContainer;
    TextView tvReceiptAmount;
    TextView tvPayStatus;
    TextView tvFenceFlag;
    TextView tvCheckStatus;
    TextView tvServiceGuarantee;

    /**
     * Copy icon next to the order code; the shared click listener puts the code on the clipboard
     * when it is tapped.
     */
    ImageView ivCopy;

    /**
     * Request codes for the child screens started from here. Each value must stay distinct,
     * because onActivityResult tells the screens apart only by this number.
     */
    private static final int REQUEST_CODE_MODIFY_WEIGHT = 98;
    private static final int REQUEST_CODE_LAZADA_MODIFY_WEIGHT = 93;
    private static final int REQUEST_CODE_DELAY_PICK = 97;

    private static final int REQUEST_CODE_REJECT_PICK = 96;
    private static final int REQUEST_CODE_UPLOAD = 95;
    private static final int REQUEST_CODE_RECEIVE = 94;
    /**
     * Extra key for both directions: incoming orders, outgoing data to child screens and the
     * result handed back to the caller all use it for a JSON string.
     */
    public static final String INTENT_KEY_DATA = "data";

    /**
     * Fetches the full order record by id in loadData.
     */
    PickOrderService service;
    /**
     * Order record returned by the server. Every click handler reads it, and it is replaced only
     * when loadData's fetch succeeds.
     */
    private PickOrderInfo dataSource;
    ReprintService rePrintService;

    MoneyPayBiz moneyPayBiz;
    /**
     * Print queue kept for the whole screen. printPickPrc sets its before-send hook and sends the
     * commands through it.
     */
    PrintQueue mPrintLine;
    /**
     * Read-only gallery for the order's voucher pictures; initSamplePicGallery turns off adding,
     * and onDestroy releases it.
     */
    PictureGallerySelector pictureGalleryViewer;
    LinearLayout llPodContainer;
    TextView tvPodCode;
    TextView tvPodCheckOrder;
    TextView tvPodAmount;

    TextView tvPickSpeciaAreaDesc;
    LinearLayout llPickSpeciaAreaContainer;

    TextView tvAcceptSpeciaAreaDesc;
    LinearLayout llAcceptSpeciaAreaContainer;

    TextView tvSendAddressSpecialMarker;
    TextView tvAcceptAddressSpecialMarker;
    PickupBiz pickupBiz;

    TextView tvAcceptSiteNotify;
    /**
     * Checks site exceptions before pick and upload, and draws the accept-site badge.
     */
    PickSiteExceptionBiz pickSiteExceptionBiz;

    /**
     * One listener shared by every clickable view. It compares the tapped view's id with each
     * field's id, so the view fields must be bound before any click arrives.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch hands off to a helper or a dial call. The two site-dial branches differ
            // only in which site id they pass: pickup site or sending site.
            if (v.getId() == btnPrint.getId()) {
                doPrint();
            } else if (v.getId() == btnDoPick.getId()) {
                doPick();
            } else if (v.getId() == btnUpload.getId()) {
                doUpload();
            } else if (v.getId() == btnModifyWeight.getId()) {
                doModifyWeight();
            } else if (v.getId() == btnPickLater.getId()) {
                doPickLater();
            } else if (v.getId() == btnRejectPick.getId()) {
                doRejectPick();
            } else if (v.getId() == btnCallPickupSite.getId()) {
                //拨打网点电话
                PhoneUtil.popSitePhoneDial(mContext, dataSource.pickUpSiteId, null);
            } else if (v.getId() == btnCallSendSite.getId()) {
                //拨打网点电话
                PhoneUtil.popSitePhoneDial(mContext, dataSource.sendSiteId, null);
            } else if (v.getId() == btnCallSender.getId()) {
                callSender();
            } else if (v.getId() == btnCallAcceptor.getId()) {
                // The receiver is dialed straight from the stored phone number, while the sender
                // goes through callSender's call request.
                PhoneUtil.startDial(mContext, dataSource.acceptPhone);
            } else if (v.getId() == ivCopy.getId()) {
                // Copies the order code under the label "运单号", then confirms with a toast.
                UiTool2.copyToClipBoard(mContext, "运单号", dataSource.code);
                ToastUtil.showShortToast(mContext, "已复制到剪贴板");
            } else if (v.getId() == tvAcceptSiteNotify.getId()) {
                //接收网点异常标签
                pickSiteExceptionBiz.popSiteNotify(mContext, dataSource.siteExceptionInterceptionVoList);
            }
        }
    };

    /**
     * Calls the sender by building a call request instead of dialing a number: the order item
     * number and the PICKUP process value go to PhoneUtil with the CALL_SENDER type.
     */
    void callSender() {
        PrivatePhoneCallSo privatePhoneCallSo = new PrivatePhoneCallSo();
        privatePhoneCallSo.code = dataSource.orderItemNo;
        // Process tag sent with the call request; it marks the call as part of the pickup flow.
        privatePhoneCallSo.process = "PICKUP";
        PhoneUtil.integratedCallPhone2(mContext, privatePhoneCallSo, PhoneUtil.CallTypeEnum.CALL_SENDER);
    }

    /**
     * Opens the reject screen with the current order as JSON. A RESULT_OK reply returns this
     * screen's own order data to the caller.
     */
    void doRejectPick() {
        Intent intentReject = new Intent(mContext, PickOrderRejectActivity.class);
        intentReject.putExtra(PickOrderDetailActivity.INTENT_KEY_DATA, JsonUtils.toJson(dataSource));
        startActivityForResult(intentReject, REQUEST_CODE_REJECT_PICK);
    }

    /**
     * Picks the weight screen from the order's action options. Lazada orders go to the scan-check
     * screen and others to the plain re-weigh screen, each with its own request code. Both request
     * codes end in the same result handling.
     */
    void doModifyWeight() {
        String dataJson = JsonUtils.toJson(dataSource);
        PickupBiz.PickAction pickAction = pickupBiz.getActionOptions(dataSource);
        if (!pickAction.isLazada) {
            Intent intent = new Intent(mContext, PickOrderModifyWeightActivity.class);
            intent.putExtra(PickOrderDetailActivity.INTENT_KEY_DATA, dataJson);
            startActivityForResult(intent, REQUEST_CODE_MODIFY_WEIGHT);
        } else {
            Intent intent = new Intent(mContext, ScanPickActivity.class);
            intent.putExtra(PickOrderDetailActivity.INTENT_KEY_DATA, dataJson);
            startActivityForResult(intent, REQUEST_CODE_LAZADA_MODIFY_WEIGHT);
        }
    }

    /**
     * Opens the delay screen with the current order. Its RESULT_OK reply is handled like reject:
     * this screen returns its stored order JSON and closes.
     */
    void doPickLater() {
        Intent intentDelay = new Intent(mContext, PickOrderDelayActivity.class);
        intentDelay.putExtra(PickOrderDetailActivity.INTENT_KEY_DATA, JsonUtils.toJson(dataSource));
        startActivityForResult(intentDelay, REQUEST_CODE_DELAY_PICK);
    }

    /**
     * Runs two jobs in order on a new TaskQueue2: a site-exception check, then the jump to the
     * receive screen. The check job never calls commitOne itself. It hands the queue to
     * checkBeforeSubmit, so whether the second job runs depends on what that call does with the
     * queue.
     */
    void doPick() {
        TaskQueue2 taskQueue2 = new TaskQueue2();
        taskQueue2.addJob2Pool("网点异常检查", false, (item) -> {
            String actSiteCode = dataSource.acceptAddress;
            // A null accept address becomes an empty string before being passed on as the site
            // code, so checkBeforeSubmit never gets null there.
            if (dataSource.acceptAddress == null) {
                actSiteCode = "";
            }
            pickSiteExceptionBiz.checkBeforeSubmit(mContext, dataSource.siteExceptionInterceptionVoList, actSiteCode, taskQueue2);
        });

        // Second job: starts the receive screen with the order JSON, then calls commitOne to mark
        // this job done.
        taskQueue2.addJob2Pool("跳转揽收页", false, (item) -> {

            Intent intentReceive = new Intent(mContext, PickOrderReceiveActivity.class);
            intentReceive.putExtra(PickOrderDetailActivity.INTENT_KEY_DATA, JsonUtils.toJson(dataSource));
            startActivityForResult(intentReceive, REQUEST_CODE_RECEIVE);
            taskQueue2.commitOne();
        });

        // Nothing runs until start; the jobs above are only queued.
        taskQueue2.start();
    }

    /**
     * Same two-step flow as doPick, but it ends on the upload-confirm screen, and a Lazada order
     * that cannot upload yet is stopped first.
     */
    void doUpload() {
        PickupBiz.PickAction pickAction = pickupBiz.getActionOptions(dataSource);
        // Lazada orders with a pending check-service step get a toast telling them to finish the
        // check first. No queue is built and no screen opens.
        if (pickAction.isLazada && !pickAction.canUpload) {
            ToastUtil.showShortToast(mContext, "订单有核单提货服务，请完成核单操作后再上传订单");
            return;
        }
        // The check and jump jobs match doPick's; only the target screen and request code differ.
        TaskQueue2 taskQueue2 = new TaskQueue2();
        taskQueue2.addJob2Pool("网点异常检查", false, (item) -> {
            String actSiteCode = dataSource.acceptAddress;
            if (dataSource.acceptAddress == null) {
                actSiteCode = "";
            }
            pickSiteExceptionBiz.checkBeforeSubmit(mContext, dataSource.siteExceptionInterceptionVoList, actSiteCode, taskQueue2);
        });
        taskQueue2.addJob2Pool("跳转上传页", false, (item) -> {
            Intent intentUpload = new Intent(mContext, PickOrderUploadConfirmActivity.class);
            intentUpload.putExtra(PickOrderDetailActivity.INTENT_KEY_DATA, JsonUtils.toJson(dataSource));
            startActivityForResult(intentUpload, REQUEST_CODE_UPLOAD);
            taskQueue2.commitOne();
        });
        taskQueue2.start();
    }

    /**
     * Creates the helpers first, because view callbacks and the loaded data use them. Then it
     * binds the views and only then loads data, since the load callback writes into those views
     * through updateUi.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_order_detail);
        // Each helper is created fresh for this screen and kept for its whole life.
        service = new PickOrderService();
        rePrintService = new ReprintService();
        moneyPayBiz = new MoneyPayBiz();
        mPrintLine = new PrintQueue();
        pickupBiz = new PickupBiz();
        pickSiteExceptionBiz = new PickSiteExceptionBiz();
        // Must run before loadData: updateUi sets text and visibility on the view fields that this
        // call assigns.
        initView();
        loadData();
    }

    /**
     * Binds every view field from the layout, sets the toolbar with an up arrow, attaches the
     * shared listener and sets up the picture gallery.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.activity_pickorder_detail_toolbar);
        setSupportActionBar(toolbar);
        // Depends on setSupportActionBar just above; without it the action bar would not be this
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvCode = findViewById(R.id.activity_pick_order_detail_code);
        tvSendPerson = findViewById(R.id.activity_pick_order_detail_send_person);
        tvSendPhone = findViewById(R.id.activity_pick_order_detail_send_phone);
        tvSendAddress = findViewById(R.id.activity_pick_order_detail_send_address);
        tvAcceptPerson = findViewById(R.id.activity_pick_order_detail_accept_person);
        tvAcceptPhone = findViewById(R.id.activity_pick_order_detail_accept_phone);
        tvAcceptAddress = findViewById(R.id.activity_pick_order_detail_accept_address);
        tvActualWeight = findViewById(R.id.activity_pick_order_detail_actual_weight);
        tvCubic = findViewById(R.id.activity_pick_order_detail_cubic);
        tvAmount = findViewById(R.id.activity_pick_order_detail_amount);
        tvPackage = findViewById(R.id.activity_pick_order_detail_package);
        tvCargo = findViewById(R.id.activity_pick_order_detail_cargo);
        tvGoodsDesc = findViewById(R.id.activity_pick_order_detail_goods_desc);
        tvRemark = findViewById(R.id.activity_pick_order_detail_remark);
        tvCreateTime = findViewById(R.id.activity_pick_order_detail_create_time);
        tvDelayReason = findViewById(R.id.activity_pick_order_detail_delay_reson);
        tvSendSite = findViewById(R.id.activity_pick_order_detail_send_site);
        tvPickSite = findViewById(R.id.activity_pick_order_detail_pick_site);
        tvPickStatus = findViewById(R.id.activity_pick_order_detail_pickstatus);
        btnPrint = findViewById(R.id.activity_pick_order_detail_btn_print);
        btnUpload = findViewById(R.id.activity_pick_order_detail_btn_upload);
        btnModifyWeight = findViewById(R.id.activity_pick_order_detail_btn_modify_weight);
        btnPickLater = findViewById(R.id.activity_pick_order_detail_btn_pick_later);
        btnDoPick = findViewById(R.id.activity_pick_order_detail_btn_do_pick);
        btnRejectPick = findViewById(R.id.activity_pick_order_detail_btn_reject_pick);
        btnCallPickupSite = findViewById(R.id.activity_pick_order_detail_call_pick_up_site);
        btnCallSendSite = findViewById(R.id.activity_pick_order_detail_call_send_site);
        btnCallSender = findViewById(R.id.activity_pick_order_detail_call_sender);
        btnCallAcceptor = findViewById(R.id.activity_pick_order_detail_call_acceptor);
        llExpectGotTimeContainer = findViewById(R.id.activity_pick_order_detail_expect_got_time_container);
        tvExpectGotTime = findViewById(R.id.activity_pick_order_detail_expect_got_time);
        llReceiptMoneyContainer = findViewById(R.id.activity_pick_order_detail_receipt_money_container);
        tvReceiptAmount = findViewById(R.id.activity_pick_order_detail_receipt_amount);
        tvPayStatus = findViewById(R.id.activity_pick_order_detail_pay_status);
        tvFenceFlag = findViewById(R.id.activity_pick_order_detail_tv_flag_barry);
        tvCheckStatus = findViewById(R.id.activity_pick_order_detail_pickup_check_status);
        tvServiceGuarantee = findViewById(R.id.activity_pick_order_detail_tv_flag_ka_priority);

        ivCopy = findViewById(R.id.activity_pick_order_detail_copy);
        pictureGalleryViewer = findViewById(R.id.activity_pick_order_detail_pic_gallery);
        llPodContainer = findViewById(R.id.activity_pick_order_detail_receipt_info_container);
        tvPodCode = findViewById(R.id.activity_pick_order_detail_pod_code);
        tvPodCheckOrder = findViewById(R.id.activity_pick_order_detail_pod_check_order);
        tvPodAmount = findViewById(R.id.activity_pick_order_detail_pod_amount);

        tvPickSpeciaAreaDesc = findViewById(R.id.activity_pick_order_detail_pick_specia_area_desc);
        llPickSpeciaAreaContainer = findViewById(R.id.activity_pick_order_detail_pick_specia_area_container);

        tvAcceptSpeciaAreaDesc = findViewById(R.id.activity_pick_order_detail_accept_specia_area_desc);
        llAcceptSpeciaAreaContainer = findViewById(R.id.activity_pick_order_detail_accept_specia_area_container);

        tvSendAddressSpecialMarker = findViewById(R.id.activity_pick_order_detail_send_address_special_marker);
        tvAcceptAddressSpecialMarker = findViewById(R.id.activity_pick_order_detail_accept_address_special_marker);

        tvAcceptSiteNotify = findViewById(R.id.activity_pick_order_detail_accept_site_notify);

        // Every view the shared listener checks is registered here. Any new clickable view needs
        // both a listener line and a branch in onClick.
        btnPrint.setOnClickListener(clickListener);
        btnUpload.setOnClickListener(clickListener);
        btnModifyWeight.setOnClickListener(clickListener);
        btnPickLater.setOnClickListener(clickListener);
        btnDoPick.setOnClickListener(clickListener);
        btnRejectPick.setOnClickListener(clickListener);
        btnCallPickupSite.setOnClickListener(clickListener);
        btnCallSendSite.setOnClickListener(clickListener);
        btnCallSender.setOnClickListener(clickListener);
        btnCallAcceptor.setOnClickListener(clickListener);
        ivCopy.setOnClickListener(clickListener);
        tvAcceptSiteNotify.setOnClickListener(clickListener);
        // The gallery is set up here, before any data arrives, so updateUi can later load voucher
        // media into it.
        initSamplePicGallery();
    }

    /**
     * Sets the gallery to view-only mode with square thumbnails sized from the screen width. It
     * also wires full-screen viewing and a loading dialog for media work.
     */
    private void initSamplePicGallery() {
        //计算单张图片尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // About a third of the screen width minus fixed margins, in integer pixels. For example, a
        // 1080-pixel-wide screen gives 1080 / 3 = 360, then 360 - 48 - 20 = 292 pixels per side.
        int sampleSize = (screenWidth / 3) - 48 - 20;
        // Zero allowed picks together with showAdd false keeps the gallery display-only, which is
        // why pickPicture below is left empty.
        pictureGalleryViewer.maxPicCount = 0;
        pictureGalleryViewer.showAdd = false;
        // The same size is passed for width and height, so thumbnails are square.
        pictureGalleryViewer.prepare(sampleSize, sampleSize, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int max, int willPick) {

            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> data) {//查看大图
                // This local list hides the dataSource field. It holds the gallery's uploaded
                // items under the "提货图片" label, not the order record.
                List<AttachmentModel> dataSource = pictureGalleryViewer.getUploadedMedias("提货图片");
                List<MediaInfo> mediaInfos = new ArrayList<>();
                for (AttachmentModel f : dataSource) {
                    MediaInfo mediaInfo = MediaSelector.getMediaInfoFromAttachmentModel(f);
                    // Items whose converted media info has no URL are dropped, so the viewer gets
                    // only viewable entries. The tapped position is passed through unchanged.
                    if (mediaInfo.url != null) {
                        mediaInfos.add(mediaInfo);
                    }
                }
                Intent intent = new Intent(mContext, MediaViewActivity.class);
                String dataJson = JsonUtils.toJson(mediaInfos);
                intent.putExtra(MediaViewActivity.DATA_PIC, dataJson);
                intent.putExtra(MediaViewActivity.PIC_POSITION, position);
                intent.putExtra(MediaViewActivity.OPTION_AUTO_PLAY_VIDEO, false);
                startActivity(intent);
            }
        });
        // Ties the gallery's media processing to this screen's loading dialog: it is shown at task
        // start, its text follows progress messages, and it is dismissed when the task ends.
        pictureGalleryViewer.listenerNew = new PictureGallerySelector.ListenerNew() {

            @Override
            public void OnTaskBegin(PictureGallerySelector selector) {
                showLoading("开始处理图片...");
            }

            @Override
            public void OnProgressUpdate(String message) {
                updateLoading(message);
            }

            @Override
            public void OnTaskDone(PictureGallerySelector selector) {
                dismissLoading();
            }
        };
        // Empties the gallery so it starts blank until updateUi loads vouchers.
        pictureGalleryViewer.clearAll();
    }

    /**
     * Reads the order passed in by the launching screen, takes only its id and fetches the full
     * record. The loading dialog is dismissed whatever the result. On failure the server message
     * is shown as a toast and nothing on screen changes.
     */
    private void loadData() {
        String dataJson = getIntent().getStringExtra(INTENT_KEY_DATA);
        // Only the id from this parsed object is used; the rest of the passed order is replaced by
        // the fetched one.
        PickOrderInfo pickOrderInfo = JsonUtils.fromJson(dataJson, PickOrderInfo.class);
        long id = pickOrderInfo.id;
        showLoading("加载数据...");
        // The reply arrives in a callback. dataSource and the views change only inside it, and
        // only when isSuccess is true.
        service.getPickUpOrder(id, model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }
            // Stored before updateUi, because updateUi and every later click handler read the
            // field rather than the reply.
            dataSource = model.responseData;
            updateUi();
        });
    }

    /**
     * 按照提货面单打印方案
     */
    private void printPickPrc(OrderItemForAndroid response, PrintHeader printHeader) {
        // Converts the print data into the transport-order model that the pickup print layout
        // expects.
        TransorderInfoModel transorderInfoModel = JsonUtils.convert(response, TransorderInfoModel.class);
        OrderPrintService printService = new OrderPrintService(mContext);
        showLoading("正在连接打印机...");
        // Closes the "connecting" dialog just before commands are sent, so it covers only the
        // connection stage. The final callback dismisses it again in case sending never got that
        // far.
        mPrintLine.setBeforeCmdSend(() -> {
            dismissLoading();
        });
        // The print service builds the commands against this same queue. The completion callback
        // shows failMsg in a dialog only when not everything succeeded; on full success nothing
        // further is shown.
        mPrintLine.sendPrintCmdAuto(mContext, v -> {
            return printService.printPickV7(mPrintLine, transorderInfoModel, printHeader);
        }, (allSuccess, failMsg) -> {
            dismissLoading();
            if (!allSuccess) {//失败
                UiUtils.showMessageDialog(mContext, failMsg, null);
            }
        }, CoroutineContextUtil.getInstance());
    }

    /**
     * Fetches print data for this order's code, using the current user's site as the sending site.
     * It tags the result with the "PSP" print flag, builds a header naming the user and their
     * site, and passes both to printPickPrc. A failed call shows the server message; a successful
     * call with no data shows a "no match" toast. Neither case prints.
     */
    void doPrint() {
        //按照提货面单方案打印
        UserModel userModel = UserUtil.getUser(mContext);
        String code = dataSource.code;
        OrderItemForAndroid request = new OrderItemForAndroid();
        request.setSendSiteId(userModel.getSiteId());
        request.setCode(code);
        showLoading("正在查询数据");
        rePrintService.getPickUpOrderPrintInfoByScanCode(request, model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }

            OrderItemForAndroid orderItemForAndroid = model.responseData;
            if (orderItemForAndroid == null) {
                SystemUtils.showToast("没有找匹配的数据");
                return;
            }
            // Set on the fetched object before printing, so the print step receives the flag with
            // the data.
            orderItemForAndroid.printFlag = "PSP";
            // The header names the operator and their site, both taken from the logged-in user,
            // not from the order.
            PrintHeader printHeader = new PrintHeader();
            printHeader.actPerson = userModel.userNameCN;
            printHeader.actSite = userModel.ownerSiteName;
            printPickPrc(orderItemForAndroid, printHeader);
        });
    }

    /**
     * Writes the whole order into the views and decides which actions and badges are visible. It
     * runs after each successful load.
     */
    private void updateUi() {
        tvCode.setText(dataSource.code);
        tvSendPerson.setText(dataSource.sendPerson);
        tvSendPhone.setText(dataSource.sendPhone);
        tvSendAddress.setText(dataSource.sendAddress);
        tvAcceptPerson.setText(dataSource.acceptPerson);
        tvAcceptPhone.setText(dataSource.acceptPhone);
        tvAcceptAddress.setText(dataSource.acceptAddress);
        // Weight and volume use two decimal places and amounts use whole numbers, with "-" as the
        // fallback text from UiTool2.
        tvActualWeight.setText(UiTool2.stringFromDouble(dataSource.actualWeight, "%.2f", "-"));
        tvCubic.setText(UiTool2.stringFromDouble(dataSource.cubic, "%.2f", "-"));
        tvAmount.setText(UiTool2.stringFromInt(dataSource.amount, "-"));
        tvPackage.setText(dataSource.pack);
        tvCargo.setText(dataSource.cargo);
        tvGoodsDesc.setText(dataSource.goodsDescription);
        tvRemark.setText(dataSource.reMark);

        // A null pattern is passed, so DateUtils applies its own default format for the creation
        // time.
        String dateText = com.ixvoro.android.v5.v5comm.DateUtils.StringOfDate(dataSource.createdTime, null);
        tvCreateTime.setText(dateText);
        tvDelayReason.setText(dataSource.delayReason);
        tvSendSite.setText(dataSource.sendSiteName);
        tvPickSite.setText(dataSource.pickUpSiteName);
        tvPickStatus.setText(dataSource.pickUpStatus.getDesc());

        // The receipt block with amount and pay status appears only when MoneyPayBiz says the
        // online pay status needs payment; otherwise it is hidden.
        if (moneyPayBiz.receiptNeedPay(dataSource.onlinePayStatus)) {
            llReceiptMoneyContainer.setVisibility(View.VISIBLE);
            tvReceiptAmount.setText(UiTool2.stringFromDouble(dataSource.receiptAmount, "%.2f", "-"));
            tvPayStatus.setText(moneyPayBiz.getPayStatusDesc(dataSource.onlinePayStatus));
        } else {
            llReceiptMoneyContainer.setVisibility(View.GONE);
        }
        // Every action button is hidden first, then shown one by one from the PickAction flags.
        // This way the visible set always matches the current options, not a leftover state.
        btnDoPick.setVisibility(View.GONE);
        btnPrint.setVisibility(View.GONE);
        btnUpload.setVisibility(View.GONE);
        btnModifyWeight.setVisibility(View.GONE);
        btnPickLater.setVisibility(View.GONE);
        btnRejectPick.setVisibility(View.GONE);
        btnDoPick.setVisibility(View.GONE);
        // One PickAction object, computed from the order, decides which buttons are shown and the
        // label of the weight button.
        PickupBiz.PickAction pickAction = pickupBiz.getActionOptions(dataSource);
        if (pickAction.canPick) {
            btnDoPick.setVisibility(View.VISIBLE);

        }
        if (pickAction.canReject) {
            btnRejectPick.setVisibility(View.VISIBLE);

        }
        if (pickAction.canPrint) {
            btnPrint.setVisibility(View.VISIBLE);
        }
        if (pickAction.showUpload) {
            btnUpload.setVisibility(View.VISIBLE);
        }
        if (pickAction.canChangeWeight) {
            btnModifyWeight.setVisibility(View.VISIBLE);
        }
        if (pickAction.canPickLater) {
            btnPickLater.setVisibility(View.VISIBLE);
        }
        // The weight button is shared by both flows: Lazada orders label it as check-and-pickup
        // ("核单提货"), others as re-weigh ("提货复称"). This matches the screen that doModifyWeight
        // opens.
        if (pickAction.isLazada) {
            btnModifyWeight.setText("核单提货");
        } else {
            btnModifyWeight.setText("提货复称");
        }


        boolean hasWeb = false;
        String expectGotTimeText;
        // The expected pickup window is shown only when both ends are present. The start gets
        // month, day and time, and the end only time, so the text reads like "MM-dd HH:mm~HH:mm"
        // on the assumption that both fall on the same day.
        if (dataSource.expectedGotStartTime != null && dataSource.expectedGotEndTime != null) {

            String startDate = com.ixvoro.android.v5.v5comm.DateUtils.StringOfDate(dataSource.expectedGotStartTime, "MM-dd HH:mm");

            String endTime = com.ixvoro.android.v5.v5comm.DateUtils.StringOfDate(dataSource.expectedGotEndTime, "HH:mm");

            expectGotTimeText = String.format("%s~%s", startDate, endTime);
            tvExpectGotTime.setText(expectGotTimeText);
            llExpectGotTimeContainer.setVisibility(View.VISIBLE);
        }

        // The fence badge needs all three fence values (latitude, longitude and radius); if any
        // one is null, the badge is hidden.
        if (dataSource.pickupFenceLat != null && dataSource.pickupFenceLong != null && dataSource.pickupFenceRadius != null) {
            hasWeb = true;
        }
        if (hasWeb) {
            tvFenceFlag.setVisibility(View.VISIBLE);
        } else {
            tvFenceFlag.setVisibility(View.GONE);
        }

        // The check-status badge is hidden by default and shown only for Lazada orders.
        tvCheckStatus.setVisibility(View.GONE);
        if (pickAction.isLazada) {//Lazada专用
            tvCheckStatus.setVisibility(View.VISIBLE);
            // The constant is on the left, so a null status reaches the else branch. Any status
            // other than PASS_CHECK, null included, shows the red "未核验" badge.
            if ("PASS_CHECK".equals(dataSource.pickupCheckStatus)) {
                tvCheckStatus.setText("已核验");
                tvCheckStatus.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.green_1));
                tvCheckStatus.setBackgroundResource(com.ixvoro.android.zsww.base.R.drawable.base_bg_flag_green_only_border_round_corner);
            } else {
                tvCheckStatus.setText("未核验");
                tvCheckStatus.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.red));
                tvCheckStatus.setBackgroundResource(com.ixvoro.android.zsww.base.R.drawable.base_bg_flag_red_only_border_round_corner);
            }
        }

        // The hasWeb flag is reset and reused, now for the service-guarantee badge instead of the
        // fence.
        hasWeb = false;
        // Only HIGH_PRIORITY ("优先") and FIRST_ORDER ("首单") show the badge. Empty, null or any
        // other value leaves hasWeb false and hides it.
        if (!TextUtils.isEmpty(dataSource.serviceGuarantee)) {
            if ("HIGH_PRIORITY".equals(dataSource.serviceGuarantee)) {
                tvServiceGuarantee.setText("优先");
                hasWeb = true;
            } else if ("FIRST_ORDER".equals(dataSource.serviceGuarantee)) {
                tvServiceGuarantee.setText("首单");
                hasWeb = true;
            }
        }
        if (hasWeb) {
            tvServiceGuarantee.setVisibility(View.VISIBLE);
        } else {
            tvServiceGuarantee.setVisibility(View.GONE);
        }

        // The proof-of-delivery block is filled only when a POD code is present.
        if (!TextUtils.isEmpty(dataSource.podCode)) {
            llPodContainer.setVisibility(View.VISIBLE);
            tvPodCode.setText(dataSource.podCode);
            // A null check-order value becomes empty text. A non-empty sign-required value is
            // added after two spaces; for example, "A" and "B" give "A  B".
            StringBuilder checkOrderDesc = new StringBuilder(dataSource.checkOrder == null ? "" : dataSource.checkOrder);
            if (!TextUtils.isEmpty(dataSource.podSignRequired)) {
                checkOrderDesc.append("  ");
                checkOrderDesc.append(dataSource.podSignRequired);
            }
            tvPodCheckOrder.setText(checkOrderDesc);
            tvPodAmount.setText(UiTool2.stringFromInt(dataSource.podAmount, "-"));
        }

        // Web media loads into the gallery only when at least one voucher URL exists.
        if (dataSource.voucherUrlList != null && dataSource.voucherUrlList.size() > 0) {
            pictureGalleryViewer.startLoadWebMedia(dataSource.voucherUrlList);
        }

        // Each side gets its own SpeciaAreaBiz, so the pickup and accept results never mix. Each
        // container shows only when its parse reports a special area.
        SpeciaAreaBiz pickupSpecia = new SpeciaAreaBiz();
        pickupSpecia.parseSpeciaArea(dataSource.pickUpSpecialAreaVo);
        if (pickupSpecia.hasSpeciaArea) {
            llPickSpeciaAreaContainer.setVisibility(View.VISIBLE);

            String desc = pickupSpecia.selectedSpecialAreaDesc;
            tvPickSpeciaAreaDesc.setText(desc);
        } else {
            llPickSpeciaAreaContainer.setVisibility(View.GONE);
        }

        SpeciaAreaBiz acceptSpecia = new SpeciaAreaBiz();
        acceptSpecia.parseSpeciaArea(dataSource.specialAreaVo);
        if (acceptSpecia.hasSpeciaArea) {
            llAcceptSpeciaAreaContainer.setVisibility(View.VISIBLE);
            String desc = acceptSpecia.selectedSpecialAreaDesc;
            tvAcceptSpeciaAreaDesc.setText(desc);
        } else {
            llAcceptSpeciaAreaContainer.setVisibility(View.GONE);
        }
        // These address markers depend only on whether each special-area object is non-null. This
        // is a separate test from hasSpeciaArea above, so a marker can show while its container is
        // hidden.
        tvSendAddressSpecialMarker.setVisibility(dataSource.pickUpSpecialAreaVo == null ? View.GONE : View.VISIBLE);
        tvAcceptAddressSpecialMarker.setVisibility(dataSource.specialAreaVo == null ? View.GONE : View.VISIBLE);

        //接收网点异常标签
        pickSiteExceptionBiz.bindAcceptSiteBadge(tvAcceptSiteNotify, dataSource.siteExceptionInterceptionVoList);

    }

    /**
     * Left empty; this screen takes its input from the intent extra in loadData instead.
     */
    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * Any child screen that reports success makes this screen hand a result to its caller and
     * finish.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave this screen open with its data unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The modify-weight, delay, reject and Lazada-check replies all return this screen's
        // stored order JSON, not the child's data.
        if (requestCode == REQUEST_CODE_MODIFY_WEIGHT) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_DATA, JsonUtils.toJson(dataSource));
            this.setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == REQUEST_CODE_DELAY_PICK) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_DATA, JsonUtils.toJson(dataSource));
            this.setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == REQUEST_CODE_REJECT_PICK) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_DATA, JsonUtils.toJson(dataSource));
            this.setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == REQUEST_CODE_UPLOAD) {
            // Upload and receive replies pass the child's own result intent straight through to
            // the caller.
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == REQUEST_CODE_RECEIVE) {
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == REQUEST_CODE_LAZADA_MODIFY_WEIGHT) {
            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_DATA, JsonUtils.toJson(dataSource));
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The gallery's media processing is released before the base class tears down the activity.
     */
    @Override
    protected void onDestroy() {
        pictureGalleryViewer.releaseProcess();
        super.onDestroy();
    }
}
