/*
 * Collects scanned package numbers into a list, looks up the order data for each one and sends the
 * printable ones to a shared printer queue. A scan is checked for duplicates and added to the top
 * of the adapter's list as READY, which starts a query. The query chain handles the oldest READY
 * item, sets its status from the service result, then calls startQuery again until none are left.
 * A 200 ms handler poll separately takes the oldest WAIT_PRINT item and sends it to the printer,
 * with the printTaskMoving flag allowing one print at a time. The adapter's dataSource is the
 * state that every stage reads and writes.
 */
package com.ixvoro.android.zsww.usualbiz.view.receiver;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintDelegate;
import com.ixvoro.android.zsww.base.scannernew.EditTextScannerEx;
import com.ixvoro.android.zsww.base.scannernew.OnScanListener;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueueKotlinCoroutine;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.EditTextWithClickableRightDrawable;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.model.receive.PackagePrintTaskItem;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.res.ResourceIds;

import androidx.annotation.NonNull;

/**
 * 包裹号打印
 */
public class PackagePrintActivity extends BaseActivity {
    @Override
    public void onReceiveBundle(Bundle bundle) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private Toolbar toolbar;
    /**
     * Owns dataSource, the one list that scanning, querying, printing and counting all walk; the
     * newest scan sits at index 0.
     */
    private TaskListAdapter mListAdapter;

    TextView tvCnt;
    EditTextScannerEx etCode;
    ImageView imgBtStatus;
    TextView tvViewSummary;

    /**
     * Runs both the deferred focus request and the print poll; onDestroy clears everything posted
     * to it.
     */
    Handler handler = new Handler();

    /**
     * Query jobs, one package at a time; each job ends with commitOne before the next is started.
     */
    private TaskQueue2 taskQueueQuery;
    private TaskQueue2 taskQueuePrint;

    PrintQueue mPrinterQueue;
    OrderPrintService printSvc;
    /**
     * Incremented once per successful print callback, so reprints add to it and removing a printed
     * item does not lower it.
     */
    private int printPaperCnt;

    private TextView tvStatus;
    private RecyclerView rvList;

    /**
     * While true, a failed printer connection closes the screen once the message dialog is
     * dismissed; it becomes false once the first print is dispatched.
     */
    boolean quitIfPrintDisconnect;

    ReprintService service;

    private OnScanListener onScanListener = new OnScanListener() {
        @Override
        public void onScan(View v, String editTextContent, boolean isManual) {
            // Line breaks are stripped before the duplicate check, so a scanner suffix such as
            // "ABC\n" matches an existing "ABC".
            editTextContent = UiUtils.stripLineBreaks(editTextContent);
            checkDuplicatedForCode(editTextContent);
        }
    };

    private void checkDuplicatedForCode(String code) {
        // On a duplicate, confirming adds the number again, so the list can hold the same package
        // twice; both buttons clear the shared dialogShowing flag.
        if (codeExistsInList(code)) {
            playSoundError();//失败重复扫描，播放失败语音
            UiUtils.showConfirmDialog(mContext, String.format("包裹号%s重复扫描，是否继续打印本包裹？", code), (d, w) -> {
                addCode2ListAndRefreshList(code);
                UiUtils.dialogShowing = false;
            }, (d, w) -> {
                UiUtils.dialogShowing = false;
            }
            );
        } else {
            addCode2ListAndRefreshList(code);
        }
    }


    void addCode2ListAndRefreshList(String code) {
        // Each entry gets a random gid and starts as READY; addTask inserts it and starts a query
        // right away.
        PackagePrintTaskItem item = new PackagePrintTaskItem();
        item.gid = UUID.randomUUID().toString();
        item.packageNumber = code;
        item.taskStatus = PackagePrintTaskItem.TaskStatus.READY;
        mListAdapter.addTask(item);
    }

