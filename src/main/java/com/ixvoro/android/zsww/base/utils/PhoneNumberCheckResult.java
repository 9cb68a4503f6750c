/*
 * Mutable result of a phone number check; neither constructor sets isSuccess, so it stays false
 * until assigned.
 */
package com.ixvoro.android.zsww.base.utils;

/**
 * 输入框里面手机号判定的结果封装
 */
public class PhoneNumberCheckResult {
    public boolean isSuccess;
    /**
     * 提示错误信息
     */
    public String errorMessage;

    public PhoneNumberCheckResult(){

    }

    public PhoneNumberCheckResult(String errorMessage){
        this.errorMessage = errorMessage;
    }
}
