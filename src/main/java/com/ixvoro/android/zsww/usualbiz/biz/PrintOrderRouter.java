/*
 * Prints waybill labels, either by opening a reprint screen for one code or by running a queued
 * batch over many codes. The single-code path queries the order, checks the freight-fee rule, then
 * starts OrderPrintAgain with the order and a print header as JSON extras. The batch path fills
 * the router's one TaskQueue2 in a fixed order: a connect job, one query-and-print job per code,
 * then a close job. Each job's callbacks end in taskQueue.commitOne(), or terminate() when
 * connecting fails. The jobs share the handler, the print line and the lazily built printService.
 */
package com.ixvoro.android.zsww.usualbiz.biz;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.OrderPrintRule;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.orderItem.OrderItemForAndroid;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.printer.printerDriverV5.iBtPrinterV5;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintAction;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.iPrintDelegate;
import com.ixvoro.android.zsww.base.utils.SystemUtils;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.V5JsonUtils;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.service.newService.ReprintService;
import com.ixvoro.android.zsww.usualbiz.view.receiver.OrderPrintAgain;

import java.util.ArrayList;
import java.util.List;

public class PrintOrderRouter {
    /**
     * Created only in mutilBatchPrint when still null, and read by sendPrintSuborderCmd, so batch
     * printing must go through mutilBatchPrint.
     */
    OrderPrintService printService;

    /**
     * Per-code batch record: isPrinted becomes true once the lookup returns, success or not, and
     * isSuccess becomes true only after the printer reports success.
     */
    public class PrintProgressAndResult {
        public String code;
        public boolean isPrinted;
        public boolean isSuccess;
        public BatchPrintType type;
    }

    /**
     * SubOrder prints every sub-order label of a code; Sign only runs the lookup and prints
     * nothing in this class.
     */
    public enum BatchPrintType {
        SubOrder,
        Sign
    }

    ReprintService service = new ReprintService();
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so delayed callbacks
     * run there; build the router on a thread that has a Looper.
     */
    Handler handler = new Handler();
    /**
     * One queue per router; every mutilBatchPrint call appends its jobs to this same instance
     * before calling start().
     */
    TaskQueue2 taskQueue = new TaskQueue2();
    PrintQueue mPrintLine = PrintQueue.Companion.get();

    /**
     * Final batch job: frees the device, commits the job, then waits 2000 ms before hiding the
     * loading dialog and calling the caller's callback.
     */
    private void closePrinter(
            BaseActivity fromActivity, TaskQueue2 taskQueue, Runnable runAfterClose ) {
        mPrintLine.releaseDevice(CoroutineContextUtil.getInstance());
        taskQueue.commitOne();
        handler.postDelayed(()->{
            fromActivity.dismissLoading();
            runAfterClose.run();
        }, 2000);
    }

