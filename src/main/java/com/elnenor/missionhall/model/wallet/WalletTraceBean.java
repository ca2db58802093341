/*
 * Models a paged bill list in three levels: the outer code and success, a DataBeanX with
 * totalCount and the page's list, and one DataBean per bill. It shares this shape with RecordData,
 * but its entries carry a String id, a double amount and a long creation time.
 */
package com.elnenor.missionhall.model.wallet;

import java.util.List;

/**
 * Answer of walletTrace/getWalletTrace: one page of bills.
 */
public class WalletTraceBean {
    private int code;
    private boolean success;
    /**
     * Null until set; getData().getData() needs a null check at both levels.
     */
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {
        /**
         * Reported separately from the list, which holds only one page of bills.
         */
        private int totalCount;
        private List<DataBean> data;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            /**
             * A String, unlike the int traceId in BillListItemBean.DataBean;
             * Integer.parseInt("57") gives 57 where an int is needed.
             */
            private String walletTraceId;
            private String traceDesc;
            private String traceType;
            /**
             * A double, so amounts such as 0.1 are stored approximately and should be rounded for
             * display.
             */
            private double walletCount;
            private String status;
            /**
             * A long, so it holds values past the int limit of 2,147,483,647, unlike the String
             * time fields in RecordData.
             */
            private long gmtCreated;

            public String getWalletTraceId() {
                return walletTraceId;
            }

            public void setWalletTraceId(String walletTraceId) {
                this.walletTraceId = walletTraceId;
            }

            public String getTraceDesc() {
                return traceDesc;
            }

            public void setTraceDesc(String traceDesc) {
                this.traceDesc = traceDesc;
            }

            public String getTraceType() {
                return traceType;
            }

            public void setTraceType(String traceType) {
                this.traceType = traceType;
            }

            public double getWalletCount() {
                return walletCount;
            }

            public void setWalletCount(double walletCount) {
                this.walletCount = walletCount;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public long getGmtCreated() {
                return gmtCreated;
            }

            public void setGmtCreated(long gmtCreated) {
                this.gmtCreated = gmtCreated;
            }

        }
    }
}
