/*
 * Request body naming one mission instance and receiver, with every field, ids included, held as a
 * String alongside sign and timestamp.
 */
package com.elnenor.missionhall.model.record_mission;

/**
 * Body of appLog/readMissionLog.
 */
public class PostRead {
    /**
     * A String rather than the int used by ReceiveMissionBean.DataBean, so an int id must be
     * converted first, e.g. String.valueOf(42) gives "42".
     */
    private String missionInstanceId;
    private String receiverId;
    private String sign;
    private String timestamp;

    /**
     * Leaves all four fields null until their setters run.
     */
    public PostRead() {
    }

    public PostRead(String missionInstanceId, String receiverId, String sign, String timestamp) {
        this.missionInstanceId = missionInstanceId;
        this.receiverId = receiverId;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    public String getMissionInstanceId() {
        return missionInstanceId;
    }

    public void setMissionInstanceId(String missionInstanceId) {
        this.missionInstanceId = missionInstanceId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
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
