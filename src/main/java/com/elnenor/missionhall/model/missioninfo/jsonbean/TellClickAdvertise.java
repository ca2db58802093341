/*
 * Four string fields with getter and setter pairs, a no-argument constructor and an all-fields
 * constructor.
 */
package com.elnenor.missionhall.model.missioninfo.jsonbean;

/**
 * Body of mission/invokeVideoMission.
 */
public class TellClickAdvertise {
    private String receiverId;
    /**
     * A string here, while the detail answer types missionInstanceId as an int.
     */
    private String missionInstanceId;
    private String sign;
    private String timestamp;

    /**
     * Leaves all four fields null until they are set.
     */
    public TellClickAdvertise() {
    }

    /**
     * Order is receiverId, missionInstanceId, sign, timestamp; all are strings, so swapped
     * arguments still compile.
     */
    public TellClickAdvertise(String receiverId, String missionInstanceId, String sign, String timestamp) {
        this.receiverId = receiverId;
        this.missionInstanceId = missionInstanceId;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getMissionInstanceId() {
        return missionInstanceId;
    }

    public void setMissionInstanceId(String missionInstanceId) {
        this.missionInstanceId = missionInstanceId;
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
