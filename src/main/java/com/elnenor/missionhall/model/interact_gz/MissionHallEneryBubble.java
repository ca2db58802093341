/*
 * Plain holder of eight string fields with a no-argument constructor, an all-fields constructor
 * and a getter and setter for each field; nothing is validated or derived.
 */
package com.elnenor.missionhall.model.interact_gz;

/**
 * Body of the hall entry-tip request (appLog/getTitleInfo).
 */
public class MissionHallEneryBubble {
    private String receiverId;
    private String appLogType;
    private String layer;
    private String appName;
    private String system;
    private String appVersion;
    /**
     * Held as a string like the other fields, so the caller chooses its format.
     */
    private String timestamp;
    /**
     * Stored as given; this class neither computes nor checks it.
     */
    private String sign;

    /**
     * Leaves every field null, so a caller filling it through setters must set each value the
     * request needs.
     */
    public MissionHallEneryBubble() {
    }

    /**
     * All eight are strings, so order matters and a swap still compiles: receiverId, appLogType,
     * layer, appName, system, appVersion, timestamp, sign.
     */
    public MissionHallEneryBubble(String receiverId, String appLogType, String layer, String appName, String system, String appVersion, String timestamp, String sign) {
        this.receiverId = receiverId;
        this.appLogType = appLogType;
        this.layer = layer;
        this.appName = appName;
        this.system = system;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
        this.sign = sign;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getAppLogType() {
        return appLogType;
    }

    public void setAppLogType(String appLogType) {
        this.appLogType = appLogType;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
