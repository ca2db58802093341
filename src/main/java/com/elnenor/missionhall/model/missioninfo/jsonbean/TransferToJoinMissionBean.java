/*
 * Holds an int user id and two strings, with a getter and setter for each.
 */
package com.elnenor.missionhall.model.missioninfo.jsonbean;

/**
 * Body of mission/appendCheatToInstance.
 */
public class TransferToJoinMissionBean {
    /**
     * An int, so it defaults to 0 when built with the empty constructor.
     */
    private int userId;
    private String sign;
    private String timestamp;

    public TransferToJoinMissionBean() {
    }

    /**
     * Sets only userId and sign; timestamp stays null until setTimestamp is called.
     */
    public TransferToJoinMissionBean(int userId, String sign) {
        this.userId = userId;
        this.sign = sign;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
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
