/*
 * Passes reads and saves of the user's AppExtraInfo straight to the SPConfig singleton, with no
 * caching or merging here.
 */
package com.ixvoro.android.zsww.base.biz;

import com.ixvoro.android.zsww.base.config.SPConfig;
import com.ixvoro.android.zsww.base.model.config.AppExtraInfo;

/**
 * 用户附加设置（AppExtraInfo）的读写，存于 SPConfig
 */
public class UserExtraSettingBiz {

    /**
     * @return 已保存的设置，没有时为默认值，不为 null
     */
    public AppExtraInfo readExtraInfo() {
        return SPConfig.getInstance().getAppExtraInfo();
    }

    public void writeExtraInfo(AppExtraInfo info) {
        // Passing null removes the stored info, so the next read returns defaults.
        SPConfig.getInstance().setAppExtraInfo(info);
    }
}
