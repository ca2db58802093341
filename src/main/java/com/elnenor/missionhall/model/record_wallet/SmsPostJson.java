/*
 * Request body carrying a mobile number and a numeric user id, plus appName, sign and timestamp,
 * with one constructor that fills all five fields at once.
 */
package com.elnenor.missionhall.model.record_wallet;

/**
 * Body of sms/sendSms.
 */
public class SmsPostJson {
    private String mobile;
    /**
     * An int here, while wallet request bodies such as BillListJson keep userId as a String.
     */
    private int userId;
    private String appName;
    private String sign;
    private String timestamp;

    /**
     * Leaves userId at 0 and the strings null until setters fill them.
     */
    public SmsPostJson() {
    }

    public SmsPostJson(String mobile, int userId, String appName, String sign, String timestamp) {
        this.mobile = mobile;
        this.userId = userId;
        this.appName = appName;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
