/*
 * Plain data holder with the same fourteen fields, accessors and toString layout as TextAdvert,
 * field for field. Each setter stores its argument unchanged and each getter returns it, with no
 * validation.
 */
package cn.garmevio.pMix.advert.output.model;

import java.util.Arrays;

//文本广告bean
public class TextAdvertCopy {
    /**
     * Local integer key, 0 until setId is called.
     */
    private int id;
    /**
     * Plain string with no uniqueness check in this class.
     */
    private String name;
    private String advertPos;
    private String beginTime;
    /**
     * End time is kept as text; nothing here parses it or compares it with beginTime.
     */
    private String endTime;
    private String probability;
    /**
     * An int, so an unset order reads as 0.
     */
    private int sortOrder;
    private String type;
    /**
     * Null until set; the setter keeps the caller's array reference.
     */
    private String[] resourcePaths;
    private String clickUrl;
    private String cover;
    private String text;
    private String showMonitor;
    private String clickMonitor;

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

    /**
     * Any string, including empty or null, is stored as given.
     */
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
     * Returns the live array, so element writes through it change this bean.
     */
    public String[] getResourcePaths() {
        return resourcePaths;
    }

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

    /**
     * Holds the display content as a plain string; an unset value is null.
     */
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
     * The output lists every field in declaration order; strings are single-quoted and ints are
     * bare.
     */
    @Override
    public String toString() {
        // A null array prints as resourcePaths=null, and {"x"} prints as resourcePaths=[x] through
        // Arrays.toString.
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
