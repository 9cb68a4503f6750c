/*
 * Signing screen for one waybill, whose code arrives as an intent extra. queryTso fetches the
 * order, stores it in currentTso and ends the screen with a dialog on blocking cases. Otherwise it
 * queues checks as TaskQueue2 jobs that run in order and end with a job loading the order into two
 * tab fragments. A missing-arrival marker opens ScanArrDialog, whose answer comes back through
 * dialogReturn and may save an arrival scan locally and trigger an upload. Printing reuses the
 * same queue: an optional confirmation job, then a job that sends the sign slip through the shared
 * PrintQueue.
 */
package com.ixvoro.android.zsww.usualbiz.view.accept;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.route.call.client.CallClient;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.biz.OrderPrintRule;
import com.ixvoro.android.zsww.base.greendao.entity.ScanEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.log.BSLogUtil;
import com.ixvoro.android.zsww.base.model.PrintHeader;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.config.PrintDefaultConfig;
import com.ixvoro.android.zsww.base.printService.OrderPrintService;
import com.ixvoro.android.zsww.base.printer.printerDriverV6.PrintQueue;
import com.ixvoro.android.zsww.base.utils.DensityUtil;
import com.ixvoro.android.zsww.base.utils.PermissionChecker;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.CoroutineContextUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.widget.CheckBoxEx;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.usualbiz.view.TabPagerAdapter;
import com.ixvoro.android.zsww.usualbiz.extendedView.ScanArrDialog;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;
import com.ixvoro.android.zsww.usualbiz.view.scan.DispatchActivityNew;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@route.Route(path = "/acceptBiz/acceptOrderActivity")
public class AcceptOrderActivity extends BaseActivity implements ScanArrDialog.ScanArrDialogDelegate {

    /**
     * Intent extra key; its string value becomes scanCode, which queryTso looks up and
     * createScanArr stores on the arrival record.
     */
    public static final String ACCEPT_ORDER_QUERY_TSO = "single_scan_result";

    AcceptOrderService acceptOrderService;

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    Button btnTab1;
    Button btnTab2;
    Button btnPrint;
    ImageButton imgMenuMore;

    /**
     * Shared print queue from PrintQueue.Companion.get(); printSignPrc uses it to connect and send
     * commands.
     */
    PrintQueue mPrintLine;

    AcceptOrderTab1Fragment acceptTab1Fragment;
    AcceptOrderTab2Fragment acceptTab2Fragment;

    String scanCode;
    /**
     * Set by the queryTso callback. While it is null, goTrace and printSign return at once.
     */
    TransorderInfoModel currentTso;

    /**
     * Shared by queryTso's checks and by printSign. Jobs added with addJob2Pool run after start,
     * and the jobs here move on with commitOne or stop the chain with terminate, often from a
     * dialog button.
     */
    TaskQueue2 taskQueue;
    OrderPrintRule printRule;

    CheckBoxEx cbxPrintSignPage2;

    private PrintHeader printHeader;
    private OrderPrintService printService;

