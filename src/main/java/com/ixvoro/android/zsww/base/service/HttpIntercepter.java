package com.ixvoro.android.zsww.base.service;

import com.ixvoro.android.zsww.base.BaseContext;

import java.io.IOException;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Keeps the server's clock: every answer's Date header becomes BaseContext's last response date,
 * which the screens compare with the device's clock.
 */
public class HttpIntercepter implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Date serverDate = response.headers().getDate("Date");
        if (serverDate != null) {
            BaseContext.setLastResponseDate(serverDate);
        }
        return response;
    }
}
