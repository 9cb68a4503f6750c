/*
 * Mutable holder for an outgoing HTTP request: callers fill the public method, url and headers
 * fields and set a byte body or a stream with its length, which are then read back through the
 * getters.
 */
package com.ixvoro.android.aliyun.sls.core;

import com.ixvoro.android.aliyun.sls.core.http.HttpMethod;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
   public HttpMethod method;
   public String url;
   public Map<String, String> headers = new HashMap<>();
   private String contentType;
   private byte[] body;
   private InputStream content;
   /**
    * Number of bytes to read from content; stays 0 until setContent gets a non-null stream.
    */
   private long contentLength;

   // A null stream leaves the current content untouched
   public void setContent(InputStream input, long readLength) {
      if(input != null) {
         this.content = input;
         this.contentLength = readLength;
      }

   }

   public void setContentType(String contentType) {
      this.contentType = contentType;
   }

   public void setBody(byte[] body) {
      this.body = body;
   }

   public String getContentType() {
      return this.contentType;
   }

   public InputStream getContent() {
      return this.content;
   }

   public long getContentLength() {
      return this.contentLength;
   }

   public byte[] getBody() {
      return this.body;
   }

   /**
    * Returns the live map, so headers added through it go into this request.
    */
   public Map<String, String> getHeaders() {
      return this.headers;
   }

   public HttpMethod getMethod() {
      return this.method;
   }
}
