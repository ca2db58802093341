/*
 * Holds the integer code and success flag of a reply, which default to 0 and false when they are
 * never set.
 */
package com.elnenor.missionhall.model.record_mission;

/**
 * Answer of appLog/readMissionLog.
 */
public class PostRedBean {
    private int code;
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

}
