/*
 * Parses the STS token reply. A code of 200 yields an OSSFederationToken built from the data
 * object plus a top-level fileStoreDir, and any other code keeps an error message. Parse failures
 * of any kind set code to -1 with the exception message, so callers can rely on isSuccess(). EMPTY
 * is a shared instance with default fields, including code 0, which is not a success.
 */
package com.ixvoro.android.bithive.internal;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

import org.json.JSONException;
import org.json.JSONObject;

final class StsResponse {

    private static final String KEY_CODE = "code";

    private static final String KEY_DATA = "data";

    private static final String KEY_SECURITY_TOKEN = "SecurityToken";

    private static final String KEY_EXPIRATION = "Expiration";

    private static final String KEY_ERROR_MESSAGE = "errorMessage";

    private static final String KEY_ACCESS_KEY_SECRET = "AccessKeySecret";

    private static final String KEY_FILE_STORE_DIR = "fileStoreDir";

    private static final String KEY_ACCESS_KEY_ID = "AccessKeyId";

    static final StsResponse EMPTY = new StsResponse();

    int code;

    String errorMessage;

    OSSFederationToken token;

    /**
     * bucket and endpoint are not assigned anywhere in this class; toString prints whatever other
     * code sets on them.
     */
    String bucket;

    String fileStoreDir;

    String endpoint;

    StsResponse(String responseString) {
        try {
            JSONObject json = new JSONObject(responseString);
            parse(json);
        } catch (JSONException e) {
            code = -1;
            errorMessage = e.getMessage();
        } catch (Exception e) {
            code = -1;
            errorMessage = e.getMessage();
        }
    }

    private StsResponse() {
    }

    private void parse(JSONObject json) throws JSONException {
        // A missing code reads as -1, so it falls to the error branch.
        code = json.optInt(KEY_CODE, -1);
        if (code == 200) {
            JSONObject data = json.getJSONObject(KEY_DATA);
            String accessKeyId = data.getString(KEY_ACCESS_KEY_ID);
            String accessKeySecret = data.getString(KEY_ACCESS_KEY_SECRET);
            String securityToken = data.getString(KEY_SECURITY_TOKEN);
            String expiration = data.getString(KEY_EXPIRATION);
            token = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);

            // fileStoreDir is read from the root object, not from data. If it is absent, getString
            // throws and the constructor resets code to -1, even though a token was already built.
            fileStoreDir = json.getString(KEY_FILE_STORE_DIR);
        } else {
            // Without an errorMessage key the text falls back to the code, e.g. "state code is
            // 403".
            errorMessage = json.optString(KEY_ERROR_MESSAGE, "state code is " + code);
        }
    }

    boolean isSuccess() {
        return code == 200;
    }


    @Override
    public String toString() {
        if (isSuccess()) {
            return "{" +
                    "code=\"" + code + '\"' +
                    ", data=\"" + token + '\"' +
                    ", ossBucket=\"" + bucket + '\"' +
                    ", fileStoreDir=\"" + fileStoreDir + '\"' +
                    ", endpoint=\"" + endpoint + '\"' +
                    '}';
        } else {
            return "{" +
                    "code=\"" + code + '\"' +
                    ", errorMessage=\"" + errorMessage + '\"' +
                    '}';
        }
    }
}
