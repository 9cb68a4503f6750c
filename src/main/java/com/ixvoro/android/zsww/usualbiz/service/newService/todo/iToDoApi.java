package com.ixvoro.android.zsww.usualbiz.service.newService.todo;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.todo.ToDoCntInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * This endpoint is form-encoded and reads the JSON request from the single field "req".
 */
public interface iToDoApi {

    /**
     * 待办事项次数
     */
    @FormUrlEncoded
    @POST("todo/searchSiteTodoSum")
    Observable<BaseResModel<ToDoCntInfo>> searchSiteTodoSum(@Field("req") String req);
}
