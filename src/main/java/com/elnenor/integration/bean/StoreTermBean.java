/*
 * Pairs a status code with one text value; it has getters but no setters.
 */
package com.elnenor.integration.bean;

/**
 * Description:积分规则（creditRule 的返回），data 为规则文本
 */
public class StoreTermBean {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
