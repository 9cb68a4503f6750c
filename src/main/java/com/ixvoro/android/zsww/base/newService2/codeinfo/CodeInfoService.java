/*
 * Builds code-info lookup requests and hands them to the inherited callGETService. Each method
 * gets a GET API service from ApiUtils, puts its query parameters into a new string map, and picks
 * an endpoint path from CodeInfoApi. It then passes a Jackson TypeReference for
 * BaseResModel2<CodeInfo> together with the caller's ServiceHandler2. Nothing is kept between
 * calls, so the methods can be called in any order.
 */
package com.ixvoro.android.zsww.base.newService2.codeinfo;

import android.text.TextUtils;

import com.ixvoro.android.zsww.base.greendao.entity.CodeInfo;
import com.ixvoro.android.zsww.base.model.BaseResModel2;
import com.ixvoro.android.zsww.base.newService2.BaseService2;
import com.ixvoro.android.zsww.base.newService2.GETApiService;
import com.ixvoro.android.zsww.base.newService2.ServiceHandler2;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.List;

public class CodeInfoService  extends BaseService2 {

    public void searchByTypeCode(String typeCode, ServiceHandler2<CodeInfo> serviceHandler2){
        GETApiService apiService = ApiUtils.getGenericApiService(true);
        HashMap<String ,String > map = new HashMap<>();
        // typeCode is always put, even when null or empty.
        map.put("typeCode",typeCode);
        TypeReference typeReference = new TypeReference<BaseResModel2<CodeInfo>>() {};
        callGETService(apiService.get(CodeInfoApi.SearchByTypeCode,map),serviceHandler2,typeReference);
    }

    public void searchCodeInfo(String typeCode,String code, ServiceHandler2<CodeInfo> serviceHandler2){
        GETApiService apiService = ApiUtils.getGenericApiService(true);
        HashMap<String ,String > map = new HashMap<>();
        map.put("typeCode",typeCode);
        // code is added only when it is non-null and non-empty, so an empty code queries by
        // typeCode alone.
        if(!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        TypeReference typeReference = new TypeReference<BaseResModel2<CodeInfo>>() {};
        callGETService(apiService.get(CodeInfoApi.SearchCodeInfo,map),serviceHandler2,typeReference);
    }

    /**
     * Joins the type codes into one comma-separated typeCodes value; for example [A, B] is sent as
     * "A,B".
     */
    public void searchCodeInfos(List<String> typeCodeList,ServiceHandler2<CodeInfo> serviceHandler2){
        GETApiService apiService = ApiUtils.getGenericApiService(true);
        HashMap<String,String> map = new HashMap<>();
        StringBuilder str = new StringBuilder();
        for(String typeCode : typeCodeList){
            str.append(typeCode);
            str.append(",");
        }

        // The loop leaves a trailing comma that is removed here. An empty list leaves str empty,
        // so typeCodes is sent as "". A list holding only an empty string gives "," of length 1,
        // and that comma is kept.
        if(str.length() > 1) {
             //去掉最后一个逗号
            str.delete(str.length()-1,str.length());

        }
        map.put("typeCodes",str.toString());
        TypeReference typeReference = new TypeReference<BaseResModel2<CodeInfo>>() {};
        callGETService(apiService.get(CodeInfoApi.SearchByTypeCodes,map),serviceHandler2,typeReference);
    }




}
