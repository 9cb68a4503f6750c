/*
 * One request header, added as given to the OkHttp request by HttpUtils2.post.
 */
package com.ixvoro.android.v5.v5comm.HttpLib;

public class HttpHeader {
    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name;
    public String value;
}
