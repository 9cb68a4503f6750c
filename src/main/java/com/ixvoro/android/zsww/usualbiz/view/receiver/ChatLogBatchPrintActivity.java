/*
 * Reads pasted chat text, extracts every standalone 11-digit number, and adds one list row per
 * number, marking a number as duplicate when it is already in the list. Each non-duplicate row,
 * and any row whose reprint button is tapped, becomes a job on a TaskQueue2 that carries only the
 * row index. A job marks its row downloading, asks ReprintService for the order, then prints one
 * label per piece through the shared PrintQueue and OrderPrintService and records the outcome on
 * the row. Each callback outcome shown here ends with taskQueue.commitOne. Rows are only ever
 * appended to mDataSource, so an index keeps pointing at the same row.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.ResourceIds;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintAction;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueueKotlinCoroutine;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.receive.ChatMsgPrintItem;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从聊天记录中识别单号并打印
 *
 * 流程：
 * <ol>
 *     <li>从聊天记录复制一列单号</li>
 *     <li>粘贴到 EditText 里面，点识别按钮</li>
 *     <li>开始识别运单号，然后加入到当前的打印列表</li>
 *     <li>对每个单号（跳过重复单号）：查询运单内精确件号，加入打印队列</li>
 *     <li>开始一张张单子打印，并且处理失败重试</li>
 * </ol>
 */

public class ChatLogBatchPrintActivity extends BaseActivity {

