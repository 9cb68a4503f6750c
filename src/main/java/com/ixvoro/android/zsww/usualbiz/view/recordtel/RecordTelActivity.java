/*
 * Looks up a shipment by its order number, typed or scanned, and shows the sender and receiver
 * contacts and the list of calls made about it. loadData builds a TaskQueue2 with two jobs.
 * queryPhoneNumber fills the contact views and the dial targets, then ends its job on the queue
 * with commitOne or terminate. getCallHistory fills the list adapter. The order number label
 * tvTsoNumber is shared state that the dial buttons and problem registration read back. Playback
 * of recordings goes through AudioPlayUtil, whose callback marks the row at mLastPlayingIndex as
 * playing and redraws the list.
 */
package com.ixvoro.android.zsww.usualbiz.view.recordtel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.BarCodeRule;
import com.ixvoro.android.zsww.base.model.privyphone.RecordTelPackage;
import com.ixvoro.android.zsww.base.newService.privy_phone.PrivyPhoneService;
import com.ixvoro.android.zsww.base.utils.AudioPlayUtil;
import com.ixvoro.android.zsww.base.utils.PhoneUtil;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.recordTel.RecordTelCallHistory;
import com.ixvoro.android.zsww.usualbiz.service.newService.recordtel.RecordTelService;
import com.ixvoro.android.zsww.usualbiz.view.problem.register.ProblemRegisterTwoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every view field below is assigned in initView, so they are all null until onCreate has run it.
 */
public class RecordTelActivity extends BaseActivity {

    EditText etKeyword;
    ImageButton btnRecoganize;
    LinearLayout llCallContainer;
    ImageView imgCallSender;
    ImageView imgCallAccepter;
    TextView tvTsoNumber;
    TextView tvSender;
    TextView tvSenderTelNumber;
    TextView tvAcceptor;
    TextView tvAcceptorTelNumber;
    TextView tvAcceptAddress;
    RecyclerView rvList;
    TextView tvNoData;

    /**
     * Dial targets for the receiver and sender. reset clears them before each successful lookup,
     * and one stays null when no entry of that customer type is returned.
     */
    private RecordTelPackage mAcceptInfo;
    private RecordTelPackage mSenderInfo;
    private CallHistoryAdapter mAdapter;

    /**
     * Row index of the recording last asked to play, or -1 before any playback. The audio callback
     * compares each row against it, so at most one row is ever flagged as playing.
     */
    private int mLastPlayingIndex = -1;

    /**
     * Request code passed to startActivityForResult for the scanner and matched again in
     * onActivityResult.
     */
    private static final int RESULT_CODE_SCAN = 99;

    RecordTelService service;
    PrivyPhoneService privyPhoneService;

    TaskQueue2 taskQueue = new TaskQueue2();
    AudioPlayUtil audioPlayUtil;

