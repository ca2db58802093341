/*
 * Models a paged reply in three levels: the outer code and success, a DataBeanX with totalCount
 * and the page's list, and one DataBean per record. totalCount is a number separate from the
 * list's size, since the list holds only the current page. ParentOfRecord keeps one of these
 * records as its bean.
 */
package com.elnenor.missionhall.model.record_mission;

import java.util.List;

/**
 * Answer of mission/searchMissionInstanceGroupByDay: one page of records.
 */
public class RecordData {
    private int code;
    private boolean success;
    /**
     * Null until set; reading getData().getData() needs a null check at each level.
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
         * Count reported alongside the list; as an int it defaults to 0 and tops out at
         * 2,147,483,647.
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

        /**
         * One record; ParentOfRecord wraps an instance of this type in its bean field.
         */
        public static class DataBean {
            private int id;
            private String missionName;
            private String status;
            /**
             * cash and score are ints, so fractional amounts cannot be held here, unlike the
             * double money fields in the wallet beans.
             */
            private int cash;
            private int score;
            /**
             * Defaults to false when not set; read it through isHasLog().
             */
            private boolean hasLog;
            /**
             * Kept as a raw String, so any date parsing or grouping by day happens outside this
             * class.
             */
            private String gtmCreated;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMissionName() {
                return missionName;
            }

            public void setMissionName(String missionName) {
                this.missionName = missionName;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public int getCash() {
                return cash;
            }

            public void setCash(int cash) {
                this.cash = cash;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public boolean isHasLog() {
                return hasLog;
            }

            public void setHasLog(boolean hasLog) {
                this.hasLog = hasLog;
            }

            public String getGtmCreated() {
                return gtmCreated;
            }

            public void setGtmCreated(String gtmCreated) {
                this.gtmCreated = gtmCreated;
            }

        }
    }
}
