/*
 * Base callback result for the web page, extended by H5SelectMediaResult.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

public class H5CbResult {
    public Boolean isCanceled;    //用户主动取消
    public Boolean needReload;    //上传图片时候是否压缩图片
}