    boolean codeExistsInList(String s) {
        for (PackagePrintTaskItem item : mListAdapter.dataSource) {
            // Exact, case-sensitive match on the stored number, checked against every entry
            // whatever its status.
            if (item.packageNumber.equals(s)) return true;
        }
        return false;
    }

    /**
     * 是否存在未完成的任务
     */
    private boolean hasUnCompletedTask() {
        // Only READY and QUERYING count as unfinished, so items waiting for or sitting in the
        // printer queue do not block a plain back press.
        for (PackagePrintTaskItem item : mListAdapter.dataSource) {
            if (item.taskStatus == PackagePrintTaskItem.TaskStatus.QUERYING
                    || item.taskStatus == PackagePrintTaskItem.TaskStatus.READY) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // With unfinished items, the dialog either calls finish directly or does nothing, leaving
        // the screen open.
        if (!hasUnCompletedTask()) {
            // 没有未完成则直接放行
            super.onBackPressed();
        } else {
            // 检测正在连续扫描模式，则提醒确认
            new AlertDialog.Builder(this)
                    .setMessage("您正在连续扫描模式中，是否确认退出？")
                    .setCancelable(false)
                    .setNeutralButton("强制退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    })
                    .setNegativeButton("不退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .show();
        }
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.activity_package_print_toolbar);
        toolbar.setTitle("包裹号打印");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvStatus = (TextView) findViewById(R.id.activity_package_print_status);
        rvList = (RecyclerView) findViewById(R.id.activity_package_print_list);
        tvCnt = findViewById(R.id.activity_package_print_cnt);
        etCode = (EditTextScannerEx) findViewById(R.id.activity_package_print_etcode);
        imgBtStatus = (ImageView) findViewById(R.id.activity_package_print_bt_status);
        tvViewSummary = findViewById(R.id.activity_package_print_view_summary);

        // The adapter is created here, and its constructor takes the inflater from mContext; the
        // scan listener and the shared click listener are wired afterwards.
        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(rvLayoutManager);
        mListAdapter = new TaskListAdapter();
        rvList.setAdapter(mListAdapter);
        etCode.setOnScanListener(onScanListener);
        imgBtStatus.setOnClickListener(onClickListener);
        tvViewSummary.setOnClickListener(onClickListener);

    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActionSoundResourceId = ResourceIds.Sounds.actionSound;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_print);
        service = new ReprintService();
        mPrinterQueue = PrintQueue.Companion.get();

        initView();
        taskQueueQuery = new TaskQueue2();
        // Append lets scans that arrive during a running query wait their turn; the print queue
        // uses Drop and reports each failed task's data as a toast.
        taskQueueQuery.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Append);
        taskQueuePrint = new TaskQueue2();
        taskQueuePrint.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Drop);
        taskQueuePrint.setOnEveryTaskDone((name, taskSuccess, data) -> {
            if (!taskSuccess) {
                ToastUtil.showShortToast(mContext, data.toString());
            }
        });
        initView();
        printSvc = new OrderPrintService(mContext);
        // Focus is requested after a 200 ms delay rather than straight away in onCreate.
        handler.postDelayed(() -> {
            etCode.requestFocus();
        }, 200);

        // Set before the first connection attempt, so failing to reach the printer on entry closes
        // the screen.
        quitIfPrintDisconnect = true;
        testConnection();

