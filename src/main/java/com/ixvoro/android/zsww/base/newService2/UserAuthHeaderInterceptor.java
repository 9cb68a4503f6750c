/*
 * OkHttp interceptor that rebuilds each outgoing request and adds identification headers when the
 * URL contains the ltlv5-war/app/ path. The logged-in user's id, site id and token are added only
 * when UserUtil returns a user. Client time, platform, SDK level, app version and package name are
 * added for every matching URL. The result is then passed down the chain.
 */
package com.ixvoro.android.zsww.base.newService2;

import android.os.Build;

import com.ixvoro.android.zsww.base.BaseContext;
import com.ixvoro.android.zsww.base.model.UserModel;
import com.ixvoro.android.zsww.base.utils.UserUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAuthHeaderInterceptor implements Interceptor {



    private AuthHeaderProvider mAuthHeaderProvider;

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_MILLIS_TIME = "clientTime";
    public static final String KEY_SYSTEM = "system";
    public static final String KEY_SYSTEM_CODE = "systemCode";
    public static final String KEY_APP_VERSIOON = "appVersion";
    public static final String KEY_APP_VERSION_CODE = "appCode";
    public static final String KEY_SITE_ID = "siteId";
    public static final String KEY_PACKAGE_NAME = "packageName";


    /**
     * Every request passes through here; the URL test that decides whether headers are added lives
     * in setAuthHeaderForUrl.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();

        Request.Builder builder = request.newBuilder();

        setAuthHeaderForUrl(url, builder);

        // Rebuilds with the original method and body, so only the headers differ from the incoming
        // request.
        return chain.proceed(builder.method(request.method(), request.body()).build());
    }




    void setAuthHeaderForUrl(String url, Request.Builder builder) {

        // Requests to any other URL continue with their headers unchanged.
        if (url.contains("ltlv5-war/app/")) {

            // v5-war公共请求通道
            // 添加系统公共header 但是注意 有可能是业务header 不能重复塞

            UserModel userModel = UserUtil.getUser(BaseContext.getContext());
            // Without a stored user, the id, site and token headers are skipped and only the
            // device headers go out.
            if (userModel != null) {
                builder.addHeader(KEY_USER_ID, "" + userModel.id)
                    .addHeader(KEY_SITE_ID, "" + userModel.ownerSiteId)
                    .addHeader(KEY_TOKEN, userModel.token);
            }

            // addHeader appends, so a same-named header already on the request is kept alongside
            // these. clientTime is the epoch milliseconds at the moment of sending.
            builder.addHeader(KEY_MILLIS_TIME, "" + System.currentTimeMillis())
                .addHeader(KEY_SYSTEM, "android")
                .addHeader(KEY_SYSTEM_CODE, "" + Build.VERSION.SDK_INT)
                .addHeader(KEY_APP_VERSIOON, "" + BaseContext.VERSION_CODE)
                .addHeader(KEY_PACKAGE_NAME, BaseContext.PACKAGE_NAME);
        }

    }

    /**
     * Replaces any previously stored provider.
     */
    public void setAuthHeaderProvider (AuthHeaderProvider provider) {
        mAuthHeaderProvider = provider;
    }

    /**
     * Supplies extra headers as a name-to-value map.
     */
    public interface AuthHeaderProvider {
        Map<String, String> getCustomHeaders();
    }


}
