/*
 * Declares the view callbacks for the POD handling screen. Each of its three steps (search, fill
 * in details and submit) has a success callback and a failure callback that receives a message
 * string.
 */
package com.ixvoro.android.zsww.usualbiz.service;

import com.ixvoro.android.zsww.base.model.PodForAndroid;

import java.util.List;

public class AcceptOrderBizContract {
    public interface PodDealWithActivityView{
        void searchPodSuccess(List<PodForAndroid> podForAndroidList);

        void searchPodFail(String failInfo);

        void fillPodInfoSuccess(PodForAndroid podForAndroid);

        void fillPodInfoFail(String failInfo);

        void submitPodSuccess();

        void submitPodFail(String errorInfo);
    }
}
