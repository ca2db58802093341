/*
 * Eight string fields with getter and setter pairs and only the implicit no-argument constructor,
 * so every value is null until its setter is called.
 */
package com.elnenor.missionhall.model.missioninfo.jsonbean;

/**
 * Body of mission/getMissionDefineDetail.
 */
public class InfoInitPostBean {
    private String appName;
    private String receiverId;
    /**
     * A string here, while the create-instance body holds missionId as an int.
     */
    private String missionId;
    /**
     * A string here, although the detail answer types missionInstanceId as an int, so callers
     * convert between them.
     */
    private String missionInstanceId;
    /**
     * Timestamp is text too; its format is left to the caller.
     */
    private String timestamp;
    private String system;
    private String appVersion;
    /**
     * Stored as given; no signing happens in this class.
     */
    private String sign;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public String getMissionInstanceId() {
        return missionInstanceId;
    }

    public void setMissionInstanceId(String missionInstanceId) {
        this.missionInstanceId = missionInstanceId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

}
