/*
 * Builds BussinessRequest envelopes for server calls. Each setRequest overload starts from
 * makeBussinessRequest, which fills in the user ID, site ID and token of the user stored for
 * BaseContext's context. The overload then attaches a single payload, a list payload, or nothing.
 */
package com.ixvoro.android.zsww.base.utils;

import android.content.Context;

import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.model.BussinessRequest;
import com.ixvoro.android.zsww.base.model.UserModel;

import java.util.List;

public class HttpUtils {

    private static <T> BussinessRequest<T> makeBussinessRequest(Context context) {
        BussinessRequest request = new BussinessRequest<>().toBussinessRequest();
        UserModel userModel = UserUtil.getUser(context);
        // With no stored user, the identity fields are left as toBussinessRequest set them.
        if (userModel != null) {
            request.userID = userModel.id;
            request.siteID = userModel.ownerSiteId;
            request.token = userModel.token;
        }
        return request;
    }

    public static <T> BussinessRequest<T> setRequest(T requstData) {
        BussinessRequest<T> request = makeBussinessRequest(BaseContext.getContext());
        request.requstData = requstData;
        return request;
    }

    /**
     * A List argument selects this more specific overload, so the list goes into requstDataList
     * rather than requstData.
     */
    public static <T> BussinessRequest<T> setRequest(List<T> requstDataList) {
        BussinessRequest<T> request = makeBussinessRequest(BaseContext.getContext());
        request.requstDataList = requstDataList;
        return request;
    }

    public static BussinessRequest setRequest() {
        BussinessRequest request = makeBussinessRequest(BaseContext.getContext());
        return request;
    }
}
