package com.ixvoro.android.discovery.ui.profile;

import com.tencent.TIMGroupDetailInfo;

import java.util.List;

/**
 * Told when the details of the requested groups have arrived, or why they did not.
 */
public interface GroupInfoListener {
    void onGroupDetailLoaded(List<TIMGroupDetailInfo> infos);

    void onError(int code, String desc);
}
