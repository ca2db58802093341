/*
 * Models a reply nested three deep: the outer code and success, a DataBean with the balance and
 * bound account details, and inside it a WithdrawRuleResultBean with the min and max amounts, a
 * remaining-time count and a list of day numbers. Each nested level starts null, so callers reach
 * the rule through two null checks.
 */
package com.elnenor.missionhall.model.wallet;

import java.util.List;

/**
 * Answer of walletAccountBinds/findWalletAccount: the account, balance and withdraw rule.
 */
public class FindWalletAccountBean {
    private int code;
    private boolean success;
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
         * A double, so a balance like 12.3 is approximate in binary and should be rounded when
         * shown.
         */
        private double balance;
        private String withdrawAccount;
        private String withdrawUserName;
        /**
         * Null until set; getWithdrawRuleResult() returns the stored object itself, so changes
         * made through it affect this bean.
         */
        private WithdrawRuleResultBean withdrawRuleResult;

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public String getWithdrawAccount() {
            return withdrawAccount;
        }

        public void setWithdrawAccount(String withdrawAccount) {
            this.withdrawAccount = withdrawAccount;
        }

        public String getWithdrawUserName() {
            return withdrawUserName;
        }

        public void setWithdrawUserName(String withdrawUserName) {
            this.withdrawUserName = withdrawUserName;
        }

        public WithdrawRuleResultBean getWithdrawRuleResult() {
            return withdrawRuleResult;
        }

        public void setWithdrawRuleResult(WithdrawRuleResultBean withdrawRuleResult) {
            this.withdrawRuleResult = withdrawRuleResult;
        }

        public static class WithdrawRuleResultBean {
            /**
             * minValue and maxValue are doubles defaulting to 0.0; with both left at 0.0, no
             * positive amount lies between them.
             */
            private double minValue;
            private double maxValue;
            /**
             * An int count that defaults to 0 when not set.
             */
            private int remainingTime;
            /**
             * Boxed Integers, so entries can be null, and unboxing a null entry to int throws
             * NullPointerException.
             */
            private List<Integer> withdrawDays;

            public double getMinValue() {
                return minValue;
            }

            public void setMinValue(double minValue) {
                this.minValue = minValue;
            }

            public double getMaxValue() {
                return maxValue;
            }

            public void setMaxValue(double maxValue) {
                this.maxValue = maxValue;
            }

            public int getRemainingTime() {
                return remainingTime;
            }

            public void setRemainingTime(int remainingTime) {
                this.remainingTime = remainingTime;
            }

            public List<Integer> getWithdrawDays() {
                return withdrawDays;
            }

            public void setWithdrawDays(List<Integer> withdrawDays) {
                this.withdrawDays = withdrawDays;
            }

        }
    }
}
