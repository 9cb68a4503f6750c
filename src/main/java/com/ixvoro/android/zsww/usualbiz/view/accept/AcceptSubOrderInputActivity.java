/*
 * Lets the user collect sub-order numbers for one main waybill, typed into the scan field or read
 * by the camera decoder, and returns them to the caller as JSON. onCreate builds the scanner,
 * sound player, task queue and scan service, initView wires the views, and loadData queues two
 * jobs: fetching the waybill's sub-code prefixes and restoring the list passed in. Every entered
 * code goes through makeSaveCodeQueue, which validates and completes it, rejects duplicates, then
 * queues an availability check and a save job on the same TaskQueue2. scannedList is shared by
 * those jobs, the adapter and done(), which serialises it into the result Intent.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.model.ScanRemindInfo;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.scan.ScanSoundPlayer;
import com.ixvoro.android.zsww.base.newService.scan.ScanService;
import com.ixvoro.android.zsww.base.scannernew.EditTextScannerWithClickableRightDrawable;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.zview.ZViewConfig;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.accept.SubOrderItem;
import com.ixvoro.android.zview.camera.CameraView;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

/*
* 录入子单号的界面
* */
public class AcceptSubOrderInputActivity extends BaseActivity {
    /*进来: 传入INTENT_KEY_TRANS_ORDER_NUMBER,已选择的子单列表INTENT_KEY_SSO*/
    /*出去: 返回最新的子单列表*/
    public static final String INTENT_KEY_TRANS_ORDER_NUMBER = "mainOrderNumber"; //主运单号
    /**
     * Holds a JSON array of SubOrderItem in both directions: loadPrevious reads it on entry and
     * done() writes it on exit.
     */
    public static final String INTENT_KEY_SSO = "SSO"; //子单号列表 已选择的子单

    /**
     * Newest entries sit at index 0; the adapter renders this list directly, so every change must
     * be followed by updateList.
     */
    List<SubOrderItem> scannedList = new ArrayList<>();
    EditTextScannerWithClickableRightDrawable etScanCode;
    private CameraView cameraView;
    private RecyclerView lvCodes;
    Button btnDone;
    TextView tvScanedCnt;
    private ScannedListAdapter adapter;
    private Toolbar toolbar;
    ImageView ivCloseCamera;
    RelativeLayout rlCameraContainer;

    ScanSoundPlayer scanSoundPlayer;
    private ZManager zManager;
    private TaskQueue2 taskQueue;
    private ScanService scanService;

    /**
     * Read from the Intent in initView; a three-character code is appended to this value to form
     * the full sub-order number, and the value is echoed back in the result.
     */
    String mMainOrderNumber;

    /*该运单可用的子单号列表*/
    private List<String> avaliableSubCodeList = new ArrayList<>();

