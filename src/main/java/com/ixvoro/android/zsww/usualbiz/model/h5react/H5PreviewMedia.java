/*
 * Attachments to preview and the index of the first one shown.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

import com.ixvoro.android.zsww.base.model.AttachmentModel;

import java.util.List;

public class H5PreviewMedia {
    public List<AttachmentModel> dataList; //被预览项列表
    public int index; //从哪项开始预览
}
