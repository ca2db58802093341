/*
 * Three-level holder. The outer object carries a code, a success flag and one DataBean. DataBean
 * carries the mission's ids, counts, times, text and link fields, share texts, three flags and a
 * list of AwardRuleBean entries, each an award type and an amount. Every class is plain getters
 * and setters with no logic, so unset ints and longs read 0, booleans false and the rest null.
 */
package com.elnenor.missionhall.model.missioninfo.responsebean;

import java.util.List;

/**
 * Answer of mission/getMissionDefineDetail: one mission with its state for the receiver.
 */
public class MissionInfoBeanOfNormal {
    private int code;
    private boolean success;
    /**
     * Null until setData is called.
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

    /**
     * Static nested class, so it can be created without an outer instance.
     */
    public static class DataBean {
        /**
         * Mission id, separate from missionInstanceId below.
         */
        private int id;
        /**
         * availableCount and totalSnapshot are plain ints with no relation enforced between them;
         * nothing here stops availableCount from exceeding totalSnapshot.
         */
        private int availableCount;
        private int totalSnapshot;
        /**
         * An int here, while the request bodies carry missionInstanceId as a string, so callers
         * convert, e.g. 1024 becomes "1024".
         */
        private int missionInstanceId;
        /**
         * beginTime and endTime are longs; neither their unit nor their order is checked here, so
         * nothing ensures beginTime comes first.
         */
        private long beginTime;
        private long endTime;
        private String missionName;
        private String missionType;
        /**
         * status and missionType are free text; this class defines no set of allowed values.
         */
        private String status;
        private String pic;
        /**
         * A single string, not a list; any splitting is up to the caller.
         */
        private String contentList;
        private String linkType;
        private String link;
        /**
         * index is stored as a string, not a number.
         */
        private String index;
        private String template;
        private String itemId;
        private String searchKey;
        /**
         * appHtmlUrl, link and linkType are kept as raw text; nothing here parses or validates
         * them.
         */
        private String appHtmlUrl;
        /**
         * The three share fields are independent strings, and any of them may be null.
         */
        private String shareDesc;
        private String shareTitle;
        private String shareIcon;
        /**
         * The fields isUpload, isFinish and isUploaded get the accessors isIsUpload, setIsUpload
         * and so on, which keep the is prefix in both the field and the method name.
         */
        private boolean isUpload;
        private boolean isFinish;
        private boolean isUploaded;
        /**
         * Null until set; a caller iterating it must check first.
         */
        private List<AwardRuleBean> awardRule;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAvailableCount() {
            return availableCount;
        }

        public void setAvailableCount(int availableCount) {
            this.availableCount = availableCount;
        }

        public int getTotalSnapshot() {
            return totalSnapshot;
        }

        public void setTotalSnapshot(int totalSnapshot) {
            this.totalSnapshot = totalSnapshot;
        }

        public int getMissionInstanceId() {
            return missionInstanceId;
        }

        public void setMissionInstanceId(int missionInstanceId) {
            this.missionInstanceId = missionInstanceId;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getMissionName() {
            return missionName;
        }

        public void setMissionName(String missionName) {
            this.missionName = missionName;
        }

        public String getMissionType() {
            return missionType;
        }

        public void setMissionType(String missionType) {
            this.missionType = missionType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getContentList() {
            return contentList;
        }

        public void setContentList(String contentList) {
            this.contentList = contentList;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getTemplate() {
            return template;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getSearchKey() {
            return searchKey;
        }

        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
        }

        public String getAppHtmlUrl() {
            return appHtmlUrl;
        }

        public void setAppHtmlUrl(String appHtmlUrl) {
            this.appHtmlUrl = appHtmlUrl;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public void setShareDesc(String shareDesc) {
            this.shareDesc = shareDesc;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareIcon() {
            return shareIcon;
        }

        public void setShareIcon(String shareIcon) {
            this.shareIcon = shareIcon;
        }

        public boolean isIsUpload() {
            return isUpload;
        }

        public void setIsUpload(boolean isUpload) {
            this.isUpload = isUpload;
        }

        public boolean isIsFinish() {
            return isFinish;
        }

        public void setIsFinish(boolean isFinish) {
            this.isFinish = isFinish;
        }

        public boolean isIsUploaded() {
            return isUploaded;
        }

        public void setIsUploaded(boolean isUploaded) {
            this.isUploaded = isUploaded;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this object.
         */
        public List<AwardRuleBean> getAwardRule() {
            return awardRule;
        }

        /**
         * Stores the given list reference without copying it.
         */
        public void setAwardRule(List<AwardRuleBean> awardRule) {
            this.awardRule = awardRule;
        }

        /**
         * One award entry: the kind as an int code and its amount; no meaning is assigned to the
         * codes here.
         */
        public static class AwardRuleBean {
            /**
             * Defaults to 0 when never set, which cannot be told apart from a real type 0.
             */
            private int awardType;
            /**
             * Plain int; its sign and range are not checked.
             */
            private int amount;

            public int getAwardType() {
                return awardType;
            }

            public void setAwardType(int awardType) {
                this.awardType = awardType;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

        }
    }
}
