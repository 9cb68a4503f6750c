/*
 * Runs the startup checks for the H5 main screen as jobs on a TaskQueue2: carousel ads, pending
 * e-letter signing, popup pictures, a video notice and the outlet school reminder.
 * addCommonTaskWhenEnter binds the activity and queue and registers the five jobs in that order.
 * Each job calls a service, then either calls commitOne to hand control back to the queue, calls
 * terminate when the activity is gone, or opens another screen with startActivityForResult without
 * committing. release clears the activity, and every callback that checks for a null activity then
 * ends the queue instead of touching the UI.
 */
package com.ixvoro.android.zsww.usualbiz.view.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.ixvoro.android.androidlibs.common.view.ToastUtil;
import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.v5.v5comm.UiUtils;
import com.ixvoro.android.zsww.base.R;
import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.ixvoro.android.zsww.usualbiz.model.advertising.AdvertisingVo;
import com.ixvoro.android.zsww.usualbiz.model.sitecontract.SiteContract;
import com.ixvoro.android.zsww.usualbiz.model.siteschool.SiteSchoolStatus;
import com.ixvoro.android.zsww.usualbiz.service.newService.AdvertisingService;
import com.ixvoro.android.zsww.usualbiz.service.newService.school.SchoolService;
import com.ixvoro.android.zsww.usualbiz.service.newService.sitecontract.SiteContractService;
import com.ixvoro.android.zsww.usualbiz.view.school.SchoolWebViewActivity;
import com.ixvoro.android.zsww.usualbiz.view.sitecontract.SiteContractWebActivity;
import com.ixvoro.android.zsww.usualbiz.view.viedoplayer.VideoNoticePlayerActivity;

import java.util.List;

/**
 * Description:H5页逻辑持有对象
 */
public class MainActivityBiz {

    /**
     * Request codes passed to startActivityForResult, so the host activity's result handling can
     * tell which launched screen has returned.
     */
    public static final int REQUEST_CODE_SITE_CONTRACT = 200;
    public static final int REQUEST_CODE_GO_SCHOOL = 201;
    public static final int REQUEST_CODE_POP_PICTURE_VIEW = 202;
    public static final int REQUEST_CODE_VEDIO_PLAYER = 203;
    /**
     * Set from the school status response, and sent by goSchool as the "entryGoDetail" extra;
     * while it is null, no extra is sent.
     */
    private Integer mLatestSchoolTaskId;

    public H5WebViewActivity activity;//活动
    /**
     * Loading and failure callbacks for the host; in this class, only the advertising job reports
     * through it.
     */
    public interface MainReactListener{
        void onQueueTerninate();

        void taskShowLoading(String info);

        void taskDismissLoading();

        void taskShowFailMessage(String info);
    }
    private MainReactListener listener ;

    private AdvertisingService advertisingService;

    public MainActivityBiz(MainReactListener listener) {
        this.listener = listener ;
        advertisingService = new AdvertisingService();
        schoolService = new SchoolService();

    }

    public void addOnResumeTask(TaskQueue2 taskqueue2) {

    }

    /**
     * Opens the school web page and waits for its result under REQUEST_CODE_GO_SCHOOL; it does
     * nothing once release has cleared the activity.
     */
    void goSchool() {
        if(activity == null) {
            return;
        }

        Intent intent = new Intent(activity, SchoolWebViewActivity.class);
        Integer taskId = mLatestSchoolTaskId;
        if(taskId != null) {
            intent.putExtra("entryGoDetail",taskId);
        }
        activity.startActivityForResult(intent,REQUEST_CODE_GO_SCHOOL);
    }


    /**
     * 获取轮播图
     */
    private List<AdvertisingVo> mAdvList ;

    /**
     * Null until the advertising job succeeds, and then it is the list from the last successful
     * response.
     */
    public List<AdvertisingVo> getAdvList() {
        return mAdvList;
    }

