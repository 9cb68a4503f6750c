/*
 * Drives the home menu screen: it builds a grid of menu entries from the cached user menus plus a
 * few local entries, opens the matching screen when an entry is tapped, and runs a series of
 * startup prompts through a TaskQueue2. Jobs registered in onCreateView and onResume each tell the
 * queue they are done through commitOne. Some do so at once, some from a dialog button, and some
 * only when a screen they started returns through onActivityResult with the matching request code.
 * mUserMenus and appMenuViews carry the menu state from the menu job to the privilege checks and
 * badge updates. A Handler rotates the banner every five seconds and times the verification-code
 * countdown.
 */
package com.ixvoro.android.zsww.view.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.R;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.ConstDef;
import com.ixvoro.android.zsww.base.biz.TextChangedListener;
import com.ixvoro.android.zsww.base.biz.UserExtraSettingBiz;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.service.AcceptOrderDBService;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.greendao.service.ScanDBService;
import com.ixvoro.android.zsww.base.model.TransorderInfoModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.newService.codeinfo.CodeInfoService;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.DimenUtils;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.richtext.HighLightSpan;
import com.ixvoro.android.zsww.base.view.scanzview.SingleCaptureActivity;
import com.ixvoro.android.zsww.base.view.web.WebActivity;
import com.ixvoro.android.zsww.base.widget.imagegallery.HackyViewPager;
import com.ixvoro.android.zsww.base.widget.volumCalculator.TextViewAsBadgeUtil;
import com.ixvoro.android.zsww.locationreport.LocationService;
import com.ixvoro.android.zsww.model.locationreport.LocationReportConfig;
import com.ixvoro.android.zsww.service.newService.MenuService;
import com.ixvoro.android.zsww.usualbiz.biz.LoginBiz;
import com.ixvoro.android.zsww.usualbiz.biz.UserMenuUtil;
import com.ixvoro.android.zsww.usualbiz.model.advertising.AdvertisingVo;
import com.ixvoro.android.zsww.usualbiz.model.aichat.DingDingUnReadVo;
import com.ixvoro.android.zsww.usualbiz.model.menu.AppMenu;
import com.ixvoro.android.zsww.usualbiz.model.menu.SysMenuModel;
import com.ixvoro.android.zsww.usualbiz.model.sitecontract.SiteContract;
import com.ixvoro.android.zsww.usualbiz.model.siteschool.SiteSchoolStatus;
import com.ixvoro.android.zsww.usualbiz.model.todo.ToDoCntInfo;
import com.ixvoro.android.zsww.usualbiz.model.todo.ToDoCntSo;
import com.ixvoro.android.zsww.usualbiz.model.tryscope.TryScope;
import com.ixvoro.android.zsww.usualbiz.model.user.UserMobileUpdateModel;
import com.ixvoro.android.zsww.usualbiz.service.BackgroundService;
import com.ixvoro.android.zsww.usualbiz.service.newService.AdvertisingService;
import com.ixvoro.android.zsww.usualbiz.service.newService.OrderItemService;
import com.ixvoro.android.zsww.usualbiz.service.newService.UserService;
import com.ixvoro.android.zsww.usualbiz.service.newService.accept.AcceptOrderService;
import com.ixvoro.android.zsww.usualbiz.service.newService.aichat.DingDingService;
import com.ixvoro.android.zsww.usualbiz.service.newService.codeinfoconfig.TryScopeService;
import com.ixvoro.android.zsww.usualbiz.service.newService.school.SchoolService;
import com.ixvoro.android.zsww.usualbiz.service.newService.sitecontract.SiteContractService;
import com.ixvoro.android.zsww.usualbiz.service.newService.todo.ToDoService;
import com.ixvoro.android.zsww.usualbiz.view.changeloginsite.SelectLoginSiteActivity;
import com.ixvoro.android.zsww.usualbiz.view.crm.CRMWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.debug.DebugActivity;
import com.ixvoro.android.zsww.usualbiz.view.elevateCalc.ElevateCalcActivity;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MainActivity2;
import com.ixvoro.android.zsww.usualbiz.view.main.PicturePopPlayActivity;
import com.ixvoro.android.zsww.usualbiz.view.pickorder.PickOrderListActivity;
import com.ixvoro.android.zsww.usualbiz.view.problem.ProblemManageActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.ChangeWeightActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.OrderItemDetailPrivateNetActivity;
import com.ixvoro.android.zsww.usualbiz.view.receiver.SitePickWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.recordtel.RecordTelActivity;
import com.ixvoro.android.zsww.usualbiz.view.scan.ArriveActivityNew;
import com.ixvoro.android.zsww.usualbiz.view.scan.DispatchActivityNew;
import com.ixvoro.android.zsww.usualbiz.view.scan.SendActivityNew;
import com.ixvoro.android.zsww.usualbiz.view.scan.SendWithTSOActivity;
import com.ixvoro.android.zsww.usualbiz.view.scan.WareHouseScanActivity;
import com.ixvoro.android.zsww.usualbiz.view.school.SchoolWebViewActivity;
import com.ixvoro.android.zsww.usualbiz.view.siteJob.SiteJobListActivity;
import com.ixvoro.android.zsww.usualbiz.view.sitecontract.SiteContractWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.viedoplayer.VideoNoticePlayerActivity;
import com.ixvoro.android.zsww.usualbiz.view.ymm.YmmWebViewActivity;
import com.ixvoro.android.zsww.view.main.MainActivity;
import com.ixvoro.android.zsww.view.reupload.ReUploadActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.joda.time.base.AbstractDateTime;

public class MenuFragment extends BaseFragment {

    /**
     * These request codes tie each screen started for a result to its queue job, so
     * onActivityResult can commit that job when the screen returns; the values only need to differ
     * from each other.
     */
    private static final int REQUEST_CODE_VEDIO_PLAYER = 99;
    private static final int REQUEST_CODE_POP_PICTURE_VIEW = 98;
    private static final int REQUEST_CODE_SITE_SCHOOL = 97;
    /**
     * The same string is the job name in onResume, where hasTask uses it to avoid queueing the job
     * twice, and in onActivityResult, where it is compared with the queue's top task so a school
     * screen opened from the grid does not commit some other waiting job.
     */
    private static final String TASK_QUEUE_NAME_SITE_SCHOOL = "学习任务";
    private static final int REQUEST_CODE_SITE_CONTRACT = 96;

    /**
     * Filled by the first queued job from the login cache; until then it is null and hasPrivalege
     * returns false, so privilege-gated entries do nothing when tapped.
     */
    private List<SysMenuModel> mUserMenus;

    /**
     * Written by setNeedMobile and read only when the SMS job runs, so the caller has to set it
     * before the queue reaches that job.
     */
    private boolean mNeedCheckMobile;
    /**
     * Set once Glide delivers any banner image; autoSwapAdv returns early until then, which also
     * keeps it from reading pics before the banner list has arrived.
     */
    private boolean mBannerLoaded;
    /**
     * Becomes true only when the user dismisses an optional school reminder, after which later
     * school jobs commit at once; a MUST reminder never sets it, so that reminder comes back on
     * each resume.
     */
    private boolean mSchoolGot;
    /**
     * Task id from the latest school reminder; goSchool sends it as an extra once and then clears
     * it, so a later open of the school screen carries no id.
     */
    private Integer mLatestSchoolTaskId;

    // 未签收运单提醒 mExpectAcceptCountRead=true 表示不再弹出
    private boolean mExpectAcceptCountRead;

    /**
     * Sequences the startup prompts so that only one dialog or notice screen is handled at a time;
     * jobs are added in onCreateView and onResume, and start is called from onResume.
     */
    private TaskQueue2 mTaskQueue;

    TextView tvLoginInfo;
    LinearLayout llAccept;
    LinearLayout llProblemRegister;
    LinearLayout llTraceOrder;
    ImageView imgUploadingItem;
    GridLayout glMenuContainer;

    LinearLayout bannerContainer;
    HackyViewPager bannerViewPager;
    private BannerAdapter bannerAdapter;
    private List<AdvertisingVo> pics;

    TextView tvExpectAcceptCount;
    ImageView imgExpectAcceptSetHasRead;
    LinearLayout llExpectAcceptCountContainer;

