/*
 * Uploads local files as one multipart batch and derives download-cache keys for attachments.
 * uploadFile turns each path into a file part and an AttachmentFileDesc. It then appends a JSON
 * "req" part that describes all the files and sends the list through the inherited callService.
 */
package com.ixvoro.android.zsww.base.newService.attachment;

import android.text.TextUtils;

import com.ixvoro.android.v5.v5comm.JsonUtils;
import com.ixvoro.android.zsww.base.media.MediaSelector;
import com.ixvoro.android.zsww.base.model.AttachmentModel;
import com.ixvoro.android.zsww.base.model.httpdownloadcache.HttpDownloadCacheInfo;
import com.ixvoro.android.zsww.base.model.v5FileUpload.AttachmentFileDesc;
import com.ixvoro.android.zsww.base.model.v5FileUpload.AttachmentInfo;
import com.ixvoro.android.zsww.base.newService.BaseService;
import com.ixvoro.android.zsww.base.newService.ServiceHandler;
import com.ixvoro.android.zsww.base.service.ApiUtils;
import com.ixvoro.android.zsww.base.utils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AttachmentService extends BaseService {
    public static String apiUrl = "attachment/uploadBatch";

    /**
     * When ossObject is set, all slashes are removed, so "a/b/c.jpg" gives "abc.jpg", and an
     * ossObject made only of slashes gives null. Without ossObject, the key is fileType without
     * slashes plus the id, so "image/jpeg" and 42 give "imagejpeg-42".
     */
    public static String getCacheKeyFromAttachmentModel(AttachmentModel model) {
        if (!TextUtils.isEmpty(model.ossObject)) {
            String key = model.ossObject.replace("/", "");
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            return key;
        } else {
            return String.format("%s-%d",model.fileType.replace("/", ""), model.id);
        }
    }

    public HttpDownloadCacheInfo getCacheInfo(AttachmentModel model) {
        String key = getCacheKeyFromAttachmentModel(model);
        // Pairs the key, which may be null, with the attachment's fileUrl.
        return new HttpDownloadCacheInfo(key, model.fileUrl, null);
    }

    @SuppressWarnings("deprecation")
    public void uploadFile(List<String> fileList, ServiceHandler<AttachmentModel> handler) {
        List<MultipartBody.Part> multipartBodyList = new ArrayList<MultipartBody.Part>();
        List<AttachmentFileDesc> fileDescList = new ArrayList<AttachmentFileDesc>();

        // An empty list still sends a request that holds only the "req" part.
        for (String filePath : fileList) {
            File file = new File(filePath);

            AttachmentFileDesc fileDesc = new AttachmentFileDesc();
            fileDesc.fileName = file.getName();
            // fileType comes from MediaSelector.getExtensionFileName on the name, while the part's
            // content type is guessed separately from the full path.
            fileDesc.fileType = MediaSelector.getExtensionFileName(fileDesc.fileName);
            fileDescList.add(fileDesc);

            String contentTypeString = MediaSelector.guessContentType(filePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse(contentTypeString), file);
            // The file name serves as both the form field name and the filename, so two files with
            // the same name produce parts with the same field name.
            MultipartBody.Part multipartBody = MultipartBody.Part.createFormData(fileDesc.fileName, fileDesc.fileName, requestBody);
            multipartBodyList.add(multipartBody);
        }

        AttachmentInfo attachmentInfo = new AttachmentInfo();
        attachmentInfo.fileDescList = fileDescList;

        // originType and originId stay null, and the description is wrapped by
        // HttpUtils.setRequest before it is serialised.
        String reqDataJson = JsonUtils.toJson(HttpUtils.setRequest(attachmentInfo));

        MultipartBody.Part reqDataMultipartBody = MultipartBody.Part.createFormData("req",  reqDataJson);

        multipartBodyList.add(reqDataMultipartBody);

        callService(getService().uploadBatch(multipartBodyList), handler);
    }

    private iAttachmentApi getService() {
        return ApiUtils.getApiService(iAttachmentApi.class);
    }
}
