package com.ixvoro.android.zsww.usualbiz.model.recordTel;

import java.util.Date;

/**
 * One call record. ringDuration, duration, finishState and siteId are primitives, so a missing
 * value reads as 0, not null. finishState holds a numeric code for the end modes listed below.
 * isPlaying is client-side only and starts false.
 */
public class RecordTelCallHistory {

    /**
     * 呼叫类型（隐私回呼outgoing   来电回呼 incoming）
     */
    public String callType;

    /**
     * 拨打时间，客户拨打 或收到呼叫开始
     */
    public Date startTime;

    /**
     * 接通时间
     */
    public Date endTime;

    /**
     * 响铃时长
     */
    public int ringDuration;

    /**
     * 通话时长
     */
    public int duration;

    /**
     * 通话结束方式 (公告/自动挂机/客户挂机/网点挂机/监听/转拨)
     */
    public int finishState;

    /**
     * 网点id
     */
    public int siteId;

    /**
     * 网点名称
     */
    public String siteName;

    /**
     * 客户手机号
     */
    public String customerPhone;

    /**
     * 呼叫状态（talkingTalking：通话中; hungupHangup：挂断; break：上次通话被打断; interrupt：进线时被打断;
     * dialingDialing：拨号中;ringRinging：振铃中; booing：嘟嘟声; service：欠费断开中; noring：正在呼入通过传真;
     * callBack：客户回呼中; dropCall：客户结束; stopCall：暂停呼叫中）
     */
    public String callResult;

    /**
     * 客户ip号码
     */
    public String virtualCustomerPhone;

    /**
     * 网点ip号码
     */
    public String virtualCourierPhone;

    /**
     * 拨打时间
     */
    public Date callStartTime;

    /**
     * 录音sound接口
     */
    public String ipPhoneSoundUrl;

    /**
     * 文件档
     */
    public String fileKey;

    /**
     * 振铃时间
     */
    public String ringTime;

    /**
     * 来电电话号码
     */
    public String courierPhone;

    /***************************************本地需要添加的参数***************************************/
    //播放录音时的状态    true:播放中  false：主动停止播放或者不在播放状态
    public boolean isPlaying;
}
