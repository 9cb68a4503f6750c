/*
 * Builds launch intents for MultiImageSelectorActivity. Both methods show the camera, pass the
 * file provider authority from ConstDef and limit the search to the picture root. They differ only
 * in select_count_mode: 1 with a caller-given maximum, or 0 for a single image.
 */
package com.ixvoro.android.zsww.base.utils;

import android.content.Context;
import android.content.Intent;

import com.ixvoro.android.v5.v5comm.ImageSelector.MultiImageSelectorActivity;
import com.ixvoro.android.zsww.base.biz.ConstDef;

public class ImageSelector {

    /**
     * maxSelectCount is passed through unchecked, so a zero or negative value reaches the picker
     * as is.
     */
    public static Intent getMutilSelectorIntent(Context context, int maxSelectCount){
        // 返回多选图片的intent, 参数为最多可以选择的图片数量
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxSelectCount);
        // 选择多图模式
        intent.putExtra("select_count_mode", 1);
        intent.putExtra("file_provider_autority", ConstDef.fileProviderAuthority);
        // 当不允许跨目录选择图片时设置为true
        intent.putExtra("limit_picture_root_seach_scope", true);
        return intent;
    }

    public static Intent getSingleSelectorIntent(Context context){
        // 返回单选图片的intent
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", 0);
        intent.putExtra("file_provider_autority", ConstDef.fileProviderAuthority);
        // 当不允许跨目录选择图片时设置为true
        intent.putExtra("limit_picture_root_seach_scope", true);
        return intent;
    }
}
