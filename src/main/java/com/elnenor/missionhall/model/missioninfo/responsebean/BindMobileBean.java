/*
 * Holds a code, a success flag and one boolean result, each with a getter and setter.
 */
package com.elnenor.missionhall.model.missioninfo.responsebean;

/**
 * Answer of walletAccountBinds/hasBindMobile.
 */
public class BindMobileBean {
    private int code;
    private boolean success;
    private boolean data;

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

    /**
     * False both for a negative answer and when the field was never set.
     */
    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

}
