/*
 * One sign exception: local pictures, type, remark, reason, count and uploaded file name.
 */
package com.ixvoro.android.zsww.usualbiz.model.accept;

import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;

import java.util.List;

/**
 * Description:签收异常反馈
 */

public class T8CheckOrderException {
    /**
     * 本地异常图片
     */
    public List<GallerySelectPictureItem> localFilePaths;
    //问题件编码
    public String type;
    public String remark;

    //异常编码
    public String reason;
    /**
     * The count is kept as a string.
     */
    public String num;
    //异常图
    public String fileName;
}