        // Starts the print poll, which reschedules itself every 200 ms until the activity is
        // destroyed.
        handler.postDelayed(printTaskCycle, 200);
        UiUtils.dialogShowing = false;
    }

    private void startQuery() {
        // getReadyItem scans from the end, so the oldest scan is queried first: after scanning A,
        // B, C the list is [C, B, A] and A at index 2 is chosen.
        int candidatePosition = mListAdapter.getReadyItem();
        if (candidatePosition == -1) return;
        PackagePrintTaskItem task = mListAdapter.dataSource.get(candidatePosition);
        // Marked QUERYING before the job is queued, so a second startQuery call from another scan
        // picks the next READY item instead of this one.
        task.taskStatus = PackagePrintTaskItem.TaskStatus.QUERYING;
        taskQueueQuery.addJob2Pool("查询数据", false, task, (taskItem) -> {
            PackagePrintTaskItem task1 = (PackagePrintTaskItem) taskItem.arg;
            queryByPackageNumber(task1, taskQueueQuery);
        });

        taskQueueQuery.start();
    }

    private void queryByPackageNumber(PackagePrintTaskItem task, TaskQueue2 taskQueue2) {

        // Sets the status again and refreshes, so the row shows the query state once the job
        // actually runs.
        task.taskStatus = PackagePrintTaskItem.TaskStatus.QUERYING;
        mListAdapter.notifyDataSetChanged();

        String packageNumber = task.packageNumber;
        service.scanPrintForAliOrder(
                packageNumber, res -> {
                    // On a service failure the server's message is kept for display; commitOne and
                    // the next startQuery happen after the if/else.
                    if (!res.isSuccess) {
                        playSoundError();
                        task.taskStatus = PackagePrintTaskItem.TaskStatus.QUERY_FAIL;
                        task.message = res.serverMessage;
                        mListAdapter.notifyDataSetChanged();

                    } else {
                        //查询名单为空
                        List<com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid> items = res.responseDataList;
                        // An empty result is a failure too; this path commits and continues
                        // itself, then returns early so the shared commit below is not run a
                        // second time.
                        if (items == null || items.size() == 0) {
                            playSoundError();
                            task.taskStatus = PackagePrintTaskItem.TaskStatus.QUERY_FAIL;
                            task.message = "未取得该运单信息";
                            mListAdapter.notifyDataSetChanged();
                            taskQueue2.commitOne();
                            startQuery();
                            return;
                        }

                        StringBuilder sb = new StringBuilder();

                        // 缓存子单号并检测是否存在被拦截的子单
                        boolean anyInterceptedItemFound = false;

                        for (com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid item : items) {
                            // Every returned order is stamped with this print flag before it is
                            // handed to the print service.
                            item.printFlag = "PP";
                            // 检测是否存在被拦截的子单
                            if (UiTool2.booleanNotNull(item.canNotPrintSubOrder)) {
                                anyInterceptedItemFound = true;
                            }
                            if (item.subCodeList != null) {
                                for (String subOrderNo : item.subCodeList) {
                                    // Keeps the last six characters of each sub-order code,
                                    // comma-separated; "SUB0012345678" contributes "345678,".
                                    sb.append(subOrderNo.substring(subOrderNo.length() - 6, subOrderNo.length()) + ",");
                                }
                            }
                        }

                        if (sb.length() > 1) {
                            // Removes the trailing comma: "123456,654321," becomes
                            // "123456,654321".
                            sb.delete(sb.length() - 1, sb.length());
                        }
                        task.subOrderInfo = sb.toString();

                        if (anyInterceptedItemFound) {
                            // CANT_PRINT with no print data, so getItemToPrint never selects this
                            // package.
                            task.printData = null;
                            task.taskStatus = PackagePrintTaskItem.TaskStatus.CANT_PRINT;
                            task.message = "签收状态不可打印";
                            playSoundError();
                            ToastUtil.showShortToast(mContext, "该订单当前签收状态不允许打印");
                        } else {
                            task.printData = items;
                            // WAIT_PRINT is the state the print poll looks for.
                            task.taskStatus = PackagePrintTaskItem.TaskStatus.WAIT_PRINT;
                        }
                        mListAdapter.notifyDataSetChanged();
                    }

                    // Frees the query queue, then starts the next READY item, so the chain runs
                    // until getReadyItem returns -1.
                    taskQueue2.commitOne();
                    startQuery();
                }
        );

    }

    /**
     * 打印任务轮询, 无限循环
     */
    Runnable printTaskCycle = new Runnable() {
        // Runs one poll and reposts itself, so it keeps going until onDestroy removes all handler
        // callbacks.
        @Override
        public void run() {
            printTaskWatcher();
            handler.postDelayed(printTaskCycle, 200);
        }
    };

    /**
     * Guard for one print in flight: set before an item is chosen and cleared in the print
     * callback or at once when nothing is waiting; volatile so a write made in the callback's
     * thread is seen by the next poll.
     */
    volatile boolean printTaskMoving = false;

    /**
     * 打印任务调用者
     */
    private void printTaskWatcher() {
        if (printTaskMoving) return;

        printTaskMoving = true;
        // Oldest WAIT_PRINT item first, the same reverse scan as getReadyItem.
        PackagePrintTaskItem candidatePrintItem = mListAdapter.getItemToPrint();
        if (candidatePrintItem != null) {

            // 有待打印任务，向打印队列递交一个打印命令，并设置回调

            quitIfPrintDisconnect = false;

            // QUEUE_PRINT keeps later polls from selecting this item again while it is in the
            // printer queue.
            candidatePrintItem.taskStatus = PackagePrintTaskItem.TaskStatus.QUEUE_PRINT;
            List<com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid> orders = candidatePrintItem.printData;
            PrintHeader ph = new PrintHeader();
            UserModel user = UserUtil.getUser(mContext);
            // Operator name and site are filled only for a logged-in user; otherwise the header
            // keeps its defaults.
            if (user != null) {
                ph.actPerson = user.userNameCN;
                ph.actSite = user.ownerSiteName;
            }

            // 委派队列回调，提供打印底层
            mPrinterQueue.sendPrintCmd(new iPrintDelegate() {
                @Override
                public iPrintDelegate.PrintResult print(iBtPrinterV5 printer) {
                    // The printer argument goes unused; the batch print receives the activity's
                    // queue, the header and the orders cached by the query.
                    return printSvc.batchPrintSubOrder(PackagePrintActivity.this.mPrinterQueue, ph, orders);
                }
            }, (ok, msg) -> {
                // Success marks the item PRINTED, bumps the print counter and rewrites the summary
                // line.
                if (ok) {
                    candidatePrintItem.taskStatus = PackagePrintTaskItem.TaskStatus.PRINTED;
                    mListAdapter.notifyDataSetChanged();
                    printPaperCnt++;
                    updateCnt();
                    playSoundOther();
                } else {
                    playSoundError();
                    candidatePrintItem.taskStatus = PackagePrintTaskItem.TaskStatus.PRINTE_FAILED;
                    mListAdapter.notifyDataSetChanged();
                    ToastUtil.showShortToast(mContext, msg);
                    // Only this exact message switches the printer icon to its disabled image.
                    if (msg.equals("打印机未准备好")) {
                        imgBtStatus.setImageResource(com.ixvoro.android.zsww.base.R.drawable.laisao_disabled);
                    }
                }

                // Clearing the flag here lets the next poll send the following item.
                printTaskMoving = false;// 任务调度复位
            }, CoroutineContextUtil.getInstance());

        } else {
            printTaskMoving = false;// 任务调度复位
        }
    }


    private void updateCnt() {

        // The first figure counts items now PRINTED in the list, the second counts successful
        // prints this session; printing A and then removing it gives 0 and 1.
        int cnt = 0;
        for (PackagePrintTaskItem item : mListAdapter.dataSource) {
            if (item.taskStatus == PackagePrintTaskItem.TaskStatus.PRINTED) {
                cnt++;
            }
        }

        tvCnt.setText(String.format("打印数据%d票，已打印%d票", cnt, printPaperCnt));
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the printer icon releases the device before reconnecting; tapping the
            // summary link opens PackagePrintSummaryActivity.
            if (v.getId() == imgBtStatus.getId()) {
                mPrinterQueue.releaseDevice(CoroutineContextUtil.getInstance());
                testConnection();
            } else if (v.getId() == tvViewSummary.getId()) {
                Intent intent = new Intent(mContext, PackagePrintSummaryActivity.class);
                startActivity(intent);
            }
        }
    };

    private void testConnection() {
        // The loading dialog stays up until previousConnect2 reports back; success sets the ok
        // icon and auto-starts the print task queue.
        showLoading("正在连接打印机");
        mPrinterQueue.previousConnect2(mContext, (ok, err) -> {
            dismissLoading();
            if (ok) {
                imgBtStatus.setImageResource(com.ixvoro.android.zsww.base.R.drawable.laisao_ok);
                taskQueuePrint.autoStart();
            } else {
                UiUtils.showMessageDialog(mContext, err, (d, w) -> {
                    // Whether the screen closes depends on quitIfPrintDisconnect at the moment the
                    // dialog is dismissed, not when the connection failed.
                    if (quitIfPrintDisconnect) finish();
                });
                imgBtStatus.setImageResource(com.ixvoro.android.zsww.base.R.drawable.laisao_disabled);

            }
        }, CoroutineContextUtil.getInstance());
    }


    @Override
    protected void onDestroy() {
        // Handler callbacks are removed first, which stops the print poll before the queues are
        // terminated and the printer released.
        handler.removeCallbacksAndMessages(null);
        taskQueueQuery.terminate();
        taskQueuePrint.terminate();
        mPrinterQueue.releaseDevice(CoroutineContextUtil.getInstance());
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the shared dialogShowing flag when the screen is no longer visible.
        UiUtils.dialogShowing = false;
    }

    class TaskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Newest first because addTask inserts at index 0; getReadyItem and getItemToPrint rely on
         * this to scan from the end, oldest first.
         */
        List<PackagePrintTaskItem> dataSource = new ArrayList<>();
        LayoutInflater mLayoutInflater;

        TaskListAdapter() {
            mLayoutInflater = LayoutInflater.from(mContext);
        }


        public void addTask(PackagePrintTaskItem item) {
            // Inserting at the top and then calling startQuery means each scan starts a query
            // attempt at once.
            dataSource.add(0, item);
            notifyDataSetChanged();
            startQuery();
        }

        public PackagePrintTaskItem getItemByCode(String packageNumber) {
            for (PackagePrintTaskItem item : dataSource) {
                // Returns the first match from the top, which is the newest entry with that
                // number.
                if (item.packageNumber.equals(packageNumber)) return item;
            }
            return null;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.listview_package_print_item, parent, false);

            // Plain holder: onBindViewHolder looks up the row's views on every bind.
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            PackagePrintTaskItem item = dataSource.get(position);
            View v = holder.itemView;
            TextView tvCode = (TextView) v.findViewById(R.id.listview_package_print_item_code);
            TextView tvStatus = (TextView) v.findViewById(R.id.listview_package_print_item_status);
            TextView tvSubOrderInfo = (TextView) v.findViewById(R.id.listview_package_picker_item_suborder_info);
            tvCode.setText(UiTool2.stringWithLimit2(item.packageNumber, 20));
            //根据status改变提示信息
            String tip = "";
            // A stored message wins over the status text, so a QUERY_FAIL row shows the server's
            // reason, shortened to 20 characters.
            if (!TextUtils.isEmpty(item.message)) {
                tip = item.message;
                tvStatus.setText(UiTool2.stringWithLimit(tip, 20, true, true));
            } else if (item.taskStatus == PackagePrintTaskItem.TaskStatus.WRONG_NUMBER) {
                SpannableString spannableString = new SpannableString("非包裹号，手动修改");
                // Indexes 5 to 9 cover the last four characters of the nine-character text, the
                // part drawn as a link.
                spannableString.setSpan(new LinkSpan(), 5, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvStatus.setText(spannableString);
            } else {
                tip = item.taskStatus.getDesc();
                tvStatus.setText(tip);
            }

            //tip提示框点击事件
            String finalTip = tip;
            // Tapping the status shows the full tip, since the row may show it shortened; a
            // WRONG_NUMBER row leaves tip empty and so has its listener cleared.
            if (!TextUtils.isEmpty(finalTip)) {
                tvStatus.setOnClickListener((v1) -> {
                    UiUtils.showMessageDialog(mContext, finalTip, null);
                });
            } else {
                tvStatus.setOnClickListener(null);
            }

            //子单号提尾数
            tvSubOrderInfo.setText(item.subOrderInfo);

            // !! 注意tag的插入放到最后
            tvCode.setTag(position);
            // The position tag is rewritten on every bind, so a recycled row always opens the item
            // it now shows.
            tvCode.setOnClickListener(adpClickListener);
        }

        View.OnClickListener adpClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set during the last bind.
                int position = (int) v.getTag();
                PackagePrintTaskItem item = dataSource.get(position);
                popDialog(item);
            }
        };


        @Override
        public int getItemCount() {
            return dataSource.size();
        }


        public int getReadyItem() {
            // Walks from the end, so the oldest READY item wins; returns -1 when none are READY.
            for (int i = dataSource.size() - 1; i >= 0; i--) {
                PackagePrintTaskItem item = dataSource.get(i);
                if (item.taskStatus == PackagePrintTaskItem.TaskStatus.READY) {
                    return i;
                }
            }
            return -1;
        }

        public PackagePrintTaskItem getItemToPrint() {
            // Same oldest-first order as getReadyItem; returns null when nothing is WAIT_PRINT.
            for (int i = dataSource.size() - 1; i >= 0; i--) {
                PackagePrintTaskItem item = dataSource.get(i);
                if (item.taskStatus == PackagePrintTaskItem.TaskStatus.WAIT_PRINT) {
                    return item;
                }
            }
            return null;
        }

        /**
         * One listener serves both buttons and tells them apart by view id; edits work on the item
         * object, not on its position.
         */
        private void popDialog(PackagePrintTaskItem item) {
            View dialogContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_package_print_task_item_modify, null);
            EditTextWithClickableRightDrawable etCode = (EditTextWithClickableRightDrawable) dialogContentView.findViewById(R.id.dialog_package_print_item_modify_code);
            Button btnRemove = (Button) dialogContentView.findViewById(R.id.dialog_package_print_item_modify_btn_remove);
            Button btnModify = (Button) dialogContentView.findViewById(R.id.dialog_package_print_item_modify_btn_ok);

            etCode.setText(item.packageNumber);
            // Tapping the right-hand drawable clears the field.
            etCode.setOnDrawableClickListener(v -> ((EditTextWithClickableRightDrawable) v).setText(null));

            AlertDialog dialog = new AlertDialog.Builder(mContext).create();
            dialog.setView(dialogContentView);

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.dialog_package_print_item_modify_btn_remove) {
                        mListAdapter.dataSource.remove(item);
                    } else {
                        String code = UiUtils.stripLineBreaks(etCode.getText());
                        // An empty number leaves the dialog open with a toast and error sound.
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil.showShortToast(mContext, "必填填写单号");
                            playSoundError();
                            return;
                        }
                        // The new number gets no duplicate check; clearing the message and setting
                        // READY sends the item back through the query chain.
                        item.packageNumber = code;
                        item.message = null;
                        item.taskStatus = PackagePrintTaskItem.TaskStatus.READY;
                    }

                    // Shared by remove and modify: refresh the count and the list, then start a
                    // query in case a READY item is now waiting.
                    dialog.dismiss();
                    updateCnt();
                    mListAdapter.notifyDataSetChanged();
                    startQuery();
                }
            };
            btnRemove.setOnClickListener(onClickListener);
            btnModify.setOnClickListener(onClickListener);
            dialog.show();
        }

        /**
         * Underlines in the primary text colour; it only changes how the text is drawn and handles
         * no clicks.
         */
        class LinkSpan extends UnderlineSpan {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, com.ixvoro.android.zsww.base.R.color.colorTextPrimary));
                ds.setUnderlineText(true);
            }

        }
    }
}