    /**
     * Dispatches by view id; the recognise button is the only view handled.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == btnRecoganzie.getId()) {
                recoganzieChatMessage();
            }
        }
    };

    /**
     * 聊天记录输入框
     */
    EditText etChatMessage;
    /**
     * Recognise button; its clicks reach recoganzieChatMessage through clickListener.
     */
    Button btnRecoganzie;
    /**
     * 列表
     */
    RecyclerView rvList;
    /**
     * 列表适配器
     */
    PrintLineAdapter adapter;
    /**
     * 列表数据源
     */
    List<ChatMsgPrintItem> mDataSource;
    /**
     * 任务队列
     */
    TaskQueue2 taskQueue;
    /**
     * "获取打印数据"的 api
     */
    ReprintService service;
    /**
     * 打印服务
     */
    OrderPrintService printService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_log_batch_print);
        // Created before initView, because the adapter's getItemCount reads this list.
        mDataSource = new ArrayList<>();
        taskQueue = new TaskQueue2();
        taskQueue.autoStart();

        service = new ReprintService();
        printService = new OrderPrintService(mContext);
        // Set in onCreate, before any job can be queued, since jobs are only added from later
        // clicks.
        taskQueue.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Append);
        initView();
    }

    void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_chat_log_batch_print_toolbar);
        setToolbar(toolbar);
        etChatMessage = (EditText) findViewById(R.id.activity_chat_log_batch_print_chat_message);
        btnRecoganzie = (Button) findViewById(R.id.activity_chat_log_batch_print_recoganize);
        rvList = (RecyclerView) findViewById(R.id.activity_chat_log_batch_print_list);

        btnRecoganzie.setOnClickListener(clickListener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        adapter = new PrintLineAdapter();
        rvList.setAdapter(adapter);
    }

    /**
     * 识别点击处理
     * <ol>
     *     <li>从 chat content textField 中识别所有符合条件的单号</li>
     *     <li>查看列表中是否重复：
     *     <ul>
     *         <li>重复的单号显示“重复”字样</li>
     *         <li>未重复的单号等待下载</li>
     *     </ul>
     *     <li>未重复的单号，加入任务队列，查询下载并打印该单</li>
     * </ol>
     * 打印流程：
     * Step01：查询运单的所有件号
     * Step02：一张张地打印
     */
    void recoganzieChatMessage() {
        // An empty or number-free input gives an empty list, so the method shows a toast and
        // returns with the text left in the box.
        List<String> arrCode = extractOrderNumberFromStr(etChatMessage.getText().toString());
        if (arrCode.size() == 0) {
            ToastUtil.showShortToast(mContext, "没有识别到运单号（11位数字的主单号）");
            return;
        }

        // This count includes duplicates, because it is taken before any list check.
        ToastUtil.showShortToast(mContext, String.format("识别到%d个运单", arrCode.size()));
        //清空输入框
        etChatMessage.setText(null);
        etChatMessage.clearFocus();

        //将识别到的单号放到 mDataSource 里面
        List<ChatMsgPrintItem> deduplicatedOrder = new ArrayList<>();
        // codeInList also sees rows added earlier in this loop. For example, pasting "12345678901
        // 12345678901" gives a first row of wait_download and a second of deplicated, and only the
        // first gets a job.
        for (String code : arrCode) {
            ChatMsgPrintItem item = new ChatMsgPrintItem();
            item.code = code;
            item.createTime = new Date();
            if (!codeInList(code)) {
                item.printStatus = "wait_download";
                deduplicatedOrder.add(item);
            } else {
                item.printStatus = "deplicated";
            }
            mDataSource.add(item);
        }

        adapter.notifyDataSetChanged();
        // At least one row was just added, so getItemCount() - 1 is never negative here.
        rvList.smoothScrollToPosition(adapter.getItemCount() - 1);

        //处理除了重复订单之外的其他所有单
        for (ChatMsgPrintItem item : deduplicatedOrder) {
            // Positions are looked up after all rows are appended. The job carries only this index
            // and reads the row back later through mDataSource.get(index).
            int index = mDataSource.indexOf(item);
            //查询运单明细，并加入到打印队列中
            addTask(index);
        }
    }

    /**
     * A linear scan by code over every row added so far. The code is never null, because it always
     * comes from a regex match.
     */
    private boolean codeInList(String code) {
        for (ChatMsgPrintItem item : mDataSource) {
            if (item.code.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs as the queued job body. The row shows "下载中" before the network call starts, and the
     * logged-in user's site id goes into the request.
     */
    private void queryAndPrintInQueue(final int index) {
        ChatMsgPrintItem item = mDataSource.get(index);
        item.printStatus = "downloading";
        adapter.notifyItemChanged(index);
        final UserModel model = UserUtil.getUser(mContext);
        OrderItemForAndroid itemForAndroid = new OrderItemForAndroid();
        itemForAndroid.setSendSiteId(model.getSiteId());
        itemForAndroid.setCode(item.code);

        service.searchSubCodesByTransorderCode(itemForAndroid, baseResModel -> {
            // When the request fails, the server's message becomes the row's info text, and the
            // queue is still released.
            if (!baseResModel.isSuccess) {
                item.printStatus = "no_data";
                item.info = baseResModel.serverMessage;
                adapter.notifyItemChanged(index);
                taskQueue.commitOne();
                return;
            }
            //精确件号获取打印数据
            final OrderItemForAndroid orderDetail = baseResModel.responseData;
            // The request succeeded but returned no order, so the row is marked failed with a
            // fixed message.
            if (orderDetail == null) {
                item.printStatus = "no_data";
                item.info = "单号错误或未录单";
                adapter.notifyItemChanged(index);
                taskQueue.commitOne();
                return;
            }
            // Fetches the shared queue from the Kotlin companion and installs an empty before-send
            // hook on it.
            PrintQueue printQueue = PrintQueue.Companion.get();
            PrintHeader printHeader = new PrintHeader();
            printHeader.actSite = model.ownerSiteName;//托管点
            printHeader.actPerson = model.userNameCN;//操作员
            printQueue.setBeforeCmdSend(() -> {
            });
            // Builds piece indexes 0 to amount - 1. For example, amount 3 gives [0, 1, 2], and
            // amount 0 gives an empty list.
            List<Integer> codeSuffix = new ArrayList<>();
            for (int j = 0; j < orderDetail.amount; j++) {
                // 每件的序号放codeSuffix
                codeSuffix.add(j);
            }

            // The lambda builds the label commands from the header, the piece indexes and the
            // order detail. onPrintEnd then reports whether the whole send succeeded.
            printQueue.sendPrintCmdAuto(mContext, v -> printService.printSubOrderV7(printQueue, printHeader, codeSuffix, orderDetail), new iPrintAction() {
                @Override
                public void onPrintEnd(boolean isSuccess, String msg) {
        /* 打印成功：
                设置 item 的 status 为 "printed"; 调用了 view 的 notifyItemChanged 方法
                设置 item 的 info => UI 上显示
            打印失败：
                设置 item 的 status 为 "no_data"
                设置 item 的 info 为“打印机出错” => UI 上显示
         */
                    if (isSuccess) {
                        item.printStatus = "printed";
                        // For sendPerson "A", weight 12.5, cubic 0.3 and amount 3, this gives "A
                        // 12.50kg 0.30m³ 3件".
                        item.info = String.format("%s %.2fkg %.2fm³ %d件", orderDetail.sendPerson, orderDetail.weight, orderDetail.cubic, orderDetail.amount);
                        adapter.notifyItemChanged(index);
                        // After a success the queue is released only one second later. Posting
                        // through the button's view runs commitOne on the UI thread.
                        btnRecoganzie.postDelayed(() -> taskQueue.commitOne(), 1000);
                    } else {
                        // A printer failure sets status "no_data". The row then shows red 失败
                        // with the info text "打印机出错" and a reprint button.
                        item.printStatus = "no_data";
                        item.info = "打印机出错";
                        adapter.notifyItemChanged(index);
                        // This path also calls commitOne, so the remaining queued rows keep going.
                        taskQueue.commitOne();
                    }
                }
            }, CoroutineContextUtil.getInstance());
        });
    }

    /**
     * 从字符串中识别单号（11位数字）
     */
    public List<String> extractOrderNumberFromStr(String strInput) {
        List<String> arrResult = new ArrayList<>();
        // The \b boundaries reject a digit run longer than 11, such as 12 digits. They also reject
        // digits joined to letters or underscores, as in "A12345678901". MULTILINE has no effect,
        // because the pattern has no ^ or $.
        Pattern p = Pattern.compile("\\b\\d{11}\\b", Pattern.MULTILINE);
        Matcher m = p.matcher(strInput);
        while (m.find()) {
            arrResult.add(m.group());
        }
        return arrResult;
    }

    /**
     * Left empty; this screen reads nothing from the incoming bundle.
     */
    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    /**
     * 打印行数据适配器
     */
    class PrintLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        LayoutInflater mLayoutInflater;

        public PrintLineAdapter() {
            super();
            // mContext comes from BaseActivity, which is already set by the time initView builds
            // this adapter.
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used, and
            // child views are looked up again on each bind.
            View v = mLayoutInflater.inflate(R.layout.listview_chat_log_print_item, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            final View v = holder.itemView;
            v.setTag(position);
            ChatMsgPrintItem item = mDataSource.get(position);
            TextView tvCode = (TextView) v.findViewById(R.id.listview_chat_log_print_item_code);
            TextView tvStatus = (TextView) v.findViewById(R.id.listview_chat_log_print_item_status);
            TextView tvTime = (TextView) v.findViewById(R.id.listview_chat_log_print_item_time);
            TextView tvInfo = (TextView) v.findViewById(R.id.listview_chat_log_print_item_summary);
            TextView tvRePrint = (TextView) v.findViewById(R.id.listview_chat_log_print_item_print_again);
            // The bind-time position is stored as a tag for itemClickListener. Rows are never
            // removed or reordered, so it stays correct.
            tvRePrint.setTag(position);
            tvRePrint.setOnClickListener(itemClickListener);

            tvCode.setText(item.code);
            // The button is hidden first because a recycled view may still show it from a
            // duplicate or failed row. Only "deplicated" and "no_data" turn it back on.
            tvRePrint.setVisibility(View.GONE);

            // Grey is the default and is kept for the duplicate and waiting states.
            int colorId = com.ixvoro.android.zsww.base.R.color.grey_1;
            if (item.printStatus.equals("deplicated")) {
                //重复
                tvStatus.setText("重复");
                tvRePrint.setVisibility(View.VISIBLE);
            } else if (item.printStatus.equals("wait_download")) {
                //等待下载
                tvStatus.setText("等待下载");
            } else if (item.printStatus.equals("downloading")) {
                tvStatus.setText("下载中");
                colorId = com.ixvoro.android.zsww.base.R.color.black_1;
            } else if (item.printStatus.equals("printed")) {
                tvStatus.setText("已打印");
                colorId = com.ixvoro.android.zsww.base.R.color.green_1;
            } else if (item.printStatus.equals("no_data")) {
                tvStatus.setText("失败");
                colorId = com.ixvoro.android.zsww.base.R.color.red;
                tvRePrint.setVisibility(View.VISIBLE);
            }
            tvStatus.setTextColor(getResources().getColor(colorId));
            tvCode.setText(item.code);
            tvTime.setText(DateUtils.StringOfDate(item.createTime, "HH:mm:ss"));
            tvInfo.setText(item.info);
        }

        @Override
        public int getItemCount() {
            return mDataSource.size();
        }

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position that onBindViewHolder put on the reprint button.
                final int position = (int) v.getTag();
                if (v.getId() == R.id.listview_chat_log_print_item_print_again) {
                    //重新打印
                    mDataSource.get(position).printStatus = "wait_download";
                    notifyItemChanged(position);

                    // Queues a new job on the activity's queue for this same row index.
                    addTaskTo(ChatLogBatchPrintActivity.this, position);
                }
            }
        };
    }

    /**
     * The position is passed as the job argument, and the job reads it back as an Integer to pick
     * the row.
     */
    private void addTask(final int position) {

        taskQueue.addJob2Pool("查询并打印", false, position, jobItem -> {
            queryAndPrintInQueue((Integer) jobItem.arg);
        });
    }

    /**
     * A static entry point that lets the inner adapter queue a job through the activity instance
     * it is given.
     */
    static void addTaskTo(ChatLogBatchPrintActivity fragment, int position) {
        fragment.addTask(position);
    }

}
