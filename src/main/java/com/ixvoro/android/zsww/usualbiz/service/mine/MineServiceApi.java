package com.ixvoro.android.zsww.usualbiz.service.mine;

import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.BaseResModel;
import com.ixvoro.android.zsww.usualbiz.model.mine.AccountInfo;
import com.ixvoro.android.zsww.usualbiz.model.mine.BankInfo;
import com.ixvoro.android.zsww.usualbiz.model.mine.CheckChangeSiteResModel;
import com.ixvoro.android.zsww.usualbiz.model.mine.UserAcceptAddress;
import com.ixvoro.android.zsww.usualbiz.model.mine.WorkRecordResModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 描述 「我的」模块的网络请求
 */
public interface MineServiceApi {

    /**
     * 转入部门接口
     *
     * @param usercode 请求数据
     */
    @FormUrlEncoded
    @POST("userRegister/createUserChangeSite")
    Observable<BaseResModel> changeSiteService(@Field("req") String usercode);

    /**
     * 查询是否有转入网点待完成
     *
     * @param usercode 请求数据
     */
    @FormUrlEncoded
    @POST("userRegister/getUserChangeSite")
    Observable<BaseResModel<CheckChangeSiteResModel>> checkChangeSiteService(@Field("req") String usercode);


    /**
     * 撤销转入网点网络请求
     *
     * @param usercode 请求数据
     */
    @FormUrlEncoded
    @POST("userRegister/cancelUserChangeSite")
    Observable<BaseResModel> revokeChangeSiteService(@Field("req") String usercode);

    /**
     * 统计网点员工工作量的网络请求
     *
     * @param timestamp 请求数据
     */
    @FormUrlEncoded
    @POST("acceptOrder/getDispatcherWorkRecord")
    Observable<BaseResModel<WorkRecordResModel>> workRecordService(@Field("req") String timestamp);

    /**
     * 保存用户第三方银行卡
     *
     * @param usercode 请求数据
     */
    @FormUrlEncoded
    @POST("userService/saveUserBankCardInfo")
    Observable<BaseResModel<CodeInfo>> saveUserBankCardInfo(@Field("req") String usercode);

    /**
     * 获取用户第三方银行卡
     *
     * @param usercode 请求数据
     */
    @FormUrlEncoded
    @POST("userService/getUserBankCardInfo")
    Observable<BaseResModel<BankInfo>> getUserBankCardInfo(@Field("req") String usercode);

    /**
     * 获得当前用户可接单地址
     *
     * @param usercode 请求数据
     */
    @FormUrlEncoded
    @POST("userAddress/getUserAcceptAddress")
    Observable<BaseResModel<UserAcceptAddress>> getUserAcceptAddress(@Field("req") String usercode);

    /**
     * 获取当前用户的票据
     *
     * @param ipMac 请求数据
     */
    @FormUrlEncoded
    @POST("user/getTicket")
    Observable<BaseResModel<String>> getUserTicket(@Field("req") String ipMac);

    /**
     * 获取当前用户的收款账号
     *
     * @param usercode 请求数据
     */
    @FormUrlEncoded
    @POST("userService/getUserReceiveAccount")
    Observable<BaseResModel<AccountInfo>> getUserReceiveAccount(@Field("req") String usercode);

    /**
     * 保存当前用户的收款账号
     *
     * @param usercode 请求数据
     */
    @FormUrlEncoded
    @POST("userService/saveUserReceiveAccount")
    Observable<BaseResModel<AccountInfo>> saveUserReceiveAccount(@Field("req") String usercode);

    /**
     * 新增用户可接单地址
     *
     * @param usercode 请求数据
     */
    @FormUrlEncoded
    @POST("userAddress/create")
    Observable<BaseResModel<UserAcceptAddress>> createUserAcceptAddress(@Field("req") String usercode);

    /**
     * 修改用户可接单地址
     *
     * @param usercode 请求数据
     */
    @FormUrlEncoded
    @POST("userAddress/update")
    Observable<BaseResModel<UserAcceptAddress>> updateUserAcceptAddress(@Field("req") String usercode);

}
