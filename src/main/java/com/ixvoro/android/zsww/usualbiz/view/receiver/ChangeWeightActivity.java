/*
 * Runs a batch weight-and-volume change screen. The user types one weight and one volume, then
 * scans sub-order codes through the scanner field or the in-screen camera, and each accepted code
 * is stamped with those values and queued for upload. Both scan paths call addCodeToList, which
 * validates with checkForSave, puts an item at the head of scannedList, refreshes the adapter and
 * queues a job that calls service.merge and writes the reply into the item's status. scannedList
 * is shared by the adapter, the duplicate check and quit. Camera start and stop act only while the
 * camera container is visible, so visibility must be switched around those calls.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.scan.ScanSoundPlayer;
import com.ixvoro.android.zsww.base.scannernew.EditTextScannerWithClickableRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.OnScanListener;
import com.ixvoro.android.zsww.base.utils.PermissionChecker;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskItem;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.volumCalculator.VolumeCalculator;
import com.ixvoro.android.zsww.base.zview.ZViewConfig;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.changeweight.ChangeWeightListItem;
import com.ixvoro.android.zsww.usualbiz.model.changeweight.ChangeWeightResult;
import com.ixvoro.android.zsww.usualbiz.service.newService.changeweight.ChangeWeightService;
import com.ixvoro.android.zview.camera.CameraView;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import java.util.ArrayList;

import androidx.annotation.NonNull;

public class ChangeWeightActivity extends BaseActivity {
    /**
     * Row status strings. The adapter and quit compare item.status with these using equals to
     * choose colour and icon and to count finished and pending uploads; any other text is treated
     * as a server error message.
     */
    private static final String UPLOAD_STATUS_LOADING = "上传中...";
    private static final String UPLOAD_STATUS_SUCCESS = "已更新";
    private static final String UPLOAD_STATUS_FAIL = "改重失败";
    EditText etOptionWeight;
    EditText etOptionCubic;
    ImageButton ibCalcCubic;
    EditTextScannerWithClickableRightDrawable etScanCode;
    CameraView cameraView;
    CheckBox cbxLight;
    RecyclerView lvCodes;
    RelativeLayout rlCameraContainer;
    ImageView ivCloseCamera;
    LinearLayout llScanCodeContainer;
    /**
     * Newest scan first, because items are inserted at index 0; adapter positions are indexes into
     * this list.
     */
    ArrayList<ChangeWeightListItem> scannedList = new ArrayList<>();
    private ScannedListAdapter adapter;

    ZManager zManager;
    TaskQueue2 taskQueue;
    ScanSoundPlayer scanSoundPlayer;
    ChangeWeightService service;

    /**
     * Only decoded camera frames reach addCodeToList; undecoded results are ignored here.
     */
    private ZManager.OnDecodeListener deCodeListener = new ZManager.OnDecodeListener() {
        @Override
        public void onDecodeResult(@NonNull ZManager.Result result) {
            DecodeResult barResult = result.getBarResult();
            if (barResult.isDecoded()) {
                String decodeStr = barResult.getContent();
                addCodeToList(decodeStr);
            }
        }
    };

    /**
     * Shows the camera panel before calling startCameraCapture, because that method does nothing
     * while the container is hidden.
     */
    EditTextScannerWithClickableRightDrawable.OnDrawableClickListener drawClickListener = new EditTextScannerWithClickableRightDrawable.OnDrawableClickListener() {
        @Override
        public void onDrawableClick(View target) {
            llScanCodeContainer.setVisibility(View.GONE);
            rlCameraContainer.setVisibility(View.VISIBLE);
            startCameraCapture();
        }
    };

    /**
     * Hardware or typed scans reach addCodeToList only when they come from etScanCode.
     */
    private OnScanListener scanListener = new OnScanListener() {
        @Override
        public void onScan(View view, String data, boolean fromScan) {
            if (view.getId() == etScanCode.getId()) {
                addCodeToList(data);
            }
        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stops capture while the panel is still visible, since stopCameraCapture checks
            // visibility, and only then swaps back to the scan field.
            if (v.getId() == ivCloseCamera.getId()) {
                stopCameraCapture();
                rlCameraContainer.setVisibility(View.GONE);
                llScanCodeContainer.setVisibility(View.VISIBLE);
            } else if (v.getId() == ibCalcCubic.getId()) {
                popCalculateVolume();
            }
        }
    };

    private void addCodeToList(String decodeStr) {
        // Normalises the code first, so validation, the duplicate lookup and the stored subCode
        // all use the same string.
        decodeStr = BarCodeRule.filter2DBarcode(decodeStr);
        if (!checkForSave(decodeStr)) {
            return;
        }

        final ChangeWeightListItem item = new ChangeWeightListItem();
        item.subCode = decodeStr;
        // Reads the fields again after checkForSave has rewritten them to two decimals, so the row
        // holds the values that passed the range checks.
        item.weight = UiTool2.DoubleFromString(etOptionWeight.getText(), 2, true);
        item.cubic = UiTool2.DoubleFromString(etOptionCubic.getText(), 2, true);
        item.status = UPLOAD_STATUS_LOADING;

        // The row appears at the top with the loading status before the upload starts, so the user
        // sees it at once.
        scannedList.add(0, item);
        scanSoundPlayer.playCommonBeep();
        adapter.notifyDataSetChanged();

        // The job carries the item as its argument. The reply callback finds the row again by
        // subCode because the user may have deleted it in the meantime; in that case nothing is
        // updated.
        taskQueue.addJob2Pool("uploadWeight", false, item, new TaskItem.TaskProcess() {
            @Override
            public void run(TaskItem taskItem) {
                final ChangeWeightListItem task = (ChangeWeightListItem) taskItem.arg;
                service.merge(task, model -> {
                    final ChangeWeightListItem item1 = getListItemBySubCode(task.subCode);
                    if (item1 != null) {
                        // A non-empty serverMessage takes priority; otherwise result.msg is used,
                        // and only when both are empty does the row become the success status.
                        if (!TextUtils.isEmpty(model.serverMessage)) {
                            item1.status = model.serverMessage;
                        } else {
                            ChangeWeightResult result = model.responseData;
                            if (result != null && !TextUtils.isEmpty(result.msg)) {
                                task.status = result.msg;
                            } else {
                                task.status = UPLOAD_STATUS_SUCCESS;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Called for every reply, whether or not the row still exists, so each queued
                    // job is committed once.
                    taskQueue.commitOne();
                });
            }
        });
        // Clears the scan field and re-arms camera decoding for the next code.
        etScanCode.setText(null);
        goNext();
    }

    /**
     * Runs the checks in order: sub-order type, duplicate, empty weight, empty volume, then the
     * ranges and the "9" prefix. Each failure shows a toast, plays the error beep, calls goNext
     * and returns false, so nothing is added or uploaded.
     */
    private boolean checkForSave(String decodeStr) {
        if (BarCodeRule.getOrderType(decodeStr) != BarCodeRule.OrderType.SUB_ORDER) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "子单不合规");
            scanSoundPlayer.playCommonError();
            goNext();
            return false;
        }

        // Rejects a code already in the list, whatever its upload status, so a code that failed
        // must be deleted before it can be scanned again.
        ChangeWeightListItem itemScanned = getListItemBySubCode(decodeStr);
        if (itemScanned != null) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "已存在相同的单号");
            scanSoundPlayer.playCommonError();
            goNext();
            return false;
        }

        if (TextUtils.isEmpty(etOptionWeight.getText())) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "请填写重量");
            scanSoundPlayer.playCommonError();
            goNext();
            return false;
        }

        if (TextUtils.isEmpty(etOptionCubic.getText())) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "请填写体积");
            scanSoundPlayer.playCommonError();
            goNext();
            return false;
        }
        // Rewrites both fields to two decimals before parsing, so the numbers checked here match
        // the text shown and what addCodeToList reads next.
        etOptionWeight.setText(UiTool2.cutDoubleDigtal(etOptionWeight.getText(), 2, null));
        etOptionCubic.setText(UiTool2.cutDoubleDigtal(etOptionCubic.getText(), 2, null));

        boolean checkWeightPass = true;
        boolean checkCubicPass = true;
        boolean checkElectrcom = true;
        double weight = UiTool2.DoubleFromString(etOptionWeight.getText(), 2, true);
        double cubic = UiTool2.DoubleFromString(etOptionCubic.getText(), 2, true);

        // Bounds exclude zero and include the top, e.g. weight 0 fails, weight 1000 passes, and
        // volume 10.5 fails.
        if (weight <= 0 || weight > 1000) {
            checkWeightPass = false;
        }

        if (cubic <= 0 || cubic > 10) {
            checkCubicPass = false;
        }

        if (!decodeStr.startsWith("9")) {
            checkElectrcom = false;
        }

        // Only the first failure is reported, in the order weight, volume, prefix. For example, a
        // code starting with "8" with weight 5 and volume 0.3 gets the non-e-commerce message.
        if (!checkWeightPass) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "重量必须在(0,1000]以内");
            scanSoundPlayer.playCommonError();
            goNext();
            return false;
        } else if (!checkCubicPass) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "体积必须在(0,10]以内");
            scanSoundPlayer.playCommonError();
            goNext();
            return false;
        } else if (!checkElectrcom) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, String.format("子单[%s]非电商订单，不可批量改重", decodeStr));
            scanSoundPlayer.playCommonError();
            goNext();
            return false;
        }
        return true;
    }

    /**
     * Called after both accepted and rejected scans. It pauses 500 ms before restarting camera
     * decoding, which spaces out consecutive decodes; an interrupt only prints the trace, and
     * decoding still restarts.
     */
    private void goNext() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        zManager.startDecode();
    }

    /**
     * 弹出体积计算器
     */
    private void popCalculateVolume() {
        // Only a positive total is written, formatted to two decimals; a zero or negative result
        // leaves the volume field unchanged.
        VolumeCalculator calculator = VolumeCalculator.create(mContext);
        calculator.setDelegate(new VolumeCalculator.VolumeCalulatorDelegate() {
            @Override
            public void calculateDone(float totalVolume) {
                if (totalVolume > 0) {
                    etOptionCubic.setText(UiTool2.stringFromFloat(totalVolume, "%.2f", ""));
                }
            }
        });
        calculator.show();
    }

    /**
     * Linear search by exact subCode that returns the first match or null; used for duplicate
     * rejection and to find the row when an upload replies.
     */
    ChangeWeightListItem getListItemBySubCode(String subCode) {
        for (ChangeWeightListItem item1 : scannedList) {
            if (item1.subCode.equals(subCode)) {
                return item1;
            }
        }
        return null;
    }

    void initView() {
        setToolbar((Toolbar) findViewById(R.id.activity_change_weight_barTool));
        etOptionWeight = (EditText) findViewById(R.id.activity_change_weight_option_weight);
        etOptionCubic = (EditText) findViewById(R.id.activity_change_weight_option_cubic);
        ibCalcCubic = (ImageButton) findViewById(R.id.activity_change_weight_calculate_volume);
        etScanCode = (EditTextScannerWithClickableRightDrawable) findViewById(R.id.activity_change_weight_scan_code);
        cameraView = (CameraView) findViewById(R.id.activity_change_weight_camera_view);
        cbxLight = (CheckBox) findViewById(R.id.activity_change_weight_cbx_light);
        lvCodes = (RecyclerView) findViewById(R.id.activity_change_weight_list);
        rlCameraContainer = (RelativeLayout) findViewById(R.id.activity_change_weight_camera_container);
        ivCloseCamera = (ImageView) findViewById(R.id.activity_change_weight_iv_close_camera);
        llScanCodeContainer = (LinearLayout) findViewById(R.id.activity_change_weight_scan_code_container);

        //设置相机取景框
        new ZViewConfig().configForCapture(mContext, zManager, "掌上威武-批量扫码", cameraView, deCodeListener);
        // The camera panel starts hidden, so the startCameraCapture in onResume does nothing until
        // the user opens the panel from the scan field.
        rlCameraContainer.setVisibility(View.GONE);

        //设置扫描列表的数据适配器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        lvCodes.setLayoutManager(manager);
        adapter = new ScannedListAdapter();
        lvCodes.setAdapter(adapter);

        PermissionChecker permissionChecker = new PermissionChecker();
        //申请必要权限
        permissionChecker.checkPermissions(this, new PermissionChecker.PermissionCheckCallBack() {
            @Override
            public void isPermissionGranted(boolean passAllPermissions) {
                // If any permission is missing, the manual request flow runs, and the activity
                // finishes in its callback whether or not the user goes to settings.
                if (!passAllPermissions) {
                    permissionChecker.manuallyRequestPermission(ChangeWeightActivity.this, new PermissionChecker.ManuallyRequestPermission() {
                        @Override
                        public void willGoSettingActivity(boolean willGo) {
                            finish();
                        }
                    });
                }
            }
        });

        // Listeners are attached last, after the adapter and the camera configuration exist,
        // because the scan and click paths use them.
        etScanCode.setOnDrawableClickListener(drawClickListener);
        etScanCode.setOnScanListener(scanListener);
        ivCloseCamera.setOnClickListener(onClickListener);
        ibCalcCubic.setOnClickListener(onClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_weight);
        zManager = new ZManager();
        taskQueue = new TaskQueue2();
        // The queue is started before any scan can add a job.
        taskQueue.autoStart();
        scanSoundPlayer = new ScanSoundPlayer();
        service = new ChangeWeightService();
        // Runs last because initView needs zManager, taskQueue's consumers, the sound player and
        // the service in place before listeners can fire.
        initView();

    }

    @Override
    protected void onDestroy() {
        // Releases the beep player and decoder before the base teardown; any upload jobs still
        // queued are not terminated here.
        scanSoundPlayer.release();
        zManager.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Releases the camera whenever the screen leaves the foreground, but only if the camera
        // panel is showing.
        stopCameraCapture();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Reopens the camera on return only when the panel was left open.
        startCameraCapture();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * 退出时校验
     */
    void quit() {
        // Statuses other than success and loading, meaning server error text, count only toward
        // the total. For example, 5 rows with 3 succeeded, 1 failed and 1 uploading lead to the
        // confirm dialog; once nothing is uploading, the summary reads 5 scanned and 3 succeeded.
        int countListItems = 0;
        int countSuccess = 0;
        int countUploading = 0;

        for (ChangeWeightListItem item : scannedList) {
            countListItems++;
            if (item.status.equals(UPLOAD_STATUS_SUCCESS)) {
                countSuccess++;
            } else if (item.status.equals(UPLOAD_STATUS_LOADING)) {
                countUploading++;
            }
        }

        if (countUploading > 0) {
            DialogInterface.OnClickListener okHandler = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming ends the upload queue and then closes the screen; cancelling
                    // leaves everything running.
                    taskQueue.terminate();
                    finish();
                }
            };
            UiUtils.showConfirmDialog(mContext, "您还有未完成上传的改重，确定要退出吗？", okHandler, null);
        } else {
            String message = String.format("一共扫描了%d个子单，%d个改重成功", countListItems, countSuccess);
            // With nothing pending, the summary dialog closes the activity when dismissed with its
            // button.
            UiUtils.showMessageDialog(mContext, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    void startCameraCapture() {
        // Acts only while the camera panel is visible, so hidden-panel lifecycle calls leave the
        // camera closed.
        if (rlCameraContainer.getVisibility() == View.VISIBLE) {
            cameraView.openCamera(this);
            zManager.startDecode();
        }
    }

    void stopCameraCapture() {
        if (rlCameraContainer.getVisibility() == View.VISIBLE) {
            zManager.stopDecode();
            // Turns the torch off through the checkbox's own click handling before the camera is
            // closed.
            if (cbxLight.isChecked()) {
                cbxLight.performClick();
            }
            cameraView.closeCamera();
        }
    }

    @Override
    protected String getActivityDesc() {
        return "批量改重";
    }

    @Override
    public void onBackPressed() {
        // Back goes through quit without calling super, so the activity closes only from quit's
        // dialogs.
        quit();
    }

    /**
     * Binds scannedList rows directly by position; rows are refreshed with notifyDataSetChanged
     * after every list or status change.
     */
    class ScannedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater mLayoutInflater;

        public ScannedListAdapter() {
            super();
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final View itemView = holder.itemView;
            TextView tvCode = (TextView) itemView.findViewById(R.id.listview_send_with_tso_item_code);
            TextView tvWeight = (TextView) itemView.findViewById(R.id.listview_send_with_tso_item_weight);
            TextView tvCubic = (TextView) itemView.findViewById(R.id.listview_send_with_tso_item_cubic);
            TextView tvStatus = (TextView) itemView.findViewById(R.id.listview_send_with_tso_item_status);
            ImageButton status = (ImageButton) itemView.findViewById(R.id.listview_send_with_tso_item_remove);

            // Stores the bound position in the tags so the shared click listener can find the row;
            // the tag is refreshed on every bind.
            status.setTag(position);
            tvStatus.setTag(position);
            tvStatus.setOnClickListener(adapterClickListener);

            final ChangeWeightListItem item = scannedList.get(position);
            tvCode.setText(item.subCode);
            tvWeight.setText(UiTool2.stringFromDouble(item.weight, "%.2fkg", null));
            tvCubic.setText(UiTool2.stringFromDouble(item.cubic, "%.2fm³", null));
            tvStatus.setText(item.status);
            // Success rows get green text and an arrow with no click action. Loading rows get
            // black text, and any other status gets red text; both of these show a delete button.
            if (item.status.equals(UPLOAD_STATUS_SUCCESS)) {
                tvStatus.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.green_1));
                status.setOnClickListener(null);
                status.setImageResource(com.ixvoro.android.zsww.base.R.drawable.ic_green_arrow);
            } else if (item.status.equals(UPLOAD_STATUS_LOADING)) {
                status.setOnClickListener(adapterClickListener);
                tvStatus.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.black_1));
                status.setImageResource(com.ixvoro.android.zsww.base.R.drawable.icon_delete_remove_clear);
            } else {
                status.setOnClickListener(adapterClickListener);
                tvStatus.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.red));
                status.setImageResource(com.ixvoro.android.zsww.base.R.drawable.icon_delete_remove_clear);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without attaching to the parent; the holder is a bare ViewHolder because
            // onBindViewHolder looks up the child views on each bind.
            View view = mLayoutInflater.inflate(com.ixvoro.android.zsww.base.R.layout.item_change_weight, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public int getItemCount() {
            return scannedList.size();
        }

        private View.OnClickListener adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.listview_send_with_tso_item_remove) {
                    // Reads the position saved at bind time. After confirmation that index is
                    // removed and the whole list is redrawn, which rebinds every tag.
                    final int pos = (int) v.getTag();
                    final ChangeWeightListItem item = scannedList.get(pos);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            scannedList.remove(pos); //删除一条数据
                            notifyDataSetChanged();
                        }
                    };
                    UiUtils.showConfirmDialog(mContext, String.format("确认要删除此项吗？ %s", item.subCode), listener, null);
                } else if (v.getId() == R.id.listview_send_with_tso_item_status) {
                    final int pos = (int) v.getTag();
                    final ChangeWeightListItem item = scannedList.get(pos);
                    String message = item.status;
                    // Statuses set from the constants do nothing when tapped; server-supplied
                    // text, which may be too long for the row, is shown in full in a dialog.
                    if (message == UPLOAD_STATUS_LOADING || message == UPLOAD_STATUS_FAIL || message == UPLOAD_STATUS_SUCCESS) {
                        return;
                    }
                    UiUtils.showMessageDialog(mContext, item.status, null);
                }

            }
        };
    }
}
