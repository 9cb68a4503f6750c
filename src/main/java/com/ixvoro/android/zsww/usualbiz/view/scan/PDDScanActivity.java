/*
 * Camera screen that reads a waybill barcode and a consignee phone number, pairs them into
 * records, and lets the user edit, lock or delete those records before submitting them all.
 * onResume queues a job that starts combined decoding. decodeListener handles each result: it
 * commits the current queue task and then queues either another combined search or a phone-only
 * search. The fields waybillCode and consigneeTel carry the pair between callbacks, and
 * recordSecret stores the pair in SecretAdapter. onPause and the edit dialog stop the queue and
 * decoder, and dismissing the dialog or resuming the screen starts them again.
 */
package com.ixvoro.android.zsww.usualbiz.view.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.utils.PermissionChecker;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskItem;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueueKotlinCoroutine;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.model.scan.PddSecretForAndroid;
import com.ixvoro.android.zsww.usualbiz.service.scan.pdd.PddSecretService;
import com.ixvoro.android.zview.camera.CameraView;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.manager.ZManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.zview.ZViewConfig;

/**
 * 拼多多手机号识别
 */
public class PDDScanActivity extends BaseActivity {
    private Toolbar toolbar;
    private CameraView cameraView;
    TextView tipView;
    TextView countView;
    RecyclerView secretList;
    private Button submitButton;

    private SecretAdapter adapter;

    Handler handler;
    private ZManager zManager;
    /**
     * A job queue that runs one decode-start job at a time. Each decode callback must call
     * commitOne before it queues the next job.
     */
    TaskQueue2 taskQueue;
    ImageUtils pictureStorage;

    /**
     * Set by the barcode branch of decodeListener and read by isTelMatchingWaybill and
     * recordSecret. seekBarcodeAndTel clears it, but seekTelOnly keeps it so the phone-only branch
     * can still pair with it.
     */
    private String waybillCode;
    private String consigneeTel;

    final String MODE_BOTH = "BOTH_BARCODE_TEL";
    final String MODE_BARCODE = "ONLY_BARCODE";
    final String MODE_TEL = "ONLY_TEL";

