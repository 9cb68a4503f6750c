/*
 * Media selection result: inherits the cancel and reload flags of H5CbResult and adds the chosen
 * attachments.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

import com.ixvoro.android.zsww.base.model.AttachmentModel;

import java.util.List;

/**
 * Description: 和H5约定好的选取图片和视频的回调参数结合体
 */

public class H5SelectMediaResult extends H5CbResult {
    public List<AttachmentModel> dataList;
}
