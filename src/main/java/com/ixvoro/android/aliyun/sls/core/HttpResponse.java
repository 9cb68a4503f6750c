/*
 * Holder for a response's status code, headers and request ID, filled by setters and read by
 * getters.
 */
package com.ixvoro.android.aliyun.sls.core;

import java.util.Map;

public class HttpResponse {
   private String requestId;
   private int statusCode;
   private Map<String, String> headers;

   public void setHeaders(Map<String, String> headers) {
      this.headers = headers;
   }

   public void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
   }

   public int getStatusCode() {
      return this.statusCode;
   }

   public void setRequestId(String requestId) {
      this.requestId = requestId;
   }

   public String getRequestId() {
      return this.requestId;
   }

   /**
    * Null until setHeaders is called; the map is kept as passed.
    */
   public Map<String, String> getHeaders() {
      return this.headers;
   }
}
