package com.ixvoro.android.zsww.usualbiz.model.h5react;

/**
 * Description:和H5约定的调用拍照选择参数
 */

public class H5SelectMediaOption {
    /**
     * A primitive int, so an unset value is 0; allowPicture and allowVideo likewise default to
     * false.
     */
    public int maxCount;    //最多可选个数
    public boolean allowPicture;    //是否允许选择图片
    public boolean allowVideo;      //是否允许选择视频
    public Boolean cropAfterSelectPic; //选择图片后， 是否需要裁剪， 如果该值为空, 根据其他配置信息进行配置， 如果该值非空，将忽略其他配置信息
    public String waterMarker;   //是否携带水印 accept - 揽件网点信息/null - 不携带水印
    public String tag;               //如果是图片 取消的话 会清楚本地图片重新取图片，传个标识 判断用户是否还继续拍照

    public static final String WATER_MARKER_ACCEPT = "accept";
}
