/*
 * Holds a code, a success flag and one boolean result, each with a getter and setter; they default
 * to 0 or false.
 */
package com.elnenor.missionhall.model.mission_hall;

/**
 * Answer of appLog/hasUnreadLog: data tells whether any log is unread.
 */
public class CnachholbarMission {
    private int code;
    private boolean success;
    private boolean data;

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

    /**
     * Returns false both for a false answer and when the field was never set.
     */
    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

}
