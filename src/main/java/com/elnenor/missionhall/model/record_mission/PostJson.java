/*
 * Request body for a paged query: size and page pick the slice, receiverId names the user, and
 * appName, sign and timestamp go with the call.
 */
package com.elnenor.missionhall.model.record_mission;

/**
 * Body of mission/searchMissionInstanceGroupByDay.
 */
public class PostJson {
    /**
     * Number of records per page; as an int it defaults to 0 if never set.
     */
    private int size;
    private int page;
    private int receiverId;
    private String appName;
    private String sign;
    /**
     * The five-argument constructor leaves this null, so setTimestamp must be called when the
     * request needs one.
     */
    private String timestamp;

    /**
     * Leaves the ints at 0 and the strings null, for filling through setters.
     */
    public PostJson() {
    }

    public PostJson(int size, int page, int receiverId, String appName, String sign) {
        this.size = size;
        this.page = page;
        this.receiverId = receiverId;
        this.appName = appName;
        this.sign = sign;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
