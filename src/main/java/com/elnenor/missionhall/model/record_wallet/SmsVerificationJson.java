/*
 * Request body pairing a numeric user id with the code the user entered, together with appName,
 * sign and timestamp.
 */
package com.elnenor.missionhall.model.record_wallet;

/**
 * Body of sms/verifySms.
 */
public class SmsVerificationJson {
    private int userId;
    /**
     * Kept as a String so a code with leading zeros, such as "0123", is held as typed rather than
     * as the number 123.
     */
    private String smsCode;
    private String appName;
    private String sign;
    private String timestamp;

    /**
     * Leaves userId at 0 and the other fields null.
     */
    public SmsVerificationJson() {
    }

    /**
     * Takes the fields in the order userId, smsCode, appName, sign, timestamp.
     */
    public SmsVerificationJson(int userId, String smsCode, String appName, String sign, String timestamp) {
        this.userId = userId;
        this.smsCode = smsCode;
        this.appName = appName;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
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
