/*
 * Mutable holder for a call result: an int status code and text data.
 */
package com.ixvoro.android.route.call.model;

/**
 * 模块调用返回信息
 */
public class ResponseModel {

    public int code;

    public String data;

}
