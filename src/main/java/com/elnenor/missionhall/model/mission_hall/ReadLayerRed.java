/*
 * String-only holder with a getter and setter for each field and three constructors; the
 * five-argument form leaves appName null, while the six-argument form also sets it.
 */
package com.elnenor.missionhall.model.mission_hall;

/**
 * Body of the red-dot requests of one layer (appLog/readLogByLayerNew, getUnreadLogByType).
 */
public class ReadLayerRed {
    private String receiverId;
    private String layer;
    private String sign;
    private String timestamp;
    private String appLogType;
    /**
     * Only the six-argument constructor or setAppName fills this; otherwise it is null.
     */
    private String appName;

    /**
     * Leaves all six fields null.
     */
    public ReadLayerRed() {
    }

    /**
     * Argument order puts sign before timestamp, the reverse of the entry-tip body; appName stays
     * null.
     */
    public ReadLayerRed(String receiverId, String layer, String sign, String timestamp, String appLogType) {
        this.receiverId = receiverId;
        this.layer = layer;
        this.sign = sign;
        this.timestamp = timestamp;
        this.appLogType = appLogType;
    }

    /**
     * Same assignments as the five-argument form, plus appName.
     */
    public ReadLayerRed(String receiverId, String layer, String sign, String timestamp, String appLogType, String appName) {
        this.receiverId = receiverId;
        this.layer = layer;
        this.sign = sign;
        this.timestamp = timestamp;
        this.appLogType = appLogType;
        this.appName = appName;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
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

    public String getAppLogType() {
        return appLogType;
    }

    public void setAppLogType(String appLogType) {
        this.appLogType = appLogType;
    }

    /**
     * Returns null for objects built with the five-argument constructor unless setAppName was
     * called.
     */
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

}
