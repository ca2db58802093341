/*
 * Wraps a reply whose DataBean describes a withdrawal: the amount as a double, the apply time as a
 * String, and the withdraw type, account holder name and account.
 */
package com.elnenor.missionhall.model.wallet;

/**
 * Answer of walletOrder/applyWithDrawMoney.
 */
public class WithDrawMoney {
    private int code;
    private boolean success;
    /**
     * Null until set, so getData() must be checked before reading the withdrawal details.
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
         * A double, so an amount like 10.1 is approximate and should be rounded when shown; the
         * request's count in WithDrawBean is a String instead.
         */
        private double withdrawCount;
        /**
         * Kept as unparsed text; any date handling happens outside this class.
         */
        private String applyDateTime;
        /**
         * withdrawType, withdrawUserName and withdrawAccount are Strings that stay null when not
         * set.
         */
        private String withdrawType;
        private String withdrawUserName;
        private String withdrawAccount;

        public double getWithdrawCount() {
            return withdrawCount;
        }

        public void setWithdrawCount(double withdrawCount) {
            this.withdrawCount = withdrawCount;
        }

        public String getApplyDateTime() {
            return applyDateTime;
        }

        public void setApplyDateTime(String applyDateTime) {
            this.applyDateTime = applyDateTime;
        }

        public String getWithdrawType() {
            return withdrawType;
        }

        public void setWithdrawType(String withdrawType) {
            this.withdrawType = withdrawType;
        }

        public String getWithdrawUserName() {
            return withdrawUserName;
        }

        public void setWithdrawUserName(String withdrawUserName) {
            this.withdrawUserName = withdrawUserName;
        }

        public String getWithdrawAccount() {
            return withdrawAccount;
        }

        public void setWithdrawAccount(String withdrawAccount) {
            this.withdrawAccount = withdrawAccount;
        }

    }
}
