/*
 * Groups six strings and one int position describing a mission entry into a mutable holder. Every
 * field is public and also has a getter and setter, so direct field writes and setter calls change
 * the same storage, and neither path validates anything.
 */
package com.elnenor.missionhall.model.interact_gz;

/**
 * 保存到SP用的参数
 */

public class MissionStoreSPParams
{
    /**
     * 接收者的ID
     */
    public String receiverId;

    /**
     * 应用名称
     */
    public String appName;

    public String missionId;

    public String missionInstanceId;

    public String activityTag;

    public int position;

    public String appVersion;

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * All strings start null and position starts at 0; fields must then be set one by one.
     */
    public MissionStoreSPParams()
    {
    }

    /**
     * Arguments are positional and the first five are all Strings, so passing them in the wrong
     * order still compiles; the order is receiverId, appName, missionId, missionInstanceId,
     * activityTag, then position and appVersion.
     */
    public MissionStoreSPParams(String receiverId, String appName, String missionId, String missionInstanceId, String activityTag, int position, String appVersion)
    {
        this.receiverId = receiverId;
        this.appName = appName;
        this.missionId = missionId;
        this.missionInstanceId = missionInstanceId;
        this.activityTag = activityTag;
        this.position = position;
        this.appVersion = appVersion;
    }

    public String getReceiverId()
    {
        return receiverId;
    }

    public void setReceiverId(String receiverId)
    {
        this.receiverId = receiverId;
    }

    public String getAppName()
    {
        return appName;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public String getMissionId()
    {
        return missionId;
    }

    public void setMissionId(String missionId)
    {
        this.missionId = missionId;
    }

    public String getMissionInstanceId()
    {
        return missionInstanceId;
    }

    public void setMissionInstanceId(String missionInstanceId)
    {
        this.missionInstanceId = missionInstanceId;
    }

    public String getActivityTag()
    {
        return activityTag;
    }

    public void setActivityTag(String activityTag)
    {
        this.activityTag = activityTag;
    }
}
