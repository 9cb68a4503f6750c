/*
 * Declares a scan endpoint that sends a ScanRemindSo as a serialized request body rather than a
 * form field. It returns BaseResModel2, which fits BaseService2.callService2.
 */
package com.ixvoro.android.zsww.base.newService.scan;

import com.ixvoro.android.zsww.base.model.BaseResModel2;
import com.ixvoro.android.zsww.base.model.ScanRemindInfo;
import com.ixvoro.android.zsww.base.model.ScanRemindSo;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ScanBizApi2 {

    @POST("transOrder/getScanCheckInfo")
    Observable<BaseResModel2<ScanRemindInfo>> getScanCheckInfo(@Body ScanRemindSo scanRemindSoRequestPackage);
}
