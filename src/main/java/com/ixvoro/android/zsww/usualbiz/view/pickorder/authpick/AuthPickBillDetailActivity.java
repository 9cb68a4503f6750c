/*
 * Shows a list of pickup orders passed in as JSON, lets the user confirm the driver's phone and
 * attach up to three photos, and submits a pickup check. onCreate builds the views, sets up the
 * photo selector and then calls loadData, which fills the adapter, defaults driver and pickup time
 * from the logged-in user and shows the order count and total amount. Pressing OK runs requestPDF:
 * it validates the phone, builds one upload item per order from the adapter's dataSource and needs
 * at least one photo. On success it opens a web view at the returned URL, and an OK result from
 * that screen closes this one with OK.
 */
package com.ixvoro.android.zsww.usualbiz.view.pickorder.authpick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.PermissionChecker;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckOptions;
import com.ixvoro.android.zsww.base.utils.PhoneNumberCheckResult;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.AuthPickUploadCheckItem;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.AuthPickUploadCheckVo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.PickOrderInfo;
import com.ixvoro.android.zsww.usualbiz.model.siteJob.SiteJobInfo;
import com.ixvoro.android.zsww.usualbiz.service.newService.pickorder.PickOrderService;
import com.ixvoro.android.zsww.usualbiz.view.accept.t8sign.T8WebViewActivity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuthPickBillDetailActivity extends BaseActivity {

    /**
     * 交接单详情 传入json
     */
    public static final String INTENT_KEY_LIST = "orders";

    PickOrderService pickOrderService;

    private OrderListAdapter adapter;

    TextView tvDriverName;
    EditText etDriverPhone;
    TextView tvPickTime;
    RecyclerView rvList;
    PictureGallerySelector picListView;
    TextView tvPicCount;
    Button btnOk;
    TextView tvSummaryCount, tvSummaryTotalAmount;

    private MediaSelector mediaSelector;

    /**
     * Used for the web view opened after a successful upload; RESULT_OK from it finishes this
     * screen with RESULT_OK.
     */
    private final static int REQUEST_CODE_YOU_QIAN_PICK = 97;
    /**
     * The viewer's result is not handled in onActivityResult.
     */
    private final static int REQUEST_CODE_VIEW_PICTURE = 98;
    /**
     * Picker results under this code go to afterPickPicture.
     */
    private final static int REQUEST_CODE_PICK_PICTURE = 99;

    /**
     * Only the OK button is handled; any other view using this listener does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnOk.getId()) requestPDF();
        }
    };

    @Override
    public void onReceiveBundle(Bundle data) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_pick_bill_detail);

        mediaSelector = new MediaSelector();
        pickOrderService = new PickOrderService();

        // initView must run before loadData, because loadData writes into the adapter that
        // initView creates.
        initView();

        initPicSelector();

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location is requested again on every resume; requestPDF calls getLocation once more to
        // read the fix it attaches to each item.
        getLocation();
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.activity_auth_pick_bill_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvDriverName = findViewById(R.id.activity_auth_pick_bill_detail_driver_name);
        etDriverPhone = findViewById(R.id.activity_auth_pick_bill_detail_driver_phone);
        tvPickTime = findViewById(R.id.activity_auth_pick_bill_detail_pick_time);
        rvList = findViewById(R.id.activity_auth_pick_bill_detail_order_list);
        picListView = findViewById(R.id.activity_auth_pick_bill_detail_pic_selector);
        tvPicCount = findViewById(R.id.activity_auth_pick_bill_detail_pic_count);
        btnOk = findViewById(R.id.activity_auth_pick_bill_detail_btn_ok);
        tvSummaryCount = findViewById(R.id.activity_auth_pick_bill_detail_summary_count);
        tvSummaryTotalAmount = findViewById(R.id.activity_auth_pick_bill_detail_summary_total_amount);


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        adapter = new OrderListAdapter();
        rvList.setAdapter(adapter);

        btnOk.setOnClickListener(onClickListener);

        // If permissions are not granted, a manual request is shown and the activity finishes when
        // that request completes, whatever its result.
        final PermissionChecker pc = new PermissionChecker();
        pc.checkPermissions(this, new PermissionChecker.PermissionCheckCallBack() {
            @Override
            public void isPermissionGranted(boolean isPermissionGranted) {
                if (!isPermissionGranted) {
                    pc.manuallyRequestPermission(mContext, result -> AuthPickBillDetailActivity.this.finish());
                }
            }
        });
    }


    private void initPicSelector() {
        // Base path, without extension, where the selector saves captured media.
        mediaSelector.mDefaultSavePathNoExt = Environment.getExternalStorageDirectory() + "/DCIM/Camera/temp";

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int padding = 48;
        int spacing = 10;
        // Square item size from a third of the screen width minus padding and spacing; for
        // example, at 1080 px wide: 1080 / 3 = 360, 360 − 48 − 20 = 292 px.
        int itemWidth = (dm.widthPixels / 3 - padding - spacing * 2);
        int itemHeight = itemWidth;
        picListView.maxPicCount = 3;
        picListView.showDelete = true;
        picListView.deleteFileWhenDeleteItem = true;
        picListView.prepare(itemWidth, itemHeight, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int itemIndex, int deleteCount) {
                // 需要的照片数量
                int requirePicCount = 3 - picListView.getPicturesForGalleryView().size();
                mediaSelector.mMaxPickCount = requirePicCount;
                mediaSelector.selectMedia(AuthPickBillDetailActivity.this, REQUEST_CODE_PICK_PICTURE, false, true);
            }

            @Override
            public void viewPic(int index, List<GallerySelectPictureItem> pictureItems) {
                // Converts the gallery items to MediaInfo and passes them to the viewer as a JSON
                // extra.
                List<MediaInfo> medias = new ArrayList<>();
                for (GallerySelectPictureItem picture : pictureItems) {
                    MediaInfo media = new MediaInfo();
                    media.filePath = picture.picPath;
                    media.mediaType = picture.mediaType;
                    medias.add(media);
                }
                Intent intent = new Intent(mContext, MediaViewActivity.class);
                String pic = JsonUtils.toJson(medias);
                intent.putExtra(MediaViewActivity.DATA_PIC, pic);
                startActivityForResult(intent, REQUEST_CODE_VIEW_PICTURE);
            }
        });
        picListView.listener = new PictureGallerySelector.PictureChangedListener() {
            @Override
            public void onPictureChanged(PictureGallerySelector view) {
                // Shows current over maximum, e.g. "2/3".
                String text = String.format("%d/%d", picListView.getPicturesForGalleryView().size(), picListView.maxPicCount);
                tvPicCount.setText(text);
            }
        };
    }

    private void loadData() {
        List<PickOrderInfo> list = JsonUtils.fromJson(getIntent().getStringExtra(INTENT_KEY_LIST),
                new TypeReference<List<PickOrderInfo>>() {
                });
        // Replaces the adapter's initial empty list; requestPDF later iterates this same list.
        adapter.dataSource = list;
        adapter.notifyDataSetChanged();

        // 司机默认为登录用户
        UserModel user = UserUtil.getUser(mContext);
        tvDriverName.setText(user.userNameCN);
        etDriverPhone.setText(user.mobile);

        // 提货时间默认当前时间
        tvPickTime.setText(DateUtils.StringOfDate(new Date(), null));

        // 计算小计
        calcSubTotal(list);
    }

    /**
     * Counts every order, including those with negative ids that requestPDF skips, and sums
     * amounts with 0 as the fallback passed to intFromInteger; for example, amounts 3, null and 5
     * give count 3 and total 8.
     */
    void calcSubTotal(List<PickOrderInfo> list) {
        int count = 0;
        int totalAmount = 0;
        for (PickOrderInfo info : list) {
            count++;
            totalAmount += UiTool2.intFromInteger(info.amount, 0);
        }
        String totalCountStr = String.format("%d", count);
        tvSummaryCount.setText(totalCountStr);
        String totalAmountStr = String.format("%d", totalAmount);
        tvSummaryTotalAmount.setText(totalAmountStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_PICTURE) {
            this.afterPickPicture(data);
        } else if (requestCode == REQUEST_CODE_YOU_QIAN_PICK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void afterPickPicture(Intent result) {
        List<MediaInfo> pickedMedias = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, result);
        // An empty pick adds nothing and leaves the counter unchanged.
        if (pickedMedias.size() <= 0) return;
        ArrayList<String> pics = new ArrayList<>();
        for (MediaInfo source : pickedMedias) {
            pics.add(source.filePath);
        }
        picListView.addPicture(pics, true);
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        PhoneNumberCheckOptions options;
        String driverPhone;
        PhoneNumberCheckResult phoneNumberCheckResult;

        // Line breaks are stripped the same way in requestPDF, so the validated value is the value
        // that is sent.
        driverPhone = UiUtils.stripLineBreaks(etDriverPhone.getText());
        options = new PhoneNumberCheckOptions();
        // The phone is required and mobile numbers are accepted; on failure the checker's message
        // is shown in a dialog and false is returned.
        options.isMandary = true;
        options.allowMobileNumber = true;
        phoneNumberCheckResult = PhoneUtil.checkPhoneNumber(driverPhone, options);
        if (phoneNumberCheckResult.isSuccess == false) {
            UiUtils.showMessageDialog(mContext, phoneNumberCheckResult.errorMessage, null);
            return false;
        }

        return true;
    }

    void requestPDF() {
        if (!checkInput()) return;

        AuthPickUploadCheckVo input = new AuthPickUploadCheckVo();

        // site
        UserModel user = UserUtil.getUser(mContext);
        input.pickUpSiteId = user.getSiteId();
        input.pickUpSiteName = user.getSiteName();
        // user
        input.pickUpUserId = user.id;
        input.pickUpUserName = user.userNameCN;
        input.pickUpUserPhone = user.mobile;
        // user phone
        String driverPhone = UiUtils.stripLineBreaks(etDriverPhone.getText());
        // userPhone is set only when the driver's phone differs from the logged-in user's mobile;
        // otherwise it keeps the VO's default.
        if (!driverPhone.equals(user.mobile)) {
            input.userPhone = driverPhone;
        }
        // items
        List<AuthPickUploadCheckItem> items = new ArrayList<>();
        // If no location is available, the items are sent without gpsJson.
        GPSInfo gpsInfo = getLocation();
        for (PickOrderInfo orderInfo : adapter.dataSource) {
            // Orders whose converted id is negative are left out of the upload.
            if (UiTool2.longFromLong(orderInfo.id) < 0) continue;
            AuthPickUploadCheckItem item = new AuthPickUploadCheckItem();
            item.code = orderInfo.code;
            item.orderItemNo = orderInfo.orderItemNo;
            item.amount = orderInfo.amount;
            item.pickUpId = orderInfo.id;
            if (gpsInfo != null) {
                // The same GPSInfo object is reused for each item; its code is overwritten and
                // then serialized at once, so each item's JSON carries its own order code.
                gpsInfo.code = item.code;
                item.gpsJson = V5JsonUtils.toJson(gpsInfo);
            }
            items.add(item);
        }

        input.pickUpCheckList = items;
        List<GallerySelectPictureItem> galleryPictures = picListView.getPicturesForGalleryView();
        // The photo check runs after the items are built; when no photo is attached it only shows
        // a toast, and no request is sent.
        if (galleryPictures.size() == 0) {
            ToastUtil.showShortToast(mContext, "至少需要一张提货图片");
            return;
        }
        input.localPickPics = galleryPictures;

        // 开始请求
        showLoading("请在请求数据...");
        // The loading dialog is dismissed before the result is checked. On failure the server
        // message is shown as a toast; on success responseData is opened as a URL under the "url"
        // extra.
        pickOrderService.authUploadPickUpCheck(input, pickUpCheckResultVoNewMessageModel -> {
            dismissLoading();
            if (!pickUpCheckResultVoNewMessageModel.isSuccess) {
                ToastUtil.showShortToast(mContext, pickUpCheckResultVoNewMessageModel.serverMessage);
                return;
            }
            String url = pickUpCheckResultVoNewMessageModel.responseData;
            Intent intent = new Intent(mContext, T8WebViewActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, REQUEST_CODE_YOU_QIAN_PICK);
        });
    }

    /**
     * Binds each PickOrderInfo to one row; dataSource starts as an empty list, so the list shows
     * no rows until loadData replaces it.
     */
    class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        LayoutInflater mLayoutInflater;
        List<PickOrderInfo> dataSource;

        OrderListAdapter() {
            mLayoutInflater = LayoutInflater.from(mContext);
            dataSource = new ArrayList<>();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            // The row's position is stored as its view tag.
            view.setTag(position);
            PickOrderInfo info = dataSource.get(position);
            TextView tv_order_number = view.findViewById(R.id.listview_auth_pick_order_detail_order_number);
            TextView tv_package_num = view.findViewById(R.id.listview_auth_pick_order_detail_package_num);
            TextView tv_tso = view.findViewById(R.id.listview_auth_pick_order_detail_tso);
            tv_order_number.setText(info.transferCode);
            // Shows the amount followed by the unit character.
            tv_package_num.setText(String.format("%d箱", info.amount));
            tv_tso.setText(info.code);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.listview_auth_pick_order_detail_item, parent, false);
            // Rows are bound by looking up views in holder.itemView, so this anonymous holder adds
            // no fields of its own.
            return new com.jude.easyrecyclerview.adapter.BaseViewHolder<SiteJobInfo>(view) {
            };
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }
}
