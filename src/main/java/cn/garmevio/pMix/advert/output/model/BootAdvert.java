/*
 * Plain data holder for a boot-screen advert. Each private field has one getter and one setter,
 * which store and return values unchanged with no validation, and toString prints all sixteen
 * fields. Times, probability, play count and show time are kept as strings, so any parsing happens
 * in callers.
 */
package cn.garmevio.pMix.advert.output.model;

import java.util.Arrays;

//启动页广告bean
public class BootAdvert {
    /**
     * Local integer key, 0 until setId is called; it is a separate field from the string advertId.
     */
    private int id;
    //广告唯一ID
    private String advertId;
    //广告位置
    private String advertPos;
    //投放开始时间戳
    private String beginTime;
    //投放结束时间戳
    private String endTime;
    //广告随机比例
    private String probability;
    //广告类型
    private int advertType;
    //广告素材路径
    private String[] resourcePaths;
    //广告跳转地址
    private String clickUrl;
    //循环播放次数
    private String playTimes;
    //播放类型
    private String playType;
    //播放时间
    private String showTime;
    //重播按钮图标
    private String replayBtnIcon;
    //视频贴片
    private String cover;
    //展示监控链接
    private String showMonitor;
    //点击监控链接
    private String clickMonitor;

    /**
     * Strings are wrapped in single quotes and ints are not; a null field prints as the text null,
     * e.g. advertId null gives advertId='null'.
     */
    @Override
    public String toString() {
        // resourcePaths goes through Arrays.toString so its entries print, e.g. {"a.img","b.img"}
        // gives resourcePaths=[a.img, b.img], and a null array gives resourcePaths=null.
        return "BootAdvert{" +
                "id=" + id +
                ", advertId='" + advertId + '\'' +
                ", advertPos='" + advertPos + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", probability='" + probability + '\'' +
                ", advertType=" + advertType +
                ", resourcePaths=" + Arrays.toString(resourcePaths) +
                ", clickUrl='" + clickUrl + '\'' +
                ", playTimes='" + playTimes + '\'' +
                ", playType='" + playType + '\'' +
                ", showTime='" + showTime + '\'' +
                ", replayBtnIcon='" + replayBtnIcon + '\'' +
                ", cover='" + cover + '\'' +
                ", showMonitor='" + showMonitor + '\'' +
                ", clickMonitor='" + clickMonitor + '\'' +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getAdvertPos() {
        return advertPos;
    }

    public void setAdvertPos(String advertPos) {
        this.advertPos = advertPos;
    }

    public String getBeginTime() {
        return beginTime;
    }

    /**
     * Stored as given; nothing checks that it comes before endTime.
     */
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getProbability() {
        return probability;
    }

    /**
     * Any string is accepted, including a non-numeric one; nothing here converts it.
     */
    public void setProbability(String probability) {
        this.probability = probability;
    }

    /**
     * advertType is an int here, so an unset value reads as 0 rather than null.
     */
    public int getAdvertType() {
        return advertType;
    }

    public void setAdvertType(int advertType) {
        this.advertType = advertType;
    }

    /**
     * Returns the stored array itself, so writing an element through it changes this bean.
     */
    public String[] getResourcePaths() {
        return resourcePaths;
    }

    /**
     * Keeps the caller's array reference; later edits to that array show through the getter.
     */
    public void setResourcePaths(String[] resourcePaths) {
        this.resourcePaths = resourcePaths;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    /**
     * Play count is stored as text, so 0, empty and null are all kept as they are.
     */
    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getReplayBtnIcon() {
        return replayBtnIcon;
    }

    public void setReplayBtnIcon(String replayBtnIcon) {
        this.replayBtnIcon = replayBtnIcon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getShowMonitor() {
        return showMonitor;
    }

    public void setShowMonitor(String showMonitor) {
        this.showMonitor = showMonitor;
    }

    public String getClickMonitor() {
        return clickMonitor;
    }

    public void setClickMonitor(String clickMonitor) {
        this.clickMonitor = clickMonitor;
    }

}
