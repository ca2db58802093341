/*
 * Eight string fields, a no-argument constructor, an all-fields constructor and a getter and
 * setter for each field; no field is checked or derived.
 */
package com.elnenor.missionhall.model.missioninfo.jsonbean;

/**
 * Body of mission/clickFinish.
 */
public class PostClickRecord {
    private String missionId;
    /**
     * A string here, while the detail answer gives it as an int, so the caller converts, e.g. 1024
     * becomes "1024".
     */
    private String missionInstanceId;
    private String appName;
    /**
     * Carries a device id where several other bodies here carry a receiver id; this class has no
     * receiver field.
     */
    private String deviceId;
    private String appVersion;
    private String system;
    private String timestamp;
    private String sign;

    /**
     * Leaves every field null for filling through setters.
     */
    public PostClickRecord() {
    }

    /**
     * All eight parameters are strings, so order matters and swapping two still compiles:
     * missionId, missionInstanceId, appName, deviceId, appVersion, system, timestamp, sign.
     */
    public PostClickRecord(String missionId, String missionInstanceId, String appName, String deviceId, String appVersion, String system, String timestamp, String sign) {
        this.missionId = missionId;
        this.missionInstanceId = missionInstanceId;
        this.appName = appName;
        this.deviceId = deviceId;
        this.appVersion = appVersion;
        this.system = system;
        this.timestamp = timestamp;
        this.sign = sign;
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

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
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
