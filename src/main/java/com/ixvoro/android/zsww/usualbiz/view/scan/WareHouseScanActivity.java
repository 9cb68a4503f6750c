/*
 * Records warehouse-entry scans of bill codes, read either from the input field (scanner gun or
 * typing) or from the camera decoder. Both sources funnel into startSaveCodeQueue, which rejects
 * empty, over-long or already-listed codes. For each accepted code it queues a job that writes a
 * ScanEntity to the local database, prepends the code to the on-screen list and starts
 * ScanBackgroundService. The visibility of the camera container doubles as the mode flag: while it
 * is visible, decoding is restarted after each scan with a 1.5 second delay, and onResume reopens
 * the camera. The on-screen list is the only duplicate guard, and it holds only codes saved by
 * this activity instance.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.Camera;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.model.GPSInfo;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.scan.ScanSoundPlayer;
import com.ixvoro.android.zsww.base.newService.scan.ScanService;
import com.ixvoro.android.zsww.base.scannernew.EditTextScannerWithClickableRightDrawable;
import com.ixvoro.android.zsww.base.scannernew.OnScanListener;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.richtext.RichTextBuilder;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;
import com.ixvoro.android.zsww.base.zview.ZViewConfig;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.scan.ScanedCode;
import com.ixvoro.android.zsww.usualbiz.service.scan.ScanBackgroundService;
import com.ixvoro.android.zview.camera.CameraView;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import androidx.annotation.NonNull;

/**
 * 入仓扫描
 * <p>
 * Description : 支持：扫描枪和手机摄像头的扫描，可以连续扫描单号，防重判断（使用ui防重），逐单保存。
 */
public class WareHouseScanActivity extends BaseActivity {

    private Toolbar toolBar;
    private LinearLayout codeContainer;
    /**
     * Receives scanner and typed input, and its right drawable switches the screen into camera
     * mode.
     */
    private EditTextScannerWithClickableRightDrawable etScanCode;
    /**
     * Its visibility is read in startSaveCodeQueue and onResume to tell camera mode from
     * input-field mode.
     */
    private RelativeLayout cameraContainer;
    private CameraView cameraView;
    private CheckBox cbxLight;
    private TextView tvScannedCount;
    private ImageView ivCloseCamera;
    private RecyclerView rvList;

    /**
     * Scan type stamped into every ScanEntity this screen saves.
     */
    private final long SCAN_TYPE = ConstDef.SCAN_TYPE_WARE_HOUSE;
    private ScanSoundPlayer scanSoundPlayer;

    private TaskQueue2 taskQueue;
    private ListAdapter scannedListAdapter;

    private ZManager zManager;                          //二维码：核心类
    /**
     * Results that were not decoded are ignored; decoded content goes down the same path as
     * scanner input, with the flag set to true.
     */
    private ZManager.OnDecodeListener deCodeListener = new ZManager.OnDecodeListener() {
        @Override
        public void onDecodeResult(@NonNull ZManager.Result result) {
            DecodeResult barResult = result.getBarResult();
            if (barResult.isDecoded()) {
                String code = barResult.getContent();
                WareHouseScanActivity activity = WareHouseScanActivity.this;
                saveCodeFromScan(activity, code, true, getTaskQueue(activity));
            }
        }
    };

    /**
     * Shared by the torch checkbox and the close-camera icon, which are told apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == getCbxLight(WareHouseScanActivity.this).getId()) {
                toggleLight(WareHouseScanActivity.this);
            } else if (v.getId() == getIvCloseCamera(WareHouseScanActivity.this).getId()) {
                WareHouseScanActivity.this.switchCameraCapture(false);
            }
        }
    };

    private ScanService scanService;
    /**
     * 扫描监听器
     */
    private OnScanListener scanListener = new OnScanListener() {
        @Override
        public void onScan(View target, String code, boolean isScannerScan) {
            WareHouseScanActivity activity = WareHouseScanActivity.this;
            // isScannerScan is passed straight on as the isHandPhoneScan flag, so a scanner-gun
            // read arrives with true, like a camera decode.
            saveCodeFromScan(activity, code, isScannerScan, getTaskQueue(activity));
        }
    };

