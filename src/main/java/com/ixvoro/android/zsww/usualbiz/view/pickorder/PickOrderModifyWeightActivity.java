/*
 * Lets a user edit a pickup order's weight, volume, piece count, package, insurance, receipt and
 * fee entries, with photos, and submit the change to the server. onCreate starts a task queue of
 * three jobs. The first parses the order passed in the intent. The second loads the order and the
 * photo-count limits and builds the edit object mModifyInfo. The third decides whether the fee
 * entry row is shown. Sub-screens return through onActivityResult, and their results are merged
 * into mModifyInfo and the views. submit validates the input, copies mModifyInfo into a summary,
 * sends it and returns the order to the caller.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaProcessQueue;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.PodForAndroid;
import com.ixvoro.android.zsww.base.newService.codeinfo.CodeInfoService;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.codeInfo.CodeInfoSelectorDialogBuilder;
import com.ixvoro.android.zsww.base.widget.ReadOnlyEditText;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.AttachmentLimitVo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.ChangePickUpOrderWeightVo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderChangeWeightSummary;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickRemittanceVo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickupInfoWithPicLimit;
import com.ixvoro.android.zsww.usualbiz.model.receive.OrderItemForPick;
import com.ixvoro.android.zsww.usualbiz.service.newService.pickorder.PickOrderService;
import com.ixvoro.android.zsww.usualbiz.view.receiver.PackagePicker;
import com.ixvoro.android.zsww.usualbiz.view.receiver.ReceiptServiceActivity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ixvoro.android.zsww.base.utils.V5JsonUtils;

public class PickOrderModifyWeightActivity extends BaseActivity {
    /**
     * Request codes for the sub-screens; onActivityResult uses them to tell which screen's result
     * arrived.
     */
    private static final int REQUEST_CODE_REMITTANCE = 95;
    private static final int REQUEST_CODE_RECEIPT = 96;
    private static final int REQUEST_CODE_SELECT_PACKAGE = 97;
    private static final int REQUEST_CODE_VIEW_PICTURE = 98;
    private static final int REQUEST_CODE_PICK_PICTURE = 99;

    /**
     * Extra key used both for the incoming order JSON and for the order JSON sent back on success.
     */
    public static final String INTENT_KEY_DATA = "data";

    PickOrderService service;
    CodeInfoService codeInfoService;
    MediaSelector mediaSelector;
    TaskQueue2 taskQueue;
    MediaProcessQueue mediaProcessQueue;

    PickOrderInfo pickOrderInfo;

    /**
     * Defaults of 2 and 9 photos hold only until getOrderAndPictureLimit overwrites them with the
     * server's min and max.
     */
    Integer mPictureMinCount = 2;
    Integer mPictureMaxCount = 9;

    /**
     * Full order returned by the server; goReceipt sends it to the receipt screen, and setPodInfo
     * updates its receipt data.
     */
    private OrderItemForPick mOrder;
    /**
     * Edit object sent on submit. It stays null until the order and limits load, and btnDone is
     * enabled only after that.
     */
    ChangePickUpOrderWeightVo mModifyInfo;

    /**
     * 界面控件
     */
    AppCompatEditText etActualWeight;
    AppCompatEditText etCubic;
    AppCompatEditText etAmount;
    ReadOnlyEditText tvPackageDesc;
    AppCompatEditText etRegisterRemark;
    PictureGallerySelector picSelector;
    Button btnDone;
    LinearLayout llPackageContainer; // 外包装
    TextView tvPicLimitInfo;
    LinearLayout llInsuranceTypeContainer;
    ReadOnlyEditText etInsuranceTypeDesc;
    AppCompatEditText etInsuranceMoney;
    ReadOnlyEditText etReceiptDesc;
    LinearLayout llRemittanceContainer;
    TextView tvRemittanceDesc;

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Services and the task queue are created before initView and startTaskQueue, because the
        // gallery callbacks and the queued jobs use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_order_modify_weight);
        service = new PickOrderService();
        mediaSelector = new MediaSelector();
        codeInfoService = new CodeInfoService();
        taskQueue = new TaskQueue2();
        initView();
        startTaskQueue();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed sub-screens return here before any handling, so the super call is
        // skipped for them as well.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_PICK_PICTURE) {
            // 选择拍照
            setPicture(data);
        } else if (requestCode == REQUEST_CODE_VIEW_PICTURE) {
            // 查看回单图片
            ArrayList<String> list = (ArrayList) V5JsonUtils.fromJson(
                    data.getStringExtra("data"),
                    new TypeReference<List<String>>() {
                    });

            // The returned receipt picture paths are reversed before loading; an empty list is
            // loaded as is.
            if (list.size() > 0) {
                Collections.reverse(list);
            }
            picSelector.loadLocalPic(list, "回单图片");
        } else if (requestCode == REQUEST_CODE_SELECT_PACKAGE) {
            // 区分内外包裝
            String packageName = data.getStringExtra("packageName");
            // The package picker returns the chosen name, and it is shown directly in the
            // read-only field.
            tvPackageDesc.setText(packageName);
        } else if (requestCode == REQUEST_CODE_RECEIPT) {
            // 回单信息
            setPodInfo(data);
        } else if (requestCode == REQUEST_CODE_REMITTANCE) {
            // 费用登记返回的信息
            String list = data.getStringExtra("remittanceList");
            // The fee screen returns its whole list as JSON, which replaces the current list
            // rather than adding to it.
            updateRemittances(list);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_pick_order_modify_wieght_toolbar);
        setSupportActionBar(toolbar);
        // Toolbar with an up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // init view
        etActualWeight = (AppCompatEditText) findViewById(R.id.activity_pick_order_modify_wieght_actual_weight);
        etCubic = (AppCompatEditText) findViewById(R.id.activity_pick_order_modify_wieght_cubic);
        etAmount = (AppCompatEditText) findViewById(R.id.activity_pick_order_modify_wieght_amount);
        tvPackageDesc = (ReadOnlyEditText) findViewById(R.id.activity_pick_order_modify_wieght_package_desc);
        etRegisterRemark = (AppCompatEditText) findViewById(R.id.activity_pick_order_modify_wieght_register_remark);
        picSelector = (PictureGallerySelector) findViewById(R.id.activity_pick_order_modify_wieght_pic_selector);
        btnDone = (Button) findViewById(R.id.activity_pick_order_modify_wieght_btn_done);
        llPackageContainer = (LinearLayout) findViewById(R.id.activity_pick_order_modify_wieght_package_type_container);
        tvPicLimitInfo = (TextView) findViewById(R.id.activity_pick_order_modify_wieght_pic_limit);
        llInsuranceTypeContainer = (LinearLayout) findViewById(R.id.activity_pick_order_modify_wieght_insurance_type_container);
        etInsuranceTypeDesc = (ReadOnlyEditText) findViewById(R.id.activity_pick_order_modify_wieght_insurance_desc);
        etInsuranceMoney = (AppCompatEditText) findViewById(R.id.activity_pick_order_modify_insurance_money);
        etReceiptDesc = (ReadOnlyEditText) findViewById(R.id.activity_pick_order_modify_receipt_desc);
        llRemittanceContainer = (LinearLayout) findViewById(R.id.activity_pick_order_modify_remittance_container);
        tvRemittanceDesc = (TextView) findViewById(R.id.activity_pick_order_modify_remittance_desc);

        //init gallery
        initPicGallery();

        // listener
        btnDone.setOnClickListener(clickListener);
        // All clickable rows share one listener, which picks the action by view id.
        llPackageContainer.setOnClickListener(clickListener);
        llInsuranceTypeContainer.setOnClickListener(clickListener);
        etReceiptDesc.setOnClickListener(clickListener);
        llRemittanceContainer.setOnClickListener(clickListener);

        // ui
        resetUi();
    }

    void initPicGallery() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each thumbnail is a third of the screen width minus 68 px; for example, 1080 px gives
        // 360, then 312, then 292 px square.
        int size = dm.widthPixels;
        size = size / 3;
        size = size - 48;
        size = size - 20;

        // Uses the default maximum here; the server limit replaces it later.
        picSelector.maxPicCount = mPictureMaxCount;
        picSelector.showDelete = true;
        picSelector.prepare(size, size, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int position, int requestType) {
                // Limits the picker to the free slots left: a maximum of 9 with 3 pictures shown
                // lets 6 more be picked.
                mediaSelector.mMaxPickCount = picSelector.maxPicCount - picSelector.getPicturesForGalleryView().size();
                mediaSelector.selectMedia(PickOrderModifyWeightActivity.this,
                        REQUEST_CODE_PICK_PICTURE,
                        false,
                        true,
                        null, null, true);
            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> items) {
                // 图片查看
                List<MediaInfo> list = new ArrayList<>();
                // Converts gallery items into MediaInfo entries, path and type only, so the viewer
                // can show images and videos alike.
                for (GallerySelectPictureItem item : items) {
                    MediaInfo instance = new MediaInfo();
                    instance.filePath = item.picPath;
                    instance.mediaType = item.mediaType;
                    list.add(instance);
                }

                // 启动查看界面
                Intent intent = new Intent(mContext, MediaViewActivity.class);
                String json = JsonUtils.toJson(list);
                intent.putExtra(MediaViewActivity.DATA_PIC, json);
                intent.putExtra(MediaViewActivity.PIC_POSITION, position);
                // The viewer opens without auto-playing video, at the tapped position.
                intent.putExtra(MediaViewActivity.OPTION_AUTO_PLAY_VIDEO, false);
                startActivity(intent);
            }
        });

        picSelector.listenerNew = new PictureGallerySelector.ListenerNew() {

            // Gallery processing progress and start/end events drive the shared loading dialog.
            @Override
            public void OnProgressUpdate(String message) {
                LoadingDialog.setMessage(message);
            }


            @Override
            public void OnTaskBegin(PictureGallerySelector picSelector) {
                showLoading("开始处理图片");
            }

            @Override
            public void OnTaskDone(PictureGallerySelector picSelector) {
                dismissLoading();
            }
        };
    }

    void resetUi() {
        btnDone.setEnabled(false);
    }

    private void startTaskQueue() {
        // Jobs are added in this order. getOrderAndPictureLimit and getRemittanceCodeInfo read
        // pickOrderInfo, which only updateUiInQueue sets, so they rely on running after it.
        taskQueue.addJob2Pool("updateUi", false, arg -> updateUiInQueue(taskQueue));
        taskQueue.addJob2Pool("获取运单信息和图片数配置", false, (arg) -> getOrderAndPictureLimit(taskQueue));
        taskQueue.addJob2Pool("获取费用登记黑名单", false, (arg) -> getRemittanceCodeInfo(taskQueue));
        taskQueue.start();
    }

    private void updateUiInQueue(TaskQueue2 taskQueue) {
        // 从传入的数据中解析运单信息
        Bundle extras = getIntent().getExtras();
        // The caller must pass the order as JSON under INTENT_KEY_DATA.
        String jsonStr = extras.getString(INTENT_KEY_DATA);

        pickOrderInfo = JsonUtils.parseObject(jsonStr, PickOrderInfo.class);
        // If the JSON cannot be parsed, the queue is terminated, so the later jobs never run and
        // the done button stays disabled.
        if (pickOrderInfo == null) {
            taskQueue.terminate();
            return;
        }

        // 显示数据
        etActualWeight.setText(UiUtils.formatDouble(pickOrderInfo.actualWeight, "%.2f", null));
        etCubic.setText(UiUtils.formatDouble(pickOrderInfo.cubic, "%.2f", null));
        etAmount.setText(UiUtils.formatInteger(pickOrderInfo.amount));
        etInsuranceTypeDesc.setText(pickOrderInfo.insuranceType);
        etInsuranceMoney.setText(pickOrderInfo.insureAmount);
        tvPackageDesc.setText(pickOrderInfo.pack);
        // Commits this job so the queue can move on.
        taskQueue.commitOne();
    }

    private void getOrderAndPictureLimit(TaskQueue2 taskQueue) {
        showLoading("正在获取配置项...");
        String pickupCode = pickOrderInfo.code;
        // Asks the server for the full order and the photo limits in one call, keyed by the pickup
        // code.
        service.queryPickupInfoWithAttachmentLimit(pickupCode, model -> {
            dismissLoading();

            // A failed request shows the server message and terminates the queue, so the edit
            // object is never built and submit stays unreachable.
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                taskQueue.terminate();
                return;
            }
            // 更新页面
            PickupInfoWithPicLimit data = model.responseData;
            AttachmentLimitVo limitVo = data.vo;

            // 保存运单信息
            mOrder = data.orderItemVo;

            mPictureMinCount = limitVo.min;
            mPictureMaxCount = limitVo.max;
            // The hint tells the user how many overall, weighing and measuring photos are needed,
            // for example 2-9.
            tvPicLimitInfo.setText(String.format("整体、称重、量方照片数量在%d-%d之间", mPictureMinCount, mPictureMaxCount));

            // 图片数量的更新
            picSelector.maxPicCount = limitVo.max;

            // 构造对象
            mModifyInfo = new ChangePickUpOrderWeightVo();

            // 深度复制原信息
            if (mOrder.podInfo != null) {
                // Converting through JSON gives an independent copy, so the original receipt data
                // survives later edits to podInfo.
                mModifyInfo.originPodInfo = JsonUtils.convert(mOrder.podInfo, PodForAndroid.class);
            }
            // 更新回单显示
            mModifyInfo.podInfo = mOrder.podInfo;
            setReceiptDescView(mModifyInfo.podInfo);

            // 费用登记
            if (mOrder.changePickUpOrderWeightVo != null) {
                TypeReference<List<PickRemittanceVo>> typeReference = new TypeReference<List<PickRemittanceVo>>() {
                };
                // Both lists are converted separately from the same original list, so editing the
                // working list leaves the original copy unchanged.
                mModifyInfo.originSelfRemittanceList = JsonUtils.convertList(mOrder.changePickUpOrderWeightVo.originSelfRemittanceList, typeReference);
                mModifyInfo.selfRemittanceList = JsonUtils.convertList(mOrder.changePickUpOrderWeightVo.originSelfRemittanceList, typeReference);
            }

            // 成功
            taskQueue.commitOne();
            createRemittanceDesc();
            btnDone.setEnabled(true);
        });
    }

    // 获取费用登记黑名单信息
    private void getRemittanceCodeInfo(TaskQueue2 taskQueue) {
        showLoading("获取配置...");
        // Loads the code list of sites allowed to register fees; the order's sending site must
        // match one entry's val.
        codeInfoService.getCodeInfo("LADING_REGISTER_FEE_SITE",
                model -> {
                    dismissLoading();

                    // A failure hides the fee row but still commits, so the queue continues,
                    // unlike the order job, which terminates.
                    if (!model.isSuccess) {
                        ToastUtil.showShortToast(mContext,
                                model.serverMessage);
                        // 应该让排除的功能不可用
                        llRemittanceContainer.setVisibility(View.GONE);
                        taskQueue.commitOne();
                        return;
                    }

                    boolean canRegister = false;
                    List<CodeInfo> codeInfos = model.responseDataList;
                    // Checks every entry; one match is enough to show the row. An empty list
                    // leaves it hidden.
                    for (CodeInfo codeInfo : codeInfos) {
                        // 运单的始发网点在该列表中时才显示登记
                        if (pickOrderInfo.sendSiteCode.equals(codeInfo.val)) {
                            canRegister = true;
                        }
                    }

                    if (canRegister) {
                        llRemittanceContainer.setVisibility(View.VISIBLE);
                    } else {
                        llRemittanceContainer.setVisibility(View.GONE);
                    }

                    taskQueue.commitOne();
                });
    }

    private void submit() {
        // Clears previous field errors before validating again, so only the current failure is
        // marked.
        resetError();

        if (!checkInput()) {
            return;
        }
        showLoading("正在提交数据");

        // 创建提交的对象
        PickOrderChangeWeightSummary summary = new PickOrderChangeWeightSummary();
        // The summary carries the pickup order id from the order passed in.
        summary.id = pickOrderInfo.id;

        // 填充界面数据到修改对象
        mModifyInfo.actualWeight = UiTool2.DoubleFromString(etActualWeight.getText(), 2, false);
        mModifyInfo.cubic = UiTool2.DoubleFromString(etCubic.getText(), 2, false);
        mModifyInfo.amount = UiTool2.IntegerFromString(etAmount.getText());
        mModifyInfo.pack = tvPackageDesc.getText().toString();

        // 根据名字查找保价类型 是否选择了保价
        CodeInfo codeInfo = CodeInfoDBService.findByCodeOrNameInType("INSURANCE_TYPE", etInsuranceTypeDesc.getText().toString());
        // A match fills id, name and amount. No match clears all three, so values from an earlier
        // attempt are not sent.
        if (codeInfo != null) {
            mModifyInfo.insuranceTypeId = codeInfo.id;
            mModifyInfo.insuranceType = codeInfo.name;
            mModifyInfo.insureAmount = UiTool2.DoubleFromString(etInsuranceMoney.getText(), 2, false);
        } else {
            // 没选保价
            mModifyInfo.insuranceTypeId = null;
            mModifyInfo.insuranceType = null;
            mModifyInfo.insureAmount = null;
        }


        // 复制一份，并去掉PodInfo里签章图片的本地路径
        ChangePickUpOrderWeightVo vo = JsonUtils.convert(mModifyInfo, ChangePickUpOrderWeightVo.class);
        if (vo.podInfo != null && vo.podInfo.signatureFileList != null) {
            for (AttachmentModel a : vo.podInfo.signatureFileList) {
                a.filePath = null;
                // Every signature entry gets the same name, with the format filled with 1.
                a.fileName = String.format("签章图%d", 1);
            }
        }

        summary.changePickUpOrderWeightVo = vo;
        // Line breaks are stripped from the remark, the same form that checkInput measured against
        // the 500 limit.
        summary.operateRemark = UiUtils.stripLineBreaks(etRegisterRemark.getText());
        // Sends the photos already uploaded through the gallery, labelled as weight-change
        // pictures.
        summary.attachmentFileVoList = picSelector.getUploadedMedias("改重图片");

        // 开始提交
        service.changeWeight(summary, model -> {
            dismissLoading();

            // On failure the screen stays open with the form intact, so the user can retry.
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }

            PickOrderChangeWeightSummary data = model.responseData;
            ToastUtil.showShortToast(mContext, "操作成功");
            Intent intent = new Intent();
            // Returns the order as parsed at start, not the server's response, with RESULT_OK
            // before closing.
            intent.putExtra(INTENT_KEY_DATA, JsonUtils.toJson(pickOrderInfo));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    // 本地图片选择
    void setPicturesOld(Intent data) {
        // Collects the file paths from the last pick and hands them to the gallery with a loading
        // dialog; an empty pick does nothing.
        List<MediaInfo> medias = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, data);
        if (medias.size() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            for (MediaInfo media : medias) {
                paths.add(media.filePath);
            }

            showLoading("处理图片...");
            picSelector.addPictureAndVedio(paths, true);
        }
    }

    // 更新选照
    void setPicture(Intent data) {
        // The processing queue is created once, on first use, and reused for later selections.
        if (mediaProcessQueue == null) {
            mediaProcessQueue = new MediaProcessQueue(mContext, picSelector);
            mediaProcessQueue.setListener(new MediaProcessQueue.iMediaProcessCallback() {
                @Override
                public void onTaskBegin(MediaProcessQueue queue) {
                    // Callbacks may arrive off the UI thread, so dialog and gallery work is posted
                    // to picSelector.
                    picSelector.post(() -> showLoading("开始处理图片..."));
                }

                @Override
                public void onTaskError(MediaProcessQueue queue, String message) {

                }

                @Override
                public void onAllDone(MediaProcessQueue queue, TaskQueue2 taskQueue) {
                    picSelector.post(() -> {
                        dismissLoading();
                        // After all media are processed, the newly uploaded attachments are loaded
                        // into the gallery, and the job is committed so the queue can finish.
                        List<AttachmentModel> medias = queue.getNewUploadMedias();
                        picSelector.startLoadWebMedia(medias);
                        taskQueue.commitOne();
                    });
                }

                @Override
                public void onRequestCropMedia(MediaProcessQueue queue, MediaInfo media, TaskQueue2 taskQueue) {

                }

                @Override
                public void onMediaResized(MediaProcessQueue queue, MediaInfo media, TaskQueue2 taskQueue) {
                    // Each resized item commits its job so processing moves on to the next one.
                    taskQueue.commitOne();
                }

                @Override
                public void OnProgressUpdate(MediaProcessQueue queue, String message) {
                    picSelector.post(() -> updateLoading(message));
                }
            });
        }

        // Processes the pick result from the shared selector through the queue: resizing, upload,
        // then onAllDone.
        mediaProcessQueue.dealMediaSelection(mediaSelector, data);
    }

    private boolean checkInput() {
        // Checks run in a fixed order, and the first failure marks its field or shows a message
        // and stops.
        if (TextUtils.isEmpty(etActualWeight.getText())) {
            UiUtils.setEditTextError(etActualWeight, "必须填写实际重量");
            return false;
        }

        if (TextUtils.isEmpty(etCubic.getText())) {
            UiUtils.setEditTextError(etCubic, "必须填写体积");
            return false;
        }

        if (TextUtils.isEmpty(etAmount.getText())) {
            UiUtils.setEditTextError(etAmount, "必须填写件数");
            return false;
        }

        if (TextUtils.isEmpty(etRegisterRemark.getText())) {
            ToastUtil.showShortToast(mContext, "必须填写登记备注");
            return false;
        }

        // The remark length is counted after stripping line breaks, so a 500-character remark
        // passes and 501 fails.
        String cleanedRemark = UiUtils.stripLineBreaks(etRegisterRemark.getText());
        if (cleanedRemark.length() > 500) {
            ToastUtil.showShortToast(mContext, "登记备注不能超过500字");
            return false;
        }

        // 验证重量、体积和件数的范围
        double changedActualWeight = UiTool2.DoubleFromString(etActualWeight.getText(), 2, true);
        double changedCubic = UiTool2.DoubleFromString(etCubic.getText(), 2, true);
        int changedAmount = UiTool2.IntegerFromString(etAmount.getText());

        // Ranges are exclusive: weight 0 or 100000 fails, 99999.99 passes; volume must be in
        // (0,500); pieces must be in (0,999), so 999 fails.
        boolean check0 = (changedActualWeight <= 0) || (changedActualWeight >= 100000.0);
        boolean check1 = (changedCubic <= 0) || (changedCubic >= 500);
        boolean check4 = changedAmount <= 0 || changedAmount >= 999;

        if (check0) {
            UiUtils.setEditTextError(etActualWeight, "请输入(0,100000)之间的数值");
            return false;
        }

        if (check1) {
            UiUtils.setEditTextError(etCubic, "请输入(0,500)之间的数值");
            return false;
        }

        if (check4) {
            UiUtils.setEditTextError(etAmount, "请输入(0,999)之间的数值");
            return false;
        }

        // 验证保费金额

        double insuranceMoney = UiTool2.DoubleFromString(etInsuranceMoney.getText(), 2, true);
        // A negative insured amount is rejected, and zero is allowed.
        boolean check2 = insuranceMoney < 0;
        if (check2) {
            UiUtils.setEditTextError(etInsuranceMoney, "金额不能为负");
            return false;
        }

        // A positive amount needs an insurance type that is neither blank nor "无"; for example,
        // 100 with type "无" is rejected.
        if (insuranceMoney > 0 && (TextUtils.isEmpty(etInsuranceTypeDesc.getText()) || "无".equals(etInsuranceTypeDesc.getText().toString()))) {
            ToastUtil.showShortToast(mContext, "保价金额不为零的情况下请选择保价类型");
            return false;
        }

        // 验证图片张数
        if (picSelector.getPicturesForGalleryView().size() < mPictureMinCount) {
            UiUtils.showMessageDialog(mContext, String.format("必须上传至少%d张图片", mPictureMinCount), null);
            return false;
        }


        return true;
    }

    private void resetError() {
        // Only these three fields get inline errors; the other checks use toasts or dialogs.
        etActualWeight.setError(null);
        etCubic.setError(null);
        etAmount.setError(null);
    }

    private void selectInsuranceType() {
        // 打开选择保价类型的窗口： 使用和搜索一样的单选框
        CodeInfoSelectorDialogBuilder builder = new CodeInfoSelectorDialogBuilder();
        // A single-choice dialog over the INSURANCE_TYPE codes; the chosen name goes into the
        // field, and submit later resolves it back to a code.
        builder.create(mContext,
                "保价类型",
                "INSURANCE_TYPE",
                codeInfo -> etInsuranceTypeDesc.setText(codeInfo.name))
                .show();
    }

    // 外包装选择包装
    private void selectPackage() {
        Intent intent = new Intent(mContext, PackagePicker.class);
        // Sends the current package, without line breaks, so the picker can show the present
        // choice.
        String pack = UiUtils.stripLineBreaks(tvPackageDesc.getText());
        intent.putExtra("packageName", pack);
        startActivityForResult(intent, REQUEST_CODE_SELECT_PACKAGE);
    }

    void createRemittanceDesc() {
        String desc = null;
        // A non-empty list shows its count and total, for example 10 and 5.5 give "2个费用共15.50元"; a
        // total of 0 clears the label; a null or empty list shows the tap-to-register prompt.
        if (mModifyInfo.selfRemittanceList != null && mModifyInfo.selfRemittanceList.size() > 0) {
            double sumMoney = 0;
            for (PickRemittanceVo vo : mModifyInfo.selfRemittanceList) {
                // doubleFromDouble is applied to each money value before summing.
                sumMoney = sumMoney + UiTool2.doubleFromDouble(vo.money);
            }

            if (sumMoney > 0) {
                desc = String.format("%d个费用共%.2f元", mModifyInfo.selfRemittanceList.size(), sumMoney);
            } else {
                desc = null;
            }
        } else {
            desc = "点击登记";
        }
        tvRemittanceDesc.setText(desc);
    }

    private void goReceipt() {
        Intent intent = new Intent(mContext, ReceiptServiceActivity.class);
        // Sends the whole order, including its current receipt data, so the receipt screen starts
        // from the latest edits.
        intent.putExtra("key_intent_pod", JsonUtils.toJson(mOrder));
        intent.putExtra("use_new_attachment_upload", true);
        startActivityForResult(intent, REQUEST_CODE_RECEIPT);
    }

    // 费用登记
    private void selectRemittance() {
        Intent intent = new Intent(mContext, PickRemittanceActivity.class);
        List<PickRemittanceVo> remittanceList = mModifyInfo.selfRemittanceList;
        // A null list is sent as an empty JSON array, so the fee screen always gets a list.
        if (remittanceList == null) {
            remittanceList = new ArrayList<>();
        }

        intent.putExtra("remittanceList", JsonUtils.toJson(remittanceList));
        startActivityForResult(intent, REQUEST_CODE_REMITTANCE);
    }

    void updateRemittances(String list) {
        TypeReference<List<PickRemittanceVo>> typeReference = new TypeReference<List<PickRemittanceVo>>() {
        };

        List<PickRemittanceVo> remittanceList = JsonUtils.parseList(list, typeReference);

        // An empty result is stored as null, so createRemittanceDesc shows the tap-to-register
        // prompt again.
        if (remittanceList.size() == 0) {
            mModifyInfo.selfRemittanceList = null;
        } else {
            mModifyInfo.selfRemittanceList = remittanceList;
        }

        createRemittanceDesc();
    }


    void setPodInfo(Intent data) {
        // The receipt screen returns the receipt data as JSON under the same key that goReceipt
        // sent.
        String jsonStr = data.getStringExtra("key_intent_pod");
        PodForAndroid podInfo = JsonUtils.parseObject(jsonStr, PodForAndroid.class);
        // Ignored until the order has loaded, because both the order and the edit object must
        // exist.
        if (mOrder == null || mModifyInfo == null) {
            return;
        }

        // An empty podCode means the receipt was removed, so both copies are cleared; otherwise
        // the route and the receipt are stored on the order and the edit object.
        if (TextUtils.isEmpty(podInfo.podCode)) {
            mOrder.podInfo = null;
            mModifyInfo.podInfo = null;
        } else {
            mOrder.podRoute = podInfo.podRoute;
            mOrder.podInfo = podInfo;
            mModifyInfo.podInfo = podInfo;
        }

        setReceiptDescView(mModifyInfo.podInfo);
    }

    void setReceiptDescView(PodForAndroid podForAndroid) {
        // With no receipt, the text and tag are cleared; with a receipt, the check order text is
        // shown and the tag gets a fixed marker.
        if (podForAndroid == null || TextUtils.isEmpty(podForAndroid.podCode)) {
            etReceiptDesc.setText(null);
            etReceiptDesc.setTag(null);
        } else {
            etReceiptDesc.setText(podForAndroid.checkOrder);
            etReceiptDesc.setTag("BFR-ZZ-002-01");
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by id.
            if (v.getId() == btnDone.getId()) {
                submit();
            } else if (v.getId() == llPackageContainer.getId()) {
                selectPackage();
            } else if (v.getId() == llInsuranceTypeContainer.getId()) {
                selectInsuranceType();
            } else if (v.getId() == etReceiptDesc.getId()) {
                goReceipt();
            } else if (v.getId() == llRemittanceContainer.getId()) {
                selectRemittance();
            }
        }
    };
}
