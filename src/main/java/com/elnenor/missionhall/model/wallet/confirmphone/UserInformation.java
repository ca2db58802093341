/*
 * Wraps a reply whose DataBean holds just a mobile number string, next to the outer code and
 * success fields.
 */
package com.elnenor.missionhall.model.wallet.confirmphone;

/**
 * Answer of sms/getUserInfo.
 */
public class UserInformation {
    private int code;
    private boolean success;
    /**
     * Null until set, so getData().getMobile() needs a null check on data first.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept as a String, so leading zeros and a plus sign can be held as given.
         */
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

    }
}
