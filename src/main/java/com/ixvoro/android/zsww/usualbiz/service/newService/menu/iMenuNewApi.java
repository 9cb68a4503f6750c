/*
 * Retrofit declaration of the user-menu endpoint.
 */
package com.ixvoro.android.zsww.usualbiz.service.newService.menu;

import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.menu.SysMenuModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Form-encoded; MenuNewService puts the JSON of the wrapped user id in "req" and reads the menus
 * from the response list.
 */
public interface iMenuNewApi {

    /**
     * The menus granted to a user, in responseDataList.
     */
    @FormUrlEncoded
    @POST("menu/getMenusForUser")
    Observable<BaseResModel<SysMenuModel>> getMenusForUser(@Field("req") String req);
}
