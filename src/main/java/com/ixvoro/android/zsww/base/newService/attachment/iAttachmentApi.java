package com.ixvoro.android.zsww.base.newService.attachment;

import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.BaseResModel;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit declaration of the batch upload: the list of parts is sent as one multipart POST to
 * attachment/uploadBatch.
 */
public interface iAttachmentApi {
    @Multipart
    @POST("attachment/uploadBatch")
    Observable<BaseResModel<AttachmentModel>> uploadBatch(@Part List<MultipartBody.Part> data);
}
