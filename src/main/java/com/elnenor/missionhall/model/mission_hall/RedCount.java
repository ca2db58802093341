/*
 * Holds a code, a success flag and a list of untyped elements, with getters and setters.
 */
package com.elnenor.missionhall.model.mission_hall;

import java.util.List;

/**
 * Answer of appLog/getUnreadLogByType: the unread logs.
 */
public class RedCount {
    private int code;
    private boolean success;
    /**
     * Elements are plain Object, so callers must cast or inspect them; the list is null until set.
     */
    private List<Object> data;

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

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

}
