/*
 * Drives the second step of a T8 sign-off. It shows the order code and amount, takes accepted and
 * rejected counts and the operator's phone, lets the user add exceptions when the caller flags
 * one, and attaches up to five sign-off pictures. One JSON extra is parsed into both the read-only
 * check info (id, code) and the upload request, which requestPDF fills from the form, the
 * logged-in user and the location before validating and uploading it. Exceptions come back from
 * T8ExceptionSelectActivity as JSON and are stored in the request's exceptionList, which the
 * nested list adapter shows and edits in place. On success the response string is opened in
 * T8WebViewActivity, and the screen finishes with RESULT_OK.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept.t8sign;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckOptions;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckResult;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.BestNumberPicker;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListView;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullListViewAdapter;
import com.ixvoro.android.zsww.base.widget.nestFullListView.NestFullViewHolder;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.accept.T8AcceptCheckInfo;
import com.ixvoro.android.zsww.usualbiz.model.accept.T8AcceptVo;
import com.ixvoro.android.zsww.usualbiz.model.accept.T8CheckOrderException;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

public class T8AcceptStep2Activity extends BaseActivity {

    /**
     * Extra holding a JSON string that prepareBundle parses twice, once as T8AcceptCheckInfo and
     * once as T8AcceptVo.
     */
    public static final String INTENT_KEY_DATASOURCE = "intent_key_datasource";

    /**
     * Boolean extra, false by default; when true the exception and amount sections are shown, and
     * at least one exception is required before upload.
     */
    public static final String INTENT_KEY_HAS_EXCEPTION = "intent_key_has_exception";

    /**
     * Request codes that tell onActivityResult whether the result came from the exception picker
     * or the picture picker.
     */
    private static final int REQUEST_CODE_ADD_EXCEPTION = 98;
    private static final int REQUEST_CODE_PICK_PICTURE = 99;

    AcceptOrderService acceptOrderService;

    /**
     * Identity of the order being signed (id and code); null means the extra was missing, and
     * loadData then closes the screen.
     */
    T8AcceptCheckInfo mCheckDataSource;
    /**
     * Request body built up on this screen; its exceptionList is the same list instance the
     * adapter displays, so changing it and calling updateUI keeps the two in step.
     */
    T8AcceptVo mReqPdfDataSource;

    TextView tvTso;
    TextView tvAmountInfo;
    BestNumberPicker bpAcceptAmount;
    BestNumberPicker bpRejectAmount;

    EditText etOperatorPhoneNumber; // 操作人手机

    ImageView btnAddException;
    LinearLayout llExceptionContainer;
    LinearLayout llAcceptAmountContainer;
    NestFullListView rvExceptionList;
    private ListAdapter adapter;

    PictureGallerySelector picViewAccept;

    Button btnDone; //  确定 ，请求PDF服务端接口

    private MediaSelector mediaSelector;

    private ImageUtils imageUtil;

    /**
     * Set once in loadData from the intent; it controls section visibility and the exception
     * check, and is copied into the request's hasException.
     */
    private boolean mHasExcepton;

    /**
     * One listener serves both buttons, and it tells them apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnAddException.getId()) {
                Intent intent = new Intent(mContext, T8ExceptionSelectActivity.class);

                // The types already added are sent to the picker as a JSON list under
                // "existed_types".
                List<String> existed = new ArrayList<>();
                for (T8CheckOrderException checkOrderException : mReqPdfDataSource.exceptionList) {
                    existed.add(checkOrderException.type);
                }
                intent.putExtra("existed_types", JsonUtils.toJson(existed));
                startActivityForResult(intent, REQUEST_CODE_ADD_EXCEPTION);
            } else if (v.getId() == btnDone.getId()) {
                requestPDF();
            }
        }
    };

    /**
     * Reads the selector result using mLastSelectMediaSource, which selectMedia sets, and turns it
     * into file paths for the gallery; an empty result adds nothing.
     */
    private void afterPickPicture(Intent data) {
        List<MediaInfo> mediaInfos = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, data);
        if (mediaInfos.size() > 0) {
            ArrayList<String> stringUrls = new ArrayList<>();
            for (MediaInfo mediaInfo : mediaInfos) {
                stringUrls.add(mediaInfo.filePath);
            }
            picViewAccept.addPicture(stringUrls, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_ADD_EXCEPTION) {
            // The picker returns a single exception as JSON under "data"; it is appended to the
            // adapter's backing list, and updateUI redraws the rows.
            String jsonExc = data.getStringExtra("data");
            T8CheckOrderException te = JsonUtils.fromJson(jsonExc, T8CheckOrderException.class);
            mReqPdfDataSource.exceptionList.add(te);
            rvExceptionList.updateUI();
        } else if (requestCode == REQUEST_CODE_PICK_PICTURE) {
            afterPickPicture(data);
        }
    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only when hasModify reports data that would be lost; otherwise the
        // screen closes at once.
        if (hasModify()) {
            UiUtils.showConfirmDialog(mContext, "退出以后下次进入还需要重新填报，确定要退出吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    T8AcceptStep2Activity.super.onBackPressed();
                }
            }, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Counts as modified only when an exception exists or the gallery holds a picture; edits to
     * the amounts or phone alone do not trigger the dialog.
     */
    private boolean hasModify() {
        if (mReqPdfDataSource.exceptionList != null && mReqPdfDataSource.exceptionList.size() > 0) {
            return true;
        }

        List<GallerySelectPictureItem> allPicture = picViewAccept.getPicturesForGalleryView();
        if (allPicture.size() > 0) {
            return true;
        }

        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t8_accept_step2);

        mediaSelector = new MediaSelector();
        imageUtil = new ImageUtils();
        // Default location, without extension, for camera captures made through the selector.
        mediaSelector.mDefaultSavePathNoExt = Environment.getExternalStorageDirectory() + "/DCIM/Camera/temp";

        acceptOrderService = new AcceptOrderService();

        // initView must run before loadData, because loadData writes into the views; getLocation
        // is called again in requestPDF, where its result is used.
        initView();
        getLocation();
        prepareBundle();
        loadData();
    }

    @Override
    public void onReceiveBundle(Bundle data) {

    }

    void initView() {

        setSupportActionBar((Toolbar) findViewById(R.id.activity_t8_accept_step2_barTool));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvTso = findViewById(R.id.activity_t8_accept_step2_tso);
        tvAmountInfo = findViewById(R.id.activity_t8_accept_step2_amount_info);
        bpAcceptAmount = findViewById(R.id.activity_t8_accept_step2_accept_amount);
        bpRejectAmount = findViewById(R.id.activity_t8_accept_step2_reject_amount);

        llExceptionContainer = findViewById(R.id.activity_t8_accept_step2_exception_container);
        btnAddException = findViewById(R.id.activity_t8_accept_step2_btn_add_exception);
        rvExceptionList = findViewById(R.id.activity_t8_accept_step2_exception_list);

        picViewAccept = findViewById(R.id.activity_t8_accept_step2_accept_picture_selector);

        btnDone = findViewById(R.id.activity_t8_accept_step2_btn_request_pdf);

        llAcceptAmountContainer = findViewById(R.id.activity_t8_accept_step2_accept_amount_container);

        etOperatorPhoneNumber = findViewById(R.id.activity_t8_accept_step2_operator_phone_number);


        btnDone.setOnClickListener(onClickListener);
        btnAddException.setOnClickListener(onClickListener);

        initPictureSelector();
    }

    /**
     * The sign-off gallery holds at most 5 pictures, and removing an item also deletes its file.
     */
    void initPictureSelector() {
        picViewAccept.maxPicCount = 5;
        picViewAccept.showDelete = true;
        picViewAccept.deleteFileWhenDeleteItem = true;
        picViewAccept.prepare(this.getWindowManager(), new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int startIndexInItems, int disOrder) {
                // The selector may only fill the remaining slots: with 2 pictures already present
                // it allows 5 - 2 = 3.
                mediaSelectorOf(T8AcceptStep2Activity.this).mMaxPickCount = picViewAccept.maxPicCount - picViewAccept.getPicturesForGalleryView().size();
                // The picked media arrive in onActivityResult under REQUEST_CODE_PICK_PICTURE.
                mediaSelectorOf(T8AcceptStep2Activity.this).selectMedia(T8AcceptStep2Activity.this, REQUEST_CODE_PICK_PICTURE, false, true);
            }

            @Override
            public void viewPic(int index, List<GallerySelectPictureItem> items) {
                viewBigPicture(items, index);
            }
        });
    }

    /**
     * 查看大图
     *
     * @param items 图片列表
     * @param index 在 items 中的下标
     */
    void viewBigPicture(List<GallerySelectPictureItem> items, int index) {

        // Each item keeps its path and media type in the same order, so the index passed in still
        // points at the tapped picture.
        List<MediaInfo> photoInfos = new ArrayList<>();
        for (GallerySelectPictureItem item : items) {
            MediaInfo model = new MediaInfo();
            model.filePath = item.picPath;
            model.mediaType = item.mediaType;
            photoInfos.add(model);
        }

        Intent intent = new Intent(mContext, MediaViewActivity.class);
        intent.putExtra(MediaViewActivity.DATA_PIC, JsonUtils.toJson(photoInfos));
        intent.putExtra(MediaViewActivity.PIC_POSITION, index);
        startActivity(intent);
    }

    private void prepareBundle() {
        // A missing or empty extra leaves both models null; loadData then creates an empty request
        // but finishes because the check info is null.
        String extra = getIntent().getStringExtra(INTENT_KEY_DATASOURCE);
        if (TextUtils.isEmpty(extra)) {
            mCheckDataSource = null;
            mReqPdfDataSource = null;
            return;
        }
        // Both models are read from the same JSON, and each takes the fields it maps.
        mCheckDataSource = JsonUtils.fromJson(extra, T8AcceptCheckInfo.class);
        mReqPdfDataSource = JsonUtils.fromJson(extra, T8AcceptVo.class);
    }

    void loadData() {

        // Guarantees a non-null request even when the bundle was empty.
        if (mReqPdfDataSource == null) {
            mReqPdfDataSource = new T8AcceptVo();
        }
        if (mCheckDataSource == null) {
            ToastUtil.showShortToast(mContext, "签收数据异常，请返回重试");
            finish();
            return;
        }

        // 是否有异常
        mHasExcepton = getIntent().getBooleanExtra(INTENT_KEY_HAS_EXCEPTION, false);
        if (mHasExcepton) {
            llExceptionContainer.setVisibility(View.VISIBLE);
            llAcceptAmountContainer.setVisibility(View.VISIBLE);
        } else {
            llExceptionContainer.setVisibility(View.GONE);
            llAcceptAmountContainer.setVisibility(View.GONE);
        }
        // ————————————异常|拒收列表
        mReqPdfDataSource.exceptionList = new ArrayList<>();
        adapter = new ListAdapter(R.layout.item_t8_accept_exception_item, mReqPdfDataSource.exceptionList);
        rvExceptionList.setAdapter(adapter);

        // ——————————顶部信息
        tvAmountInfo.setText(String.format("录单件数%d件，剩余未签%d件", mReqPdfDataSource.amount, mReqPdfDataSource.amount));
        bpAcceptAmount.setText(UiUtils.formatInteger(mReqPdfDataSource.amount));
        tvTso.setText(mCheckDataSource.code);

        // ——————————操作人手机
        UserModel mUser = UserUtil.getUser(mContext);
        // Pre-fills the operator phone with the logged-in user's mobile.
        etOperatorPhoneNumber.setText(mUser.mobile);
    }

    // 请求PDF接口，跳网页
    void requestPDF() {
        if (mCheckDataSource == null) {
            ToastUtil.showShortToast(mContext, "签收数据异常，请返回重试");
            return;
        }

        PhoneNumberCheckOptions options = new PhoneNumberCheckOptions();
        options.allowMobileNumber = true;
        options.isMandary = true;
        // The phone is mandatory and mobile numbers are allowed; line breaks are stripped here and
        // again when the value is stored.
        PhoneNumberCheckResult r = PhoneUtil.checkPhoneNumber(UiUtils.stripLineBreaks(etOperatorPhoneNumber.getText()), options);
        if (!r.isSuccess) {
            ToastUtil.showShortToast(mContext, String.format("操作人手机填写有误（%s）", r.errorMessage));
            return;
        }

        // *数量校验
        long acceptCount = UiTool2.intFromString(bpAcceptAmount.getText().toString(), 0);
        long rejectCount = UiTool2.intFromString(bpRejectAmount.getText().toString(), 0);
        if (acceptCount + rejectCount != UiTool2.longFromInteger(mReqPdfDataSource.amount)) {
            ToastUtil.showShortToast(mContext, "本次签收件数与客户拒收件数之和必须等于未签件数");
            return;
        }

        // This check applies only in exception mode; without it an empty exceptionList is
        // accepted.
        if (mHasExcepton && mReqPdfDataSource.exceptionList.size() == 0) {
            ToastUtil.showShortToast(mContext, "至少需要一个异常类型");
            return;
        }

        List<GallerySelectPictureItem> accPics = picViewAccept.getPicturesForGalleryView();

        if (accPics.size() == 0) {
            ToastUtil.showShortToast(mContext, "至少需要一张签收图片");
            return;
        }


        // The request is filled only after every check has passed, and the raw picker text is sent
        // as the counts.
        mReqPdfDataSource.checkOrderId = mCheckDataSource.id;
        mReqPdfDataSource.hasException = mHasExcepton;
        mReqPdfDataSource.signedNum = bpAcceptAmount.getText().toString();
        mReqPdfDataSource.refusedNum = bpRejectAmount.getText().toString();
        // The file name is "signPic" followed by the order code, so code ABC gives signPicABC.
        mReqPdfDataSource.signFileName = String.format("signPic%s", mCheckDataSource.code);      // 签收图片名（文件名）

        // User /Site 信息
        UserModel mUser = UserUtil.getUser(mContext);

        // Site and signer identity come from the logged-in user, not from the form.
        mReqPdfDataSource.signSiteId = mUser.ownerSiteId;
        mReqPdfDataSource.signSiteName = mUser.ownerSiteName;
        mReqPdfDataSource.signUserId = mUser.id;
        mReqPdfDataSource.signUserName = mUser.userNameCN;

        // 图片
        mReqPdfDataSource.localAcceptPics = accPics;


        // 操作人手机
        mReqPdfDataSource.userPhone = UiUtils.stripLineBreaks(etOperatorPhoneNumber.getText());


        // ——位置
        GPSInfo gpsInfo = getLocation();
        if (gpsInfo != null) {
            gpsInfo.code = mCheckDataSource.code;
            String json = V5JsonUtils.toJson(gpsInfo);
            mReqPdfDataSource.gpsJson = json;
        }

        // —————————————上传
        showLoading("请在请求数据...");
        acceptOrderService.uploadCheckResult(mReqPdfDataSource, model -> {
            dismissLoading();

            // On failure the server message is shown and the screen stays open, so the user can
            // retry with the same data.
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                return;
            }
            // 跳网页
            String url = model.responseData;
            Intent intent = new Intent(mContext, T8WebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);

            // RESULT_OK tells the caller the sign-off finished.
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * Accessor used by the anonymous picker delegate to reach the activity's selector.
     */
    static MediaSelector mediaSelectorOf(T8AcceptStep2Activity activity) {
        return activity.mediaSelector;
    }

    /**
     * Binds each exception row: type, remark, a gallery of that exception's pictures, and a remove
     * control.
     */
    class ListAdapter extends NestFullListViewAdapter<T8CheckOrderException> {
        public ListAdapter(int layoutId, List<T8CheckOrderException> datas) {
            super(layoutId, datas);
        }

        @Override
        public void onBind(int pos, T8CheckOrderException t8CheckOrderException, NestFullViewHolder holder) {
            View convertView = holder.getConvertView();
            TextView tvName = convertView.findViewById(R.id.item_t8_accept_exception_name);
            View vRemove = convertView.findViewById(R.id.item_t8_accept_exception_remove);
            TextView tvRemark = convertView.findViewById(R.id.item_t8_accept_exception_remark);
            PictureGallerySelector picViewAcceptCurrent = convertView.findViewById(R.id.item_t8_accept_exception_pictures);

            // The row position is stored in the tag, so the shared listener knows which entry to
            // remove.
            vRemove.setTag(pos);

            tvName.setText(t8CheckOrderException.type);
            tvRemark.setText(t8CheckOrderException.remark);

            // Each row's gallery is prepared only once, even when it is bound again; its
            // pickPicture does nothing, so rows can view pictures but cannot add them.
            if (!picViewAcceptCurrent.prepared) {
                picViewAcceptCurrent.prepare(T8AcceptStep2Activity.this.getWindowManager(), new PictureGallerySelector.PicturePickDelegate() {
                    @Override
                    public void pickPicture(int startIndexInItems, int disOrder) {
                    }

                    @Override
                    public void viewPic(int index, List<GallerySelectPictureItem> items) {
                        viewBigPicture(items, index);
                    }
                });
            }
            // The cap equals the exception's own picture count, so the gallery holds exactly those
            // files.
            picViewAcceptCurrent.maxPicCount = t8CheckOrderException.localFilePaths.size();
            picViewAcceptCurrent.loadLocalPic(t8CheckOrderException.localFilePaths);

            vRemove.setOnClickListener(adapterClickListener);
        }

        /**
         * One listener is shared by every row's remove control.
         */
        View.OnClickListener adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.item_t8_accept_exception_remove) {
                    UiUtils.showConfirmDialog(mContext, "确定要删除此异常类型吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The tag is read when the user confirms; the int index selects
                            // List.remove(int), and updateUI rebinds the rows so their tags match
                            // the shortened list.
                            int index = (int) v.getTag();
                            mReqPdfDataSource.exceptionList.remove(index);
                            rvExceptionList.updateUI();
                        }
                    }, null);
                }
            }
        };
    }
}
