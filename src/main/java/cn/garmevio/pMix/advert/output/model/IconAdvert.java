/*
 * Plain data holder for an icon advert: seventeen private fields, each with a plain getter and
 * setter, and a toString that lists all of them. Beyond the common advert fields, it carries an
 * int sortOrder, a separate imgUrl, and a second pair of page-level monitor strings alongside
 * showMonitor and clickMonitor.
 */
package cn.garmevio.pMix.advert.output.model;

import java.util.Arrays;

//图标广告bean
public class IconAdvert {
    /**
     * Local integer key, 0 until setId; it is not the string advertId.
     */
    private int id;
    private String advertId;        //广告ID
    private String advertPos;       //广告位置
    private String beginTime;       //投放开始时间
    private String endTime;         //投放结束时间
    private String probability;     //广告随机比例
    /**
     * An int, so an advert with no order set reads as 0; nothing in this class sorts by it.
     */
    private int sortOrder;          //广告顺序
    private String type;            //素材类型
    /**
     * Null until set; the array is shared with whoever passed it in.
     */
    private String[] resourcePaths;       //素材路径
    private String clickUrl;        //广告跳转地址
    private String cover;           //视频贴片
    private String title;           //广告标题文字
    private String imgUrl;          //图片链接
    private String showMonitor;     //展示链接
    private String clickMonitor;    //点击链接
    private String pageShowMonitor; //页面展示链接
    private String pageClickMonitor;//页面点击链接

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
     * Kept as text with no range check, so any string, empty or null, is stored.
     */
    public void setProbability(String probability) {
        this.probability = probability;
    }

    /**
     * Returns the raw int; ties and negative values get no special treatment here.
     */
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
     * Returns the live array, so writing an element through it changes what toString and later
     * getters see.
     */
    public String[] getResourcePaths() {
        return resourcePaths;
    }

    /**
     * No copy is made, and null is accepted.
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

    /**
     * imgUrl is kept apart from resourcePaths; neither is derived from the other here.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public String getPageShowMonitor() {
        return pageShowMonitor;
    }

    /**
     * Page-level monitor strings are stored independently of showMonitor and clickMonitor, with no
     * link between them.
     */
    public void setPageShowMonitor(String pageShowMonitor) {
        this.pageShowMonitor = pageShowMonitor;
    }

    public String getPageClickMonitor() {
        return pageClickMonitor;
    }

    public void setPageClickMonitor(String pageClickMonitor) {
        this.pageClickMonitor = pageClickMonitor;
    }

    /**
     * The ints id and sortOrder print bare and strings print in single quotes, e.g. sortOrder 2
     * and imgUrl null give sortOrder=2, imgUrl='null'.
     */
    @Override
    public String toString() {
        // Arrays.toString prints array contents such as [a.img], or null when no array was set.
        return "IconAdvert{" +
                "id=" + id +
                ", advertId='" + advertId + '\'' +
                ", advertPos='" + advertPos + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", probability='" + probability + '\'' +
                ", sortOrder=" + sortOrder +
                ", type='" + type + '\'' +
                ", resourcePaths=" + Arrays.toString(resourcePaths) +
                ", clickUrl='" + clickUrl + '\'' +
                ", cover='" + cover + '\'' +
                ", title='" + title + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", showMonitor='" + showMonitor + '\'' +
                ", clickMonitor='" + clickMonitor + '\'' +
                ", pageShowMonitor='" + pageShowMonitor + '\'' +
                ", pageClickMonitor='" + pageClickMonitor + '\'' +
                '}';
    }
}
