/*
 * Wraps a reply whose nested DataBean carries the created instance's numeric id and a status
 * string, while the outer code and success fields report the call's outcome. The getters return
 * the stored values as they are.
 */
package com.elnenor.missionhall.model.missioninfo.responsebean;

/**
 * Answer of mission/createMissionInstance.
 */
public class ReceiveMissionBean {
    private int code;
    private boolean success;
    /**
     * Stays null until set, so callers reading getData().getMissionInstanceId() must check it
     * first.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int missionInstanceId;
        private String status;

        public int getMissionInstanceId() {
            return missionInstanceId;
        }

        public void setMissionInstanceId(int missionInstanceId) {
            this.missionInstanceId = missionInstanceId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
