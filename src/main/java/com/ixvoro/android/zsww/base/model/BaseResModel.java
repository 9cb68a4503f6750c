package com.ixvoro.android.zsww.base.model;

import java.util.List;

/**
 * Envelope of every backend answer: the success flag, the server's message, a single result in
 * responseData or a list in responseDataList, and udf1 for a number that goes with them (a count,
 * a data version).
 */
public class BaseResModel<T> {

    public boolean isSuccess;
    public String serverMessage;
    public T responseData;
    public List<T> responseDataList;
    public Long udf1;

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public T getResponseData() {
        return responseData;
    }

    public List<T> getResponseDataList() {
        return responseDataList;
    }
}
