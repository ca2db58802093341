/*
 * Holds one parsed result: a status code and a list of entries, each with display text, a change
 * type, a change amount and a formatted time. The class only reads its fields and has no setters.
 */
package com.elnenor.integration.bean;

import java.util.List;

/**
 * Description:积分明细（getUserCreditLogByDays 的返回）
 */
public class DetailIntegrationBean {

    private int code;
    /**
     * Null until assigned, since no code in this class gives it a value.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String showCommon;
        /**
         * 1 收入，其他为支出/过期
         */
        private int changeCreditType;
        private int changeCreditValue;
        private String formatAddTime;

        public String getShowCommon() {
            return showCommon;
        }

        public int getChangeCreditType() {
            return changeCreditType;
        }

        public int getChangeCreditValue() {
            return changeCreditValue;
        }

        public String getFormatAddTime() {
            return formatAddTime;
        }
    }
}
