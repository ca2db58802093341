/*
 * Plain data holder for a community advert: fourteen private fields, each with a getter and setter
 * that do no validation, and a toString that lists every field. Unlike the boot bean, its material
 * type is a string, and it adds a title and a describe text.
 */
package cn.garmevio.pMix.advert.output.model;

import java.util.Arrays;

//社区广告bean
public class CommunityAdvert {
    /**
     * Local integer key, 0 until set; it is separate from advertId.
     */
    private int id;
    private String advertId;        //广告id
    private String advertPos;       //广告位置
    private String beginTime;       //投放开始时间
    private String endTime;         //投放结束时间
    private String probability;     //随机比例
    private String type;            //素材类型
    /**
     * Starts as null, like every reference field here, since only the default constructor exists;
     * toString prints null for that case through Arrays.toString.
     */
    private String[] resourcePaths;       //素材路径
    private String clickUrl;        //广告跳转地址
    private String cover;           //视频贴片
    private String title;           //广告标题
    private String describe;        //描述、简介
    private String showMonitor;     //展示链接
    private String clickMonitor;    //点击链接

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
     * No ordering check against endTime; both are opaque strings here.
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
     * Any text is kept; turning it into a ratio is left to callers.
     */
    public void setProbability(String probability) {
        this.probability = probability;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Hands out the stored array, not a copy, so element writes change this bean.
     */
    public String[] getResourcePaths() {
        return resourcePaths;
    }

    /**
     * Stores the reference passed in, so the caller and this bean share one array.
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getDescribe() {
        return describe;
    }

    /**
     * describe is declared before showMonitor but its accessors come last; toString still prints
     * it right after title.
     */
    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * String fields are single-quoted and id is left bare, e.g. id 5 and title null print as id=5
     * and title='null'.
     */
    @Override
    public String toString() {
        return "CommunityAdvert{" +
                "id=" + id +
                ", advertId='" + advertId + '\'' +
                ", advertPos='" + advertPos + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", probability='" + probability + '\'' +
                ", type='" + type + '\'' +
                ", resourcePaths=" + Arrays.toString(resourcePaths) +
                ", clickUrl='" + clickUrl + '\'' +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", showMonitor='" + showMonitor + '\'' +
                ", clickMonitor='" + clickMonitor + '\'' +
                '}';
    }
}
