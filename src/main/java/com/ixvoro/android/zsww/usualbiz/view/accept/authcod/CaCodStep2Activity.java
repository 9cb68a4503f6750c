/*
 * Shows one transport order's cash-on-delivery details, collects up to five photos and uploads a
 * sign record, then opens the web page the server returns. The order arrives as JSON under
 * INTENT_KEY_TSO. loadData parses it into mDataSource, which reqAuthCodUrl later combines with the
 * logged-in user, an optional GPS reading and the chosen photos. onActivityResult handles two
 * kinds of result, told apart by request code: photos from the picker are appended to the gallery,
 * and a successful return from the web page finishes this screen with RESULT_OK.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept.authcod;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.accept.CaCODSignInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;
import com.ixvoro.android.zsww.usualbiz.view.accept.t8sign.T8WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

public class CaCodStep2Activity extends BaseActivity {

    /**
     * Extra key for the order JSON that loadData converts into a TransorderInfoModel.
     */
    public static final String INTENT_KEY_TSO = "tso";

    /**
     * These two request codes let onActivityResult tell a photo-picker result apart from the web
     * page's result.
     */
    private final static int REQUEST_CODE_PICK_PICTURE = 99;
    private final static int REQUEST_CODE_YOU_QIAN_PICK = 98;

    /**
     * getPickResult is given this selector's mLastSelectMediaSource, so the same instance must
     * serve both selectMedia and the result handling.
     */
    private MediaSelector mediaSelector;

    TextView tvTso;
    TextView tvMoney;
    TextView tvAcceptAddress;
    TextView tvAcceptor;
    TextView tvAcceptPhone;
    TextView tvDispSite;
    TextView tvDispatcher;
    TextView tvTradNumber;
    PictureGallerySelector picListView;
    TextView tvPicCount;
    Button btnOk;

    /**
     * Assigned only in loadData, and reqAuthCodUrl dereferences it, so loadData must have run
     * before the button can submit.
     */
    private TransorderInfoModel mDataSource;

    AcceptOrderService acceptOrderService;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the confirm button is routed here, and it starts the upload.
            if (view.getId() == btnOk.getId()) {
                reqAuthCodUrl();
            }
        }
    };

    /**
     * Turns the picker result into file paths and appends them to the gallery; an empty result
     * changes nothing.
     */
    private void afterPickPicture(Intent data) {
        List<MediaInfo> infoList = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, data);
        if (infoList.size() > 0) {
            ArrayList<String> picUriList = new ArrayList<String>();
            for (MediaInfo info : infoList) {
                picUriList.add(info.filePath);
            }
            picListView.addPicture(picUriList, true);
        }
    }

    private void initPicSelector() {
        // Base save path, with no extension, under external storage that the selector uses for
        // camera captures.
        mediaSelector.mDefaultSavePathNoExt = Environment.getExternalStorageDirectory() + "/DCIM/Camera/temp";
        final int maxPicCount = 5;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Each thumbnail is square; for example a 1080 px wide screen gives 1080 / 3 - 48 - 20 =
        // 292 px per side.
        int itemSideLength = screenWidth / 3 - 48 /* margin */ - 20 /* 图片间间隙 */;
        picListView.maxPicCount = maxPicCount;
        picListView.showDelete = true;
        picListView.deleteFileWhenDeleteItem = true;
        picListView.prepare(itemSideLength, itemSideLength, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int currentCount, int maxCount) {
                // The picker limit is the number of free slots, counted from the gallery itself:
                // with 2 photos already added, at most 3 more can be picked.
                int availableCount = maxPicCount - picListView.getPicturesForGalleryView().size();
                mediaSelector.mMaxPickCount = availableCount;
                mediaSelector.selectMedia(CaCodStep2Activity.this, REQUEST_CODE_PICK_PICTURE, false, true);
            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> itemList) {
                // Every gallery item is copied into a MediaInfo with its path and media type, and
                // the whole list goes to MediaViewActivity as JSON.
                List<MediaInfo> pictureList = new ArrayList<MediaInfo>();
                for (GallerySelectPictureItem item : itemList) {
                    MediaInfo info = new MediaInfo();
                    info.filePath = item.picPath;
                    info.mediaType = item.mediaType;
                    pictureList.add(info);
                }

                Intent intent = new Intent(mContext, MediaViewActivity.class);
                String json = JsonUtils.toJson(pictureList);
                intent.putExtra(MediaViewActivity.DATA_PIC, json);
                startActivity(intent);
            }
        });

        picListView.listener = new PictureGallerySelector.PictureChangedListener() {
            @Override
            public void onPictureChanged(PictureGallerySelector gallerySelector) {
                // Shows the current count against the limit, for example "3/5" after three photos.
                String picCountInfo = String.format("%d/%d", picListView.getPicturesForGalleryView().size(), picListView.maxPicCount);
                tvPicCount.setText(picCountInfo);
            }
        };
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.activity_ca_cod_step2_toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvTso = findViewById(R.id.activity_ca_cod_step2_tso);
        tvMoney = findViewById(R.id.activity_ca_cod_step2_money);
        tvAcceptAddress = findViewById(R.id.activity_ca_cod_step2_accept_address);
        tvAcceptor = findViewById(R.id.activity_ca_cod_step2_acceptor);
        tvAcceptPhone = findViewById(R.id.activity_ca_cod_step2_accept_phone);
        tvDispSite = findViewById(R.id.activity_ca_cod_step2_disp_site);
        tvDispatcher = findViewById(R.id.activity_ca_cod_step2_dispatcher);
        tvTradNumber = findViewById(R.id.activity_ca_cod_step2_trade_number);
        picListView = findViewById(R.id.activity_ca_cod_step2_pic_selector);
        tvPicCount = findViewById(R.id.activity_ca_cod_step2_pic_count_info);
        btnOk = findViewById(R.id.activity_ca_cod_step2_btn_ok);
        btnOk.setOnClickListener(onClickListener);
    }

    /**
     * The loading dialog is dismissed on both paths; a failure shows the server's message and
     * stays on this screen. On success the response data is used as the page URL, and the web
     * page's result comes back under REQUEST_CODE_YOU_QIAN_PICK.
     */
    private void handleAuthCodResult(BaseResModel<String> resModel) {
        dismissLoading();
        if (!resModel.isSuccess) {
            ToastUtil.showShortToast(mContext, resModel.serverMessage);
            return;
        }

        String url = resModel.responseData;
        Intent intent = new Intent(mContext, T8WebViewActivity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, REQUEST_CODE_YOU_QIAN_PICK);
    }

    /**
     * Builds the sign record from the order and the current user. dispatcherName is filled with
     * the signing user's own Chinese name.
     */
    private void reqAuthCodUrl() {
        UserModel user = UserUtil.getUser(mContext);
        CaCODSignInfo caCODSignInfo = new CaCODSignInfo();
        caCODSignInfo.codMoney = this.mDataSource.codMoney;
        caCODSignInfo.code = this.mDataSource.code;
        caCODSignInfo.transorderId = this.mDataSource.id;

        caCODSignInfo.signSiteId = user.ownerSiteId;
        caCODSignInfo.signSiteName = user.ownerSiteName;
        caCODSignInfo.signUserId = user.id;
        caCODSignInfo.signUserName = user.userNameCN;
        caCODSignInfo.signUserPhone = user.mobile;
        caCODSignInfo.dispatcherName = user.userNameCN;
        caCODSignInfo.acceptAddress = this.mDataSource.acceptAddress;
        caCODSignInfo.acceptPerson = this.mDataSource.acceptPerson;
        caCODSignInfo.serialNumber = this.mDataSource.serialNumber;

        // 获取GPS信息
        GPSInfo gpsInfo = getLocation();
        // GPS is optional; without a reading, gpsJson is left unset. The order code is copied into
        // the reading before it is serialized into the record.
        if (gpsInfo != null) {
            gpsInfo.code = caCODSignInfo.code;
            String gpsJson = V5JsonUtils.toJson(gpsInfo);
            caCODSignInfo.gpsJson = gpsJson;
        }

        // 所有图片地址信息
        List<GallerySelectPictureItem> itemList = picListView.getPicturesForGalleryView();
        // With no photos the request is dropped before any loading dialog appears, so nothing
        // needs dismissing.
        if (itemList.size() == 0) {
            ToastUtil.showShortToast(mContext, "至少需要一张图片");
            return;
        }

        caCODSignInfo.localPics = itemList;

        showLoading("提交数据...");
        // The callback goes to handleAuthCodResult, which closes the dialog opened just above.
        acceptOrderService.uploadCodSignInfo(caCODSignInfo, model -> {
                    CaCodStep2Activity.this.handleAuthCodResult(model);
        });
    }

    void loadData() {
        // The label shows codMoneyUnpaid, while reqAuthCodUrl submits codMoney from the same
        // model.
        TransorderInfoModel tso = JsonUtils.convert(getIntent().getStringExtra(INTENT_KEY_TSO), TransorderInfoModel.class);
        this.mDataSource = tso;

        tvTso.setText(tso.code);
        tvMoney.setText(UiUtils.formatDouble(tso.codMoneyUnpaid, null, "0"));
        tvAcceptAddress.setText(tso.acceptAddress);
        tvAcceptor.setText(tso.acceptPerson);
        tvAcceptPhone.setText(tso.acceptPhone);

        // The dispatch site and dispatcher labels show the current user, matching the signSite and
        // dispatcher fields that reqAuthCodUrl sends.
        UserModel user = UserUtil.getUser(mContext);
        tvDispSite.setText(user.ownerSiteName);
        tvDispatcher.setText(user.userNameCN);

        tvTradNumber.setText(tso.serialNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for both request codes.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_PICK_PICTURE) {
            afterPickPicture(data);
        } else if (requestCode == REQUEST_CODE_YOU_QIAN_PICK) {
            // Passes the web page's success back to whoever started this activity.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ca_cod_step2);
        // Both helpers are created before initPicSelector and the click handler can use them.
        mediaSelector = new MediaSelector();
        acceptOrderService = new AcceptOrderService();

        // Views are bound first, because initPicSelector and loadData write to them.
        initView();
        initPicSelector();

        loadData();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // 取一次GPS信息
        getLocation();
    }
}
