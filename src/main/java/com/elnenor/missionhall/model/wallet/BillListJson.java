/*
 * Request body for a paged bill query in which every field, page and size included, is a String.
 */
package com.elnenor.missionhall.model.wallet;

/**
 * Body of walletTrace/getWalletTrace.
 */
public class BillListJson {
    private String userId;
    /**
     * Numbers must be passed as text, e.g. page 1 and size 20 become "1" and "20".
     */
    private String page;
    private String size;
    private String sign;
    private String timestamp;

    /**
     * Leaves all five fields null until set.
     */
    public BillListJson() {
    }

    /**
     * Arguments run userId, page, size, sign, timestamp; swapping page and size still compiles
     * since both are Strings.
     */
    public BillListJson(String userId, String page, String size, String sign, String timestamp) {
        this.userId = userId;
        this.page = page;
        this.size = size;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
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