    /**
     * Loading is reported through the listener rather than the activity, so this job does not need
     * a bound activity. The queue is committed on both success and failure, so a failed ad fetch
     * never blocks the later jobs.
     */
    private void getAdvertisingInQueue(TaskQueue2 taskqueue2) {

        listener.taskShowLoading("获取广告信息...");
        advertisingService.getAdvertising(model -> {
            listener.taskDismissLoading();
            if(!model.isSuccess){
                if (listener != null) {
                    listener.taskShowFailMessage(model.serverMessage);
                }
                taskqueue2.commitOne();
                return;
            }

            mAdvList = model.responseDataList;

            taskqueue2.commitOne();
        });
    }

    /**
     * Once a non-mandatory reminder has been acknowledged, mSchoolGot is true and later runs of
     * this job commit at once without calling the server.
     */
    private void getSiteSchoolStatus(TaskQueue2 taskqueue2){
        if(activity == null){
            taskqueue2.terminate();
            return;
        }
        if(mSchoolGot) {
            taskqueue2.commitOne();
            return;
        }
        activity.showLoading("获取网点学堂信息...");
        schoolService.searchSiteSchoolTokenRemind(model -> {
            if (activity == null) {
                taskqueue2.terminate();
                return;
            }
            activity.dismissLoading();

            if (!model.isSuccess) {
                ToastUtil.showShortToast(activity, model.serverMessage );
                taskqueue2.commitOne();
                return;
            }

            SiteSchoolStatus responseData = model.responseData;

            if (responseData == null) {
                taskqueue2.commitOne();
                return;
            }
            // A null or "NONE" remind type means there is nothing to show, so the queue moves on.
            if (responseData.remindType == null || "NONE".equals(responseData.remindType)) {
                taskqueue2.commitOne();
                return;
            }

            String remind = responseData.remind;
            if(activity != null) {
                activity.soundManager2.playSound(R.raw.site_school_job);
            }
            // The task id is stored before any dialog is shown, so goSchool can read it when the
            // button is clicked.
            mLatestSchoolTaskId = responseData.latestTaskId;

            // For "MUST", the button only opens the school page; the queue is not committed and
            // mSchoolGot stays false, so the job asks again the next time it runs. Any other type
            // commits once the dialog is acknowledged.
            if("MUST".equals(responseData.remindType)){

                UiUtils.showMessageDialog(activity, remind, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        goSchool();
                    }
                });
            } else {
                UiUtils.showMessageDialog(activity, remind, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        mSchoolGot = true;
                        taskqueue2.commitOne();
                    }
                });

            }

        });
    }

    /**
     * 电子合同签署
     */
    private void goContractSign(TaskQueue2 taskqueue2){
        // No activity means nothing can be shown, so the whole queue ends here rather than
        // skipping to the next job.
        if(activity == null){
            taskqueue2.terminate();
            return;
        }

        activity.showLoading("正在获取电子函数据...");
        new SiteContractService().getEmailCount(model -> {
            if(activity == null){
                taskqueue2.terminate();
                return;
            }

            activity.dismissLoading();
            if(!model.isSuccess){
                ToastUtil.showShortToast(activity, model.serverMessage);
                taskqueue2.commitOne();
                return;
            }

            SiteContract data = model.responseData;
            // A dialog is shown only when the must-read id list has at least one entry. The text
            // shows mustReadNumber, for example 3 gives "您有3条电子函待签署", but the button opens only
            // the first id in the list. The queue is not committed on that path.
            if(data != null && data.mustReadIdList != null && data.mustReadIdList.size() > 0){
                UiTool2.showAlert(activity,String.format("您有%d条电子函待签署",data.mustReadNumber),"去签署",false,(bt,view) -> {
                    Intent intent = new Intent(activity, SiteContractWebActivity.class);
                    intent.putExtra("commitmentId",data.mustReadIdList.get(0));
                    activity.startActivityForResult(intent,REQUEST_CODE_SITE_CONTRACT);

                });
            } else {
                taskqueue2.commitOne();
            }
        });
    }

    /**
     * 图片弹窗通知
     */
    private void getPictureNotify(TaskQueue2 taskqueue2) {
        // Repeats the null-activity guard, because the callback can arrive after release.
        if(activity == null){
            taskqueue2.terminate();
            return;
        }

        activity.showLoading("获取图片弹窗信息...");
        advertisingService.getPopUpPicture(model -> {
            if(activity == null){
                taskqueue2.terminate();
                return;
            }

            activity.dismissLoading();

            if(!model.isSuccess){
                ToastUtil.showShortToast(activity,model.serverMessage);
                taskqueue2.commitOne();
                return;
            }
            List<AdvertisingVo> data = model.responseDataList;
            if (data == null || data.size() <= 0) {
                taskqueue2.commitOne();
                return;
            }

            // The whole list is sent to PicturePopPlayActivity as JSON under
            // INTENT_KEY_POP_PICTURE_LIST, which its loadData parses back. The queue is left on
            // this job while that screen is open.
            String dataJson = JsonUtils.toJson(data);
            Intent intent = new Intent(activity, PicturePopPlayActivity.class);
            intent.putExtra(PicturePopPlayActivity.INTENT_KEY_POP_PICTURE_LIST,dataJson);
            activity.startActivityForResult(intent,REQUEST_CODE_POP_PICTURE_VIEW);

        });
    }

    /**
     * 视频播放通知
     */
    private void getVideoNotify(TaskQueue2 taskqueue2) {
        // Unlike the other UI jobs, this one shows no loading indicator and has no null-activity
        // check before the request; the check happens in the callback.
        advertisingService.getVedioNotify(model -> {
            if (activity == null) {
                taskqueue2.terminate();
                return;
            }

            if (!model.isSuccess) {
                ToastUtil.showShortToast(activity, model.serverMessage );
                taskqueue2.commitOne();
                return;
            }

            List<AdvertisingVo> advertisingVoList = model.responseDataList;
            if (advertisingVoList == null || advertisingVoList.size() == 0) {
                taskqueue2.commitOne();
                return;
            }

            // Only the first notice in the list is played, even when the server returns several.
            AdvertisingVo advertisingVo = model.responseDataList.get(0);
            Intent intent = new Intent(activity, VideoNoticePlayerActivity.class);
            String vedioInfo = JsonUtils.toJson(advertisingVo);
            intent.putExtra(VideoNoticePlayerActivity.INTENT_KEY_VEDIO_INFO,vedioInfo);
            activity.startActivityForResult(intent,REQUEST_CODE_VEDIO_PLAYER);

        });
    }

    /**
     * Shared between runs of the school job; it is set only by acknowledging a non-mandatory
     * reminder.
     */
    boolean mSchoolGot = false;

    SchoolService schoolService;
    /**
     * Must be called before commitTaskQueue, because it stores the queue that commitTaskQueue
     * uses. The job names are labels only; each lambda ignores its item and drives the queue
     * through the shared taskqueue2.
     */
    public void addCommonTaskWhenEnter(TaskQueue2 taskqueue2, H5WebViewActivity act) {
        activity = act ;
        taskQueue = taskqueue2 ;
        taskqueue2.addJob2Pool("获取轮播图",false,item -> {
            getAdvertisingInQueue(taskqueue2);
        });

        taskqueue2.addJob2Pool("电子函签署",false,item->{
            goContractSign(taskqueue2);
        });

        taskqueue2.addJob2Pool("获取弹图通知",false , item ->{
            getPictureNotify(taskqueue2);
        });
        taskqueue2.addJob2Pool("获取视频通知",false , item ->{
            getVideoNotify(taskqueue2);
        });

        taskqueue2.addJob2Pool("获取网点学堂信息",false , item ->{
            getSiteSchoolStatus(taskqueue2);
        });


    }

    private TaskQueue2 taskQueue ;

    /**
     * 执行任务队列
     */
    public void commitTaskQueue(){
        taskQueue.commitOne();
    }


    /**
     * Callbacks still in flight then see a null activity and terminate the queue.
     */
    public void release() {
        taskQueue = null ;
        activity = null ;
    }





}
