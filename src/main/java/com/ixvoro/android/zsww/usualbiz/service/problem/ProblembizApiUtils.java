/*
 * Hands out the two problem API proxies, fetching each from ApiUtils on every call rather than
 * holding it.
 */
package com.ixvoro.android.zsww.usualbiz.service.problem;

import com.ixvoro.android.zsww.base.service.ApiUtils;

public class ProblembizApiUtils {

    public static ProblembizApiService getService() {
        return ApiUtils.getApiService(ProblembizApiService.class);
    }

    public static ProblemReplyApiService getReplyService() {
        return ApiUtils.getApiService(ProblemReplyApiService.class);
    }
}
