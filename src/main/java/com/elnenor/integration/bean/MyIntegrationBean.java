/*
 * Wraps a code and one nested record whose free credit is kept as text; getters only, so fields
 * stay 0 or null unless set elsewhere.
 */
package com.elnenor.integration.bean;

/**
 * Description:用户积分（getUserCreditWithRanking 的返回）
 */
public class MyIntegrationBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 可用积分，直接显示在 TextView 上
         */
        private String freeCredit;

        public String getFreeCredit() {
            return freeCredit;
        }
    }
}
