/*
 * Models the detail reply for one bill: the outer code and success wrap a DataBean holding the
 * amount, ids, status strings and several time and source fields. Fields typed Object accept
 * whatever value is assigned, so callers must check the runtime type before using them.
 */
package com.elnenor.missionhall.model.wallet;

/**
 * Answer of walletTrace/findWalletTraceDetail: one bill.
 */
public class BillListItemBean {
    private int code;
    private boolean success;
    /**
     * Null until set, so getData() must be checked before reading any detail.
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
        private String traceType;
        /**
         * A double, so amounts like 0.1 are stored as a binary approximation; display code should
         * round, e.g. to two decimals.
         */
        private double money;
        /**
         * paidTime, incomeSource, auditTime and refundSource are typed Object, so each can hold
         * null or any object type, and the getters return it uncast.
         */
        private Object paidTime;
        private Object incomeSource;
        /**
         * traceId and walletOrderId are ints and default to 0, which cannot be told apart from a
         * real id of 0.
         */
        private int traceId;
        /**
         * Unlike paidTime and auditTime, applyTime is typed String.
         */
        private String applyTime;
        private Object auditTime;
        private String withdrawAccount;
        private String withdrawType;
        private String status;
        private int walletOrderId;
        /**
         * Object-typed like incomeSource, so its contents need an instanceof check before use.
         */
        private Object refundSource;

        public String getTraceType() {
            return traceType;
        }

        public void setTraceType(String traceType) {
            this.traceType = traceType;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public Object getPaidTime() {
            return paidTime;
        }

        public void setPaidTime(Object paidTime) {
            this.paidTime = paidTime;
        }

        public Object getIncomeSource() {
            return incomeSource;
        }

        public void setIncomeSource(Object incomeSource) {
            this.incomeSource = incomeSource;
        }

        public int getTraceId() {
            return traceId;
        }

        public void setTraceId(int traceId) {
            this.traceId = traceId;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public Object getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(Object auditTime) {
            this.auditTime = auditTime;
        }

        public String getWithdrawAccount() {
            return withdrawAccount;
        }

        public void setWithdrawAccount(String withdrawAccount) {
            this.withdrawAccount = withdrawAccount;
        }

        public String getWithdrawType() {
            return withdrawType;
        }

        public void setWithdrawType(String withdrawType) {
            this.withdrawType = withdrawType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getWalletOrderId() {
            return walletOrderId;
        }

        public void setWalletOrderId(int walletOrderId) {
            this.walletOrderId = walletOrderId;
        }

        public Object getRefundSource() {
            return refundSource;
        }

        public void setRefundSource(Object refundSource) {
            this.refundSource = refundSource;
        }

    }
}