    /**
     * Binds the decoder to cameraView and routes decode results to deCodeListener, so it runs in
     * initView only after cameraView has been found.
     */
    void initZView() {
        new ZViewConfig().configForCapture(mContext, zManager, "掌上威武-批量扫码", cameraView, deCodeListener);
    }


    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    //加载可用的子单列表
    void loadSubOrderListForMainOrder(TaskQueue2 taskQueue2) {
        // Asks the scan service about this waybill and keeps its subCodeList; on a server failure
        // or a missing list, avaliableSubCodeList stays empty, so every later code reaches the
        // confirmation dialog in makeSaveCodeQueue.
        showLoading("正在查询运单信息...");
        TransorderInfoModel transOrder = new TransorderInfoModel();
        transOrder.code = mMainOrderNumber;
        scanService.getAmount(transOrder, resModel -> {
            dismissLoading();
            if (!resModel.isSuccess) {
                ToastUtil.showShortToast(mContext, resModel.serverMessage);
                // Each branch of this callback ends with commitOne on the queue passed in, so the
                // job is reported finished on failure as well as on success.
                taskQueue2.commitOne();
                return;
            }
            ScanRemindInfo info = resModel.responseData;
            if (info != null && info.subCodeList != null) {
                avaliableSubCodeList = info.subCodeList;
                taskQueue2.commitOne();
                return;
            }
            ToastUtil.showShortToast(mContext, "未查到该运单的子单信息");
            taskQueue2.commitOne();
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the decoder and sound player created in onCreate.
        zManager.release();
        scanSoundPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        //停止扫码
        zManager.stopDecode();
        // Leaving the screen closes the camera and hides its container, and onResume does not
        // reopen it, so on return the user sees the text field and must tap its right-hand icon to
        // scan again.
        cameraView.closeCamera();
        switchCameraCapture(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_sub_order_input);

        // These four objects must exist before initView and loadData run, because those methods
        // register callbacks and queue jobs that use them.
        zManager = new ZManager();
        scanSoundPlayer = new ScanSoundPlayer();
        taskQueue = new TaskQueue2();
        scanService = new ScanService();

        initView();
        loadData();
    }

    private void initView() {
        // Must be read before loadData queues the lookup, which sends this value to the scan
        // service.
        mMainOrderNumber = getIntent().getStringExtra(INTENT_KEY_TRANS_ORDER_NUMBER);
        toolbar = findViewById(R.id.activity_accept_suborder_select_toolbar);
        toolbar.setTitle("扫描或者输入子单号");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etScanCode = findViewById(R.id.activity_accept_suborder_select_edtBillCode);
        cameraView = findViewById(R.id.activity_accept_suborder_select_camera_view);
        lvCodes = findViewById(R.id.activity_accept_suborder_select_list);
        btnDone = findViewById(R.id.activity_accept_suborder_select_btnDone);
        tvScanedCnt = findViewById(R.id.activity_accept_suborder_select_scaned_cnt);


        final LinearLayoutManager layoutM = new LinearLayoutManager(this);
        lvCodes.setLayoutManager(layoutM);
        adapter = new ScannedListAdapter();
        lvCodes.setAdapter(adapter);

        // Keyboard and camera input both end in makeSaveCodeQueue; the editor listener reacts only
        // to the Next and Done actions.
        etScanCode.setOnEditorActionListener(editorActionListener);
        btnDone.setOnClickListener(clickListener);

        rlCameraContainer = findViewById(R.id.rl_camera_container);
        ivCloseCamera = findViewById(R.id.iv_close_camera);

        // Tapping the field's right-hand drawable switches to camera scanning.
        etScanCode.setOnDrawableClickListener(target -> {
            switchCameraCapture(true);
        });

        initZView();

        ivCloseCamera.setOnClickListener(v ->
        {
            switchCameraCapture(false);
        });

    }

    /*打开或关闭相机扫码*/
    void switchCameraCapture(boolean switchOn) {
        // Turning on hides the text field and shows the camera container; resumeCaptureIfNeeded
        // and the save job check that container's visibility to tell camera mode from manual
        // entry.
        if (switchOn) {
            //开启扫码
            cameraView.openCamera(AcceptSubOrderInputActivity.this);
            etScanCode.setVisibility(View.GONE);
            rlCameraContainer.setVisibility(View.VISIBLE);

            goNext();
        } else {
            // Turning off shows the text field again, stops decoding before closing the camera,
            // and hides the container.
            etScanCode.setVisibility(View.VISIBLE);
            //取消继续扫码
            zManager.stopDecode();
            cameraView.closeCamera();
            rlCameraContainer.setVisibility(View.GONE);
        }
    }

    /*相机扫码开启时，稍等后继续扫描*/
    void resumeCaptureIfNeeded() {
        // Only in camera mode: waits one second on the calling thread, then calls goNext to start
        // decoding; in manual mode it does nothing.
        if (rlCameraContainer.getVisibility() == View.VISIBLE) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            goNext();
        }
    }

    private void goNext() {
        //允许继续扫码
        zManager.startDecode();
    }

    /*加载一些之前数据*/
    void loadData() {
        // The lookup job commits from inside the service callback, while the restore job commits
        // right after loadPrevious returns.
        taskQueue.addJob2Pool("加载该运单的子单列表", false, taskQueue2 -> {
            loadSubOrderListForMainOrder(taskQueue);
        });

        taskQueue.addJob2Pool("加载已选列表", false, taskQueue2 -> {
            loadPrevious();
            taskQueue.commitOne();
        });

        taskQueue.start();
    }

    /*加载之前已选的子单列表*/
    private void loadPrevious() {
        // An absent or empty extra leaves scannedList as the empty list from its initializer;
        // otherwise the parsed list replaces the field, which the adapter reads on every call, so
        // no adapter reset is needed.
        String sso = getIntent().getStringExtra(INTENT_KEY_SSO);
        if (!TextUtils.isEmpty(sso)) {
            //已存在，转化为对象列表
            scannedList = JsonUtils.parseList(sso, new TypeReference<List<SubOrderItem>>() {
            });
            updateList();
        }
    }

    /*扫码结果回调*/
    private ZManager.OnDecodeListener deCodeListener = new ZManager.OnDecodeListener() {
        @Override
        public void onDecodeResult(@NonNull ZManager.Result barResult) {
            DecodeResult result = barResult.getBarResult();
            // Frames that were not decoded are ignored; decoded content is handled exactly like
            // typed input.
            if (result.isDecoded()) {
                String code = result.getContent();
                makeSaveCodeQueue(code, taskQueue);
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
            // Returning true marks the action as handled; other actions fall through to default
            // handling.
            if (i == EditorInfo.IME_ACTION_NEXT || i == EditorInfo.IME_ACTION_DONE) {
                String code = v.getText().toString();
                makeSaveCodeQueue(code, taskQueue);
                return true;
            }

            return false;
        }
    };

    /*设置队列-主要是用于保存子单号*/
    private void makeSaveCodeQueue(String rawCode, TaskQueue2 queue) {
        // After filtering, two lengths are accepted: exactly 3, completed with the main number, or
        // 14 and more, kept as a full number. Example: with main number M, code 005 becomes M005;
        // a 10-character code is rejected; a 14-character code is kept unchanged.
        String code = BarCodeRule.filter2DBarcode(rawCode);
        if (code.length() < 3) {
            ToastUtil.showShortToast(mContext, "单号不正确");
            scanSoundPlayer.playCommonError();
            resumeCaptureIfNeeded();
            return;
        }
        if (code.length() > 3
                && code.length() < 14) {
            ToastUtil.showShortToast(mContext, "单号不正确");
            scanSoundPlayer.playCommonError();
            resumeCaptureIfNeeded();
            return;
        }
        String checkedCode = code;
        if (code.length() == 3) {
            checkedCode = String.format("%s%s", mMainOrderNumber, code);
        }

        String finalCheckedCode = checkedCode;
        // Duplicates are judged by comparing BarCodeRule.getSubOrderCode of both codes rather than
        // the exact strings, and the toast shows the code as entered, not the completed one.
        if (codeExits(checkedCode)) {
            ToastUtil.showShortToast(mContext, code + " 已存在");
            scanSoundPlayer.playDuplicated();
            resumeCaptureIfNeeded();
            return;
        }

        // queue is the same TaskQueue2 as taskQueue in both callers. If the code starts with an
        // available prefix, this job commits at once; otherwise it waits on the dialog, where
        // confirming commits and cancelling calls terminate instead and resumes scanning.
        taskQueue.addJob2Pool("检查并提示子单号", false, taskItem -> {
            if (!subCodeIsAvalable(finalCheckedCode)) {
                UiUtils.showConfirmDialog(mContext, "该子单号不存在，是否继续添加?",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                queue.commitOne();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                queue.terminate();
                                resumeCaptureIfNeeded();
                            }
                        });
            } else {
                queue.commitOne();
            }
        });

        // Stores the completed number with its short form at the top of the list, passes the
        // entered code to playVoice, refreshes the count, and clears the field only in manual
        // mode.
        taskQueue.addJob2Pool("保存到列表", false, taskItem -> {
            SubOrderItem item = new SubOrderItem();
            item.packageCode = finalCheckedCode;
            item.shortSubOrder = BarCodeRule.getShortSubOrder(finalCheckedCode);
            scannedList.add(0, item);//新添加的进来加载在首位
            scanSoundPlayer.playVoice(code);

            updateList();
            queue.commitOne();
            resumeCaptureIfNeeded();
            if (rlCameraContainer.getVisibility() == View.GONE)//手动输入时清空输入框
                etScanCode.setText(null);
        });
        taskQueue.start();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnDone.getId()) {
                onDoneClicked(AcceptSubOrderInputActivity.this);
            }
        }
    };

    private static void onDoneClicked(AcceptSubOrderInputActivity _this) {
        _this.done();
    }

    private static void refreshList(AcceptSubOrderInputActivity _this) {
        _this.updateList();
    }

    private void updateList() {
        // Redraws every row, which also rebinds each delete button's position tag, and takes the
        // counter from scannedList.size().
        adapter.notifyDataSetChanged();
        tvScanedCnt.setText(String.format("已扫单号(共%d个)", scannedList.size()));
    }

    private boolean codeExits(String code) {
        for (SubOrderItem item : scannedList) {
            if (BarCodeRule.getSubOrderCode(item.packageCode)
                    .equals(BarCodeRule.getSubOrderCode(code))) {
                return true;
            }
        }
        return false;
    }

    /*子单号是否以该运单可用的子单号开头*/
    boolean subCodeIsAvalable(String checkedCode) {
        // Prefix match against the loaded list; an empty list, as after a failed lookup, returns
        // false for every code.
        for (String item : avaliableSubCodeList)
            if (checkedCode.startsWith(item))
                return true;

        return false;
    }

    private void done() {

        // Sends the whole current list, including entries restored from the incoming extra, with
        // the main number and the request code from getRequestCode; this is the only place that
        // sets RESULT_OK.
        String json = JsonUtils.toJson(scannedList);
        Intent result = new Intent();
        result.putExtra(INTENT_KEY_SSO, json);
        result.putExtra(INTENT_KEY_TRANS_ORDER_NUMBER, mMainOrderNumber);
        result.putExtra("REQUEST_CODE", getRequestCode());

        setResult(RESULT_OK, result);
        finish();
    }

    /*退出前提示确认，防止误触*/
    @Override
    public void onBackPressed() {

        // Direct exit finishes without setting a result, so the caller gets no list back; the
        // other button only closes the dialog.
        new AlertDialog.Builder(this).setMessage("您正在连续扫描模式中，是否确认退出？").setCancelable(false)
                .setNeutralButton("直接退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("不退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }


    /**
     * Renders scannedList straight from the outer activity and keeps no copy, so row count and
     * content follow the field.
     */
    class ScannedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        LayoutInflater mLayoutInflater;

        ScannedListAdapter() {
            super();
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_accept_suborder_select_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SubOrderItem item = scannedList.get(position);
            View view = holder.itemView;

            TextView tvCode = view.findViewById(R.id.tv_content);

            ImageButton btnDel = view.findViewById(R.id.btn_delete);
            // The tag holds the position at bind time; a deletion calls updateList, which rebinds
            // every row, so the remaining tags match their new positions.
            btnDel.setTag(position);

            tvCode.setText(item.packageCode);
            btnDel.setOnClickListener(adapterClickListener);

        }

        @Override
        public int getItemCount() {
            return scannedList.size();
        }

        private View.OnClickListener adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the entry at the index stored on the button, then refreshes the rows and
                // the counter.
                int index = (int) v.getTag();
                scannedList.remove(index);
                refreshList(AcceptSubOrderInputActivity.this);
            }
        };
    }


}
