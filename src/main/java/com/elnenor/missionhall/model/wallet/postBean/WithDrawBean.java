/*
 * Request body for a withdrawal in which every field, the amount included, is a String, set
 * through the six-argument constructor or through setters.
 */
package com.elnenor.missionhall.model.wallet.postBean;

/**
 * Body of walletOrder/applyWithDrawMoney.
 */
public class WithDrawBean {
    /**
     * The amount as text, e.g. 10.5 sent as "10.5"; this class does no parsing or range check.
     */
    private String count;
    private String appName;
    private String userId;
    private String withdrawType;
    private String sign;
    private String timestamp;

    /**
     * Leaves all six fields null until set.
     */
    public WithDrawBean() {
    }

    /**
     * Argument order is count, appName, userId, withdrawType, sign, timestamp; since all six are
     * Strings, misordered arguments still compile.
     */
    public WithDrawBean(String count, String appName, String userId, String withdrawType, String sign, String timestamp) {
        this.count = count;
        this.appName = appName;
        this.userId = userId;
        this.withdrawType = withdrawType;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWithdrawType() {
        return withdrawType;
    }

    public void setWithdrawType(String withdrawType) {
        this.withdrawType = withdrawType;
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
