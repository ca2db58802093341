/*
 * A mutable record filled only through its setters; the shown code reads its seven fields back
 * only through toString, which prints all of them on one line.
 */
package com.elnenor.beautyaccount.firstopenapp.bean;

/**
 * 用户首个行为（打开 app / 登录）的时间记录
 */
public class FirstOpenApp {
    private int id;
    private String deviceMark;
    /**
     * userId and deviceMark are separate fields, so a record can carry both; an unset long userId
     * stays 0.
     */
    private long userId;
    /**
     * firstTime and updateTime are plain longs with no unit fixed here; both stay 0 until set.
     */
    private long firstTime;
    private long updateTime;
    private String projectName;
    private String appName;

    public void setId(int id) {
        this.id = id;
    }

    public void setDeviceMark(String deviceMark) {
        this.deviceMark = deviceMark;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String toString() {
        // String fields left unset print as the text null, since Java string concatenation turns a
        // null reference into "null".
        return "FirstOpenApp{id=" + id + ", deviceMark=" + deviceMark + ", userId=" + userId + ", firstTime=" + firstTime
                + ", updateTime=" + updateTime + ", projectName=" + projectName + ", appName=" + appName + "}";
    }
}
