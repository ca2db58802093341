/*
 * Wraps a reply whose only payload is a DataBean holding a single double balance, beside the outer
 * code and success fields.
 */
package com.elnenor.missionhall.model.wallet;

/**
 * Answer of wallet/findWalletByUserId.
 */
public class WalletInfoBean {
    private int code;
    private boolean success;
    /**
     * Null until set, so getData().getBalance() needs a null check on data first.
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
        /**
         * Defaults to 0.0 when not set.
         */
        private double balance;

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

    }
}
