/*
 * Holds a two-field status reply, an integer code and a success flag, each with a plain getter and
 * setter and no other logic.
 */
package com.elnenor.missionhall.model.missioninfo.responsebean;

/**
 * Answer of mission/uploadCredentials.
 */
public class MissionPostPhotoBean {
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
