/*
 * Request body carrying a user id and a withdraw type, both as Strings, with sign and timestamp,
 * filled by the four-argument constructor or by setters.
 */
package com.elnenor.missionhall.model.wallet;

/**
 * Body of walletAccountBinds/findWalletAccount.
 */
public class WithDrawRule {
    private String userId;
    /**
     * Free text; this class does not check which values are allowed.
     */
    private String withdrawType;
    private String sign;
    private String timestamp;

    /**
     * Leaves all four fields null until set.
     */
    public WithDrawRule() {
    }

    /**
     * Argument order is userId, withdrawType, sign, timestamp.
     */
    public WithDrawRule(String userId, String withdrawType, String sign, String timestamp) {
        this.userId = userId;
        this.withdrawType = withdrawType;
        this.sign = sign;
        this.timestamp = timestamp;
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
