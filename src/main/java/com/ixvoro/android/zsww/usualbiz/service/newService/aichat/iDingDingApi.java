package com.ixvoro.android.zsww.usualbiz.service.newService.aichat;

import com.ixvoro.android.zsww.base.model.BaseResModel3;
import com.ixvoro.android.zsww.usualbiz.model.aichat.DingDingUnReadVo;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Posts a raw JSON body and answers with BaseResModel3, so callers go through BaseService2.
 */
public interface iDingDingApi {

    /**
     * 员工在钉钉智能问答中的未读消息数（vo.unreadCount）
     */
    @POST("aiChat/getDingDingUnReadMsgCount")
    Observable<BaseResModel3<DingDingUnReadVo>> getDingDingUnReadMsgCount(@Body DingDingUnReadVo vo);
}
