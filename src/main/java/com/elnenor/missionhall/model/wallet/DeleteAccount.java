/*
 * Request body with three String fields, userId, sign and timestamp, set either through the
 * constructor or one by one through setters.
 */
package com.elnenor.missionhall.model.wallet;

/**
 * Body of walletAccountBinds/deleteWalletAccount.
 */
public class DeleteAccount {
    private String userId;
    private String sign;
    private String timestamp;

    /**
     * Leaves all three fields null.
     */
    public DeleteAccount() {
    }

    /**
     * Takes the fields in the order userId, sign, timestamp; all are Strings, so swapped arguments
     * still compile.
     */
    public DeleteAccount(String userId, String sign, String timestamp) {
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