    RichTextBuilder richTextBuilder;


    /**
     * 编辑后的扫描列表适配器
     */
    class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater mLayoutInflater;
        /**
         * Newest code first; only codes whose database save succeeded are added, so this list is
         * both the display and the duplicate set.
         */
        List<ScanedCode> dataSource = new ArrayList<>();

        public ListAdapter() {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        public void addItemAndNotifyChanged(String code, SpannableStringBuilder summary) {
            ScanedCode one = new ScanedCode();
            one.code = code;
            one.summary = summary;
            // Inserting at index 0 keeps the newest code on top; notifyDataSetChanged rebinds
            // every row.
            dataSource.add(0, one);
            notifyDataSetChanged();
        }

        /**
         * 判断code在集合中是否已存在
         */
        public boolean codeInList(String code) {
            // Linear scan with exact, case-sensitive equals, e.g. "ab1" and "AB1" count as
            // different codes.
            for (ScanedCode s : dataSource) {
                if (s.code.equals(code)) return true;
            }
            return false;
        }


        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            View item = holder.itemView;
            item.setTag(position);

            ScanedCode scanedCode = dataSource.get(position);
            TextView tvCode = (TextView) item.findViewById(R.id.listview_scan_new_history_code);
            TextView tvTips = (TextView) item.findViewById(R.id.listview_scan_new_history_flag);
            // The flag view from the shared row layout is always hidden here; only the summary
            // text is shown.
            tvTips.setVisibility(View.GONE);
            tvCode.setText(scanedCode.summary);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = mLayoutInflater.inflate(R.layout.listview_scan_new_history, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; binding
            // looks the views up on itemView each time.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(v) {
            };
            return holder;
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }
    }

    void initView() {
        toolBar = (Toolbar) findViewById(R.id.activity_ware_house_scan_toolbar);
        setToolbar(toolBar);
        codeContainer = (LinearLayout) findViewById(R.id.activity_ware_house_scan_code_container);
        etScanCode = (EditTextScannerWithClickableRightDrawable) findViewById(R.id.activity_ware_house_scan_edtBillCode);
        cameraContainer = (RelativeLayout) findViewById(R.id.activity_ware_house_scan_camera_container);
        cameraView = (CameraView) findViewById(R.id.activity_ware_house_scan_camera_view);
        cbxLight = (CheckBox) findViewById(R.id.activity_ware_house_scan_cbx_light);
        ivCloseCamera = (ImageView) findViewById(R.id.activity_ware_house_scan_close_camera);
        rvList = (RecyclerView) findViewById(R.id.activity_ware_house_scan_lvScannedList);
        tvScannedCount = (TextView) findViewById(R.id.activity_ware_house_scan_tvScannedCount);

        // 点击输入框右侧图标，切换到摄像头扫码
        etScanCode.setOnDrawableClickListener(view -> switchCameraCapture(true));

        // Scanner and typed input both go through scanListener into saveCodeFromScan.
        etScanCode.setOnScanListener(scanListener);
        cbxLight.setOnClickListener(clickListener);
        ivCloseCamera.setOnClickListener(clickListener);

        // zManager must already exist here, which is why onCreate creates it before initView;
        // decoded results reach deCodeListener.
        new ZViewConfig().configForCapture(mContext, zManager, "掌上威武-批量扫码", cameraView, deCodeListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(scannedListAdapter);
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_house_scan);
        // zManager and scannedListAdapter are used inside initView, so they must be created before
        // it is called.
        zManager = new ZManager();
        taskQueue = new TaskQueue2();
        taskQueue.autoStart();
        scanSoundPlayer = new ScanSoundPlayer();
        scanService = new ScanService();
        scannedListAdapter = new ListAdapter();
        scannedListAdapter.dataSource = new ArrayList<>();
        richTextBuilder = new RichTextBuilder(mContext);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Releases the decoder, the sound player and the queue before the base class tears down.
        zManager.release();
        if (scanSoundPlayer != null) {
            scanSoundPlayer.release();
        }

        taskQueue.terminate();
        super.onDestroy();
    }

    /**
     * 单号规则校验
     *
     * @param code 单号
     * @return true:合法, false:非法
     */
    private boolean checkBillCode(String code) {
        if (TextUtils.isEmpty(code)) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "单号不能为空");
            scanSoundPlayer.playCommonError();
            return false;
        }
        // The limit of 23 is measured by UiTool2.getLengthForGlobalString, not by String.length().
        if (UiTool2.getLengthForGlobalString(code) > 23) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "单号长度超过限制");
            scanSoundPlayer.playCommonError();
            return false;
        }

        // Duplicates are judged only against the on-screen list, so a code whose earlier save
        // failed, or one saved before the activity was recreated, passes this check.
        if (scannedListAdapter.codeInList(code)) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(mContext, "单号已存在");
            // Duplicates get their own sound, distinct from the common error sound used for the
            // other two rejections.
            scanSoundPlayer.playPreDefineSound(ConstDef.SOUND_DUPLICATED_SCAN);
            return false;
        }


        return true;
    }

    /**
     * 保存单号到本地数据
     */
    private void saveScanCode(final String billCode, final boolean isHandPhoneScan) {
        UserModel user = UserUtil.getUser(this);
        // siteEntity is null when the user's owner site code is not found; then only the site id
        // is stored and the site code and name stay unset.
        SysSiteEntity siteEntity = SiteFilter.getSiteByNameOrCode(user.ownerSiteCode);
        GPSInfo gpsInfo = getLocation();
        int errorSign = 0;      //0：正常
        ScanEntity temp = new ScanEntity();
        temp.setScanTypeId(SCAN_TYPE);
        temp.setCode(billCode);
        temp.setScanSiteId(user.ownerSiteId);
        if (siteEntity != null) {
            temp.setScanSiteCode(siteEntity.getCode());
            temp.setScanSiteName(siteEntity.getName());
        }
        temp.setScanUserId(user.id);
        temp.setScanUserName(user.userName);
        temp.setPersonId(user.id);
        temp.setPerson(user.userNameCN);
        String origin;
        // This flag is the negation of the one startSaveCodeQueue received: a camera decode or
        // scanner read (passed true there) is stored as zsww|0, while input reported with false is
        // stored as zsww|1.
        if (isHandPhoneScan) {
            origin = "zsww|1";
        } else {
            origin = "zsww|0";
        }
        temp.setOrigin(origin);
        temp.setUploadSource("扫描");
        temp.setScanDate(new Date());
        if (gpsInfo != null) {
            // The GPS record is stamped with the bill code before being serialised into gpsJson;
            // without a location, gpsJson is left unset.
            gpsInfo.code = temp.code;
            temp.gpsJson = V5JsonUtils.toJson(gpsInfo);
        }
        long saveResult = ScanDBService.Save2DB(temp);
        // A return of 0 is treated as failure; the code is then not listed, so it is not counted
        // and can be scanned again.
        if (saveResult == 0) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(this, "保存数据出错");
            errorSign = 1;
        } else {
            SpannableStringBuilder summary = new SpannableStringBuilder();
            summary.append(billCode);
            scannedListAdapter.addItemAndNotifyChanged(billCode, summary);
        }
        //开始后台服务
        Intent backgroundService = new Intent(this, ScanBackgroundService.class);
        // The background service is started after every save attempt, including failed ones.
        startService(backgroundService);

        // The count is the list size, i.e. successful saves in this activity only.
        tvScannedCount.setText(String.valueOf(scannedListAdapter.dataSource.size()));
        etScanCode.setText(null);
        if (errorSign == 0) {
            com.ixvoro.android.androidlibs.common.view.ToastUtil.showShortToast(this, "保存数据成功");
            playSoundOk();
        } else {
            playSoundError();
        }

    }


    /* 保存单号前期工作, 检查后，逐单保存
     * @param billCode             单号
     * @param isHandPhoneScan    是否是二维码扫描
     * @param queue                任务队列
     */
    private void startSaveCodeQueue(final String billCode, final boolean isHandPhoneScan, TaskQueue2 queue) {
        if (!checkBillCode(billCode)) {
            // In camera mode a rejected code still schedules goNext, mirroring the resumeCapture
            // job that is queued after a code passes the check.
            if (cameraContainer.getVisibility() == View.VISIBLE) {
                Log.d("ActivityAnd", "startSaveCodeQueue 1");
                goNext();
            }
            return;
        }

        // saveScanCode receives the negated flag; each job calls queue.commitOne() itself once its
        // work is done.
        queue.addJob2Pool("saveCode", false, job -> {
            saveScanCode(billCode, !isHandPhoneScan);
            etScanCode.setText(null);
            etScanCode.requestFocus();
            queue.commitOne();  //saveCode之后直接commit
        });

        // resumeCapture is added to the queue after saveCode; in input-field mode no restart job
        // is added.
        if (cameraContainer.getVisibility() == View.VISIBLE) {
            // 二维码恢复扫描，加入队列
            queue.addJob2Pool("resumeCapture", false,
                    item -> {
                        goNext();
                        queue.commitOne();
                    });
        }
    }


    /**
     * 切换闪光灯
     * <p>
     */
    private void swithLight() {
        // The torch follows the checkbox, which has already toggled by the time the click listener
        // runs; nothing happens while the camera or its control is unavailable.
        Camera camera = cameraView.getCamera();
        if (camera != null) {
            if (camera.getCameraControl() != null) {
                camera.getCameraControl().enableTorch(cbxLight.isChecked());
            }
        }
    }

    @Override
    public void onPause() {
        zManager.stopDecode();    //不显示的时候，停止解码
        // performClick toggles the checkbox to unchecked and then fires clickListener, which calls
        // swithLight with isChecked false and turns the torch off before the camera closes.
        if (cbxLight.isChecked()) {
            cbxLight.performClick();
        }
        cameraView.closeCamera();
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The camera is reopened only if camera mode was active when the activity paused; decoding
        // starts at once here, without goNext's delay.
        if (cameraContainer.getVisibility() == View.VISIBLE) {
            cameraView.openCamera(this);
            zManager.startDecode();
        }
    }

    /**
     * 扫单号的，切换输入模式
     *
     * @param openCameraCapture 为true时打开摄像头扫码模式
     */
    void switchCameraCapture(boolean openCameraCapture) {
        if (openCameraCapture) {
            cameraView.openCamera(this);
            codeContainer.setVisibility(View.GONE);
            cameraContainer.setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            UiUtils.hideKeyboard(mContext, etScanCode);
            // Decoding begins 1.5 s after the camera opens, through goNext rather than
            // immediately.
            goNext();

        } else {
            codeContainer.setVisibility(View.VISIBLE);
            zManager.stopDecode();
            cameraView.closeCamera();
            // setChecked does not fire the click listener; it only resets the checkbox so the next
            // camera session starts unchecked.
            cbxLight.setChecked(false);
            cameraContainer.setVisibility(View.GONE);
        }
    }

    private void goNext() {
        // Posted on cameraView with a 1500 ms delay: for a code handled at t=0, decoding restarts
        // at about t=1.5 s.
        cameraView.postDelayed(() -> zManager.startDecode(), 1500);
    }

    /**
     * These static helpers give the anonymous listeners access to the activity's private members.
     */
    static void toggleLight(WareHouseScanActivity activity) {
        activity.swithLight();
    }

    static ImageView getIvCloseCamera(WareHouseScanActivity activity) {
        return activity.ivCloseCamera;
    }

    static TaskQueue2 getTaskQueue(WareHouseScanActivity activity) {
        return activity.taskQueue;
    }

    static CheckBox getCbxLight(WareHouseScanActivity activity) {
        return activity.cbxLight;
    }


    /**
     * Single entry point for both input sources; at both call sites the queue passed is the
     * activity's own taskQueue.
     */
    static void saveCodeFromScan(WareHouseScanActivity activity, String code, boolean isHandPhoneScan, TaskQueue2 queue) {
        activity.startSaveCodeQueue(code, isHandPhoneScan, queue);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