    /**
     * @param isRePrint 是否补打
     */
    private void goPrintAgain(OrderItemForAndroid orderItemForAndroid, boolean isRePrint,
                              Activity fromActivity,  Fragment fromFragment,
                               PrintOption printOption, int requestCode) {

        // The flag goes into the serialized item, so it must be set before toJson below: "RSP" for
        // a reprint, "SP" otherwise.
        if (isRePrint) {
            orderItemForAndroid.printFlag = "RSP";
        } else {
            orderItemForAndroid.printFlag = "SP";
        }

        String itemStr = V5JsonUtils.toJson(orderItemForAndroid);
        PrintHeader printHeader = new PrintHeader();
        printHeader.setRePrint(isRePrint);
        //获取当前用户，并设置操作人和操作网点
        UserModel user = UserUtil.getUser(fromActivity);
        if (user != null) {
            printHeader.actPerson = user.userNameCN;
            printHeader.actSite = user.ownerSiteName;
        }

        // Options can only switch these header flags on; a false option leaves the PrintHeader
        // default.
        if (printOption.printFreightFee) {
            printHeader.printFreightFee = true;
        }

        if (printOption.printBalanceWeight) {
            printHeader.printBalanceWeight = true;
        }

        printHeader.printPage2 = printOption.printSignPage2;
        String printHeaderStr = JsonUtils.toJson(printHeader);
        // The print screen receives both objects as JSON strings under the keys "PrintItem" and
        // "PrintHeader".
        Intent intent = new Intent(fromActivity, OrderPrintAgain.class);
        intent.putExtra("PrintItem", itemStr);
        intent.putExtra("PrintHeader", printHeaderStr);

        // Starting from the fragment sends the result to that fragment with requestCode; otherwise
        // the activity receives it.
        if (fromFragment != null) {
            fromFragment.startActivityForResult(intent, requestCode);
        } else {
            fromActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * First batch job: shows a loading dialog and connects the printer ahead of the per-code jobs.
     */
    private void openPrinter(
            BaseActivity fromActivity, TaskQueue2 taskQueue, Runnable runAfterClose) {

        fromActivity.showLoading("连接打印机", false);
        mPrintLine.previousConnect2(fromActivity, new iPrintAction() {
            @Override
            public void onPrintEnd(boolean isSuccess, String message) {

                // A failed connect stops the whole batch with terminate() instead of commitOne(),
                // shows the message and still calls runAfterClose, so the caller is notified even
                // though no print job runs.
                if (!isSuccess) {
                    fromActivity.dismissLoading();
                    UiUtils.showMessageDialog(fromActivity, message, null);
                    taskQueue.terminate();
                    runAfterClose.run();
                } else {
                    taskQueue.commitOne();
                }
            }
        }, CoroutineContextUtil.getInstance());
    }

    /**
     * Per-code batch job: looks up the code's sub-orders for the user's site, then either prints
     * them or just commits.
     */
    private void printForCodeInQueue(
            PrintProgressAndResult param, boolean isReprint,
            BaseActivity fromActivity, TaskQueue2 taskQueue, BatchPrintType type
    ) {
        String code = param.code;

        UserModel user = UserUtil.getUser(fromActivity);
        OrderItemForAndroid orderItemForAndroid = new OrderItemForAndroid();
        orderItemForAndroid.setSendSiteId(user.getSiteId());
        orderItemForAndroid.setCode(code);
        fromActivity.updateLoading(String.format("正在查询数据(%s)", code));

        service.searchSubCodesByTransorderCode(orderItemForAndroid, new ServiceHandler<OrderItemForAndroid>() {
            @Override
            public void requestComplete(BaseResModel<OrderItemForAndroid> baseResModel) {

                // Set before any check, so a failed or empty lookup still counts as processed.
                param.isPrinted = true;

                // Errors only toast and commit, so one bad code does not stop the later codes.
                if (!baseResModel.isSuccess) {
                    ToastUtil.showShortToast(fromActivity, baseResModel.serverMessage);
                    taskQueue.commitOne();
                    return;
                }

                final OrderItemForAndroid orderItemForAndroid = baseResModel.responseData;
                if (orderItemForAndroid == null) {
                    ToastUtil.showShortToast(fromActivity, String.format("没有找匹配的数据%s", code));
                    taskQueue.commitOne();
                    return;
                }

                // Only SubOrder batches reach the printer; for Sign the job commits right after a
                // successful lookup.
                if (type == BatchPrintType.SubOrder) {
                    sendPrintSuborderCmd(isReprint, fromActivity, orderItemForAndroid, taskQueue, param);
                } else {
                    taskQueue.commitOne();
                }
            }
        });
    }

    /**
     * Sends one print command covering every sub-order of the looked-up order; the job commits
     * only when onPrintEnd fires.
     */
    private void sendPrintSuborderCmd(boolean isReprint, BaseActivity fromActivity, OrderItemForAndroid orderItemForAndroid,
                                      TaskQueue2 taskQueue, PrintProgressAndResult param) {

        String code = orderItemForAndroid.code;

        fromActivity.updateLoading(String.format("正在打印%s,件数%s", code, orderItemForAndroid.amount));
        final UserModel user = UserUtil.getUser(fromActivity);
        final PrintQueue queue = PrintQueue.Companion.get();
        final PrintHeader printHeader = new PrintHeader();
        printHeader.actSite = user.ownerSiteName;
        printHeader.actPerson = user.userNameCN;
        printHeader.setRePrint(isReprint);
        // Installs an empty pre-send hook on the queue, so nothing extra runs before this command.
        queue.setBeforeCmdSend(()->{});

        // Indexes cover all pieces, e.g. amount 3 gives [0, 1, 2]; amount 0 or less gives an empty
        // list.
        final List<Integer> printSuborderIndexList = new ArrayList<>();
        for (int i = 0; i < orderItemForAndroid.amount; i++) {
            printSuborderIndexList.add(i);
        }

        queue.sendPrintCmd(new iPrintDelegate() {
            @Override
            public iPrintDelegate.PrintResult print(iBtPrinterV5 printer) {
                return printService.printSubOrderV7(mPrintLine, printHeader,
                        printSuborderIndexList, orderItemForAndroid);
            }
        }, new iPrintAction() {
            @Override
            public void onPrintEnd(boolean isSuccess, String message) {

                if (!isSuccess) {
                    ToastUtil.showShortToast(fromActivity, String.format("打印%s出错", orderItemForAndroid.code));
                    taskQueue.commitOne();
                } else {
                    param.isSuccess = true;
                    // Waits 500 ms per piece before the next code, e.g. amount 3 waits 1500 ms;
                    // failures commit at once without waiting.
                    int delayTime = orderItemForAndroid.amount * 500;
                    handler.postDelayed(()->{
                        taskQueue.commitOne();
                    }, delayTime);
                }
            }
        }, CoroutineContextUtil.getInstance());
    }

    public void goPrintActivity(String code, boolean isReprint, Activity fromActivity,
                                PrintOption printOption, int requestCode) {
        goPrintActivity(code, isReprint, fromActivity, null, printOption, requestCode);
    }

    /**
     * Queues the jobs described above and starts them; runAfterClosed runs after the close job or
     * after a failed connect.
     */
    public void mutilBatchPrint(List<String> codes, BatchPrintType batchPrintType,
                                boolean isReprint, BaseActivity fromActivity, Runnable runAfterClosed) {

        if (printService == null) {
            printService = new OrderPrintService(fromActivity);
        }

        List<PrintProgressAndResult> printProgressAndResults = new ArrayList<>();

        // Added first so the printer is connected before any code job runs.
        taskQueue.addJob2Pool("queueBeforeStart", false, (item)->{
            openPrinter(fromActivity, taskQueue, runAfterClosed);
        });

        for (String one: codes) {

            PrintProgressAndResult param = new PrintProgressAndResult();
            param.type = batchPrintType;
            param.code = one;
            printProgressAndResults.add(param);

            // Each job carries its own record as item.arg, so the lambda reads the code from there
            // instead of the loop variable.
            taskQueue.addJob2Pool(String.format("print:%s", one), false, param, (item)->{
                PrintProgressAndResult dealParam = (PrintProgressAndResult)item.arg;
                printForCodeInQueue(dealParam, isReprint, fromActivity, taskQueue, batchPrintType);
            });
        }

        // Added last, so closing happens after every code job has committed; the records list is
        // attached as its argument.
        taskQueue.addJob2Pool("allDone", false, printProgressAndResults, (item)->{
            closePrinter(fromActivity, taskQueue, runAfterClosed);
        });

        taskQueue.start();
    }

    public void goPrintActivity(String code, boolean isReprint, Fragment fromFragment,
                                PrintOption printOption, int requestCode) {
        // A fragment that is null or detached gives a null activity, which the private overload
        // below turns into a silent return.
        Activity fromActivity = fromFragment == null ? null : fromFragment.getActivity();
        goPrintActivity(code, isReprint, fromActivity, fromFragment, printOption, requestCode);
    }

    /**
     * Shared single-code path: queries the order, shows a loading dialog only for a BaseActivity,
     * and opens the print screen only after the checks pass.
     */
    private void goPrintActivity(String code, boolean isReprint, Activity fromActivity,
                                Fragment fromFragment,  PrintOption printOption, int requestCode) {

        //如果不想显示打磅单打运费的选项
        final PrintOption finalPrintOption =
                printOption == null ? new PrintOption() : printOption;

        if (fromActivity == null) {
            return;
        }

        final UserModel user = UserUtil.getUser(fromActivity);
        OrderItemForAndroid quryParam = new OrderItemForAndroid();
        quryParam.setSendSiteId(user.getSiteId());
        quryParam.setCode(code);

        if (fromActivity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) fromActivity;
            baseActivity.showLoading("正在查询数据");
        }

        service.searchSubCodesByTransorderCode(quryParam, new ServiceHandler<OrderItemForAndroid>() {
                    @Override
                    public void requestComplete(BaseResModel<OrderItemForAndroid> baseResModel) {

                        // The dialog is dismissed first, so every return below leaves the screen
                        // unblocked.
                        if ( fromActivity instanceof BaseActivity) {
                            ((BaseActivity)fromActivity).dismissLoading();
                        }

                        if (!baseResModel.isSuccess) {
                            ToastUtil.showShortToast(fromActivity, baseResModel.serverMessage);
                            return;
                        }

                        OrderItemForAndroid orderItemForAndroid = baseResModel.responseData;
                        if (orderItemForAndroid == null) {
                            SystemUtils.showToast("没有找匹配的数据");
                            return;
                        }

                        //判断当前网点是否是寄件网点
                        if (finalPrintOption.printFreightFee) {
                            // Runs only when freight fee is requested: OrderPrintRule compares the
                            // user's site with the order's send site, and a refusal shows a dialog
                            // and opens no screen.
                            OrderPrintRule rule = new OrderPrintRule();
                            if (!rule.allowSendSitePrintSend(user.ownerSiteId,
                                            orderItemForAndroid.sendSiteId)) {

                                UiUtils.showMessageDialog(fromActivity, "只有寄件站可以打印客户运费", null);
                                return;
                            }
                        }

                        // Reached only after a successful lookup with data and, when needed, a
                        // passed freight-fee check.
                        goPrintAgain(orderItemForAndroid, isReprint, fromActivity,
                                fromFragment, finalPrintOption, requestCode);
                    }
                });
    }
}