    @Override
    protected String getActivityDesc() {
        return "派件预约";
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_tel);
        service = new RecordTelService();
        privyPhoneService = new PrivyPhoneService();
        // audioPlayCallback and clickListener are field initializers, so they already exist when
        // the constructor returns, before onCreate passes them on here and in initView.
        audioPlayUtil = new AudioPlayUtil(audioPlayCallback);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The helper is created in onCreate, so it is non-null here; releasing it first frees the
        // player before the base class tears down.
        audioPlayUtil.release();
        super.onDestroy();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_record_tel_toolbar);
        toolbar.setTitle("派件预约");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        etKeyword = (EditText) this.findViewById(R.id.activity_record_tel_kw);
        btnRecoganize = (ImageButton) this.findViewById(R.id.activity_record_tel_btn_rec);
        llCallContainer = (LinearLayout) this.findViewById(R.id.activity_record_tel_call_container);
        imgCallSender = (ImageView) this.findViewById(R.id.activity_record_tel_btn_call_sender);
        imgCallAccepter = (ImageView) this.findViewById(R.id.activity_record_tel_btn_call_accepter);
        tvTsoNumber = (TextView) this.findViewById(R.id.activity_record_tel_tv_tso_number);
        tvSender = (TextView) this.findViewById(R.id.activity_record_tel_tv_sender);
        tvSenderTelNumber = (TextView) this.findViewById(R.id.activity_record_tel_tv_sender_rec_tel);
        tvAcceptor = (TextView) this.findViewById(R.id.activity_record_tel_tv_acceptor);
        tvAcceptorTelNumber = (TextView) this.findViewById(R.id.activity_record_tel_tv_acceptor_tel);
        tvAcceptAddress = (TextView) this.findViewById(R.id.activity_record_tel_tv_accept_addr);
        rvList = (RecyclerView) this.findViewById(R.id.activity_record_tel_list);
        tvNoData = (TextView) this.findViewById(R.id.activity_record_tel_no_data);

        // The adapter starts with an empty list, so the list shows nothing until getCallHistory
        // supplies data.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        mAdapter = new CallHistoryAdapter();
        rvList.setAdapter(mAdapter);

        // The three buttons share one listener that dispatches on the view id.
        btnRecoganize.setOnClickListener(clickListener);
        imgCallSender.setOnClickListener(clickListener);
        imgCallAccepter.setOnClickListener(clickListener);
        etKeyword.setOnEditorActionListener(editorListener);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.activity_record_tel_btn_rec) {
                goScan();
            } else if (v.getId() == R.id.activity_record_tel_btn_call_sender) {
                // The order number is read from the label, not from the input box. Dialing
                // therefore uses the order last shown by a lookup, even if the box has been edited
                // since.
                PhoneUtil.prepareToDial(mContext, privyPhoneService, mSenderInfo, tvTsoNumber.getText().toString(), null);
            } else if (v.getId() == R.id.activity_record_tel_btn_call_accepter) {
                PhoneUtil.prepareToDial(mContext, privyPhoneService, mAcceptInfo, tvTsoNumber.getText().toString(), null);
            }
        }
    };

    /**
     * Only DONE and SEARCH start a load. Returning false, for other actions or an empty box,
     * leaves the action to the default handling. Returning true consumes it.
     */
    private TextView.OnEditorActionListener editorListener = (v, actionId, event) -> {

        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (TextUtils.isEmpty(v.getText())) {
                return false;
            } else {
                v.clearFocus();
                loadData();
                return true;
            }
        } else {
            return false;
        }

    };

    /**
     * Clears the dial targets and contact labels but not the order number label, which
     * queryPhoneNumber sets itself.
     */
    private void reset() {
        mSenderInfo = null;
        mAcceptInfo = null;
        tvSender.setText(null);
        tvSenderTelNumber.setText(null);
        tvAcceptor.setText(null);
        tvAcceptorTelNumber.setText(null);
        tvAcceptAddress.setText(null);
    }

    /**
     * 查询寄收件人电话信息
     */
    private void queryPhoneNumber(final String tsoCode, TaskQueue2 parentQueue) {
        showLoading("正在请求数据...");
        privyPhoneService.listCustomerInfoBy(tsoCode, model -> {
            // The dialog is dismissed before branching, so it closes on both success and failure.
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
                // On failure the queue is ended with terminate instead of commitOne. reset is only
                // reached on success, so the previous order's contacts and label stay on screen.
                parentQueue.terminate();
            } else {
                llCallContainer.setVisibility(View.VISIBLE);
                reset();
                // Fewer than two entries means sender and receiver cannot both be present. The job
                // is still committed rather than terminated, so the call history is loaded anyway,
                // and the order number label and the dial targets are moved to the new order.
                if (model.responseDataList == null || model.responseDataList.size() < 2) {
                    ToastUtil.showShortToast(mContext, "未找到匹配的联系方式");
                    tvTsoNumber.setText(tsoCode);
                    parentQueue.commitOne();
                    return;
                }
                // Entries are sorted by customerType into sender and receiver, and any other type
                // is ignored. If two entries share a type, the later one wins. For example,
                // [sender A, receiver B, receiver C] leaves C as the receiver.
                for (RecordTelPackage rtp : model.responseDataList) {
                    // 按客户类型区分寄件人和收件人
                    if (rtp.customerType.equals("寄件人")) {
                        mSenderInfo = rtp;
                        tvSender.setText(rtp.customerName);
                        tvSenderTelNumber.setText(rtp.customerPhone);
                    } else if (rtp.customerType.equals("收件人")) {
                        mAcceptInfo = rtp;
                        tvAcceptor.setText(rtp.customerName);
                        tvAcceptorTelNumber.setText(rtp.customerPhone);
                        tvAcceptAddress.setText(rtp.customerAddress);
                    }
                }
                // The order number is set after every successful lookup. The dial buttons and
                // problem registration read it back from this label.
                tvTsoNumber.setText(tsoCode);
                // The keyboard is hidden only on this full-match path, not on the partial-match
                // return above.
                UiUtils.hideKeyboard(mContext, etKeyword);
                parentQueue.commitOne();
            }
        });
    }

    /**
     * 获取通话记录
     */
    private void getCallHistory(final String tsoCode) {
        // Loads the call records for the given code and hands them to the adapter. The loading
        // dialog is shown here and dismissed in the callback.
        showLoading("加载通话记录...");
        service.listCallRecordBy(tsoCode, model -> {
            dismissLoading();
            if (!model.isSuccess) {
                ToastUtil.showShortToast(mContext, model.serverMessage);
            } else {
                // The list is handed to the adapter by reference. The isPlaying flags that the
                // audio callback writes therefore live on these same objects.
                List<RecordTelCallHistory> dataSource = model.responseDataList;
                // An empty result shows the no-data label but is still passed to the adapter,
                // which clears the previous order's rows.
                if (dataSource.size() == 0) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                }
                mAdapter.setDataSource(dataSource);
            }

        });
    }

    /**
     * 按输入的单号依次查询寄收人电话信息和通话记录
     */
    private void loadData() {
        // Line breaks are stripped from the box and the main order code is extracted from what
        // remains. When no code results, the method returns without a message and without a
        // network call.
        String kw = UiUtils.stripLineBreaks(etKeyword.getText());
        final String orderCode = BarCodeRule.getMainOrderCode(kw);
        if (TextUtils.isEmpty(orderCode)) {
            return;
        }
        // A new queue is built for each load. The first job receives the queue itself so its
        // asynchronous callback can report completion. Each job gets the order code back through
        // item.arg.
        TaskQueue2 parentQueue = new TaskQueue2();
        parentQueue.addJob2Pool("获取寄收人电话信息", false, orderCode, item -> {
            queryPhoneNumber((String) item.arg, parentQueue);
        });
        parentQueue.addJob2Pool("获取通话记录", false, orderCode, item -> {
            getCallHistory((String) item.arg);
        });
        parentQueue.start();
    }

    private void goScan() {
        Intent intent = new Intent(mContext, SingleCaptureActivity.class);
        startActivityForResult(intent, RESULT_CODE_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked before the request code, so a cancelled scan returns early
        // and data is read only on RESULT_OK.
        if (resultCode != RESULT_OK) return;
        if (requestCode == RESULT_CODE_SCAN) {
            String resultText = data.getStringExtra("single_scan_result");
            // The scan result is placed in the box so loadData reads it by the same path as typed
            // input.
            etKeyword.setText(resultText);
            loadData();
        }
    }

    /**
     * Rows use an anonymous ViewHolder, and their child views are looked up again on every bind.
     * dataSource starts empty, so the item count is 0 before the first load.
     */
    class CallHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        LayoutInflater mLayoutInflater;
        List<RecordTelCallHistory> dataSource = new ArrayList<>();

        CallHistoryAdapter() {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        public void setDataSource(List<RecordTelCallHistory> dataSource) {
            // The field takes the caller's list itself, and every row is rebound.
            this.dataSource = dataSource;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return dataSource.size();
        }


        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.listview_record_tel_hisotry_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
            };
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            RecordTelCallHistory history = dataSource.get(position);
            View itemView = holder.itemView;
            TextView tvCaller = (TextView) itemView.findViewById(R.id.listview_record_tel_history_caller);
            TextView tvCallTo = (TextView) itemView.findViewById(R.id.listview_record_tel_history_call_to);
            TextView tvTime = (TextView) itemView.findViewById(R.id.listview_record_tel_history_time);
            TextView tvDuration = (TextView) itemView.findViewById(R.id.listview_record_tel_history_duration);
            ImageView ivPlay = (ImageView) itemView.findViewById(R.id.listview_record_tel_history_play);
            TextView tvRecordTitle = (TextView) itemView.findViewById(R.id.listview_record_tel_history_record_title);
            Button btnRegister = (Button) itemView.findViewById(R.id.listview_record_tel_history_register_problem);

            String caller;
            String callee;
            // A callType of "0" makes the courier the caller and the customer the callee. Any
            // other value, including null, swaps them.
            if ("0".equals(history.callType)) {
                caller = history.courierPhone;
                callee = history.customerPhone;
            } else {
                caller = history.customerPhone;
                callee = history.courierPhone;
            }

            tvCaller.setText(UiTool2.stringNotNull(caller, "-"));
            tvCallTo.setText(UiTool2.stringNotNull(callee, "-"));
            tvTime.setText(UiTool2.stringNotNull(DateUtils.StringOfDate(history.startTime, null), "-"));
            tvDuration.setText(String.format("%d 秒", history.duration));

            // The play button and recording title are hidden when a record has no sound URL.
            if (TextUtils.isEmpty(history.ipPhoneSoundUrl)) {
                tvRecordTitle.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
            } else {
                tvRecordTitle.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
            }

            // The row position is kept in the view tag so the shared listener can find the record.
            // Tags are rewritten on every bind, so recycled views point at their current row.
            ivPlay.setTag(position);
            // The icon follows the isPlaying flag maintained by the audio callback.
            if (history.isPlaying) {
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.biz_ic_pause, null));
            } else {
                ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.biz_ic_play, null));
            }
            btnRegister.setTag(position);

            // All rows share one listener instance, which tells the two buttons apart by view id.
            ivPlay.setOnClickListener(adpClickListener);
            btnRegister.setOnClickListener(adpClickListener);

        }

        private View.OnClickListener adpClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.listview_record_tel_history_register_problem) {
                    int dataIndex = (int) v.getTag();
                    RecordTelCallHistory info = dataSource.get(dataIndex);
                    RecordTelActivity.this.registerProblem(info);
                } else if (v.getId() == R.id.listview_record_tel_history_play) {
                    int dataIndex = (int) v.getTag();
                    playRecord(dataIndex);
                }
            }
        };

        private void playRecord(int dataIndex) {
            // The index is stored before playback starts, so the status callback applies to this
            // row. Starting another row moves the index, and the callback then clears the earlier
            // row.
            mLastPlayingIndex = dataIndex;
            RecordTelCallHistory currentItem = dataSource.get(mLastPlayingIndex);
            audioPlayUtil.playInternetAudioUrl(currentItem.ipPhoneSoundUrl);
        }

    }

    /**
     * 注册问题件
     */
    private void registerProblem(RecordTelCallHistory info) {
        // Opens problem registration with the whole call record as JSON. The order number is taken
        // from the label, under the same extra key the scanner returns.
        String json = JsonUtils.toJson(info);
        Bundle bundle = new Bundle();
        bundle.putString("single_scan_result", tvTsoNumber.getText().toString());
        bundle.putBoolean("is_result_from_keyboard", false);
        bundle.putString(ProblemRegisterTwoActivity.PROBLEM_CALL_RECORD, json);
        Intent intent = new Intent(mContext, ProblemRegisterTwoActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * 音频播放工具的回调
     */
    private AudioPlayUtil.AudioPlayCallback audioPlayCallback = new AudioPlayUtil.AudioPlayCallback() {
        @Override
        public void changLoadingStatus(boolean isLoading) {
            // This uses the same loading dialog as the network calls, so audio loading and
            // requests share one indicator.
            if (isLoading) {
                showLoading("加载音频数据...");
            } else {
                dismissLoading();
            }
        }

        @Override
        public void onPlayStatusChanged(AudioPlayUtil.playStatus status) {

            // Any status other than playing counts as not playing.
            boolean isPlaying = status == AudioPlayUtil.playStatus.playing ? true : false;

            // Only the row at mLastPlayingIndex takes the new flag, and every other row is
            // cleared. For example, with index 2 playing, row 2 becomes true and rows 0, 1 and 3
            // false. A later pause sets all rows false. With -1, every row is false.
            for (int i = 0; i < mAdapter.dataSource.size(); i++) {
                RecordTelCallHistory item = mAdapter.dataSource.get(i);
                if (i != mLastPlayingIndex) {
                    item.isPlaying = false;
                } else {
                    item.isPlaying = isPlaying;
                }
            }
            // A full rebind swaps the play and pause icons on every visible row.
            mAdapter.notifyDataSetChanged();

        }
    };
}
