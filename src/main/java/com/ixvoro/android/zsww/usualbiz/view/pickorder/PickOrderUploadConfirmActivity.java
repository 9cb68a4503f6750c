/*
 * Confirms the upload of a picked-up order. The user chooses a pick-up type, can mark the cargo as
 * inspected with certificate photos or videos, and sees matching SOP steps. onCreate binds the
 * views and the SOP fragment, configures the spinner and gallery, prefills them from the order
 * JSON, and queries the SOP service. Either upload button validates the input and adds jobs to a
 * shared TaskQueue2: an optional payment job that resumes in onActivityResult, a check that every
 * SOP item has been read, and the upload. Each job either advances the queue with commitOne or
 * stops it with terminate.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.sop.SopMatchSo;
import com.ixvoro.android.zsww.base.newService.sop.SopService;
import com.ixvoro.android.zsww.base.sop.SopBiz;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.sop.SopFragmentV2;
import com.ixvoro.android.zsww.base.widget.SpinnerAdapter;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.biz.MoneyPayBiz;
import com.ixvoro.android.zsww.usualbiz.biz.PickSiteExceptionBiz;
import com.ixvoro.android.zsww.usualbiz.biz.PrintOrderRouter;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickUpTypeEnum;
import com.ixvoro.android.zsww.usualbiz.service.newService.pickorder.PickOrderService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @desc :揽件提交确认
 */
public class PickOrderUploadConfirmActivity extends BaseActivity {

    public static final String INTENT_KEY_DATA = "data";

    /**
     * Caps the certificate gallery. pickPicture derives the picker's remaining capacity from this
     * value.
     */
    private static final int MAX_CERTIFICATE_PIC_COUNT = 30;
    private static final int REQUEST_CODE_CHECK_CARGO_CERTIFICATE = 97;
    private static final int REQUEST_CODE_MAKE_PAY = 98;
    private static final int REQUEST_CODE_GO_PRINT = 98;

    Spinner spPickType;
    Button btnOnlyUpload;
    Button btnUploadPrint;
    LinearLayout llSopFragmentContainer;
    CheckBox cbxCheckedCargo;
    LinearLayout llCertificateContainer;
    PictureGallerySelector certificateGallery;

    PickOrderInfo mDataSource;
    SpinnerAdapter<PickUpTypeEnum> pickTypeAdapter;

    TaskQueue2 taskQueue;
    SopBiz sopBiz;
    MoneyPayBiz moneyPayBiz;
    PickSiteExceptionBiz pickSiteExceptionBiz;

    MediaSelector mediaSelector;