    ZViewConfig decodeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdd_scan);
        handler = new Handler();
        zManager = new ZManager();
        taskQueue = new TaskQueue2();
        pictureStorage = new ImageUtils();
        // The busy strategy is set before any job is added.
        taskQueue.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Append);
        decodeHelper =new ZViewConfig();
        initViews();

        // The camera is opened before initDecoder, which hands this cameraView to the decoder
        // configuration.
        cameraView.openCamera(this);
        initDecoder();
    }

    private void initViews() {
        toolbar = findViewById(R.id.pdd_scan_toolbar);
        toolbar.setTitle("拼多多识别");
        setSupportActionBar(toolbar);
        ActionBar actionBar =  getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        cameraView = findViewById(R.id.pdd_scan_camera_view);
        tipView = findViewById(R.id.pdd_scan_tip);
        secretList = findViewById(R.id.pdd_scan_list);
        countView = findViewById(R.id.pdd_scan_count);
        submitButton = findViewById(R.id.pdd_scan_submit);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        secretList.setLayoutManager(linearLayoutManager);
        adapter = new SecretAdapter();
        secretList.setAdapter(adapter);
        PermissionChecker exitService = new PermissionChecker();
        // When the permission check reports false, a confirm dialog is shown. finishActivity ignores its
        // argument, so its callback always closes the activity.
        exitService.checkPermissions(this, result -> {
            confirmExit(exitService, result);
        });
        submitButton.setOnClickListener(clickListener);
    }

    private void initDecoder() {
        // Registers decodeListener as the receiver for every decode result of zManager.
        decodeHelper.configForCapture(mContext,zManager,"掌上威武-拼多多识别",cameraView,decodeListener);
    }

    /**
     * Blocks the calling thread for 500 ms to pause before the next search starts. An interrupt is
     * printed and then ignored.
     */
    private void sleepBriefly() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void finishActivity(boolean result) {
        this.finish();
    }

    private void confirmExit( PermissionChecker exitService, boolean exit) {
        if (!exit) {
            exitService.manuallyRequestPermission(this, result -> {
                finishActivity(result);
            });
        }
    }


    private ZManager.OnDecodeListener decodeListener = new ZManager.OnDecodeListener() {
        @Override
        public void onDecodeResult(ZManager.Result result) {
            DecodeResult barResult = result.getBarResult();
            DecodeResult telResult = result.getTelResult();
            // The switch has only two cases. A mode that matches neither case skips straight to
            // releasing the images, and no task is committed or queued for it.
            int modeID = zManager.getMode();
            switch (modeID) {
                case 273:
                    if (barResult.isDecoded()) {
                        String oldCode = barResult.getContent();
                        // The raw barcode is normalised first. Only codes that classify as
                        // sub-orders are accepted; any other code gets a toast, an error sound and
                        // a pause, and then a fresh combined search starts.
                        String newCode = BarCodeRule.filter2DBarcode(oldCode);
                        if(BarCodeRule.getOrderType(newCode) != BarCodeRule.OrderType.SUB_ORDER){
                            ToastUtil.showShortToast(mContext, "只能扫描子单");
                            playSoundError();
                            taskQueue.commitOne();
                            sleepBriefly();
                            seekBarcodeAndTel();
                            break;
                        }

                        // The waybill is stored before the phone check because
                        // isTelMatchingWaybill compares against this field.
                        waybillCode = newCode;
                        if (telResult.isDecoded()) {
                            String tel = telResult.getContent();
                            if (isTelMatchingWaybill(tel)) {
                                consigneeTel = tel;
                                taskQueue.commitOne();
                                recordSecret();
                                seekBarcodeAndTel();
                            } else {
                                // The phone text starts like the waybill, so the barcode is kept
                                // and only the phone is searched for again.
                                taskQueue.commitOne();
                                seekTelOnly();
                            }
                        } else {
                            //没有识别到，继续识别
                            taskQueue.commitOne();
                            seekTelOnly();
                        }
                    } else {
                        // No barcode was found, so the pair is cleared and both are searched for
                        // again.
                        waybillCode = null;
                        consigneeTel = null;
                        taskQueue.commitOne();
                        seekBarcodeAndTel();
                    }
                    break;
                case 4352:
                    // This phone-only branch pairs with the waybillCode kept from an earlier
                    // barcode result. A rejected or missing phone keeps the search phone-only.
                    if (telResult.isDecoded() && isTelMatchingWaybill(telResult.getContent())) {
                        consigneeTel = telResult.getContent();
                        taskQueue.commitOne();
                        recordSecret();
                        seekBarcodeAndTel();
                    } else {
                        taskQueue.commitOne();
                        seekTelOnly();
                    }
                    break;
            }
            // Both image sources are released after every branch, including the sub-order
            // rejection, which leaves the switch through break.
            barResult.releaseImageSource();
            telResult.releaseImageSource();
        }
    };

    private void startBothDecode(TaskItem task) {
        tipView.setText("条码和电话识别中");
        // Changes the tip text and switches the decoder to read the barcode and the phone
        // together.
        zManager.setMode(ZManager.MODE_BAR_FREETEL);//同时识别条码和电话
        zManager.startDecode();
    }

    private void startTelDecode(TaskItem task) {
        // Plays a sound and asks the user to aim at the phone field, because the waybill is
        // already held.
        playSoundOther();
        tipView.setText("单号已识别，请对准收件人电话位置");
        zManager.setMode(ZManager.MODE_TEL);
        zManager.startDecode();
    }

    private void seekBarcodeAndTel() {
        // Clears the pair so values from a finished or rejected scan cannot reach the next record.
        waybillCode = null;
        consigneeTel = null;
        taskQueue.addJob2Pool("seek barcode&tel", false, task -> startBothDecode(task));
        taskQueue.start();
    }

    private void seekTelOnly() {
        taskQueue.addJob2Pool("seek tel", false, task -> startTelDecode(task));
        taskQueue.start();
    }


    // 电话不能以单号前5位开头，避免把单号误识别为电话
    private boolean isTelMatchingWaybill(String tel) {
        if (waybillCode == null) {
            return false;
        }
        // waybillCode must have at least five characters, or substring throws. For example, with
        // waybill "7312345678" the phone text "73123..." is rejected and "138..." is accepted.
        String waybillPrefix = waybillCode.substring(0, 5);
        return !tel.startsWith(waybillPrefix);
    }


    /**
     * Builds a record from the current pair with the current time. The adapter then inserts it,
     * replaces an older one, or rejects it, and the sound tells the user which happened. The
     * screen then updates the tip and count and pauses before the next search.
     */
    private void recordSecret() {
        PddSecretForAndroid secret = new PddSecretForAndroid();
        secret.waybillCode = waybillCode;
        secret.consigneeMobile = consigneeTel;
        secret.recTime = new Date();

        boolean inserted = adapter.addSecret(secret);
        if (inserted) {
            // new record created
            playSoundOk();
        } else {
            // record exists & locked
            playSoundError();
        }
        tipView.setText("识别成功");
        updateCount();
        secretList.scrollTo(0, 0);
        sleepBriefly();
    }


    private void updateCount() {
        // The count includes every record held, locked or not.
        int numAll = adapter.secrets.size();
        countView.setText(String.format("共%d单", numAll));
    }

    @Override
    public void onBackPressed() {
        // With no records the back press exits at once. Otherwise a dialog offers to submit and
        // exit, exit without submitting, or stay.
        if (adapter.secrets.size() == 0) {
            super.onBackPressed();
            return;
        }

        new AlertDialog.Builder(this)
                .setMessage("您正在连续扫描模式中，是否确认退出？")
                .setCancelable(false)
                .setPositiveButton("提交退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitAll();
                    }
                })
                .setNeutralButton("直接退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("不退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Holds the scanned records newest first, at index 0, with at most one record per waybill code
     * because addSecret replaces or rejects duplicates.
     */
    class SecretAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        LayoutInflater inflater;
        List<PddSecretForAndroid> secrets = new ArrayList<PddSecretForAndroid>();

        SecretAdapter() {
            this.inflater = LayoutInflater.from(mContext);
        }

        // 成功时，添加到secrets
        // 不能加入secrets的，视为失败记录
        public boolean addSecret(PddSecretForAndroid secret) {
            PddSecretForAndroid found = findSecret(secret.waybillCode);
            // Every record that reaches this point is marked as filled by the system. A manual
            // edit later changes this to MANUAL.
            secret.acceptTelFillType = PddSecretForAndroid.PddAcceptTelFillTypeEnum.SYSTEM;

            boolean succeed = true;
            if (found == null) {
                // For example, with the list [B, A], rescanning unlocked A gives [A', B], while
                // rescanning a locked A leaves [B, A] unchanged and returns false.
                secrets.add(0, secret);
            } else if (found.isLocked == false) {
                secrets.remove(found);
                secrets.add(0, secret);
            } else {
                // has record & locked
                succeed = false;
            }
            if (succeed) {
                notifyDataSetChanged();
            }
            return succeed;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_pdd_secret, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PddSecretForAndroid secret = secrets.get(position);

            View layout = holder.itemView;
            TextView waybillCodeText = layout.findViewById(R.id.pdd_item_waybill_code);
            TextView consigneeMobileText = layout.findViewById(R.id.pdd_item_consignee_mobile);
            ImageView lockIco = layout.findViewById(R.id.pdd_item_lock);

            waybillCodeText.setText(secret.waybillCode);
            consigneeMobileText.setText(secret.consigneeMobile);

            if (secret.isLocked) {
                lockIco.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pdd_locked));
            } else {
                lockIco.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pdd_unlocked));
            }

            // Each view is tagged with its position so itemClickListener can find the record.
            // notifyDataSetChanged after every change rebinds the views, so the tags match the
            // list again.
            lockIco.setTag(position);
            lockIco.setOnClickListener(itemClickListener);
            consigneeMobileText.setTag(position);
            consigneeMobileText.setOnClickListener(itemClickListener);
            waybillCodeText.setTag(position);
            waybillCodeText.setOnClickListener(itemClickListener);
        }

        /**
         * Scans the list in order and returns the first record with an equal waybill code, or
         * null.
         */
        public PddSecretForAndroid findSecret(String waybillCode) {
            for (PddSecretForAndroid secret : secrets) {
                if (secret.waybillCode.equals(waybillCode)) {
                    return secret;
                }
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return secrets.size();
        }

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                PddSecretForAndroid secret = secrets.get(pos);

                // Tapping the waybill or the phone stops the queue and the decoder so no new
                // result changes the list while the edit dialog is open.
                if (v.getId() == R.id.pdd_item_consignee_mobile || v.getId() == R.id.pdd_item_waybill_code) {
                    taskQueue.terminate();
                    zManager.stopDecode();
                    showEditDialog(secret);
                } else if (v.getId() == R.id.pdd_item_lock) {
                    // Tapping the lock icon toggles the lock. A locked record makes addSecret
                    // reject later scans of the same waybill.
                    boolean toLock = !secret.isLocked;
                    secret.isLocked = toLock;
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Runs however the edit dialog closes: after delete, after save, or when cancelled. The pair
     * is cleared and combined scanning starts again.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        seekBarcodeAndTel();
    }

    /**
     * A failure shows the server message and keeps the screen open. A success shows a dialog whose
     * confirmation closes the screen.
     */
    private void onSubmitResult(BaseResModel res) {
        if (!res.isSuccess) {
            ToastUtil.showShortToast(mContext, res.serverMessage);
        } else {
            UiUtils.showMessageDialog(mContext, "数据已提交", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onSuccessConfirmed(dialog, which);
                }
            });

        }
    }


    private void showEditDialog(PddSecretForAndroid secret) {
        View layout = LayoutInflater.from(PDDScanActivity.this.mContext).inflate(R.layout.dialog_pdd_secret_edit, null);
        TextView waybillCodeText = layout.findViewById(R.id.pdd_edit_waybill_code);
        EditText consigneeMobileInput = layout.findViewById(R.id.pdd_edit_consignee_mobile);
        Button deleteButton = layout.findViewById(R.id.pdd_edit_delete);
        Button saveButton = layout.findViewById(R.id.pdd_edit_save);

        waybillCodeText.setText(secret.waybillCode);
        consigneeMobileInput.setText(secret.consigneeMobile);

        AlertDialog dialog = new AlertDialog.Builder(PDDScanActivity.this.mContext).create();
        dialog.setView(layout);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.pdd_edit_delete) {
                    adapter.secrets.remove(secret);
                } else {
                    String newPhone = UiUtils.stripLineBreaks(consigneeMobileInput.getText());
                    // Line breaks are removed from the input before comparing. consigneeMobile
                    // must be non-null for equals. Only a real change marks the record modified
                    // and sets its fill type to MANUAL.
                    boolean modified = !secret.consigneeMobile.equals(newPhone);
                    if (modified) {
                        secret.isModified = true;
                        secret.consigneeMobile = newPhone;
                        secret.acceptTelFillType = PddSecretForAndroid.PddAcceptTelFillTypeEnum.MANUAL;
                    }
                    // Saving always locks the record, even when the phone did not change, so a
                    // later scan cannot overwrite the checked entry.
                    secret.isLocked = true;
                }
                // Dismissing the dialog also fires the dismiss listener, which restarts scanning
                // through onDialogDismiss.
                dialog.dismiss();
                adapter.notifyDataSetChanged();
                updateCount();
            }
        };
        deleteButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss(dialog);
            }
        });
        dialog.show();
    }


    /**
     * Sends the whole list in one call, and onSubmitResult handles the reply. The list is not
     * cleared here.
     */
    void submitAll() {
        if (adapter.secrets.size() == 0) {
            ToastUtil.showShortToast(mContext, "没有需要提交的数据");
            return;
        }

        new PddSecretService().submit(adapter.secrets, res -> onSubmitResult(res));
    }


    private void onSuccessConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the submit button is wired to this listener.
            if (v.getId() == submitButton.getId()) {
                submitAll();
            }
        }
    };


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // Stops the queue and the decoder before pausing so no decode callback runs while the
        // screen is hidden. onResume starts the search again.
        taskQueue.terminate();
        zManager.stopDecode();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onCreate opens the camera on first launch. After the screen has been stopped, onRestart
        // opens it again before onResume restarts the search.
        cameraView.openCamera(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        seekBarcodeAndTel();
    }


    @Override
    public void onReceiveBundle(Bundle bundle) {

    }
}
