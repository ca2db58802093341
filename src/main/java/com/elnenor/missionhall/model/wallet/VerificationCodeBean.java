/*
 * Holds a reply's integer code and success flag plus a data payload kept as a single String.
 */
package com.elnenor.missionhall.model.wallet;

/**
 * Answer of sms/sendSms and walletAccountBinds/createWalletAccount.
 */
public class VerificationCodeBean {
    private int code;
    private boolean success;
    /**
     * Null until set; being a String, any structured content in it must be parsed by the caller.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
