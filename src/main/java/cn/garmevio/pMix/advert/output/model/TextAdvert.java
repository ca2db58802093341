/*
 * Plain data holder for a text advert: fourteen private fields with plain getters and setters and
 * a toString that covers all of them. BannerAdvertService builds these from JSON and stores them
 * through BannerAdvertDao. It then rewrites entries of resourcePaths in place with local file
 * paths as each download finishes.
 */
package cn.garmevio.pMix.advert.output.model;

import java.util.Arrays;

//文本广告bean
public class TextAdvert {
    /**
     * Local integer key; BannerAdvertService deletes stale records by this value through
     * deleteById.
     */
    private int id;
    /**
     * Filled from the JSON id field; it serves as the match key in removeExpiredAdverts and
     * deleteByName and as the prefix of downloaded file names.
     */
    private String name;            //广告ID
    private String advertPos;       //广告位置
    private String beginTime;       //投放开始时间
    /**
     * BannerAdvertService parses this with Long.parseLong as seconds and compares it with the
     * current time in milliseconds divided by 1000.
     */
    private String endTime;         //投放结束时间
    private String probability;    //广告随机比例
    /**
     * BannerAdvertService does not set this, so the adverts it builds keep 0 here.
     */
    private int sortOrder;          //广告顺序
    private String type;            //素材类型
    /**
     * Each entry starts as a server URL and is replaced by a local path once its file is saved.
     */
    private String[] resourcePaths;       //素材路径
    private String clickUrl;        //广告跳转地址
    private String cover;           //视频贴片
    private String text;            //文本内容
    private String showMonitor;     //展示链接
    private String clickMonitor;    //点击链接

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setProbability(String probability) {
        this.probability = probability;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored array itself, which is how downloadIcon writes local paths into this
     * bean.
     */
    public String[] getResourcePaths() {
        return resourcePaths;
    }

    /**
     * Keeps the given reference without copying it.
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    /**
     * Strings are single-quoted, ints are bare, and resourcePaths prints element by element, e.g.
     * [p/1_a.img].
     */
    @Override
    public String toString() {
        return "TextAdvert{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", advertPos='" + advertPos + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", probability='" + probability + '\'' +
                ", sortOrder=" + sortOrder +
                ", type='" + type + '\'' +
                ", resourcePaths=" + Arrays.toString(resourcePaths) +
                ", clickUrl='" + clickUrl + '\'' +
                ", cover='" + cover + '\'' +
                ", text='" + text + '\'' +
                ", showMonitor='" + showMonitor + '\'' +
                ", clickMonitor='" + clickMonitor + '\'' +
                '}';
    }
}
