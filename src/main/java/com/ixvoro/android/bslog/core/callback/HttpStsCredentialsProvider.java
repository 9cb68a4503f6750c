/*
 * Fetches STS credentials by POSTing a signed form to the configured URL on a background thread
 * and reports the result through a StsCredentialsCallback. The constructor keeps the endpoint and
 * the project, uid and data form values. Each requestStsCredentials call signs them with sign and
 * sends them with OkHttp. It parses the JSON envelope into StsResponse with fastjson, then parses
 * that envelope's data string again into StsCredentials.
 */
package com.ixvoro.android.bslog.core.callback;

import com.alibaba.fastjson.JSON;
import com.ixvoro.android.bslog.core.model.StsCredentials;
import com.ixvoro.android.bslog.core.model.StsResponse;
import com.ixvoro.android.bslog.core.tools.Md5Utils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpStsCredentialsProvider implements CredentialsProvider {

    private String url;
    private String project;
    private String uid;
    private String data;

    public HttpStsCredentialsProvider(String url, String project, String uid, String data) {
        this.url = url;
        this.project = project;
        this.uid = uid;
        this.data = data;
    }

    // 请求签名：对 project + uid + hash(data) 再做一次 hash
    private String sign(String project, String uid ,String data){
        // The data value is hashed first, then appended after project and uid and hashed again, so
        // the key field changes if any of the three values changes.
        return Md5Utils.md5(project + uid + Md5Utils.md5(data));
    }


    @Override
    public void requestStsCredentials(StsCredentialsCallback callback) {
        // execute blocks, so it runs on a new thread for each call; onSuccess and onFail are
        // therefore invoked on that thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    OkHttpClient client = new OkHttpClient();
                    String sign = sign(project,uid,data);
                    RequestBody requestBody = new FormBody.Builder()
                            .add("project",project)
                            .add("uid",uid)
                            .add("data",data)
                            .add("key",sign)
                            .build();
                    Request.Builder builder = new Request.Builder();
                    Request request =  builder.url(url).post(requestBody).build();
                    Response response = client.newCall(request).execute();
                    String responseBody = response.body().string();
                    StsResponse stsResponse = JSON.parseObject(responseBody,StsResponse.class);
                    // Only code 200 counts as success; any other code sends the raw body text to
                    // onFail.
                    if(stsResponse.code == 200){
                        StsCredentials credentials = JSON.parseObject(stsResponse.data,StsCredentials.class);
                        callback.onSuccess(credentials);
                    }else{
                        callback.onFail("can't get credentials from response:"+responseBody);
                    }
                }catch (Exception e){
                    // Network, body-reading and parse exceptions all end here; only the exception
                    // message, which may be null, reaches onFail.
                    callback.onFail(e.getMessage());
                }
            }
        }).start();
    }
}
