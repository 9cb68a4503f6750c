/*
 * LoginBiz runs the work around signing in: it remembers the last credentials in
 * SharedPreferences, keeps the user's menu as JSON in a key-value table, and queues the sync jobs
 * that run on a TaskQueue2. initQueue must be called before any job runs, because it sets the
 * listener that every job uses for loading and failure messages. Each queued job ends by calling
 * queue.commitOne() to move on or queue.terminate() to stop the queue. The jobs sync sites, code
 * info and cantons, read H5 pilot flags and print advertisements, and record the last sync time.
 * Other methods check whether an auto-login is still valid, route to the old main screen or the H5
 * menu, and restart at the login screen.
 */
package com.ixvoro.android.zsww.usualbiz.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvoro.android.route.ActivityManager;
import com.ixvoro.android.route.Router;
import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.v5.v5comm.DeviceUtils;
import com.ixvoro.android.v5.v5comm.ImageUtils;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.biz.UserExtraSettingBiz;
import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.greendao.GreenDaoManager;
import com.ixvoro.android.zsww.base.greendao.ResourceDataUtil;
import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.greendao.entity.SimpleKeyValueEntity;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.greendao.service.CantonInfoDBService;
import com.ixvoro.android.zsww.base.greendao.service.CodeInfoDBService;
import com.ixvoro.android.zsww.base.greendao.service.HttpDownLoadCacheDbService;
import com.ixvoro.android.zsww.base.greendao.service.SimpleKeyValueDbService;
import com.ixvoro.android.zsww.base.greendao.service.SysSiteDBService;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.model.config.AppExtraInfo;
import com.ixvoro.android.zsww.base.newService.codeinfo.CodeInfoService;
import com.ixvoro.android.zsww.base.service.NetConfigs;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.UserUtil;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueueKotlinCoroutine;
import com.ixvoro.android.zsww.base.view.BaseActivity;
import com.ixvoro.android.zsww.usualbiz.model.menu.SysMenuModel;
import com.ixvoro.android.zsww.usualbiz.model.user.CantonInfoSyncModel;
import com.ixvoro.android.zsww.usualbiz.model.user.DataSyncModel;
import com.ixvoro.android.zsww.usualbiz.model.user.LoginResModel;
import com.ixvoro.android.zsww.usualbiz.model.user.SelectLoginSite;
import com.ixvoro.android.zsww.usualbiz.model.user.SysSiteModel;
import com.ixvoro.android.zsww.usualbiz.service.newService.UserService;
import com.ixvoro.android.zsww.usualbiz.service.newService.menu.MenuNewService;
import com.ixvoro.android.zsww.usualbiz.view.login.LoginActivity;
import com.ixvoro.android.zsww.usualbiz.view.main.H5MenuWebActivity;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class LoginBiz {
    /**
     * Keys into the default SharedPreferences. They are written by setLastLogin, read by
     * getLastLoginUser, and partly removed by clearLastLogin.
     */
    public static final String KEY_MOBILE = "key_mobile";
    public static final String KEY_USERNAME = "key_username";
    public static final String KEY_PASSWORD = "key_password";
    /**
     * 当前用户的菜单
     */
    public static final String KEY_USER_MENU = "key_user_menu";
    private Context mContext;
    /**
     * Null until initQueue is called. Every queued job and every *Prc method calls it, so those
     * jobs depend on initQueue having run first.
     */
    private LoginReactListener listener;
    private UserService userService;
    CodeInfoService codeinfoService;
    UserExtraSettingBiz userExtraSettingBiz;

    /**
     * Only builds the services; the listener is not set here.
     */
    public LoginBiz(Context context) {
        mContext = context;
        userService = new UserService();
        codeinfoService = new CodeInfoService();
        userExtraSettingBiz = new UserExtraSettingBiz();
    }

    /**
     * 获取推向H5的试点站点,判断当前是否是试点站点
     **/
    private void getH5PilotSettingPrc(TaskQueue2 queue) {
        // The hint is shown before the request and dismissed first thing in the callback, whatever
        // the outcome.
        listener.taskShowLoading("获取H5试点设置...");
        codeinfoService.getCodeInfo("APP_PILOT_CENTER", "CENTER_CODE", responseModel -> {
            listener.taskDismissLoading();

            // Only the first CodeInfo row is used. A failed request or an empty list leaves the
            // stored flags unchanged and still commits, so this job never stops the queue.
            if (responseModel.isSuccess) {
                if (responseModel.responseDataList != null && responseModel.responseDataList.size() > 0) {
                    CodeInfo codeInfo = responseModel.responseDataList.get(0);
                    checkIsH5TrySiteByCodeInfo(codeInfo);
                }
            }

            queue.commitOne();
        });
    }

    /**
     * Decides whether the user's owner site is an H5 pilot site by matching the site code from the
     * local site table against the comma-separated codeInfo.val. Example: val "A01, B02" and site
     * code "B02" split into "A01" and " B02"; trimming the second gives "B02", which matches, so
     * the result is true.
     */
    private void checkIsH5TrySiteByCodeInfo(CodeInfo codeInfo) {
        UserModel user = UserUtil.getUser(mContext);
        AppExtraInfo info = SPConfig.getInstance().getAppExtraInfo();
        SysSiteEntity sysSiteEntity = SysSiteDBService.getDCSite(user.ownerSiteId);

        boolean curSiteIsTryH5Site = false;
        if (sysSiteEntity != null && codeInfo != null && !TextUtils.isEmpty(codeInfo.val)) {
            for (String value : codeInfo.val.split(",")) {
                if (value.trim().equals(sysSiteEntity.code)) {
                    curSiteIsTryH5Site = true;
                    break;
                }
            }
        }

        // The pilot flag is saved only when it differs from the stored value; a stored null counts
        // as false.
        if (curSiteIsTryH5Site != UiTool2.booleanNotNull(info.H5IsTrySite)) {
            info.H5IsTrySite = curSiteIsTryH5Site;
            SPConfig.getInstance().setAppExtraInfo(info);
        }

        // A site that is not a pilot always has the old UI forced and the date stamped. A pilot
        // site leaves useOldUI as it was. The same info object may be saved twice here, and the
        // second save keeps both changes.
        if (!curSiteIsTryH5Site) {
            info.useOldUI = true;
            info.lastUseOldUiDate = new Date();
            SPConfig.getInstance().setAppExtraInfo(info);
        }
    }

    /**
     * 当前使用的用户菜单
     */
    public static List<SysMenuModel> getUserMenu() {
        // A missing row returns an empty list rather than null, so callers such as
        // hasUserMenuForCode can loop over the result without a null check.
        SimpleKeyValueEntity value = new SimpleKeyValueDbService().getForKey(KEY_USER_MENU);
        if (value == null) {
            return new ArrayList<>();
        }
        return JsonUtils.fromJson(value.value1, new TypeReference<List<SysMenuModel>>() {
        });
    }

    private void getUserMenuInQueue(TaskQueue2 queue) {
        listener.taskShowLoading("获取用户菜单...");
        UserModel currentUser = UserUtil.getUser(mContext);
        MenuNewService menuService = new MenuNewService();
        menuService.getMenusForUser(currentUser.id, responseModel -> {
            listener.taskDismissLoading();
            // Unlike the advertisement jobs, a failure here is fatal: the server message is shown
            // and the queue is terminated.
            if (!responseModel.isSuccess) {
                listener.taskShowFailMessage(responseModel.serverMessage);
                queue.terminate();
            } else {
                // A null list is replaced with an empty one before saving, so a successful reply
                // always overwrites the previously stored menu.
                if (responseModel.responseDataList == null) {
                    responseModel.responseDataList = new ArrayList<>();
                }
                saveUserMenu(responseModel.responseDataList);
                queue.commitOne();
            }
        });
    }


    /**
     * @param code 菜单代码
     * @return 是否存在这个菜单
     */
    public static boolean hasUserMenuForCode(String code) {
        // The menu is read back and parsed from the database on every call. The comparison is
        // exact and case-sensitive, and a null menu code is turned into a non-null string so that
        // equals can be called on it.
        List<SysMenuModel> allmenu = getUserMenu();
        for (SysMenuModel menuModel : allmenu) {
            if (UiTool2.stringNotNull(menuModel.code).equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callback for autoGoMenuActivity, which reports through it instead of through the queue
     * listener.
     */
    public interface AutoLoginListener {
        void loginResult(boolean success, String msg);
    }

    /**
     * UI hooks the queued jobs call. onQueueTerninate is called through the onTerminated hook set
     * in initQueue, and the sync jobs also call it directly when they fail.
     */
    public interface LoginReactListener {
        void taskShowLoading(String hint);

        void taskDismissLoading();

        void taskShowFailMessage(String message);

        void onQueueTerninate();
    }

    /**
     * Only isSuccess is looked at; the returned code info is ignored, so the request serves purely
     * as a check that the session works.
     */
    private static void autoGoMenuActivityResult(AutoLoginListener listener, BaseResModel<CodeInfo> responseModel) {
        if (responseModel.isSuccess) {
            listener.loginResult(true, "登录信息有效");
        } else {
            listener.loginResult(false, "登录信息无效");
        }
    }

    /**
     * Stores the dispatch-site print advertisement through UserExtraSettingBiz. No loading hint is
     * shown, and a failure or an empty reply still commits.
     */
    private void getDispAdvInQueue(TaskQueue2 queue) {
        codeinfoService.getCodeInfo("RECEIVE_PRINT_ADVERTISEMENT", responseModel -> {
            if (responseModel.isSuccess) {
                if (responseModel.responseDataList != null && responseModel.responseDataList.size() > 0) {
                    CodeInfo codeInfo = responseModel.responseDataList.get(0);
                    AppExtraInfo info = userExtraSettingBiz.readExtraInfo();
                    info.AdvertisementForDispSite = codeInfo.val;
                    userExtraSettingBiz.writeExtraInfo(info);
                }
            }
            queue.commitOne();
        });
    }

    /**
     * Same as getDispAdvInQueue, but for the sending or pickup site advertisement field.
     */
    private void getSendAdvInQueue(TaskQueue2 queue) {
        codeinfoService.getCodeInfo("SEND_PRINT_ADVERTISEMENT", responseModel -> {
            if (responseModel.isSuccess) {
                if (responseModel.responseDataList != null && responseModel.responseDataList.size() > 0) {
                    CodeInfo codeInfo = responseModel.responseDataList.get(0);
                    AppExtraInfo info = userExtraSettingBiz.readExtraInfo();
                    info.AdvertisementForSendOrPickSite = codeInfo.val;
                    userExtraSettingBiz.writeExtraInfo(info);
                }
            }
            queue.commitOne();
        });
    }

    /**
     * Re-logs in as the same user to obtain new credentials. On failure the message is shown but
     * the queue still commits, so the jobs after it keep running.
     */
    private void refreshTokenPrc(TaskQueue2 queue, UserModel model) {
        listener.taskShowLoading("正在刷新凭证...");
        SelectLoginSite request = new SelectLoginSite();
        request.changeUserId = model.id;
        request.changeUserName = model.userName;

        userService.changeUserLogin(request, responseModel -> {
            if (!UiTool2.booleanNotNull(responseModel.isSuccess)) {
                listener.taskDismissLoading();
                listener.taskShowFailMessage(UiTool2.stringNotNull(responseModel.serverMessage));
                queue.commitOne();
                return;
            }

            // The password is passed as null, so setLastLogin keeps the stored password. The
            // user's existing loginType is carried over into the new session.
            setUserAfterLoginSuccess(responseModel.responseData, null, model.loginType);

            listener.taskDismissLoading();
            queue.commitOne();
        });
    }

    /**
     * Clears the cached H5 login user so that the H5 side has to authenticate again, then moves
     * the queue on.
     */
    private void resetH5UserAuth(TaskQueue2 queue) {
        AppExtraInfo info = userExtraSettingBiz.readExtraInfo();
        info.H5LastLoginUser = null;
        userExtraSettingBiz.writeExtraInfo(info);

        queue.commitOne();
    }

    /**
     * Saves the timestamp that addSyncTaskQueue compares with the 12-hour threshold when no fresh
     * login has happened.
     */
    private void setLastSyncTime(TaskQueue2 queue) {
        AppExtraInfo info = SPConfig.getInstance().getAppExtraInfo();
        info.lastExecuteLoginTaskDate = new Date();
        SPConfig.getInstance().setAppExtraInfo(info);
        queue.commitOne();
    }

    private void syncCantonInfoPrc(TaskQueue2 queue) {
        listener.taskShowLoading("同步行政区划");
        // Sends the stored version so that only changes are returned. The new version comes back
        // in udf1 and is saved only after the changes have been written.
        Long version = SPConfig.getInstance().getCantonInfoVersion();
        CantonInfoSyncModel syncModel = new CantonInfoSyncModel();
        syncModel.syncVersion = version;
        userService.syncCantonInfo(syncModel, responseModel -> {
            listener.taskDismissLoading();
            if (responseModel.isSuccess) {
                CantonInfoDBService.saveChange(responseModel.responseDataList);
                SPConfig.getInstance().setCantonVsersion(responseModel.udf1);
                queue.commitOne();
            } else {
                listener.taskShowFailMessage("行政区域同步失败");
                listener.onQueueTerninate();
                queue.terminate();
            }
        });
    }

    /**
     * The class names limit which code-info categories the server returns.
     */
    private void syncCodeInfoPrc(TaskQueue2 queue) {
        listener.taskShowLoading("同步配置信息");
        List<String> classNameList = new ArrayList<>();
        classNameList.add("DISPATCH_MODE");
        classNameList.add("COD_CASH_PAY_CLOSE_MONEY_TYPE");
        classNameList.add("LIMIT_TYPE");
        classNameList.add("SWITCH");
        classNameList.add("CHECK_ORDER_TYPE");
        classNameList.add("POD_SIGN_REQUIRED");
        classNameList.add("INSURANCE_TYPE");
        classNameList.add("SPECIAL_ITEM_TYPE");
        classNameList.add("SPECIAL_ITEM_MATTRESS_TYPE");
        classNameList.add("INSURANCE_NORMAL_WEIGHT");
        classNameList.add("CODE_REPEAT_GET_LIMIT_ORIGIN");
        classNameList.add("CUSTOMER_BALANCE_TYPE");
        classNameList.add("ANDROID_SCANNER_MODEL");
        classNameList.add("QUESTION_REPORT_TYPE");
        classNameList.add("SHUTTLE_BUS_TYPE");
        classNameList.add("ORDER_CHECK_EXCEPTION");
        classNameList.add("ACTION_REPORT_CONFIG");
        classNameList.add("PICK_UP_ORDER_PRINT_ENCRYPT");
        classNameList.add("SIGN_ORDER_PRINT_ENCRYPT");
        classNameList.add("UPSTAIRS_WEIGHT_PRINT_INFO");

        Long version = SPConfig.getInstance().getCodeInfoVersion();

        // On the release base URL, a stored version below this fixed value skips the network
        // entirely. Instead, bundled code-info data is loaded straight into the raw SQLite
        // database, and the job commits.
        if (NetConfigs.isReleaseBaseUrl() && version < 71635782L) {
            ResourceDataUtil.initCodeInfoDb(mContext, (SQLiteDatabase) GreenDaoManager.getBaseDbSession().getDatabase().getRawDatabase());
            queue.commitOne();
            return;
        }


        DataSyncModel<CodeInfo> syncModel = new DataSyncModel<>();
        syncModel.maxVersiong = version;
        syncModel.classNameList = classNameList;

        userService.syncCodeInfo(syncModel, responseModel -> {
            listener.taskDismissLoading();

            // On success the changes are written before the new version, so a crash in between
            // causes a re-sync rather than lost rows.
            if (responseModel.isSuccess) {
                CodeInfoDBService.saveChange(responseModel.responseData.syncData);
                SPConfig.getInstance().setCodeInfoVsersion(responseModel.udf1);
                queue.commitOne();
            } else {
                listener.taskShowFailMessage("地址配置信息失败");
                listener.onQueueTerninate();
                queue.terminate();
            }
        });
    }

    private void syncSitePrc(TaskQueue2 queue) {
        listener.taskShowLoading("同步站点数据...");

        Long version = SPConfig.getInstance().getSysSiteVersion();

        // This is the same bundled-data shortcut as in syncCodeInfoPrc, applied to the site table
        // with its own version threshold.
        if (NetConfigs.isReleaseBaseUrl() && version < 71443272L) {
            ResourceDataUtil.initSiteDb(mContext, (SQLiteDatabase) GreenDaoManager.getBaseDbSession().getDatabase().getRawDatabase());
            queue.commitOne();
            return;
        }


        userService.syncSite(version, responseModel -> {
            listener.taskDismissLoading();

            if (responseModel.isSuccess) {
                List<SysSiteModel> siteList = responseModel.responseData.syncData;
                // A null syncData saves nothing, leaves the version unchanged, and still commits.
                if (siteList != null) {
                    List<SysSiteEntity> sysSiteEntitys = new ArrayList<>();
                    for (SysSiteModel siteModel : siteList) {
                        SysSiteEntity entity = siteModel.toSysSiteEntity();
                        sysSiteEntitys.add(entity);

                        // In debug builds, any site without a companyId that is not a DELETE stops
                        // the whole job. A dialog names the site, nothing is saved, and the return
                        // leaves the lambda without calling commitOne.
                        if (BaseContext.isDebug()) {
                            if (entity.companyId == null && !"DELETE".equals(entity.operateType)) {
                                String msg = String.format("错误的同步数据: siteCode=%s, id=%s", entity.code, entity.id);
                                UiUtils.showMessageDialog(mContext, msg, null);
                                queue.terminate();
                                return;
                            }
                        }
                    }
                    SysSiteDBService.saveChange(sysSiteEntitys);
                    SPConfig.getInstance().setSysSiteVersion(responseModel.udf1);
                }
                queue.commitOne();
            } else {
                listener.taskShowFailMessage(responseModel.serverMessage);
                listener.onQueueTerninate();
                queue.terminate();
            }
        });
    }

    /**
     * After a successful login the jobs are always queued. Otherwise they are queued only when
     * more than 12 hours have passed since the last run, and a missing timestamp is treated as
     * three days ago so that the sync runs. Example: a last run 13 hours ago gives hour 13, which
     * is more than 12, so the jobs are queued; 12 hours does not qualify.
     */
    public void addSyncTaskQueue(TaskQueue2 queue, boolean loginSuccess) {
        boolean doMenuSyncTask = false;
        if (!loginSuccess) {
            AppExtraInfo appExtraInfo = SPConfig.getInstance().getAppExtraInfo();
            Date lastDoSyncTask = appExtraInfo.lastExecuteLoginTaskDate;
            if (lastDoSyncTask == null) {
                lastDoSyncTask = DateUtils.DateAddByDay(new Date(), -3);
            }
            //大于指定小时执行一次
            long hour = DateUtils.DateDiffByHour(new Date(), lastDoSyncTask);
            if (hour > 12) {
                doMenuSyncTask = true;
            }
        } else {
            doMenuSyncTask = true;
        }

        if (doMenuSyncTask) {
            queue.addJob2Pool("获取用户菜单", false, item -> {
                getUserMenuInQueue(queue);
            });

            queue.addJob2Pool("同步站点", false, (item) -> {
                syncSitePrc(queue);
            });

            queue.addJob2Pool("同步CodeInfo", false, (item) -> {
                syncCodeInfoPrc(queue);
            });

            queue.addJob2Pool("同步行政区", false, (item) -> {
                syncCantonInfoPrc(queue);
            });

            // Added after the site sync, because checkIsH5TrySiteByCodeInfo looks up the user's
            // site in the local site table.
            queue.addJob2Pool("从服务端获取H5试点设置", false, (item) -> {
                getH5PilotSettingPrc(queue);
            });

            queue.addJob2Pool("获取寄件站广告语", false, (item) -> {
                getSendAdvInQueue(queue);
            });

            queue.addJob2Pool("获取派件站广告语", false, (item) -> {
                getDispAdvInQueue(queue);
            });

            // Added after the other jobs, so the timestamp is set once the earlier sync jobs have
            // been reached.
            queue.addJob2Pool("设置最后同步时间", false, (item) -> {
                setLastSyncTime(queue);
            });
        }
    }

    /**
     * Fails at once when no user is stored, or when the last login is more than 40 hours old. A
     * missing login time counts as three days ago, which always fails. Otherwise the result
     * depends on whether a code-info request to the server succeeds.
     */
    public void autoGoMenuActivity(AutoLoginListener listener) {

        UserModel user = UserUtil.getUser(mContext);
        if (user == null) {
            listener.loginResult(false, "用户未登录");
            return;
        }
        Date lastLoginTime = user.lastLoginTime;
        if (lastLoginTime == null) {
            lastLoginTime = DateUtils.DateAddByDay(new Date(), -3);
        }
        long hour = DateUtils.DateDiffByHour(new Date(), lastLoginTime);
        if (hour > 40) {
            listener.loginResult(false, "用户登录时间超期");
            return;
        }
        codeinfoService.getCodeInfo("SEND_PRINT_ADVERTISEMENT", responseModel -> {
            autoGoMenuActivityResult(listener, responseModel);
        });
    }

    /**
     * Removes only the username and password; the stored mobile number is kept. commit writes
     * synchronously.
     */
    public void clearLastLogin() {
        SharedPreferences.Editor editor = DeviceUtils.getPreferences(mContext).edit();
        editor.remove(LoginBiz.KEY_USERNAME);
        editor.remove(LoginBiz.KEY_PASSWORD);
        editor.commit();
    }

    /**
     * Always returns a new UserModel; any field whose key is absent is null.
     */
    public UserModel getLastLoginUser() {
        String userName, psw, mobile;

        SharedPreferences spf = DeviceUtils.getPreferences(mContext);
        userName = spf.getString(KEY_USERNAME, null);
        psw = spf.getString(KEY_PASSWORD, null);
        mobile = spf.getString(KEY_MOBILE, null);

        UserModel userModel = new UserModel();
        userModel.userName = userName;
        userModel.userPassword = psw;
        userModel.mobile = mobile;

        return userModel;
    }

    /**
     * Started with request code 200. Nothing happens if the context is not a BaseActivity.
     */
    void goH5MenuActivity() {
        Intent intent = new Intent(mContext, H5MenuWebActivity.class);
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).startActivityForResult(intent, 200);
        }
    }

    /**
     * Clears expired download-cache rows, key-value rows and images on the calling thread before
     * navigating. The stored useOldUI flag then picks the route.
     */
    public void goMain() {
        listener.taskShowLoading("清理垃圾数据...");
        HttpDownLoadCacheDbService downLoadCacheDbService = new HttpDownLoadCacheDbService();
        downLoadCacheDbService.deleteExpire(3);

        SimpleKeyValueDbService spfDbService = new SimpleKeyValueDbService();
        spfDbService.deleteExpireForCommon(1);

        new ImageUtils().clearExpired(60, mContext);
        listener.taskDismissLoading();


        if (SPConfig.getInstance().getAppExtraInfo().useOldUI) {
            Bundle bundle = new Bundle();
            Router.buildPostcardFromPath("/app/mainActivity").setExtras(bundle).navigate();
        } else {
            goH5MenuActivity();
        }
    }

    /**
     * With the Drop busy strategy, a new submission is dropped while the queue is busy. Any task
     * that reports failure shows its message and stops the whole queue, which then calls
     * onQueueTerninate through the terminate hook.
     */
    public void initQueue(TaskQueue2 queue, LoginReactListener listener) {
        this.listener = listener;
        queue.setBusyStrategy(TaskQueueKotlinCoroutine.BusyStrategy.Drop);
        queue.setOnTerminated(() -> this.listener.onQueueTerninate());
        queue.setOnEveryTaskDone((taskItem, suc, msg) -> {
            if (!suc) {
                this.listener.taskShowFailMessage(msg.toString());
                queue.terminate();
            }
        });
    }

    /**
     * Finishes every activity tracked by ActivityManager, then starts the login screen from the
     * application context. That needs FLAG_ACTIVITY_NEW_TASK because the context is not an
     * Activity.
     */
    public void restartLoginActivity(BaseActivity activity) {
        Iterator<Activity> iter = ActivityManager.getInstance().getActivities().iterator();
        while (iter.hasNext()) {
            Activity act = iter.next();
            act.finish();
        }
        Context context = BaseContext.getContext().getApplicationContext();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores the whole menu list as JSON under KEY_USER_MENU, which is what getUserMenu parses.
     */
    void saveUserMenu(List<SysMenuModel> menuModels) {
        String data = JsonUtils.toJson(menuModels);
        new SimpleKeyValueDbService().insertOrUpdate(KEY_USER_MENU, data, true);
    }

    /**
     * Line breaks are stripped from the username before saving. An empty password keeps the
     * previously stored one, while an empty mobile removes the stored mobile.
     */
    public void setLastLogin(String userName, String psw, String mobile) {
        String mUserName;

        SharedPreferences spf = DeviceUtils.getPreferences(mContext);
        mUserName = UiUtils.stripLineBreaks(userName);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(KEY_USERNAME, mUserName);
        if (!TextUtils.isEmpty(psw)) {
            editor.putString(KEY_PASSWORD, psw);
        }
        if (!TextUtils.isEmpty(mobile)) {
            editor.putString(KEY_MOBILE, mobile);
        } else {
            editor.remove(KEY_MOBILE);
        }
        editor.commit();
    }

    /**
     * Changes the response in place. lastLoginTime is set to now, and both autoGoMenuActivity and
     * addRefreshToken measure against it. The user is saved before the credentials.
     */
    public void setUserAfterLoginSuccess(LoginResModel responseModel, String psw, String loginType) {
        responseModel.lastLoginTime = new Date();
        responseModel.loginType = loginType;
        //存储UserModel
        UserUtil.setLoginResModel(responseModel.toUserModel(), BaseContext.getContext());
        setLastLogin(responseModel.userName, psw, responseModel.mobile);
    }

    /**
     * A real login always queues the full sync, without the 12-hour check.
     */
    public void addCommonTaskAfterLogin(TaskQueue2 queue) {
        addSyncTaskQueue(queue, true);
    }

    /**
     * 刷新token
     **/
    public void addRefreshToken(TaskQueue2 queue) {
        // Refreshes only when the last login is more than 12 hours old, or when no login time is
        // stored. Example: a login 5 hours ago commits at once, while 13 hours calls
        // refreshTokenPrc. With no user stored, an error is shown and the queue stops.
        queue.addJob2Pool("刷新鉴权信息", false, item -> {
            UserModel user = UserUtil.getUser(mContext);
            if (user == null) {
                listener.taskShowFailMessage("用户未登录，无法刷新鉴权信息");
                queue.terminate();
                return;
            }
            Date lastLoginTime = user.lastLoginTime;
            //大于指定小时刷新一次
            if (lastLoginTime != null) {
                long hour = DateUtils.DateDiffByHour(new Date(), lastLoginTime);
                if (hour <= 12) {
                    queue.commitOne();
                    return;
                }
            }
            refreshTokenPrc(queue, user);
        });
    }
}
