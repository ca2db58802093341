/*
 * Request body of three String fields, userId, sign and timestamp, filled either through the
 * constructor or one at a time through the setters, with no checks on any value.
 */
package com.elnenor.missionhall.model.wallet.postBean;

/**
 * Body of banner/getBanner.
 */
public class AdvertiseBean {
    private String userId;
    private String sign;
    private String timestamp;

    /**
     * Leaves all three fields null.
     */
    public AdvertiseBean() {
    }

    /**
     * Argument order is userId, sign, timestamp; swapped Strings still compile.
     */
    public AdvertiseBean(String userId, String sign, String timestamp) {
        this.userId = userId;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