    private SopFragmentV2 mSopFragment;
    PickOrderService service;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnOnlyUpload.getId()) {
                makeSubmitQueue(false);
            } else if (v.getId() == btnUploadPrint.getId()) {
                makeSubmitQueue(true);
            }
        }
    };

    private boolean checkCertificateInput() {
        boolean checkedCargo = UiTool2.booleanNotNull(cbxCheckedCargo.isChecked());
        if (checkedCargo) {
            // Uses the same label as uploadPrcInQueue, so this checks exactly the list that will
            // be sent.
            List<AttachmentModel> certificatePics = certificateGallery.getUploadedMedias("验视凭证");
            if (certificatePics == null || certificatePics.isEmpty()) {
                // 如果需要上传凭证但是没上传的拦截
                ToastUtil.showShortToast(mContext, "已验视订单必须上传验视凭证");
                return false;
            }
        }
        return true;
    }

    private boolean checkInput() {
        // A null item means the current selection resolves to no pick type, and the upload is
        // blocked.
        PickUpTypeEnum pickType = pickTypeAdapter.getItem(spPickType.getSelectedItemPosition());
        if (pickType == null) {
            ToastUtil.showShortToast(mContext, "请选择提货类型");
            return false;
        }

        if (!checkCertificateInput()) {
            return false;
        }

        return true;
    }

    private void initAdapter() {
        pickTypeAdapter = new SpinnerAdapter<PickUpTypeEnum>(mContext, true) {
            @Override
            protected String getDisplayText(PickUpTypeEnum param) {
                return param.desc;
            }
        };
        pickTypeAdapter.setItemPadding(16, 8, 16, 16);
        // This order defines the spinner positions, and loadData maps the order's pickupMode onto
        // them with getPosition.
        pickTypeAdapter.dataSource = Arrays.asList(PickUpTypeEnum.NOT_CARE, PickUpTypeEnum.CUS_SELF, PickUpTypeEnum.PICK_UP);
        spPickType.setAdapter(pickTypeAdapter);
    }

    private void initCertificateGallery() {
        int galleryItemSize;
        {
            final DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int totalPadding = (3 * 16);
            int itemMargin = 10 + 10;
            // Three items share the width, less padding and margins. For example, a width of 1080
            // gives 360 - 48 - 20 = 292 px square items.
            galleryItemSize = ((metrics.widthPixels / 3) - totalPadding - itemMargin);
        }

        certificateGallery.maxPicCount = MAX_CERTIFICATE_PIC_COUNT;
        certificateGallery.showDelete = true;
        certificateGallery.deleteFileWhenDeleteItem = true;
        certificateGallery.showAdd = true;
        certificateGallery.prepare(galleryItemSize, galleryItemSize, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int maxCountForAdd, int positionForAdd) {
                // The remaining capacity is the cap minus the items already shown, so 12 items
                // allow 18 more. The result returns through onActivityResult under
                // REQUEST_CODE_CHECK_CARGO_CERTIFICATE.
                mediaSelector.mMaxPickCount = certificateGallery.maxPicCount - certificateGallery.getPicturesForGalleryView().size();
                mediaSelector.selectMedia(PickOrderUploadConfirmActivity.this, REQUEST_CODE_CHECK_CARGO_CERTIFICATE, false, true);
            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> picList) {
                // Gallery items are converted to MediaInfo and passed as JSON with the tapped
                // position, and video autoplay is turned off.
                List<MediaInfo> listForView = new ArrayList<>();
                for (GallerySelectPictureItem i : picList) {
                    MediaInfo m = new MediaInfo();
                    m.filePath = i.picPath;
                    m.mediaType = i.mediaType;
                    listForView.add(m);
                }

                Intent intent = new Intent(mContext, MediaViewActivity.class);
                String dataJson = JsonUtils.toJson(listForView);
                intent.putExtra(MediaViewActivity.DATA_PIC, dataJson);
                intent.putExtra(MediaViewActivity.PIC_POSITION, position);
                intent.putExtra(MediaViewActivity.OPTION_AUTO_PLAY_VIDEO, false);
                startActivity(intent);
            }
        });

        // 设置监听，处理中显示进度条
        certificateGallery.listenerNew = new PictureGallerySelector.ListenerNew() {
            @Override
            public void OnTaskBegin(PictureGallerySelector me) {
                // The loading dialog stays up from the start of processing until OnTaskDone
                // dismisses it, and progress text updates it in between.
                showLoading("开始处理图片/视频...");
            }

            @Override
            public void OnProgressUpdate(String message) {
                updateLoading(message);
            }

            @Override
            public void OnTaskDone(PictureGallerySelector me) {
                dismissLoading();
            }
        };
    }

    private void initFragment() {
        mSopFragment = new SopFragmentV2();
        // The id is also used as the fragment tag in the transaction.
        mSopFragment.fragmentId = 1;

        // Pending fragment transactions are flushed first, so this add is applied after any that
        // are already queued.
        getSupportFragmentManager().executePendingTransactions();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.activity_pick_order_upload_confirm_sop_fragment_container, mSopFragment, String.valueOf(mSopFragment.fragmentId));
        transaction.show(mSopFragment);
        transaction.commit();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_pick_order_upload_confirm_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spPickType = (Spinner) findViewById(R.id.activity_pick_order_upload_confirm_type);
        btnOnlyUpload = (Button) findViewById(R.id.activity_pick_order_upload_confirm_btn_only_upload);
        btnUploadPrint = (Button) findViewById(R.id.activity_pick_order_upload_confirm_btn_upload_print);
        llSopFragmentContainer = (LinearLayout) findViewById(R.id.activity_pick_order_upload_confirm_sop_fragment_container);
        cbxCheckedCargo = (CheckBox) findViewById(R.id.activity_pick_order_upload_confirm_cbx_checked_cargo);
        llCertificateContainer = (LinearLayout) findViewById(R.id.activity_pick_order_upload_confirm_certificate_container);
        certificateGallery = (PictureGallerySelector) findViewById(R.id.activity_pick_order_upload_confirm_certificate_gallery);

        btnOnlyUpload.setOnClickListener(onClickListener);
        btnUploadPrint.setOnClickListener(onClickListener);
        cbxCheckedCargo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCertificateContainerVisibility();
            }
        });

        // The fragment is created here so that it exists before loadSop's callback and
        // checkSopReadFlagInQueue use it.
        initFragment();
    }

    private void loadData() {
        String jsonSource = getIntent().getStringExtra(INTENT_KEY_DATA);
        mDataSource = JsonUtils.fromJson(jsonSource, PickOrderInfo.class);

        // pickupMode must name a PickUpTypeEnum constant, or Enum.valueOf throws
        // IllegalArgumentException. This also needs pickTypeAdapter, so initAdapter must run
        // first.
        if (mDataSource.pickupMode != null) {
            PickUpTypeEnum pickUpTypeEnum = Enum.valueOf(PickUpTypeEnum.class, mDataSource.pickupMode);
            spPickType.setSelection(pickTypeAdapter.getPosition(pickUpTypeEnum));
        }

        // setChecked notifies the listener only when the state actually changes, so the visibility
        // is also updated directly on the next line.
        cbxCheckedCargo.setChecked(UiTool2.booleanNotNull(mDataSource.checkedCargo));
        updateCertificateContainerVisibility();
    }

    private void loadSop() {
        SopMatchSo matchSo = new SopMatchSo();
        matchSo.mainProcessId = ConstDef.SOP_MAIN_PROCESS_ID_PICK_UP_RECEIVE;
        matchSo.subProcessId = ConstDef.SOP_SUB_PROCESS_ID_PICK_UP_UPLOAD;
        matchSo.sendSiteId = mDataSource.sendSiteId;
        matchSo.orderOriginId = mDataSource.originId;
        matchSo.orderCode = mDataSource.code;

        SopService sopService = new SopService();
        // A failure only shows a toast. The SOP container stays hidden when no steps are returned.
        sopService.matchProcess(matchSo, model -> {
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }

            List sopStatusEntityList = model.responseDataList;
            if (sopStatusEntityList == null || sopStatusEntityList.size() == 0)
                return;
            llSopFragmentContainer.setVisibility(View.VISIBLE);
            mSopFragment.setSopData(sopStatusEntityList);
        });
    }

    /**
     * The job does not commit itself. onActivityResult commits the queue on RESULT_OK and
     * terminates it on any other result.
     */
    private void makePayInQueue(final TaskQueue2 taskQueue2) {
        String jsonSource = JsonUtils.toJson(mDataSource);
        Intent intent = new Intent(mContext, PickMakePayActivity.class);
        intent.putExtra("data", jsonSource);
        startActivityForResult(intent, REQUEST_CODE_MAKE_PAY);
    }

    private void makeSubmitQueue(final boolean jumpToPrint) {
        if (!checkInput())
            return;

        // The payment job is added only when a receipt amount exists and moneyPayBiz says the
        // online pay status still needs payment. hasTask stops a second payment from being queued
        // while one is pending.
        if (mDataSource.receiptAmount != null && moneyPayBiz.receiptNeedPay(mDataSource.onlinePayStatus)) {
            if (taskQueue.hasTask("makePay")) {
                ToastUtil.showShortToast(mContext, "上一个操作还未完成");
                return;
            }
            taskQueue.addJob2Pool("makePay", false, workingItem -> makePayInQueue(taskQueue));
        }

        // The jobs are added in the order payment (when needed), SOP read check, and then upload.
        taskQueue.addJob2Pool("checkSopRead", false, workingItem -> checkSopReadFlagInQueue(taskQueue));
        taskQueue.addJob2Pool("uploadPickupOrder", false, workingItem -> uploadPrcInQueue(taskQueue, jumpToPrint));

        taskQueue.start();
    }

    /**
     * 设置验视凭证图片
     */
    private void setCertificatePicture(Intent data) {
        // mLastSelectMediaSource records the source that selectMedia last used, so the result is
        // parsed the same way it was requested.
        List<MediaInfo> medias = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, data);
        certificateGallery.resizeUploadLocalMediaAdd(medias);
    }

    private void updateCertificateContainerVisibility() {
        boolean checkedCargo = UiTool2.booleanNotNull(cbxCheckedCargo.isChecked());
        if (checkedCargo) {
            llCertificateContainer.setVisibility(View.VISIBLE);
        } else {
            // Unchecking the box also empties the gallery, so checking it again starts with no
            // certificates.
            llCertificateContainer.setVisibility(View.GONE);
            if (certificateGallery != null)
                certificateGallery.clearAll();
        }
    }

    private void uploadPrcInQueue(final TaskQueue2 taskQueue2, final boolean jumpToPrint) {
        final PickUpTypeEnum pickType = pickTypeAdapter.getItem(spPickType.getSelectedItemPosition());
        final PickOrderInfo uploadSource = new PickOrderInfo();
        uploadSource.id = mDataSource.id;
        // The pick type is stored as the enum's string, which loadData later reads back with
        // Enum.valueOf.
        uploadSource.pickupMode = pickType.toString();
        uploadSource.checkedCargo = cbxCheckedCargo.isChecked();

        // 是否验视订单，决定是否传验视凭证
        boolean checkedCargo = UiTool2.booleanNotNull(cbxCheckedCargo.isChecked());
        // Certificates are attached only for inspected cargo, and checkCertificateInput has
        // already required at least one.
        if (checkedCargo) {
            List<AttachmentModel> certificatePics = certificateGallery.getUploadedMedias("验视凭证");
            uploadSource.checkCargoCertificateFileList = certificatePics;
        }

        showLoading("上传中...");
        service.submitPickUpOrder(uploadSource, model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                // After a failed upload the activity stays open and the queue still commits this
                // job.
                taskQueue2.commitOne();
                return;
            }

            ToastUtil.showShortToast(mContext, "操作成功");

            Intent resultIntent = new Intent();
            // mDataSource may already have been replaced by the order returned from the payment
            // screen.
            resultIntent.putExtra(INTENT_KEY_DATA, JsonUtils.toJson(mDataSource));

            // The print screen is started before this activity finishes, and the result is set
            // either way.
            if (jumpToPrint) {
                // 去打印订单
                new PrintOrderRouter().goPrintActivity(mDataSource.code, false, PickOrderUploadConfirmActivity.this, null, REQUEST_CODE_GO_PRINT);
            }
            setResult(RESULT_OK, resultIntent);
            finish();

            taskQueue2.commitOne();
        });
    }

    void checkSopReadFlagInQueue(final TaskQueue2 taskQueue2) {
        // Any non-empty unread text is shown in a dialog and terminates the queue, so the upload
        // job does not proceed.
        String unReadInfo = mSopFragment.getUnReadSopInfo();
        if (!TextUtils.isEmpty(unReadInfo)) {
            UiUtils.showMessageDialog(mContext, unReadInfo, null);
            taskQueue2.terminate();
            return;
        }

        taskQueue2.commitOne();
    }

    void checkSiteExceptionInQueue(final TaskQueue2 taskQueue2) {
        taskQueue2.commitOne();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result terminates the queue only for the payment request, and other cancelled
        // requests are ignored. The payment job commits only on RESULT_OK.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_CODE_MAKE_PAY) {
                taskQueue.terminate();
            }
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CHECK_CARGO_CERTIFICATE:
                // 选择验视凭证图片/视频成功
                setCertificatePicture(data);
                break;
            case REQUEST_CODE_MAKE_PAY:
                // 支付成功
                String jsonDataSource = data.getStringExtra(INTENT_KEY_DATA);
                mDataSource = JsonUtils.fromJson(jsonDataSource, PickOrderInfo.class);
                taskQueue.commitOne();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_order_upload_confirm);

        service = new PickOrderService();
        // A single queue is shared by every submission for the activity's lifetime, which is what
        // lets hasTask detect a pending payment.
        taskQueue = new TaskQueue2();
        sopBiz = new SopBiz();
        moneyPayBiz = new MoneyPayBiz();
        pickSiteExceptionBiz = new PickSiteExceptionBiz();
        mediaSelector = new MediaSelector();

        // The order matters: initView binds the views and adds the fragment, initAdapter needs
        // spPickType, initCertificateGallery needs the gallery and mediaSelector, loadData needs
        // the adapter, and loadSop needs mDataSource.
        initView();
        initAdapter();
        initCertificateGallery();

        loadData();
        loadSop();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {
    }
}
