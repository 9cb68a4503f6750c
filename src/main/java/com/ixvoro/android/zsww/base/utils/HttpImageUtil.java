package com.ixvoro.android.zsww.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixvoro.android.zsww.base.service.ApiUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a picture from a URL with the app's HTTP client, off the main thread; the bitmap (null
 * when the answer is not a picture) arrives on the main thread, a failed request as an error.
 */
public class HttpImageUtil {

    public static Observable<Bitmap> getHttpBitmap(final String url) {
        return Observable.fromCallable(() -> download(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Bitmap download(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = ApiUtils.getClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            byte[] bytes = body.bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }
}
