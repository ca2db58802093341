/*
 * Models a reply whose payload is a list of key and value string pairs, each held in a DataBean
 * alongside the outer code and success fields.
 */
package com.elnenor.missionhall.model.missioninfo.responsebean;

import java.util.List;

/**
 * Answer of mission/getAgreement.
 */
public class RuleBean {
    private int code;
    private boolean success;
    /**
     * Null until a list is set; the setter stores the given list itself, so later changes to that
     * list show through getData().
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One pair: paramKey names the entry and missionParamValue holds its text value.
     */
    public static class DataBean {
        private String paramKey;
        private String missionParamValue;

        public String getParamKey() {
            return paramKey;
        }

        public void setParamKey(String paramKey) {
            this.paramKey = paramKey;
        }

        public String getMissionParamValue() {
            return missionParamValue;
        }

        public void setMissionParamValue(String missionParamValue) {
            this.missionParamValue = missionParamValue;
        }

    }
}
