/*
 * Declares a generic Retrofit GET whose full URL and query parameters are supplied per call. Its
 * untyped Object result matches what BaseService2.callGETService accepts and converts.
 */
package com.ixvoro.android.zsww.base.newService2;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface GETApiService {
    @GET
    Observable<Object> get(
        @Url String url,
        @QueryMap Map<String,String> queryMap);
}