    /**
     * Tab buttons select ViewPager pages 0 and 1, and the menu icon opens popMenu. The print
     * button uses the separate clickListener below.
     */
    private View.OnClickListener clickLisener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getId() == btnTab1.getId()) {
                viewPager.setCurrentItem(0);
            } else if (view.getId() == btnTab2.getId()) {
                viewPager.setCurrentItem(1);
            } else if (view.getId() == imgMenuMore.getId()) {
                popMenu();
            }
        }
    };

    /**
     * Stores the checkbox state as the default for printing the second sign page, so
     * loadLastAcceptPrintConfig restores it next time.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangedListener = (view, status) -> {
        if (view.getId() == R.id.activity_accept_order_cbx_print_page2) {
            savePrintDefaultConfig(view.isChecked());
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_order);

        toolbar = findViewById(R.id.activity_accept_order_toolbar);
        tabLayout = findViewById(R.id.activity_accept_order_tabLayout);
        viewPager = findViewById(R.id.activity_accept_order_viewpage);
        btnTab1 = findViewById(R.id.activity_accept_order_button1);
        btnTab2 = findViewById(R.id.activity_accept_order_button2);
        btnPrint = findViewById(R.id.activity_accept_order_print);
        imgMenuMore = findViewById(R.id.activity_accept_order_menu_more);
        cbxPrintSignPage2 = findViewById(R.id.activity_accept_order_cbx_print_page2);
        // Registered before loadLastAcceptPrintConfig sets the checkbox at the end of onCreate.
        cbxPrintSignPage2.setOnCheckedChangeListener(onCheckedChangedListener);


        acceptOrderService = new AcceptOrderService();
        mPrintLine = PrintQueue.Companion.get();
        printService = new OrderPrintService(mContext);
        taskQueue = new TaskQueue2();
        printRule = new OrderPrintRule();

        // initView creates the two fragments that queryTso's last job fills, so it has to run
        // before queryTso.
        initView();

        scanCode = getIntent().getStringExtra(ACCEPT_ORDER_QUERY_TSO);
        // The query runs only on first creation. After a recreation this new instance keeps
        // currentTso null, so trace and print return early.
        if (savedInstanceState == null) {
            queryTso();
        }

        // Only read in printSignPrc, which is reached from the print button, so it can be created
        // after the query starts.
        printHeader = new PrintHeader();

        loadLastAcceptPrintConfig();

    }

    @Override
    public void onResume() {
        super.onResume();
        getLocation();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onReceiveBundle(Bundle bundle) {

    }

    private void initView() {
        toolbar.setTitle("签收");
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        btnTab1.setOnClickListener(clickLisener);
        btnTab2.setOnClickListener(clickLisener);
        imgMenuMore.setOnClickListener(clickLisener);


        acceptTab1Fragment = new AcceptOrderTab1Fragment();
        acceptTab2Fragment = new AcceptOrderTab2Fragment();

        List<String> titles = new ArrayList<>();
        titles.add("签收处理");
        titles.add("运单信息");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(acceptTab1Fragment);
        fragments.add(acceptTab2Fragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // With two pages, a limit of 2 keeps both fragments alive, so queryTso can push data into
        // the second tab before it is viewed.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        // clickListener is a field initialised at construction, before onCreate runs, so it is
        // non-null although declared further down.
        btnPrint.setOnClickListener(clickListener);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the button colours in step with swipes as well as with button clicks.
                changeTabView(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        PermissionChecker pc = new PermissionChecker();
        // When permissions are refused, a manual request follows and its callback finishes the
        // activity whatever requestResult holds.
        pc.checkPermissions(this, (isGranted) -> {
            if (!isGranted) {
                pc.manuallyRequestPermission(mContext, requestResult -> finish());
            }
        });
    }


    /*弹winMenu */
    private void popMenu() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.menu_layout_accept_order, null);
        int width = DensityUtil.dip2px(mContext, 140);
        int height = DensityUtil.dip2px(mContext, 48);
        PopupWindow popMenu = new PopupWindow(contentView, width, height);

        View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.menu_layout_accept_order_trace) {
                    popMenu.dismiss();
                    goTrace();
                }
            }
        };

        popMenu.setFocusable(true);
        // Focusable plus outside-touchable, with a background drawable set, lets a tap outside
        // close the popup.
        popMenu.setOutsideTouchable(true);
        popMenu.setBackgroundDrawable(ContextCompat.getDrawable(this, com.ixvoro.android.zsww.base.R.color.transparentWhite));

        View traceLayout = contentView.findViewById(R.id.menu_layout_accept_order_trace);
        ((TextView) traceLayout).setOnClickListener(o);

        // showAsDropDown aligns to the icon's bottom-left. A -110 dp x offset on a 140 dp wide
        // popup leaves its right edge 30 dp right of the icon's left edge.
        int off2Right = DensityUtil.dip2px(mContext, 110) * (-1);
        popMenu.showAsDropDown(imgMenuMore, off2Right, 0);


        contentView.animate().setDuration(0).translationY(-100).alpha(0.0f).start();
        contentView.animate().setDuration(200).translationY(0).alpha(1.0f).start();
    }

    private void goTrace() {
        // The trace screen needs the waybill code, so nothing opens before a successful query.
        if (currentTso == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("tsoNumber", currentTso.code);
        Router.buildPostcardFromPath("/reportquerybiz/TraceOrderActivity").setExtras(bundle).navigate();
    }

    /*查询normalTso信息*/
    public void queryTso() {
        showLoading("请求数据中");

        // The callback first drops the loading view. A failed result shows the server message and
        // closes. An empty result or a missing code closes with a message. The remaining checks
        // either close the screen or queue jobs.
        acceptOrderService.queryTso(scanCode, resModel -> {
            dismissLoading();
            if (!resModel.isSuccess) {
                callServiceFail(resModel.serverMessage);
                return;
            }
            // Stops UI work if the screen was already closing when the reply arrived. The failure
            // dialog above is still shown in that case.
            if (isFinishing()) {
                return;
            }

            currentTso = resModel.responseData;
            if (currentTso == null || currentTso.code == null) {
                DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                };

                UiUtils.showMessageDialog(mContext, "未查到此运单信息", o);
                return;
            }

            // Blocks only when codIsLocked is explicitly false; null or true both pass.
            if (currentTso.codIsLocked != null && !currentTso.codIsLocked) {
                UiUtils.showMessageDialog(mContext, "该代收货款运单的金额处于修改中，暂不能操作，请联系寄件人在客户服务平台上对货款金额进行确认或取消", (a, b) -> finish());
                return;
            }

            // The null checks come first so unboxing haveInstall cannot throw. Signing is refused
            // only when it is true and serviceType is "DISP_INSTALL".
            if (currentTso.haveInstall != null && currentTso.serviceType != null
                    && currentTso.haveInstall && currentTso.serviceType.equals("DISP_INSTALL")) {
                BSLogUtil.logEvent(mContext, "install_sign", "送装订单签收");

                UiUtils.showMessageDialog(mContext, "送装一体订单由安装师傅操作，不允许站点签收", (a, b) -> finish());

                return;
            }

            //签系统提醒，无派件，不允许签收
            String udf4 = currentTso.udf4;

            if (!TextUtils.isEmpty(udf4)) {
                if (udf4.contains("无到件")) {
                    // ScanArrDialog reports back through dialogReturn, which commits or terminates
                    // this queue.
                    taskQueue.addJob2Pool("补到件", false, item -> ScanArrDialog.create(mContext, this).show());
                }
                if (udf4.contains("无派件")) {
                    // The alert's only button terminates the queue. For such orders the later
                    // jobs, including the one that fills the tabs, never run.
                    taskQueue.addJob2Pool("无派件提醒", false, item -> popNotDispatchScanAlert(taskQueue));
                }
                if (udf4.contains("未申请代派")) {
                    // Only sets a flag on the first tab and queues no job.
                    acceptTab1Fragment.dispSiteProxyType = "未申请代派";
                }
            }

            String transOrderUnFinishInfo = currentTso.transOrderUnFinishInfo;
            // Queued after the udf4 jobs, so its prompt appears after theirs. "继续签收" commits and
            // "取消" terminates and closes.
            if (transOrderUnFinishInfo != null && transOrderUnFinishInfo.contains("退件未完结")) {

                taskQueue.addJob2Pool("退件未完结提醒", false, item -> {
                    UiUtils.showDialogWithButtons(mContext, "该运单存在未完结的退件，请及时处理", (a, b) -> taskQueue.commitOne(),
                            (a, b) -> {
                                taskQueue.terminate();
                                finish();
                            },
                            "继续签收", "取消");
                });
            }

            // Last job: both tabs are filled only after every earlier job has committed. It
            // commits itself so the queue can finish.
            taskQueue.addJob2Pool("展示界面", false, item -> {
                acceptTab1Fragment.loadUiUpdateQueue(currentTso);
                acceptTab2Fragment.loadTso(currentTso);
                taskQueue.commitOne();
            });

            // No job queued above runs until this call.
            taskQueue.start();
        });
    }

    /*提交签收*/
    public void completeCodAccept() {
        // RESULT_OK tells the caller that signing finished before this screen closes.
        setResult(RESULT_OK);
        finish();
    }


    //ScanArrDialogDelegate --> 回调
    @Override
    public void dialogReturn(SysSiteEntity selectedSite, boolean isConfirm) {
        // On confirm, the arrival scan for the chosen site is saved before the queue continues. On
        // cancel, the queue stops and the screen closes.
        if (isConfirm) {
            createScanArr(selectedSite);
            taskQueue.commitOne();
        } else {
            taskQueue.terminate();
            finish();
        }
    }


    private void popNotDispatchScanAlert(TaskQueue2 taskQueue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so it cannot be dismissed without the button, which opens dispatch
        // scanning and closes this screen.
        builder.setCancelable(false)
                .setMessage("请先派件扫描再签收")
                .setPositiveButton("派件扫描", (a, b) -> {
                    startActivity(new Intent(mContext, DispatchActivityNew.class));
                    finish();
                    taskQueue.terminate();
                });
        builder.create().show();
    }

    private void createScanArr(SysSiteEntity selectedSite) {
        UserModel user = UserUtil.getUser(this);

        // Site fields come from the site picked in the dialog. Scan-site and user fields come from
        // the logged-in user.
        ScanEntity scanEntity = new ScanEntity();
        scanEntity.setScanTypeId(105L);
        scanEntity.setCode(scanCode);
        scanEntity.setSiteId(selectedSite.getId());
        scanEntity.setSiteCode(selectedSite.getCode());
        scanEntity.setSiteName(selectedSite.getName());
        scanEntity.setScanSiteId(user.ownerSiteId);
        scanEntity.setScanSiteCode(user.ownerSiteCode);
        scanEntity.setScanSiteName(user.ownerSiteName);
        scanEntity.setScanUserId(user.id);
        scanEntity.setScanUserName(user.userName);
        scanEntity.setOrigin("zsww|0");
        scanEntity.setUploadSource("扫描");
        scanEntity.setScanDate(new Date());

        // Save2DB returns the new record id, and 0 is treated as a failed save.
        long newScanId = ScanDBService.Save2DB(scanEntity);

        if (newScanId == 0) {
            playSoundError();
            ToastUtil.showShortToast(mContext, "保存数据出错");
        } else {
            ToastUtil.showShortToast(mContext, "扫描数据已保存");
        }

        // Asks the scan upload service to upload now, synchronously, whatever the save outcome
        // above.
        new CallClient.CallClientBuilder()
                .addParam("command", "uploadNow")
                .setKey("/scznBiz/ScanUploadUtilService")
                .setType(99)
                .build()
                .requestSync();

        playSoundOk();
    }


    private void changeTabView(int selectedPosition) {
        // Position 0 highlights the first button orange. Any other position highlights the second,
        // and the other button turns black_3.
        if (selectedPosition == 0) {
            btnTab1.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.colorActivityItemOrange));
            btnTab2.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.black_3));
        } else {
            btnTab2.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.colorActivityItemOrange));
            btnTab1.setTextColor(getResources().getColor(com.ixvoro.android.zsww.base.R.color.black_3));
        }
    }


    /**
     * Shows msg, and closing the dialog finishes the activity.
     */
    public void callServiceFail(String msg) {
        DialogInterface.OnClickListener o = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        };

        UiUtils.showMessageDialog(mContext, msg, o);

    }


    //<editor-fold desc="打印部分">
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == btnPrint.getId()) {
                printSign();
            }
        }
    };

    private void printSign() {
        // Nothing can be printed before the query has set currentTso.
        if (currentTso == null) return;

        // Both print jobs go into the same queue that queryTso used.
        taskQueue.addJob2Pool("检查是否有更改单", false, item -> {
            boolean isAllowPop = true;
            String transOrderUnFinishInfo = currentTso.transOrderUnFinishInfo;
            // Either marker triggers the confirm dialog. Confirm commits and cancel terminates,
            // which drops the print job.
            if (transOrderUnFinishInfo != null && (transOrderUnFinishInfo.contains("更改单未完结") || currentTso.transOrderUnFinishInfo.contains("退件未完结"))) {
                isAllowPop = false;
            }

            if (isAllowPop) {
                taskQueue.commitOne();
            } else {
                DialogInterface.OnClickListener confirm = (a, b) -> {
                    taskQueue.commitOne();
                };
                DialogInterface.OnClickListener cancel = (a, b) -> {
                    taskQueue.terminate();
                };

                UiUtils.showConfirmDialog(mContext, "该运单存在未完结的更改单或退件申请，是否继续打印?", confirm, cancel);
            }
        });

        // Runs only after the check job has committed.
        taskQueue.addJob2Pool("发送打印指令", false, item -> printSignPrc(taskQueue));

        taskQueue.start();
    }


    private void printSignPrc(TaskQueue2 queue) {

        UserModel user = UserUtil.getUser(mContext);
        printHeader.actSite = user.ownerSiteName;
        printHeader.actPerson = user.userNameCN;

        // Uses the checkbox state at print time, which may differ from the saved default.
        printHeader.printPage2 = cbxPrintSignPage2.isChecked();

        showLoading("正在连接打印机");

        // The loading view is dismissed when a command is about to be sent. The result callback
        // also dismisses it, which covers the case where connecting fails.
        mPrintLine.setBeforeCmdSend(() -> {
            dismissLoading();
        });

        // The first lambda builds the slip with printService.printSignV7 from currentTso and
        // printHeader. In the result callback, hasYf false shows msg and terminates the queue, and
        // true commits.
        mPrintLine.sendPrintCmdAuto(mContext, (delegate) -> printService.printSignV7(mPrintLine, currentTso, printHeader),
                (hasYf, msg) -> {
            dismissLoading();

            if (!hasYf) {
                ToastUtil.showShortToast(mContext, msg);
                queue.terminate();
            } else {
                queue.commitOne();
            }

        }, CoroutineContextUtil.getInstance());
    }

    void savePrintDefaultConfig(boolean condition) {
        // Read-modify-write, so other fields of the stored config keep their values.
        PrintDefaultConfig defaultConfig = printRule.getPrintDefaultConfig();
        defaultConfig.printSignPage2 = condition;
        printRule.setPrintDefaultConfig(defaultConfig);
    }

    void loadLastAcceptPrintConfig() {
        PrintDefaultConfig defaultConfig = printRule.getPrintDefaultConfig();
        // Restores the checkbox from the stored default through CheckBoxEx.setChecked2.
        cbxPrintSignPage2.setChecked2(defaultConfig.printSignPage2);
    }

    //</editor-fold>

    @Override
    protected String getActivityDesc() {
        return "签收（原生）";
    }
}
