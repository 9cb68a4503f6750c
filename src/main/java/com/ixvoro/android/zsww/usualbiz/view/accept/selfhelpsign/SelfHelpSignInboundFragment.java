/*
 * Collects a waybill number (typed or scanned), a pickup point chosen from a server-loaded list,
 * an optional dispatcher from a server-backed autocomplete, and up to ten photos or videos, then
 * posts them as a relay-station inbound request. initView wires the views, creates the services,
 * and sets up the picture selector and dispatcher autocomplete before one shared click listener
 * routes taps to scanning, station loading or submission. The chosen station is kept as the tag of
 * etPickupPoint and the chosen dispatcher's id as the tag of atvDispatcher; doSubmit reads the
 * station tag and clearForm resets both tags. Scan and media-pick results come back through
 * onActivityResult, keyed by the two request codes.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept.selfhelpsign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;

import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.media.MediaInfo;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.media.MediaViewActivity;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.widget.ReadOnlyEditText;
import com.ixvoro.android.zsww.base.widget.SingleChoiceAlertDialogBuilder;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;
import com.ixvoro.android.zsww.base.widget.picgalleryselector.PictureGallerySelector;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.extendedView.AutoCompleteAdapterWithService;
import com.ixvoro.android.zsww.usualbiz.model.accept.AcceptRelayStation;
import com.ixvoro.android.zsww.usualbiz.model.accept.SelfHelpAcceptInboundVo;
import com.ixvoro.android.zsww.usualbiz.model.pickorder.CourierSo;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;
import com.ixvoro.android.zsww.usualbiz.service.newService.pickorder.PickOrderService;

import java.util.ArrayList;
import java.util.List;

public class SelfHelpSignInboundFragment extends BaseFragment {

    /**
     * The request codes tell onActivityResult whether a result came from the media picker or from
     * the barcode scanner.
     */
    private static final int REQUEST_CODE_TAKE_PIC = 1001;
    private static final int RESULT_CODE_RECOGNIZE = 99;

    /**
     * These view fields are assigned only in initView, so they are null until onViewCreated has
     * run.
     */
    AppCompatEditText etWaybillNo;
    ImageButton btnScan;
    ReadOnlyEditText etPickupPoint;
    AppCompatAutoCompleteTextView atvDispatcher;
    PictureGallerySelector picSelector;
    Button btnSubmit;

    private MediaSelector mediaSelector;
    private PickOrderService pickOrderService;
    AcceptOrderService acceptOrderService;
    private PickerAdapter pickAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_self_help_sign_inbound, container, false);
    }

    @Override
    public void onFirstRequest() {

    }

    private void initView(View view) {
        etWaybillNo = view.findViewById(R.id.fragment_self_help_sign_inbound_et_waybill_no);
        btnScan = view.findViewById(R.id.fragment_self_help_sign_inbound_btn_scan);
        etPickupPoint = view.findViewById(R.id.fragment_self_help_sign_inbound_et_pickup_point);
        atvDispatcher = view.findViewById(R.id.fragment_self_help_sign_inbound_et_dispatcher);
        picSelector = view.findViewById(R.id.fragment_self_help_sign_inbound_pic_selector);
        btnSubmit = view.findViewById(R.id.fragment_self_help_sign_inbound_btn_submit);

        // The services are created before any listener is attached, because the click, pick and
        // autocomplete callbacks all call into them.
        mediaSelector = new MediaSelector();
        pickOrderService = new PickOrderService();
        acceptOrderService = new AcceptOrderService();

        initPicSelector();
        initDispatcherSelector();

        // 试图获取当前的location
        getLocation();

        // One listener serves all three views and dispatches by comparing the clicked view's id.
        btnScan.setOnClickListener(clickListener);
        etPickupPoint.setOnClickListener(clickListener);
        btnSubmit.setOnClickListener(clickListener);
    }

    private void initPicSelector() {
        // The thumbnail size comes from the screen width, in integer pixels; for example, on a
        // 1080 px wide screen, 1080 / 3 = 360, and 360 - 48 - 20 = 292 px square thumbnails.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        // 每张图片的大小
        final int INTERVAL = 48;// 每个图片之间的间隔
        final int THREE_IMAGES_PER_ROW = 3; //每行显示3个图片
        final int MARGIN = 20;//间隔与左右屏幕的距离
        final int picSize = screenWidth / THREE_IMAGES_PER_ROW - INTERVAL - MARGIN;

        // At most 10 items are allowed, and removing an item also deletes its file.
        picSelector.maxPicCount = 10;
        picSelector.showDelete = true;
        picSelector.deleteFileWhenDeleteItem = true;
        picSelector.prepare(picSize, picSize, new PictureGallerySelector.PicturePickDelegate() {
            @Override
            public void pickPicture(int query, int maxCount) {
                // Only the remaining capacity may be picked; for example, with 4 items already
                // shown, the limit is 10 - 4 = 6.
                mediaSelector.mMaxPickCount = picSelector.maxPicCount - picSelector.getPicturesForGalleryView().size();
                mediaSelector.selectMedia(SelfHelpSignInboundFragment.this, REQUEST_CODE_TAKE_PIC, false, true);
            }

            @Override
            public void viewPic(int position, List<GallerySelectPictureItem> gallerySelectList) {
                // Each gallery item becomes a MediaInfo carrying its path and media type, and the
                // list travels to the viewer as a JSON string together with the tapped position,
                // with video autoplay turned off.
                List<MediaInfo> fileList = new ArrayList<>();
                for (GallerySelectPictureItem gallerySelect : gallerySelectList) {
                    MediaInfo uploadAttachment = new MediaInfo();
                    uploadAttachment.filePath = gallerySelect.picPath;
                    uploadAttachment.mediaType = gallerySelect.mediaType;
                    fileList.add(uploadAttachment);
                }

                Intent i = new Intent(getContext(), MediaViewActivity.class);
                String temp = JsonUtils.toJson(fileList);
                i.putExtra(MediaViewActivity.DATA_PIC, temp);
                i.putExtra(MediaViewActivity.PIC_POSITION, position);
                i.putExtra(MediaViewActivity.OPTION_AUTO_PLAY_VIDEO, false);
                startActivity(i);
            }
        });

        // While the selector processes the picked media, this listener shows a loading dialog,
        // updates its message and then dismisses it.
        picSelector.listenerNew = picSelectorListener;
    }

    private void initDispatcherSelector() {
        // The adapter fetches its suggestions from the server instead of filtering a fixed list.
        pickAdapter = new PickerAdapter(getContext(), atvDispatcher);
        atvDispatcher.setAdapter(pickAdapter);
        atvDispatcher.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus with an empty field, the query is forced so that suggestions appear
                // before the user types anything.
                if (hasFocus && TextUtils.isEmpty(atvDispatcher.getText()))
                    pickAdapter.forceQuery();
            }
        });
        atvDispatcher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag receives the picked user's id; typing text without picking from the list
                // leaves any earlier tag in place.
                UserModel user = pickAdapter.getItemForPosition(position);
                if (user != null) {
                    atvDispatcher.setTag(user.id);
                }
            }
        });
    }

    // 这里是图选择器来处理后回调的接口
    private PictureGallerySelector.ListenerNew picSelectorListener = new PictureGallerySelector.ListenerNew() {
        @Override
        public void OnTaskBegin(PictureGallerySelector picSelector) {
            showLoading("开始处理图片/视频...");
        }

        @Override
        public void OnProgressUpdate(String message) {
            // Besides detachment, a host activity that is finishing or destroyed also skips the
            // message update.
            Activity parent = getActivity();
            // check "parent" all the time, maybe this fragment is already detached before call back not finished
            if (parent == null)
                return;
            if (parent.isDestroyed() || parent.isFinishing())
                return;
            LoadingDialog.setMessage(message);
        }

        @Override
        public void OnTaskDone(PictureGallerySelector picSelector) {
            dismissLoading();
        }
    };

    /**
     * Returns null when the fragment is detached or when the host has no location. The cast means
     * the host activity must be a BaseActivity, or a ClassCastException is thrown.
     */
    GPSInfo getLocation() {
        BaseActivity activity = (BaseActivity) getActivity();
        GPSInfo result = null;
        if (activity != null) {
            result = activity.getLocation();
        }
        return result;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnScan.getId()) {
                goScan();
            } else if (v.getId() == etPickupPoint.getId()) {
                loadRelayStations();
            } else if (v.getId() == btnSubmit.getId()) {
                doSubmit();
            }
        }
    };

    /**
     * 提交入站
     */
    private void doSubmit() {
        // The checks run in order, waybill first and then pickup point, and the first failure
        // shows a toast and stops the submission.
        String orderNo = UiUtils.stripLineBreaks(etWaybillNo.getText());
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtil.showShortToast(getContext(), "请输入运单号");
            return;
        }
        // This tag is set only by the station picker dialog and cleared by clearForm, so a typed
        // or stale label alone cannot pass this check.
        AcceptRelayStation relayStation = (AcceptRelayStation) etPickupPoint.getTag();
        if (relayStation == null) {
            ToastUtil.showShortToast(getContext(), "请选择自提点");
            return;
        }

        GPSInfo gps = getLocation();

        SelfHelpAcceptInboundVo vo = new SelfHelpAcceptInboundVo();
        vo.transOrderCode = orderNo;
        vo.dispPickupAddressId = relayStation.id;
        // Without a location, the coordinates stay unset in the request.
        if (gps != null) {
            vo.longitude = gps.longitude;
            vo.latitude = gps.latitude;
        }
        // The media already uploaded by the selector are attached under the given category label.
        vo.attachmentFileVoList = picSelector.getUploadedMedias("驿站");

        // The loading dialog stays up until the callback runs. On success the form is cleared for
        // the next waybill; on failure the server's message is shown and the entries are kept so
        // the user can retry.
        showLoading("提交中...");
        acceptOrderService.acceptRelayStationInbound(vo, model -> {
            dismissLoading();
            if (model.isSuccess) {
                ToastUtil.showShortToast(getContext(), "入站成功");
                clearForm();
            } else {
                ToastUtil.showShortToast(getContext(), model.message);
            }
        });
    }

    /**
     * Clearing the tags as well as the text forces a fresh station choice before the next
     * submission.
     */
    private void clearForm() {
        etWaybillNo.setText("");
        etPickupPoint.setText("");
        etPickupPoint.setTag(null);
        atvDispatcher.setText("");
        atvDispatcher.setTag(null);
        picSelector.reset("");
    }

    /**
     * The station list is fetched again on every tap; it is not cached.
     */
    private void loadRelayStations() {
        showLoading("加载自提点...");
        acceptOrderService.getRelayStations(model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(getContext(), model.message);
            } else {
                showRelayStationSelector(model.voList);
            }
        });
    }

    private void showRelayStationSelector(List<AcceptRelayStation> relayStations) {
        // A null or empty list shows a toast and opens no dialog.
        if (relayStations == null || relayStations.isEmpty()) {
            ToastUtil.showShortToast(getContext(), "自提点列表为空");
            return;
        }

        RelayStationSelector selector = new RelayStationSelector();
        // The chosen station is stored twice: its name as the visible text and the whole object as
        // the tag that doSubmit reads.
        selector.create(getContext(), "请选择自提点", relayStations, station -> {
            etPickupPoint.setText(station.siteName);
            etPickupPoint.setTag(station);
        }).show();
    }

    /**
     * Each dialog row reads as "siteName(address)", and a null entry shows as "--".
     */
    class RelayStationSelector extends SingleChoiceAlertDialogBuilder<AcceptRelayStation> {
        @Override
        protected CharSequence getText(AcceptRelayStation item) {
            if (item == null)
                return "--";
            return item.siteName + "(" + item.address + ")";
        }
    }

    /**
     * The scanned value returns through onActivityResult under RESULT_CODE_RECOGNIZE.
     */
    private void goScan() {
        Intent intent = new Intent(getContext(), SingleCaptureActivity.class);
        startActivityForResult(intent, RESULT_CODE_RECOGNIZE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == RESULT_CODE_RECOGNIZE) {
            if (data != null) {
                // The scanned text replaces the waybill field, and the keyboard is hidden because
                // the value is already complete.
                String code = data.getStringExtra("single_scan_result");
                etWaybillNo.setText(code);
                UiUtils.hideKeyboard(getContext(), etWaybillNo);
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PIC) {
            // The result is read using the media source from the last selectMedia call, and the
            // picked items are handed to the selector for resizing and upload.
            List<MediaInfo> pickedList = mediaSelector.getPickResult(mediaSelector.mLastSelectMediaSource, data);
            picSelector.resizeUploadLocalMediaAdd(pickedList);
        }
    }

    /**
     * Autocomplete adapter whose suggestions are couriers fetched from the server for the typed
     * name.
     */
    public class PickerAdapter extends AutoCompleteAdapterWithService<UserModel> {

        public PickerAdapter(Context context, AutoCompleteTextView acTextView) {
            super(context, acTextView);
            setCallBackHandler(adpHandler);
        }

        private final AutoCompleteAdapterWithService.CallBackHandler<UserModel> adpHandler = new CallBackHandler<UserModel>() {
            @Override
            public void callServiceForFilter(String constraint) {
                // The search is limited to the current user's site and to 20 results. On failure
                // the server message is shown and the suggestion list is left unchanged.
                UserModel curUser = UserUtil.getUser(SelfHelpSignInboundFragment.this.getContext());
                CourierSo so = new CourierSo();
                so.userNameCN = constraint;
                so.ownerSiteId = curUser.ownerSiteId;
                so.pageSize = 20;
                pickOrderService.searchUserForCourier(so, model -> {
                    if (!model.isSuccess) {
                        ToastUtil.showShortToast(SelfHelpSignInboundFragment.this.getContext(), model.serverMessage);
                        return;
                    }
                    // Successful results are passed to the base adapter, which shows them as the
                    // filter result.
                    PickerAdapter.super.setDataWhenFilterResultGot(model.responseDataList);
                });
            }

            @Override
            public String getDisplayText(UserModel item) {
                // The dropdown label and the text put into the field are both the user's Chinese
                // name.
                return item.userNameCN;
            }

            @Override
            public String getTextForObject(UserModel item) {
                return item.userNameCN;
            }
        };
    }
}