    TextView tvServiceCode;
    TextView mVerifyCodeButton;
    /**
     * Floating button that can be dragged inside its parent; a short tap still counts as a click
     * (see initFloatButton).
     */
    private TextView fabSmartConsultant;

    private TextView tvBadgeUploadCnt;

    MenuService menuService;
    UserMenuUtil userMenuUtil;
    AcceptOrderService acceptOrderService;
    AdvertisingService advertisingService;
    private Handler handler;
    /**
     * Seconds left on the verification-code countdown; set to 60 by requestVerifyCode and
     * decremented by countdownTask.
     */
    private int timerCnt;
    OrderItemService orderItemService;
    ToDoService toDoService;
    SchoolService schoolService;
    SiteContractService siteContractService;
    UserService userService;
    TryScopeService tryScopeService;
    CodeInfoService codeinfoService;
    UserExtraSettingBiz userExtraSettingBiz;
    DingDingService dingDingService;

    /**
     * Maps menuCode to the inflated grid item so badge updates can find the item; a later menu
     * with the same code replaces the earlier entry.
     */
    Hashtable<String, View> appMenuViews;

    // 验证码按钮倒计时，每秒执行一次
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (mVerifyCodeButton != null) {
                // Each tick lowers the count and posts itself again one second later; when it
                // reaches zero the button is re-enabled and mVerifyCodeButton is cleared, so the
                // null check stops the chain. Starting from 60, the label shows 59 down to 0 and
                // the button comes back on the sixty-first tick, about 61 seconds after the code
                // was sent.
                if (timerCnt <= 0) {
                    mVerifyCodeButton.setEnabled(true);
                    mVerifyCodeButton.setSelected(true);
                    mVerifyCodeButton.setText("获取验证码");
                    mVerifyCodeButton = null;
                } else {
                    timerCnt--;
                    mVerifyCodeButton.setText(String.format("获取验证码(%s秒)", timerCnt));
                    handler.postDelayed(countdownTask, 1000);
                }
            }
        }
    };
    /**
     * Kept in a field so that onPhoneValidationClick and submitPhoneNumber, which run later from
     * click callbacks, can dismiss the dialog.
     */
    private AlertDialog mPhoneNumberPickerDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the fragment is being restored from saved state, the host activity is finished and
        // no view is built, so this screen is never recreated with stale fields such as the task
        // queue.
        if (savedInstanceState != null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return null;
        }

        BaseContext.disableQuickLogin = false;

        // Views must be looked up before initView runs, because initView writes the login text and
        // sets click listeners on them.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        tvLoginInfo = (TextView) view
                .findViewById(R.id.fragment_menu_login_info);
        imgUploadingItem = (ImageView) view
                .findViewById(R.id.fragment_menu_uploading_item);
        llTraceOrder = (LinearLayout) view
                .findViewById(R.id.fragment_menu_trace);
        llAccept = (LinearLayout) view
                .findViewById(R.id.fragment_menu_accept);
        llProblemRegister = (LinearLayout) view
                .findViewById(R.id.fragment_menu_problem);
        bannerContainer = (LinearLayout) view
                .findViewById(R.id.fragment_menu_banner_container);
        bannerViewPager = (HackyViewPager) view
                .findViewById(R.id.fragment_menu_banner);
        tvExpectAcceptCount = (TextView) view
                .findViewById(R.id.fragment_menu_tv_expect_accept_count);
        imgExpectAcceptSetHasRead = (ImageView) view
                .findViewById(R.id.fragment_menu_btn_expect_accept_set_has_read);
        llExpectAcceptCountContainer = (LinearLayout) view
                .findViewById(R.id.fragment_menu_expect_accept_count_container);
        tvBadgeUploadCnt = (TextView) view.findViewById(R.id.fragment_menu_reupload_badage);
        glMenuContainer = (GridLayout) view.findViewById(R.id.fragment_menu_grid_layout);
        fabSmartConsultant = (TextView) view.findViewById(R.id.fragment_menu_smart_consultant);
        tvServiceCode = (TextView) view.findViewById(R.id.fragment_menu_service_code);

        // Every service and helper is created per view, so nothing is shared with an earlier
        // instance of this fragment.
        userMenuUtil = new UserMenuUtil();
        menuService = new MenuService();
        acceptOrderService = new AcceptOrderService();
        advertisingService = new AdvertisingService();
        orderItemService = new OrderItemService();
        toDoService = new ToDoService();
        schoolService = new SchoolService();
        siteContractService = new SiteContractService();
        userService = new UserService();
        tryScopeService = new TryScopeService();
        codeinfoService = new CodeInfoService();
        userExtraSettingBiz = new UserExtraSettingBiz();
        appMenuViews = new Hashtable<>();
        handler = new Handler();
        dingDingService = new DingDingService();
        initView();

        // Startup jobs are registered in this order, but the queue is only started in onResume,
        // after it has added its own three jobs; each job passes the queue on to a method that
        // must end by committing it.
        mTaskQueue = new TaskQueue2();
        mTaskQueue.addJob2Pool("获取用户菜单", false, q1 -> getUserMenuFromCache(mTaskQueue));
        mTaskQueue.addJob2Pool("是否需要短信验证", false, q4 -> sMSVerfiy(mTaskQueue));
        mTaskQueue.addJob2Pool("电子函签署", false, q3 -> goContractSign(mTaskQueue));
        mTaskQueue.addJob2Pool("获取弹图通知", false, q5 -> getPictureNotify(mTaskQueue));
        mTaskQueue.addJob2Pool("获取视频通知", false, q5 -> getVideoNotify(mTaskQueue));
        mTaskQueue.addJob2Pool("广告轮播", false, q2 -> getAdvertising(mTaskQueue));
        // The fans check is queued only when the app points at the release base URL.
        if (NetConfigs.isReleaseBaseUrl()) {
            mTaskQueue.addJob2Pool("检查是否是微信粉丝", false, q1 -> weiXinFansCheck(mTaskQueue));
        }
        mTaskQueue.addJob2Pool("检查位置上报试点", false, l1 -> getLocationReport(mTaskQueue));

        // First banner rotation five seconds after creation; resumeAdvertising and swapAdvPrc keep
        // rescheduling it afterwards.
        handler.postDelayed(swapAdvPrc, 5000);
        return view;
    }

    /**
     * Pending uploads are the sum of two local database counts, shown as the badge on the upload
     * icon by refreshUploadCount.
     */
    private int getUploadItemsCount() {
        return AcceptOrderDBService.getUploadingItemCount() + ScanDBService.getUploadingItemCount();
    }

    @Override
    public void onDestroyView() {
        // Pending banner and fans-dialog callbacks are removed so they cannot touch views of a
        // destroyed fragment; the location service is tied to this view's lifetime and stops here
        // too.
        if (handler != null) {
            handler.removeCallbacks(swapAdvPrc);
            handler.removeCallbacks(popWeixinAdv);
        }
        stopLocationService();
        super.onDestroyView();

    }

    @Override
    public void onFirstRequest() {

    }

    private void initView() {
        // Reads the logged-in user without a null check; onResume returns early when there is no
        // user, but this path does not check.
        UserModel user = UserUtil.getUser(getContext());
        tvLoginInfo.setText(String.format("%s@%s", user.userName, user.getSiteName()));
        if (!TextUtils.isEmpty(user.serviceCode)) {
            tvServiceCode.setText(String.format("服务码: %s", user.serviceCode));
            tvServiceCode.setVisibility(View.VISIBLE);
        } else {
            tvServiceCode.setVisibility(View.GONE);
        }
        llAccept.setOnClickListener(clickListener);
        llTraceOrder.setOnClickListener(clickListener);
        llProblemRegister.setOnClickListener(clickListener);
        imgUploadingItem.setOnClickListener(clickListener);
        imgExpectAcceptSetHasRead.setOnClickListener(clickListener);
        String loginMethod = user.loginType;
        // Users who logged in with a password get no arrow drawable and no click listener, so only
        // other login types can tap the login line to switch site.
        if (loginMethod != null && loginMethod.equals("loginByPwd")) {
            tvLoginInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            tvLoginInfo.setOnClickListener(clickListener);
        }

        initFloatButton();

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initFloatButton() {

        // Tells a tap from a drag by time and distance: a drag starts only on a MOVE that arrives
        // more than 100 ms after DOWN, and UP counts as a click only when no drag started and the
        // finger moved less than 10 px. For DOWN at (200,300) and UP at (205,303), the distance is
        // about 5.8 px, so performClick runs.
        fabSmartConsultant.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float touchX;
            private float touchY;
            private static final float CLICK_DISTANCE_THRESHOLD = 10f; // 与初始点击位置的距离阈值
            private static final long LONG_PRESS_THRESHOLD = 100; // 长按时间阈值（毫秒）
            private boolean isDragging = false;
            private long pressStartTime;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used for the finger so the offset is not
                        // affected by the button moving under it, while touchX and touchY keep the
                        // button's own position at the press.
                        initialX = (int) event.getRawX();
                        initialY = (int) event.getRawY();
                        touchX = view.getX();
                        touchY = view.getY();
                        pressStartTime = System.currentTimeMillis();
                        isDragging = false;
                        return true;
                    case MotionEvent.ACTION_UP:
                        float deltaX = event.getRawX() - initialX;
                        float deltaY = event.getRawY() - initialY;
                        float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                        if (!isDragging && distance < CLICK_DISTANCE_THRESHOLD) {
                            view.performClick();
                        }
                        touchX = view.getX();
                        touchY = view.getY();
                        return true;


                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getRawX() - initialX;
                        float moveY = event.getRawY() - initialY;
                        if (!isDragging && (System.currentTimeMillis() - pressStartTime) > LONG_PRESS_THRESHOLD) {
                            isDragging = true;
                        }
                        if (isDragging) {
                            // New position is the position at the press plus the finger offset,
                            // clamped to the parent. With a 1080 px wide parent and a 120 px wide
                            // button, maxX is 960, so 1000 becomes 960 and -30 becomes 0.
                            float newX = touchX + moveX;
                            float newY = touchY + moveY;
                            View parent1 = ((View) view.getParent());
                            int parentWidth = parent1.getWidth();
                            int parentHeight = parent1.getHeight();

                            float maxX = parentWidth - view.getWidth();
                            float maxY = parentHeight - view.getHeight();

                            newX = Math.max(0, Math.min(newX, maxX));
                            newY = Math.max(0, Math.min(newY, maxY));

                            view.setX(newX);
                            view.setY(newY);
                        }
                        return true;
                }
                // Actions other than down, up and move, such as cancel, are not consumed.
                return false;
            }
        });

        // Reached through performClick on a tap; drags never fire it.
        fabSmartConsultant.setOnClickListener(notMenuClickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a context or a logged-in user, nothing is refreshed and the queue is not
        // started.
        if (getContext() == null || UserUtil.getUser(getContext()) == null) {
            return;
        }
        refreshUploadCount();
        resumeAdvertising();
        // The hasTask checks keep a fast pause and resume from queueing a second copy of a refresh
        // job that is still waiting.
        if (!mTaskQueue.hasTask("获取应签数")) {
            mTaskQueue.addJob2Pool("获取应签数", false, q -> getExpectAcceptCount(mTaskQueue));
        }
        if (!mTaskQueue.hasTask("获取小红点数")) {
            mTaskQueue.addJob2Pool("获取小红点数", false, q -> getTodoCount(mTaskQueue));
        }
        if(!mTaskQueue.hasTask(TASK_QUEUE_NAME_SITE_SCHOOL)){
            mTaskQueue.addJob2Pool(TASK_QUEUE_NAME_SITE_SCHOOL, false, task -> {
                getSiteSchoolStatus(mTaskQueue);
            });
        }
        // start is called on every resume; the jobs added in onCreateView first run after the
        // first resume.
        mTaskQueue.start();
    }

    /**
     * Removing before reposting keeps at most one rotation pending, so calls from
     * resumeAdvertising and from here never stack into faster rotation.
     */
    Runnable swapAdvPrc = new Runnable() {
        @Override
        public void run() {
            autoSwapAdv();
            handler.removeCallbacks(swapAdvPrc);
            handler.postDelayed(swapAdvPrc, 5000);
        }
    };

    /**
     * Posted again from the fans dialog's later button after getWeixinAdvInterval, to show the
     * same dialog again.
     */
    Runnable popWeixinAdv = new Runnable() {
        @Override
        public void run() {
            popWeixinFansDialog();
        }
    };


    /**
     * Only the floating button uses this listener; menu and header taps go through clickListener.
     */
    View.OnClickListener notMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == fabSmartConsultant.getId()) {
                goSmartConsultant();
            }
        }
    };

    /**
     * Grid items carry their AppMenu as the view tag and go to goDynamicMenu; the fixed header
     * views have no tag and are dispatched by id, and the upload icon is matched by identity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppMenu appMenu = (AppMenu) v.getTag();
            if (appMenu != null) {
                goDynamicMenu(appMenu);
            } else {
                int id = v.getId();
                if (id == R.id.fragment_menu_accept) {
                    goAcceptOrder();
                } else if (id == R.id.fragment_menu_trace) {
                    goTrace();
                } else if (id == R.id.fragment_menu_problem) {
                    goProblemNew();
                } else if (id == R.id.fragment_menu_btn_expect_accept_set_has_read) {
                    closeExpectAcceptCount();
                } else if (id == R.id.fragment_menu_login_info) {
                    changeLoginSite();
                }
                if (v.equals(imgUploadingItem)) {
                    goUploadingActivity();
                }
            }
        }
    };

    private void stopLocationService() {
        Context context = getActivity();
        if (context != null) {
            Intent intent = new Intent(context, LocationService.class);
            context.stopService(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each returning screen commits the job that started it, whatever its resultCode, so
        // backing out of a notice still lets the queue move on.
        if (requestCode == REQUEST_CODE_VEDIO_PLAYER) {
            mTaskQueue.commitOne();
        } else if (requestCode == REQUEST_CODE_POP_PICTURE_VIEW) {
            mTaskQueue.commitOne();
        } else if (requestCode == REQUEST_CODE_SITE_SCHOOL) {
            // The school screen can also be opened from the grid, so the queue is committed only
            // when the school job is the one at the top.
            if (TASK_QUEUE_NAME_SITE_SCHOOL.equals(mTaskQueue.getTopTaskDesc())) {
                mTaskQueue.commitOne();
            }
        } else if (requestCode == REQUEST_CODE_SITE_CONTRACT) {
            mTaskQueue.commitOne();
        }
    }

    // 是否显示应签数提醒
    private void getExpectAcceptCount(TaskQueue2 q) {
        // Once the reminder has been closed or found empty, later resumes skip the network call
        // and just commit.
        if (mExpectAcceptCountRead) {
            q.commitOne();
            return;
        }
        UserModel user = UserUtil.getUser(getContext());
        TransorderInfoModel transOrderSo = new TransorderInfoModel();
        transOrderSo.dispatcherId = user.id;
        // The query is for orders assigned to the logged-in user as dispatcher.
        acceptOrderService.queryExpectAcceptCount(transOrderSo, result -> {
            if (!result.isSuccess) {
                getMenuFail(result.serverMessage);
                q.commitOne();
                return;
            }
            // The count comes back in udf1; null or zero hides the reminder through
            // closeExpectAcceptCount, which also marks it read so later resumes stop asking.
            Long cnt = result.udf1;
            if (cnt != null && cnt > 0) {
                String cntStr = String.valueOf(result.udf1);
                String strTemplate = "您今日有 %s 笔未签收运单";
                String strText = String.format(strTemplate, cntStr);
                HighLightSpan[] spans = new HighLightSpan[] {
                        new HighLightSpan(ContextCompat.getColor(getContext(), com.ixvoro.android.zsww.base.R.color.colorTextPrimary)),
                };
                SpannableStringBuilder ss = new SpannableStringBuilder(strText);
                // The highlight starts where the placeholder sits in the template, which matches
                // the number's position in the formatted text because it is the only placeholder.
                // For a count of 12, the placeholder is at index 5, so characters 5 to 7 are
                // highlighted.
                spans[0].makeTextSpan(ss, strTemplate.indexOf("%s"), strTemplate.indexOf("%s") + cntStr.length());
                tvExpectAcceptCount.setText(ss);
                llExpectAcceptCountContainer.setVisibility(View.VISIBLE);
            } else {
                closeExpectAcceptCount();
            }
            // Committed on success whether or not the reminder is shown, since the reminder is a
            // banner and does not wait for the user.
            q.commitOne();
        });
    }

    // 关闭未签收运单提醒
    private void closeExpectAcceptCount() {
        mExpectAcceptCountRead = true;
        llExpectAcceptCountContainer.setVisibility(View.GONE);
    }

    private void goAcceptOrder() {
        // Opens the scanner first; the extra names the route to open once a scan completes.
        Intent intent = new Intent(getActivity(), SingleCaptureActivity.class);
        intent.putExtra("route_path_for_scan_completed", "/acceptBiz/acceptOrderActivity");
        startActivity(intent);
    }

    private void goTrace() {
        // hasPrivalege also checks the device clock, so a wrong clock blocks this entry with a
        // dialog even when the user has the privilege.
        if (hasPrivalege(UserMenuUtil.MenuPrivilege.trace_order)) {
            Router.buildPostcardFromPath("/reportquerybiz/TraceOrderActivity").navigate();
        }
    }

    /**
     * 录单
     */
    private void goCreateOrder() {
        // Both checks pass false so a failure shows no toast of its own; the private-network entry
        // wins when the user has both privileges, and only when neither passes is the single
        // no-privilege toast shown.
        if (hasPrivalege(UserMenuUtil.MenuPrivilege.create_order_private_net, false)) {
            startActivity(new Intent(getContext(), OrderItemDetailPrivateNetActivity.class));
        } else if (hasPrivalege(UserMenuUtil.MenuPrivilege.create_order, false)) {
            Router.buildPostcardFromPath("/receiver/CreateOrderActivity").navigate();
        } else {
            ToastUtil.showShortToast(getContext(), "没有权限");
        }
    }

    private void goOrderItemsForCustomer() {
        if (hasPrivalege(UserMenuUtil.MenuPrivilege.order_item)) {
            Router.buildPostcardFromPath("/receiver/OrderItemsForCustomer").navigate();
        }
    }

    private void goDispatchAgenda() {
        if (hasPrivalege(UserMenuUtil.MenuPrivilege.record_tel)) {
            startActivity(new Intent(getContext(), RecordTelActivity.class));
        }
    }

    private void goDispatchRange() {
        if (hasPrivalege(UserMenuUtil.MenuPrivilege.area_query)) {
            startActivity(new Intent(getContext(), SitePickWebActivity.class));
        }
    }


    private void goScanDisp() {
        startActivity(new Intent(getContext(), DispatchActivityNew.class));
    }

    private void goScanSend() {
        if (hasPrivalege(UserMenuUtil.MenuPrivilege.scan_send)) {
            startActivity(new Intent(getContext(), SendActivityNew.class));
        }
    }

    private void goWeightorScan() {
        if (hasPrivalege(UserMenuUtil.MenuPrivilege.weightor_scan)) {
            Router.buildPostcardFromPath("/scanbiz/WeightorScanActivity").navigate();
        }
    }

    private void goScanArr() {
        if (hasPrivalege(UserMenuUtil.MenuPrivilege.scan_arr)) {
            startActivity(new Intent(getContext(), ArriveActivityNew.class));
        }
    }

    private void goChangeWeightActinvity() {
        if (hasPrivalege(UserMenuUtil.MenuPrivilege.change_weight)) {
            startActivity(new Intent(getContext(), ChangeWeightActivity.class));
        }
    }

    private void goWareHouseScan() {
        startActivity(new Intent(this.getActivity(), WareHouseScanActivity.class));
    }

    private void goDebugOptionActivity() {
        startActivity(new Intent(getContext(), DebugActivity.class));
    }

    private void goReceipt() {
        Router.buildPostcardFromPath("/acceptBiz/receiptListActivity").navigate();
    }

    private void goDispList() {
        Router.buildPostcardFromPath("/acceptBiz/dispatchList2").navigate();

    }

    private void goSendWithTso() {
        if (hasPrivalege(UserMenuUtil.MenuPrivilege.send_with_tso)) {
            startActivity(new Intent(getContext(), SendWithTSOActivity.class));
        }
    }

    private void goPickupOrder() {
        if (hasPrivalege(UserMenuUtil.MenuPrivilege.pick_up_order)) {
            startActivity(new Intent(getContext(), PickOrderListActivity.class));
        }
    }

    private void goH5Dev() {
        Intent intent = new Intent(getContext(), H5MainActivity2.class);
        intent.putExtra("entry", "h5dev");
        startActivity(intent);
    }

    private void goProblemManager() {
        startActivity(new Intent(getContext(), ProblemManageActivity.class));
    }

    private void goProblemNew() {
        Intent intent = new Intent(getContext(), H5MainActivity2.class);
        intent.putExtra("entry", "problem");
        startActivity(intent);
    }

    private void goReprint() {
        UserMenuUtil.MenuPrivilege menuPrivilege = UserMenuUtil.MenuPrivilege.create_order;
        if (hasPrivalege(UserMenuUtil.MenuPrivilege.reprint)) {
            Router.buildPostcardFromPath("/receiver/OrderReprintActivity").navigate();
        }
    }

    /**
     * Dispatch goes by display text first, then menuCode, then privilege, so a server menu whose
     * name matches one of the texts below opens that screen whatever its code. A non-null code
     * that matches none of the listed codes does nothing; the unsupported toast only appears when
     * the code is null and the privilege is not receipt_list.
     */
    private void goDynamicMenu(AppMenu appMenu) {
        String menuText = appMenu.menuText;
        String menuCode = appMenu.menuCode;
        if (menuText.equals("录单")) {
            goCreateOrder();
        } else if (menuText.equals("专网录单")) {
            goCreateOrder();
        } else if (menuText.equals("派件预约")) {
            goDispatchAgenda();
        } else if (menuText.equals("外部订单")) {
            goOrderItemsForCustomer();
        } else if (menuText.equals("运单补打")) {
            goReprint();
        } else if (menuText.equals("到件")) {
            goScanArr();
        } else if (menuText.equals("发件")) {
            goScanSend();
        } else if (menuText.equals("派件")) {
            goScanDisp();
        } else if (menuText.equals("蓝牙称重")) {
            goWeightorScan();
        } else if (menuText.equals("提货管理")) {
            goPickupOrder();
        } else if (menuText.equals("电商发件")) {
            goSendWithTso();
        } else if (menuText.equals("网点派车")) {
            goSiteJobSchedule();
        } else if (menuText.equals("区域查询")) {
            goDispatchRange();
        } else if (menuText.equals("上下楼计算器")) {
            goElevateCalc();
        } else if (menuText.equals("批量改重")) {
            goChangeWeightActinvity();
        } else if (menuText.equals("网点学堂")) {
            goSchool();
        } else if (menuText.equals("网络建议")) {
            popSuggestion();
        } else if (menuText.equals("测试选项")) {
            goDebugOptionActivity();
        } else if (menuText.equals("H5开发调试")) {
            goH5Dev();
        } else if (menuCode != null) {
            // The local entry with code 0302BSKL01 reaches goAiChat here, because its text matches
            // none of the text branches above.
            if (menuCode.equals(UserMenuUtil.MENU_CODE_YMM)) {
                goYmmActivity();
            } else if (menuCode.equals("0302TSGD01")) {
                goCRMTicket();
            } else if (menuCode.equals("0302PJLB01")) {
                goDispList();
            } else if (menuCode.equals("0302BSKL01")) {
                goAiChat();
            } else if (menuCode.equals("0302ZLJSM01")) {
                goWareHouseScan();
            } else if (menuCode.equals("0302HDLB01")) {
                goReceipt();
            }
        } else if (appMenu.menuPrivilege == UserMenuUtil.MenuPrivilege.receipt_list) {
            goReceipt();
        } else {
            ToastUtil.showShortToast(getActivity(), "不支持的菜单");
        }
    }

    /**
     * Started for a result so a school job waiting on a MUST reminder can be committed when the
     * screen returns; the task id is sent once and cleared.
     */
    private void goSchool() {
        Intent intent = new Intent(getContext(), SchoolWebViewActivity.class);
        if (mLatestSchoolTaskId != null) {
            intent.putExtra("entryGoDetail", mLatestSchoolTaskId);
        }
        startActivityForResult(intent, REQUEST_CODE_SITE_SCHOOL);
        mLatestSchoolTaskId = null;
    }

    private void popSuggestion() {
        UserModel user = UserUtil.getUser(getContext());
        String ownerSiteCode = user.ownerSiteCode;
        String ownerSiteName = user.ownerSiteName;

        // The help-desk address carries the site code, site name and the user's mobile in its
        // query and is handed to whatever app handles ACTION_VIEW for it.
        String url = String.format("https://helpdesk.example/client/?provider_id=YOUR_PROVIDER_ID&uid=YOUR_UID&externalId=V5_%s&name=%s-%s&ticket_customField_185253=%s&ticket_customField_185254=%s&hidden_fields=ticket_customField_185253#/ticket/list/mine",
                ownerSiteCode, ownerSiteCode, ownerSiteName, ownerSiteName, user.mobile);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    private void goYmmActivity() {
        Intent intent = new Intent(getContext(), YmmWebViewActivity.class);
        intent.putExtra("entry", "ymm");
        startActivity(intent);
    }

    // CRM工单
    private void goCRMTicket() {
        Intent intent = new Intent(getContext(), CRMWebActivity.class);
        startActivity(intent);
    }

    private void goElevateCalc() {
        Intent intent = new Intent(getContext(), ElevateCalcActivity.class);
        startActivity(intent);
    }

    private void goSiteJobSchedule() {
        if (hasPrivalege(UserMenuUtil.MenuPrivilege.site_job_schedule)) {
            startActivity(new Intent(getContext(), SiteJobListActivity.class));
        }
    }

    private void goAiChat(){
        Intent intent = new Intent(getActivity(), H5MainActivity2.class);
        intent.putExtra("entry", "aiChat");
        startActivity(intent);
    }

    /**
     * Builds the grid: a null list counts as empty, unsupported menus are filtered out, local
     * entries are added with sort numbers 44, 50 and 60 (plus 100 and 105 in debug builds), and
     * server menus that are neither fixed nor ignored are mapped and appended.
     */
    private void setupMenu(List<SysMenuModel> menuModels) {
        if (menuModels == null) {
            menuModels = new ArrayList<>();
        }
        userMenuUtil.filterNotSupportMenu(menuModels);

        List<AppMenu> appMenus = new ArrayList<>();
        appMenus.add(new AppMenu(UserMenuUtil.MenuPrivilege.free_menu, com.ixvoro.android.zsww.usualbiz.R.drawable.app_ic_elevate_calc, "上下楼计算器", "上下楼计算器", false, 44f));
        appMenus.add(new AppMenu(UserMenuUtil.MenuPrivilege.free_menu, com.ixvoro.android.zsww.usualbiz.R.drawable.ic_entry_chat, "示例客服", "0302BSKL01", false, 50f));
        appMenus.add(new AppMenu(UserMenuUtil.MenuPrivilege.free_menu, com.ixvoro.android.zsww.usualbiz.R.drawable.app_ic_school, "网点学堂", "网点学堂", false, 60f));
        if (BaseContext.isDebug()) {
            appMenus.add(new AppMenu(UserMenuUtil.MenuPrivilege.free_menu, com.ixvoro.android.zsww.base.R.drawable.ic_debug, "测试选项", "测试选项", false, 100f));
            appMenus.add(new AppMenu(UserMenuUtil.MenuPrivilege.free_menu, com.ixvoro.android.zsww.base.R.drawable.ic_debug, "H5开发调试", "H5开发调试", false, 105f));
        }

        for (SysMenuModel sysMenuModel : menuModels) {
            AppMenu appMenu = userMenuUtil.getMenuByCode(sysMenuModel.code, sysMenuModel.name);
            if (!appMenu.isFixMenu && !appMenu.isIgnoreMenu) {
                appMenus.add(appMenu);
            }
        }
        // Collections.sort is stable, so entries with equal sortNumber keep their insertion order,
        // which puts the local entries ahead of server ones on a tie.
        Collections.sort(appMenus, new Comparator<AppMenu>() {
            @Override
            public int compare(AppMenu o1, AppMenu o2) {
                return o1.sortNumber < o2.sortNumber ? -1 : (o1.sortNumber == o2.sortNumber ? 0 : 1);
            }
        });
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Cell width is the grid's current width split evenly across columns, for example 1080 / 4
        // = 270 px, so the grid must already be laid out; getUserMenuFromCache posts this call for
        // that reason.
        int width = glMenuContainer.getWidth() / glMenuContainer.getColumnCount();
        for (AppMenu appMenu : appMenus) {
            GridLayout.LayoutParams p = new GridLayout.LayoutParams();
            p.width = width;
            p.height = GridLayout.LayoutParams.WRAP_CONTENT;
            p.setMargins(0, DimenUtils.dpToPx(4), 0, DimenUtils.dpToPx(4));

            View menuItem = layoutInflater.inflate(R.layout.view_menu_item, glMenuContainer, false);
            menuItem.setLayoutParams(p);
            ImageView ivIcon = (ImageView) menuItem.findViewById(R.id.view_menu_item_icon);
            TextView tvBadage = (TextView) menuItem.findViewById(R.id.view_menu_item_badage);
            TextView tvMenuText = (TextView) menuItem.findViewById(R.id.view_menu_item_text);
            ivIcon.setImageResource(appMenu.iconResId);
            tvMenuText.setText(appMenu.menuText);

            menuItem.setTag(appMenu);
            menuItem.setOnClickListener(clickListener);
            glMenuContainer.addView(menuItem);
            // Registered so that later badge updates can reach this item by menuCode.
            appMenuViews.put(appMenu.menuCode, menuItem);
        }
    }


    /**
     * Used as the shared failure path for network callbacks: it clears any loading indicator and
     * shows the server message.
     */
    public void getMenuFail(String text) {
        dismissLoading();
        ToastUtil.showShortToast(getActivity(), text);
    }

    private boolean hasPrivalege(UserMenuUtil.MenuPrivilege menuPrivilege) {
        return hasPrivalege(menuPrivilege, true);
    }

    /**
     * Compares the device clock with the date of the last server response. If they differ by more
     * than 24 hours (86,400,000 ms) the user is sent to the date settings and false is returned; a
     * device 30 hours ahead gives 108,000,000 ms and is blocked.
     */
    private boolean checkDateTimeSetting() {
        Date serverDate = BaseContext.getLastResponseDate();
        if (serverDate == null) {
            ToastUtil.showShortToast(getActivity(), "不能获取服务器时间，请重新登录");
            return false;
        }
        long timeDiff = Math.abs(new Date().getTime() - serverDate.getTime());
        if (timeDiff > 24 * 3600 * 1000) {
            DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                    startActivity(intent);
                }
            };
            UiUtils.showMessageDialog(getActivity(), "当前设备的时间与真实时间相差太大，请先设置设备的时间", ok);
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: device clock, debug bypass, menus loaded, then the menu rule. Every
     * privilege-gated entry therefore also enforces the clock check, and before the menu job has
     * run every check fails without a toast.
     */
    private boolean hasPrivalege(UserMenuUtil.MenuPrivilege menuPrivilege, boolean showError) {
        if (!checkDateTimeSetting()) {
            return false;
        }
        if (BaseContext.isDebug() && BaseContext.superDebug && BackgroundService.blockDataForTest) {
            return true;
        }
        if (mUserMenus == null) {
            return false;
        }
        UserMenuUtil.PrivilegeCheckResult checkResult = userMenuUtil.hasMenuPrivilege(mUserMenus, menuPrivilege);
        if (showError && !checkResult.checkPass) {
            ToastUtil.showShortToast(getActivity(), checkResult.failMessage);
        }
        return checkResult.checkPass;
    }

    private void goUploadingActivity() {
        ReUploadActivity.startReUploadActivity();
    }

    /**
     * Does nothing when the menu code has no grid item, for example before the menu is built or
     * when the user does not have that menu.
     */
    void setBadgeCntForView(String menuCode, int cnt, Integer maxCntHint) {
        View view = appMenuViews.get(menuCode);
        if (view == null) {
            return;
        }
        TextView badgeView = view.findViewById(R.id.view_menu_item_badage);
        TextViewAsBadgeUtil.setBadge(badgeView, cnt, maxCntHint);
    }

    /**
     * Marks unread state with a fixed "1+" badge instead of a number; false clears the badge.
     */
    void setBadgeCntForView(String menuCode, boolean hasUnRead) {
        View view = appMenuViews.get(menuCode);
        if (view == null) {
            return;
        }
        TextView badgeView = view.findViewById(R.id.view_menu_item_badage);
        if (hasUnRead) {
            TextViewAsBadgeUtil.setBadge(badgeView, "1+");
        } else {
            TextViewAsBadgeUtil.setBadge(badgeView, null);
        }
    }

    private void refreshUploadCount() {
        int cnt = getUploadItemsCount();
        TextViewAsBadgeUtil.setBadge(tvBadgeUploadCnt, cnt, null);
    }

    /**
     * The menu list is read at once, but setupMenu is posted to the grid so it runs after layout
     * gives the grid a width, and the job is committed only after the items are added.
     */
    private void getUserMenuFromCache(TaskQueue2 queue) {
        mUserMenus = LoginBiz.getUserMenu();
        glMenuContainer.post(() -> {
            setupMenu(mUserMenus);
            queue.commitOne();
        });
    }

    /**
     * When no mobile check is needed the job commits at once; otherwise the dialog owns the job
     * and commits it only after a successful submit.
     */
    private void sMSVerfiy(TaskQueue2 q) {
        if (!mNeedCheckMobile) {
            q.commitOne();
            return;
        }
        popPhoneNumberValidation(q);
    }

    /**
     * 网点学堂待办查询
     */
    private void getSiteSchoolStatus(TaskQueue2 queue) {
        if (mSchoolGot) {
            queue.commitOne();
            return;
        }
        schoolService.searchSiteSchoolTokenRemind(res -> {
            if (!res.isSuccess) {
                ToastUtil.showShortToast(getContext(), res.serverMessage);
                queue.commitOne();
                return;
            }
            SiteSchoolStatus status = res.responseData;
            if (status == null || status.remindType == null || "NONE".equals(status.remindType)) {
                queue.commitOne();
                return;
            }
            String remindMessage = status.remind;

            BaseActivity ak = (BaseActivity) getActivity();
            if (ak != null) {
                ak.soundManager2.playSound(com.ixvoro.android.zsww.base.R.raw.site_school_job);
            }
            mLatestSchoolTaskId = status.latestTaskId;
            if ("MUST".equals(status.remindType)) {

                UiUtils.showMessageDialog(getContext(), remindMessage, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goSchool();
                    }
                });
            } else {
                UiUtils.showMessageDialog(getContext(), remindMessage, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSchoolGot = true;
                        queue.commitOne();
                    }
                });
            }
        });
    }


    /**
     * Interval before the fans dialog shows again: 7200 s (two hours) against the release base
     * URL, 10 s otherwise.
     */
    private int getWeixinAdvInterval() {
        return NetConfigs.isReleaseBaseUrl() ? 7200 * 1000 : 10 * 1000;
    }

    /**
     * The dialog cannot be cancelled, so only its buttons or the picture close it. Later
     * reschedules the dialog after the interval and commits; follow and a tap on the picture both
     * open the page and commit.
     */
    void popWeixinFansDialog() {
        View view = LayoutInflater.from(getContext()).inflate(com.ixvoro.android.zsww.usualbiz.R.layout.dialog_weixin_fans_adv, null);
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext()).setView(view);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    handler.postDelayed(popWeixinAdv, getWeixinAdvInterval());
                    mTaskQueue.commitOne();
                } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                    goWeixinAdv();
                    mTaskQueue.commitOne();
                }
                dialog.dismiss();
            }
        };
        builder.setCancelable(false).setPositiveButton("以后再说", listener).setNeutralButton("点击关注", listener);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        ImageView imgContainer = (ImageView) view.findViewById(com.ixvoro.android.zsww.usualbiz.R.id.dialog_weixin_fans_picture);
        imgContainer.setTag(dialog);
        imgContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                goWeixinAdv();
                mTaskQueue.commitOne();
            }

        });
        dialog.show();
        BaseActivity ak = (BaseActivity) getActivity();
        if (ak != null) {
            ak.soundManager2.playSound(ConstDef.SOUND_ERROR);
        }
    }

    /**
     * The page address depends on the environment and carries the user id, and is opened through
     * ACTION_VIEW.
     */
    private void goWeixinAdv() {
        UserModel user = UserUtil.getUser(this.getContext());
        String userId = String.valueOf(user.id);
        String url;
        if (NetConfigs.isReleaseBaseUrl()) {
            url = String.format("https://app.example/h5/wechatApp/redirectToWeApp.html?path=pages/wxDynamicQrCode/index&userId=%s&env=release", userId);
        } else {
            url = String.format("https://app-test.example/h5/wechatApp/redirectToWeApp.html?path=pages/wxDynamicQrCode/index&userId=%s&env=trial", userId);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * A new adapter replaces the banner pages each time; resumeAdvertising then shows the
     * container and restarts the five-second timer.
     */
    private void getAdvertising(TaskQueue2 q) {
        advertisingService.getAdvertising(res -> {
            if (!res.isSuccess) {
                getMenuFail(res.serverMessage);
                q.commitOne();
                return;
            }
            pics = res.responseDataList;
            bannerAdapter = new BannerAdapter(pics);
            bannerViewPager.setAdapter(bannerAdapter);
            resumeAdvertising();
            q.commitOne();
        });
    }

    /**
     * The whole list goes to the picture screen as JSON, and the job is committed when that screen
     * returns with REQUEST_CODE_POP_PICTURE_VIEW.
     */
    private void getPictureNotify(TaskQueue2 q) {
        advertisingService.getPopUpPicture(res -> {
            if (!res.isSuccess) {
                getMenuFail(res.serverMessage);
                q.commitOne();
                return;
            }
            List<AdvertisingVo> list = res.responseDataList;
            if (list != null && list.size() > 0) {

                String responseTxt = JsonUtils.toJson(list);

                Intent intent = new Intent(getContext(), PicturePopPlayActivity.class);
                intent.putExtra("pictureList", responseTxt);
                startActivityForResult(intent, REQUEST_CODE_POP_PICTURE_VIEW);
            } else {
                q.commitOne();
            }
        });
    }

    /**
     * Only the first video in the list is played; the job waits for the player to return with
     * REQUEST_CODE_VEDIO_PLAYER.
     */
    private void getVideoNotify(TaskQueue2 q) {
        advertisingService.getVedioNotify(res -> {
            if (!res.isSuccess) {
                getMenuFail(res.serverMessage);
                q.commitOne();
                return;
            }
            List<AdvertisingVo> list = res.responseDataList;
            if (list != null && !(list.size() == 0)) {
                AdvertisingVo vo = res.responseDataList.get(0);

                Intent intent = new Intent(getContext(), VideoNoticePlayerActivity.class);
                String vedioInfo = JsonUtils.toJson(vo);
                intent.putExtra(VideoNoticePlayerActivity.INTENT_KEY_VEDIO_INFO, vedioInfo);
                startActivityForResult(intent, REQUEST_CODE_VEDIO_PLAYER);
            } else {
                q.commitOne();
            }
        });
    }

    private void getTodoCount(TaskQueue2 q) {
        ToDoCntInfo cnt1Model = new ToDoCntInfo();
        cnt1Model.todoStatusType = "PENDING";
        cnt1Model.todoType = "ORDER_ITEM_UNFINISH";
        ToDoCntInfo cnt3Model = new ToDoCntInfo();
        cnt3Model.todoStatusType = "PENDING";
        cnt3Model.todoType = "PROBLEM_NEW_REPLY";
        // 提货管理
        ToDoCntInfo cnt4Model = new ToDoCntInfo();
        cnt4Model.todoStatusType = "PENDING";
        cnt4Model.todoType = "PICKUP_ORDER_UPLOADED";

        ToDoCntSo toDoCntSo = new ToDoCntSo();
        toDoCntSo.todoTypeVoList = Arrays.asList(cnt1Model, cnt3Model, cnt4Model);
        toDoService.searchSiteTodoSum(toDoCntSo, result -> {
            if (result.isSuccess) {
                List<ToDoCntInfo> list = result.responseDataList;
                int totalCnt = 0;
                for (ToDoCntInfo toDoCntInfo : list) {
                    int itemCnt = UiTool2.intFromInteger(toDoCntInfo.amount, 0);
                    totalCnt += itemCnt;
                    if (toDoCntInfo.todoType.equals("ORDER_ITEM_UNFINISH")) {
                        setBadgeCntForView("0302WBDD01", itemCnt, null);
                    } else if (toDoCntInfo.todoType.equals("PROBLEM_NEW_REPLY")) {
                        setBadgeCntForView("问题件回复", itemCnt, null);
                    } else if (toDoCntInfo.todoType.equals("PICKUP_ORDER_UPLOADED")) {
                        setBadgeCntForView("0302THGL01", itemCnt, null);
                    }
                }

                // The host is cast to MainActivity, so this fragment must live in that activity;
                // the total is only passed on while the activity is alive.
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null && !activity.isDestroyed()) {
                    activity.setToDoCount(totalCnt);
                }
            }
            q.commitOne();
        });

    }

    /**
     * Location reporting starts only when the local setting is on, the server try-scope flag is
     * set, a code config with a non-empty value exists, and the activity is alive; otherwise, or
     * when the config or its times cannot be parsed, the job just commits.
     */
    private void getLocationReport(TaskQueue2 queue) {
        showLoading("获取试点信息(位置上报)...", fragmentId);
        TryScope so = new TryScope();
        so.key = "DRIVER_TRACK_REPORT";
        tryScopeService.getTryScope(so, result -> {
            dismissLoading(fragmentId);
            if (!result.isSuccess) {
                ToastUtil.showShortToast(getContext(), result.serverMessage);
                queue.commitOne();
                return;
            }
            FragmentActivity activity = getActivity();
            boolean activityValid = activity != null && !activity.isDestroyed();
            TryScope trySCope = result.responseData;
            boolean hasTryScope = trySCope != null;
            boolean uploadTrackFlag = hasTryScope ? UiTool2.booleanNotNull(trySCope.uploadTrackFlag) : false;

            // The report window and gap come from the first ACTION_REPORT_CONFIG entry in the
            // local code table, stored as JSON.
            List<CodeInfo> codeInfoList = CodeInfoDBService.getForTypeCode("ACTION_REPORT_CONFIG");
            boolean hasCodeConfig = codeInfoList.size() != 0;
            String codeValString = hasCodeConfig ? codeInfoList.get(0).getVal() : null;
            boolean hasCodeVal = hasCodeConfig && !TextUtils.isEmpty(codeValString);

            boolean startLocationReport = false;
            startLocationReport = SPConfig.getInstance().isEnableLocationReport()
                    && uploadTrackFlag
                    && hasCodeVal
                    && activityValid;
            if (!startLocationReport) {// 条件有点多， 单条语句不容易看清
                queue.commitOne();
                return;
            }
            LocationReportConfig locationReportConfig = JsonUtils.convert(codeValString, LocationReportConfig.class);
            if (locationReportConfig == null) {
                queue.commitOne();
                return;
            }

            AbstractDateTime stTime = UiTool2.DateTimeFromString(locationReportConfig.fromTime, null);
            AbstractDateTime edTime = UiTool2.DateTimeFromString(locationReportConfig.toTime, null);
            if (stTime == null || edTime == null) {
                queue.commitOne();
                return;
            }
            // Times are passed to the service as HH:mm:ss strings together with the gap value from
            // the config.
            String startLocationStr = stTime.toString("HH:mm:ss");
            int timeGap = locationReportConfig.gapTime;

            Intent intent = new Intent(activity, LocationService.class);
            intent.putExtra("uploadTimeStart", stTime.toString("HH:mm:ss"));
            intent.putExtra("uploadTimeStart", startLocationStr);
            intent.putExtra("uploadTimeEnd", edTime.toString("HH:mm:ss"));
            intent.putExtra("uploadTimeGap", timeGap);
            // From Android 8.0 a service started while the app may be in the background has to be
            // started as a foreground service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
            queue.commitOne();
        });
    }

    /**
     * 查询待签署的电子函，有则提示去签署
     */
    private void goContractSign(TaskQueue2 queue) {
        // When contracts are waiting, the alert opens the first one and the job is committed when
        // that screen returns with REQUEST_CODE_SITE_CONTRACT; with none waiting, it commits at
        // once.
        showLoading("正在获取电子函数据...", fragmentId);
        siteContractService.getEmailCount(result -> {
            dismissLoading(fragmentId);
            if (!result.isSuccess) {
                ToastUtil.showShortToast(getContext(), result.serverMessage);
                queue.commitOne();
                return;
            }
            final SiteContract data = result.responseData;
            List<Long> mustReadIdList = data.mustReadIdList;
            if (mustReadIdList != null && mustReadIdList.size() > 0) {
                // The count in the message comes from mustReadNumber, while the decision to prompt
                // rests on mustReadIdList being non-empty.
                UiTool2.showAlert(getContext(), String.format("您有%d条电子函待签署", data.mustReadNumber), "去签署", false, (dialog, which) -> {
                    Intent intent = new Intent(getContext(), SiteContractWebActivity.class);
                    intent.putExtra("commitmentId", data.mustReadIdList.get(0));
                    startActivityForResult(intent, REQUEST_CODE_SITE_CONTRACT);
                });
            } else {
                queue.commitOne();
            }
        });
    }

    /**
     * Must be called before the queue reaches the SMS job to take effect.
     */
    public void setNeedMobile(boolean needCheckMobile) {
        mNeedCheckMobile = needCheckMobile;

    }

    /**
     * Only an explicit false from the server shows the fans dialog, which then owns the commit;
     * true or null commits at once.
     */
    private void weiXinFansCheck(TaskQueue2 q) {
        showLoading("正在查询公众号关注状态...", fragmentId);
        userService.haveAttention(res -> {
            dismissLoading(fragmentId);
            if (!res.isSuccess) {
                ToastUtil.showShortToast(getContext(), res.serverMessage);
                q.commitOne();
                return;
            }
            Boolean responseData = res.responseData;
            if (responseData != null && !responseData) {
                popWeixinFansDialog();
            } else {
                q.commitOne();
            }
        });
    }

    /**
     * Called when a banner image fails to load: the whole banner is hidden and rotation stops,
     * until the next resumeAdvertising shows it again.
     */
    public void closeAdvertising() {
        bannerContainer.setVisibility(View.GONE);
        handler.removeCallbacks(swapAdvPrc);
    }

    public void resumeAdvertising() {
        bannerContainer.setVisibility(View.VISIBLE);
        handler.removeCallbacks(swapAdvPrc);
        handler.postDelayed(swapAdvPrc, 5000);
    }

    /**
     * Moves to the next page and wraps to the first after the last; with three pictures, page 2
     * goes to page 0.
     */
    private void autoSwapAdv() {
        if (!mBannerLoaded) {
            return;
        }
        int currentIdx = bannerViewPager.getCurrentItem();
        int nextIdx = currentIdx + 1;
        if (nextIdx >= pics.size()) {
            nextIdx = 0;
        }
        bannerViewPager.setCurrentItem(nextIdx, true);
    }

    /**
     * Builds a dialog that cannot be cancelled, for confirming a mobile number with a code. The
     * get-code button is enabled only while the phone field has text, and a number already on the
     * user is filled in, locked and explained by the hint.
     */
    private void popPhoneNumberValidation(TaskQueue2 q) {
        Context context = getContext();
        mPhoneNumberPickerDialog = new AlertDialog.Builder(context)
                .setCancelable(false).create();
        View view = LayoutInflater.from(context).inflate(com.ixvoro.android.zsww.base.R.layout.dialog_phone_number_picker, null);
        TextView getVerifyCodeBtn = (TextView) view.findViewById(com.ixvoro.android.zsww.base.R.id.dialog_phone_number_picker_get_codeTv);
        EditText phoneEt = (EditText) view.findViewById(com.ixvoro.android.zsww.base.R.id.dialog_phone_number_picker_phoneEt);
        EditText verifyCodeEt = (EditText) view.findViewById(com.ixvoro.android.zsww.base.R.id.dialog_phone_number_picker_codeEt);
        Button phoneNumberSubmitBtn = (Button) view.findViewById(com.ixvoro.android.zsww.base.R.id.dialog_phone_number_picker_submit);
        Button quitBtn = (Button) view.findViewById(com.ixvoro.android.zsww.base.R.id.dialog_phone_number_picker_quit);
        TextView hintView = (TextView) view.findViewById(com.ixvoro.android.zsww.base.R.id.dialog_phone_number_picker_hint);

        // One listener serves all three buttons and passes the clicked view on to
        // onPhoneValidationClick, which tells them apart by id.
        View.OnClickListener clickListener = v -> onPhoneValidationClick(this, getVerifyCodeBtn, phoneEt, phoneNumberSubmitBtn, verifyCodeEt, q, quitBtn, v);

        TextChangedListener textWatcher = new TextChangedListener();
        textWatcher.setmListener(cnt -> {
            if (cnt == 0) {
                getVerifyCodeBtn.setEnabled(false);
                getVerifyCodeBtn.setSelected(false);
            } else {
                getVerifyCodeBtn.setEnabled(true);
                getVerifyCodeBtn.setSelected(true);
            }
        });
        phoneEt.addTextChangedListener(textWatcher);

        phoneNumberSubmitBtn.setOnClickListener(clickListener);
        getVerifyCodeBtn.setOnClickListener(clickListener);
        quitBtn.setOnClickListener(clickListener);
        String phoneNumber = UserUtil.getUser(getContext()).mobile;
        boolean hasPhone = phoneNumber != null;
        if (hasPhone) {
            phoneEt.setText(phoneNumber);
            UiUtils.setEditTextEnabled(phoneEt, false);
            hintView.setVisibility(View.VISIBLE);
        }
        mPhoneNumberPickerDialog.setView(view);
        mPhoneNumberPickerDialog.show();
    }

    /**
     * Dispatches the dialog's buttons by comparing view ids.
     */
    public static void onPhoneValidationClick(MenuFragment view, TextView getVerifyCodeBtn, EditText phoneEt, Button phoneNumberSubmitBtn, EditText verifyCodeEt, TaskQueue2 q, Button quiBtn, View v) {
        if (v.getId() == getVerifyCodeBtn.getId()) {
            view.requestVerifyCode(phoneEt.getText(), getVerifyCodeBtn);
        } else if (v.getId() == phoneNumberSubmitBtn.getId()) {
            view.submitPhoneNumber(phoneEt.getText(), verifyCodeEt.getText(), q);
        } else if (v.getId() == quiBtn.getId()) {
            view.mPhoneNumberPickerDialog.dismiss();
            view.handler.removeCallbacks(view.countdownTask);
            // Quitting terminates the queue so no later startup job runs, then closes the host
            // activity.
            q.terminate();
            view.getActivity().finish();
        }
    }

    private void goSmartConsultant() {
        Intent intent = new Intent(getContext(), H5MainActivity2.class);
        intent.putExtra("entry", "smartConsultant");
        startActivity(intent);
    }

    void changeLoginSite() {
        Intent intent = new Intent(getContext(), SelectLoginSiteActivity.class);
        startActivity(intent);
    }

    /**
     * An empty code only shows a toast and sends nothing; on success the job is committed and the
     * dialog closed, while on failure the dialog stays open for another try.
     */
    private void submitPhoneNumber(Editable phoneNumber, Editable verifyCode, TaskQueue2 q) {
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showShortToast(getContext(), "请填写验证码");
            return;
        }
        showLoading("提交数据...");
        UserMobileUpdateModel model = new UserMobileUpdateModel();
        UserModel userModel = UserUtil.getUser(getContext());
        String imie = DeviceUtils.getImei(getContext());
        // Line breaks are stripped from both fields before sending, so pasted text with newlines
        // still matches.
        model.mobile = UiUtils.stripLineBreaks(phoneNumber);
        model.deviceID = imie;
        model.id = userModel.id;
        model.verifyCode = UiUtils.stripLineBreaks(verifyCode);
        menuService.checkVerifyCodeForUpdateMobile(model, result -> {
            dismissLoading();
            if (!result.isSuccess) {
                ToastUtil.showShortToast(getContext(), result.serverMessage);
            } else {
                q.commitOne();
                ToastUtil.showShortToast(getContext(), "操作成功");
                mPhoneNumberPickerDialog.dismiss();
            }
        });
    }

    /**
     * On success the button is disabled and the 60-second countdown begins; on failure the button
     * stays usable so the user can ask again.
     */
    private void requestVerifyCode(Editable phoneNumber, TextView getVerifyCodeBtn) {
        UserModel user = UserUtil.getUser(getContext());
        String imei = DeviceUtils.getImei(getContext());
        UserMobileUpdateModel model = new UserMobileUpdateModel();
        model.deviceID = imei;
        model.id = user.id;
        model.mobile = UiUtils.stripLineBreaks(phoneNumber.toString());
        showLoading("请求数据...");
        menuService.sendVerfyCodeForUpdateMobile(model, result -> {
            dismissLoading();
            if (!result.isSuccess) {
                ToastUtil.showShortToast(getContext(), result.serverMessage);
            } else {
                ToastUtil.showShortToast(getContext(), String.format("验证码已经发送到 %s", phoneNumber));
                mVerifyCodeButton = getVerifyCodeBtn;
                timerCnt = 60;
                getVerifyCodeBtn.setEnabled(false);
                getVerifyCodeBtn.setSelected(false);
                handler.postDelayed(countdownTask, 1000);
            }
        });
    }

    /**
     * Serves one image page per advertisement; getCount reads the list directly, so the list
     * passed in must not be null.
     */
    class BannerAdapter extends PagerAdapter {

        List<AdvertisingVo> dataSource;

        public BannerAdapter(List<AdvertisingVo> dataSource) {
            this.dataSource = dataSource;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A load failure hides the whole banner, and a success unlocks auto-rotation; both
            // listener methods return false, so Glide still puts the result into the view as
            // usual.
            PhotoView photoView = new PhotoView(container.getContext());
            AdvertisingVo adv = dataSource.get(position);
            Glide.with(getActivity())
                    .load(adv.fileUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            closeAdvertising();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mBannerLoaded = true;
                            return false;
                        }
                    })
                    .into(photoView);
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Pages with no link are not clickable; the others open the web screen with the link
            // and any cookies, sent as JSON.
            if (!TextUtils.isEmpty(adv.url)) {
                photoView.setOnClickListener(v -> {
                    String advUrl = adv.url;
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("TITLE", "示例货运");
                    intent.putExtra("URL", advUrl);
                    if (adv.cookieForAndroids != null) {
                        intent.putExtra("COOIKES", JsonUtils.toJson(adv.cookieForAndroids));
                    }
                    startActivity(intent);
                });
            }
            return photoView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page view is also the key returned by instantiateItem, so a plain identity
            // comparison matches them.
            return view == object;
        }

        @Override
        public int getCount() {
            return dataSource.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page when the data changes,
            // instead of keeping old pages.
            return POSITION_NONE;
        }
    }

    /**
     * Builds the request from the logged-in user's site and contact fields; an unread count above
     * zero marks the grid item with code 0302BSKL01 through the boolean badge overload.
     */
    void getDingDingMsgCount(TaskQueue2 q) {
        UserModel user = UserUtil.getUser(getContext());
        DingDingUnReadVo vo = new DingDingUnReadVo();
        vo.siteId = user.ownerSiteId;
        vo.siteName = user.ownerSiteName;
        vo.userName = user.userName;
        vo.mobile = user.mobile;
        vo.userId = user.id;
        dingDingService.getDingDingUnReadMsgCount(vo, res -> {
            if(res != null && res.success && res.vo != null ){
                boolean isHasUnReadCount = UiTool2.intFromInteger(res.vo.unreadCount, 0) > 0;
                setBadgeCntForView("0302BSKL01", isHasUnReadCount);
            }
            q.commitOne(); // 失败了也放行
        });
    }

}
