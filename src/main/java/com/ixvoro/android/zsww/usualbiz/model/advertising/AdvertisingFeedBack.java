package com.ixvoro.android.zsww.usualbiz.model.advertising;

/**
 * description: 广告的反馈
 */
public class AdvertisingFeedBack {
    /**
     * 图片id
     */
    public Long adPictureId;
    /**
     * 反馈评价等级定义
     * 评价等级：1很赞   2 一般 3 没点开 4不想看
     */
    public String commentLevel;

    /**
     * 评论内容
     */
    public String adPictureComment;
}
