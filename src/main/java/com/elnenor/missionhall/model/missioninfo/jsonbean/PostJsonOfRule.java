/*
 * Three string fields with two constructors and a getter and setter for each; nothing is computed
 * or checked.
 */
package com.elnenor.missionhall.model.missioninfo.jsonbean;

/**
 * Body of mission/getAgreement.
 */
public class PostJsonOfRule {
    private String paramType;
    private String sign;
    private String timestamp;

    /**
     * Leaves all three fields null.
     */
    public PostJsonOfRule() {
    }

    /**
     * Order is paramType, sign, timestamp; all are strings, so a swap compiles without notice.
     */
    public PostJsonOfRule(String paramType, String sign, String timestamp) {
        this.paramType = paramType;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public String getParamType() {
        return paramType;
    }

    public void setParamType(String paramType) {
        this.paramType = paramType;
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
