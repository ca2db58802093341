/*
 * Holds a result made of an int code, a boolean flag and a list of Mission records, where each
 * Mission can carry a list of AwardRuleBean entries, and IsRemainAward is a separate holder of
 * three strings. Every getter returns exactly the value or reference its matching setter stored,
 * with no copying, validation or derived values. The nested classes are static, so each can be
 * built without a Task. Until set, numbers read 0, the flag reads false and every reference, lists
 * included, reads null.
 */
package com.elnenor.missionhall.model.mission_hall;

import java.util.List;

/**
 * code and success are independent; nothing here ties one to the other or to whether data is
 * empty.
 */
public class Task
{
    private int code;
    private boolean success;
    /**
     * Null until setData runs, which differs from an empty list; callers reading getData must
     * handle both.
     */
    private List<Mission> data;

    public int getCode()
    {
        return code;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public List<Mission> getData()
    {
        return data;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getData, and getData hands out the same mutable list.
     */
    public void setData(List<Mission> data)
    {
        this.data = data;
    }

    /**
     * One mission record: primitive fields hold counts, ids and times, while most other fields are
     * typed Object and so accept any value, including null. No constructor is declared, so
     * instances start with 0 in every int and long and null in every reference field.
     */
    public static class Mission
    {
        /**
         * Object-typed fields keep whatever was assigned; readers must check the runtime type with
         * instanceof before casting, since a wrong cast throws ClassCastException.
         */
        private Object appHtmlUrl;
        private Object appId;
        private Object appType;
        private Object auditStatus;
        /**
         * Plain int with no bounds; negative values are stored as given.
         */
        private int availableCount;
        /**
         * beginTime and endTime are independent longs; nothing here keeps beginTime at or below
         * endTime, and both read 0 when unset.
         */
        private long beginTime;
        private Object budget;
        private String channelIds;
        private Object channelIdsDesc;
        private Object channelVOList;
        private Object channelVersion;
        private Object config;
        private Object content;
        private Object contentList;
        private Object createUserId;
        private Object createUserName;
        private long endTime;
        private Object gmtCreated;
        private Object gmtModified;
        private Object html;
        /**
         * Reads 0 when never set, which cannot be told apart from a real id of 0.
         */
        private int id;
        private Object identityType;
        private Object isReceiveAgain;
        private Object isTimely;
        private Object isTop;
        private int missionFilterId;
        /**
         * Typed Object here, unlike the String missionInstanceId in MissionStoreSPParams, so
         * copying one into the other needs a conversion such as String.valueOf, which turns null
         * into the text null.
         */
        private Object missionInstanceId;
        /**
         * missionName, missionType, channelIds and pic are the only String fields; missionType is
         * free text with no fixed set of values enforced here.
         */
        private String missionName;
        private String missionType;
        private Object operateUserId;
        private Object operateUserName;
        private String pic;
        private Object receiveAgain;
        private int receiveLimit;
        private Object recommendChannelId;
        private long recommendCreated;
        private Object recommendModified;
        private Object ruleContent;
        private Object share;
        /**
         * state and status are separate fields of different types, int and Object; setting one
         * never changes the other.
         */
        private int state;
        private Object status;
        private Object subMissionVOList;
        private Object templateId;
        private int totalSnapshot;
        private Object weight;
        /**
         * The wildcard means elements read back as Object and nothing but null can be added
         * through this reference.
         */
        private List<?> filterRuleDetailList;
        /**
         * Each AwardRuleBean here is a separate award entry; the list is null until set and may
         * also be empty.
         */
        private List<AwardRuleBean> awardRule;

        public int getId()
        {
            return id;
        }

        public void setId(int id)
        {
            this.id = id;
        }

        public Object getChannelVOList()
        {
            return channelVOList;
        }

        public void setChannelVOList(Object channelVOList)
        {
            this.channelVOList = channelVOList;
        }

        public Object getSubMissionVOList()
        {
            return subMissionVOList;
        }

        public void setSubMissionVOList(Object subMissionVOList)
        {
            this.subMissionVOList = subMissionVOList;
        }

        /**
         * Returns the stored long unchanged; no unit conversion happens here.
         */
        public long getBeginTime()
        {
            return beginTime;
        }

        public void setBeginTime(long beginTime)
        {
            this.beginTime = beginTime;
        }

        public long getEndTime()
        {
            return endTime;
        }

        public void setEndTime(long endTime)
        {
            this.endTime = endTime;
        }

        public Object getGmtCreated()
        {
            return gmtCreated;
        }

        public void setGmtCreated(Object gmtCreated)
        {
            this.gmtCreated = gmtCreated;
        }

        public Object getGmtModified()
        {
            return gmtModified;
        }

        public void setGmtModified(Object gmtModified)
        {
            this.gmtModified = gmtModified;
        }

        /**
         * totalSnapshot and availableCount are stored independently; nothing here keeps
         * availableCount within totalSnapshot.
         */
        public int getTotalSnapshot()
        {
            return totalSnapshot;
        }

        public void setTotalSnapshot(int totalSnapshot)
        {
            this.totalSnapshot = totalSnapshot;
        }

        public int getAvailableCount()
        {
            return availableCount;
        }

        public void setAvailableCount(int availableCount)
        {
            this.availableCount = availableCount;
        }

        public Object getContent()
        {
            return content;
        }

        public void setContent(Object content)
        {
            this.content = content;
        }

        public Object getContentList()
        {
            return contentList;
        }

        public void setContentList(Object contentList)
        {
            this.contentList = contentList;
        }

        public String getMissionType()
        {
            return missionType;
        }

        public void setMissionType(String missionType)
        {
            this.missionType = missionType;
        }

        public String getMissionName()
        {
            return missionName;
        }

        public void setMissionName(String missionName)
        {
            this.missionName = missionName;
        }

        public int getState()
        {
            return state;
        }

        public void setState(int state)
        {
            this.state = state;
        }

        public Object getCreateUserId()
        {
            return createUserId;
        }

        public void setCreateUserId(Object createUserId)
        {
            this.createUserId = createUserId;
        }

        public Object getCreateUserName()
        {
            return createUserName;
        }

        public void setCreateUserName(Object createUserName)
        {
            this.createUserName = createUserName;
        }

        public Object getOperateUserId()
        {
            return operateUserId;
        }

        public void setOperateUserId(Object operateUserId)
        {
            this.operateUserId = operateUserId;
        }

        public Object getOperateUserName()
        {
            return operateUserName;
        }

        public void setOperateUserName(Object operateUserName)
        {
            this.operateUserName = operateUserName;
        }

        public String getChannelIds()
        {
            return channelIds;
        }

        public void setChannelIds(String channelIds)
        {
            this.channelIds = channelIds;
        }

        public Object getRecommendChannelId()
        {
            return recommendChannelId;
        }

        public void setRecommendChannelId(Object recommendChannelId)
        {
            this.recommendChannelId = recommendChannelId;
        }

        public int getMissionFilterId()
        {
            return missionFilterId;
        }

        public void setMissionFilterId(int missionFilterId)
        {
            this.missionFilterId = missionFilterId;
        }

        /**
         * receiveLimit is a bare int; no comparison against any count happens in this class.
         */
        public int getReceiveLimit()
        {
            return receiveLimit;
        }

        public void setReceiveLimit(int receiveLimit)
        {
            this.receiveLimit = receiveLimit;
        }

        public Object getRuleContent()
        {
            return ruleContent;
        }

        public void setRuleContent(Object ruleContent)
        {
            this.ruleContent = ruleContent;
        }

        public Object getHtml()
        {
            return html;
        }

        public void setHtml(Object html)
        {
            this.html = html;
        }

        public Object getAppType()
        {
            return appType;
        }

        public void setAppType(Object appType)
        {
            this.appType = appType;
        }

        public Object getChannelIdsDesc()
        {
            return channelIdsDesc;
        }

        public void setChannelIdsDesc(Object channelIdsDesc)
        {
            this.channelIdsDesc = channelIdsDesc;
        }

        public Object getTemplateId()
        {
            return templateId;
        }

        public void setTemplateId(Object templateId)
        {
            this.templateId = templateId;
        }

        public Object getConfig()
        {
            return config;
        }

        public void setConfig(Object config)
        {
            this.config = config;
        }

        public Object getShare()
        {
            return share;
        }

        public void setShare(Object share)
        {
            this.share = share;
        }

        public Object getAppHtmlUrl()
        {
            return appHtmlUrl;
        }

        public void setAppHtmlUrl(Object appHtmlUrl)
        {
            this.appHtmlUrl = appHtmlUrl;
        }

        public Object getChannelVersion()
        {
            return channelVersion;
        }

        public void setChannelVersion(Object channelVersion)
        {
            this.channelVersion = channelVersion;
        }

        public Object getAuditStatus()
        {
            return auditStatus;
        }

        public void setAuditStatus(Object auditStatus)
        {
            this.auditStatus = auditStatus;
        }

        public Object getWeight()
        {
            return weight;
        }

        public void setWeight(Object weight)
        {
            this.weight = weight;
        }

        public Object getBudget()
        {
            return budget;
        }

        public void setBudget(Object budget)
        {
            this.budget = budget;
        }

        public Object getAppId()
        {
            return appId;
        }

        public void setAppId(Object appId)
        {
            this.appId = appId;
        }

        /**
         * recommendCreated is a long while recommendModified is Object, so the two can't be
         * compared without a type check on the second.
         */
        public long getRecommendCreated()
        {
            return recommendCreated;
        }

        public void setRecommendCreated(long recommendCreated)
        {
            this.recommendCreated = recommendCreated;
        }

        public Object getRecommendModified()
        {
            return recommendModified;
        }

        public void setRecommendModified(Object recommendModified)
        {
            this.recommendModified = recommendModified;
        }

        public String getPic()
        {
            return pic;
        }

        public void setPic(String pic)
        {
            this.pic = pic;
        }

        public Object getIsTop()
        {
            return isTop;
        }

        public void setIsTop(Object isTop)
        {
            this.isTop = isTop;
        }

        public Object getStatus()
        {
            return status;
        }

        public void setStatus(Object status)
        {
            this.status = status;
        }

        public Object getMissionInstanceId()
        {
            return missionInstanceId;
        }

        public void setMissionInstanceId(Object missionInstanceId)
        {
            this.missionInstanceId = missionInstanceId;
        }

        public Object getIsReceiveAgain()
        {
            return isReceiveAgain;
        }

        public void setIsReceiveAgain(Object isReceiveAgain)
        {
            this.isReceiveAgain = isReceiveAgain;
        }

        public Object getIdentityType()
        {
            return identityType;
        }

        public void setIdentityType(Object identityType)
        {
            this.identityType = identityType;
        }

        public Object getIsTimely()
        {
            return isTimely;
        }

        public void setIsTimely(Object isTimely)
        {
            this.isTimely = isTimely;
        }

        public Object getReceiveAgain()
        {
            return receiveAgain;
        }

        public void setReceiveAgain(Object receiveAgain)
        {
            this.receiveAgain = receiveAgain;
        }

        /**
         * Returns the stored list reference; the wildcard blocks adding elements, but removing or
         * clearing through it still works.
         */
        public List<?> getFilterRuleDetailList()
        {
            return filterRuleDetailList;
        }

        public void setFilterRuleDetailList(List<?> filterRuleDetailList)
        {
            this.filterRuleDetailList = filterRuleDetailList;
        }

        public List<AwardRuleBean> getAwardRule()
        {
            return awardRule;
        }

        /**
         * Stores the list reference as given; a null argument makes getAwardRule return null
         * again.
         */
        public void setAwardRule(List<AwardRuleBean> awardRule)
        {
            this.awardRule = awardRule;
        }

        /**
         * One award entry with a type number, an amount and two Object fields; it holds no
         * reference back to its Mission.
         */
        public static class AwardRuleBean
        {
            /**
             * awardType and amount are plain ints that read 0 when unset; this class gives no
             * meaning to any particular awardType value.
             */
            private int awardType;
            private int amount;
            private Object couponCode;
            /**
             * Typed Object, unlike the boolean success on Task, so it has a third state, null,
             * before anything sets it, and a Boolean, a string or any other value is kept as
             * given.
             */
            private Object success;

            public int getAwardType()
            {
                return awardType;
            }

            public void setAwardType(int awardType)
            {
                this.awardType = awardType;
            }

            public int getAmount()
            {
                return amount;
            }

            public void setAmount(int amount)
            {
                this.amount = amount;
            }

            public Object getCouponCode()
            {
                return couponCode;
            }

            public void setCouponCode(Object couponCode)
            {
                this.couponCode = couponCode;
            }

            public Object getSuccess()
            {
                return success;
            }

            public void setSuccess(Object success)
            {
                this.success = success;
            }
        }
    }

    /**
     * Stands apart from Mission and Task: it holds three strings in public fields with no getters
     * or setters.
     */
    public static class IsRemainAward
    {
        public String receiverId;
        public String sign;
        /**
         * timestamp is a String, so no numeric parsing or range check happens here; any text,
         * numeric or not, is kept as given.
         */
        public String timestamp;

        /**
         * Declaring this constructor removes the implicit no-argument one, so every instance must
         * be built with all three values, in the order receiverId, sign, timestamp; nulls are
         * accepted.
         */
        public IsRemainAward(String receiverId, String sign, String timestamp)
        {
            this.receiverId = receiverId;
            this.sign = sign;
            this.timestamp = timestamp;
        }
    }
}
