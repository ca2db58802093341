/*
 * Holds the update description that UpdateManager turns into a popup, as plain fields with getters
 * and setters. Fields come in pairs: content (title, version, details, button names, URLs) and a
 * show flag that decides whether the dialog uses that content. updateType and popVersion decide
 * whether the popup appears at all, and the three button flags decide which buttons appear and in
 * what position.
 */
package cn.garmevio.pMix.update.model;

import java.util.Arrays;

/**
 * 版本更新数据
 */
public class UpdateInfo {
    //更新类型：0.不更新，1.推荐更新，2.强制更新
    private int updateType;
    //弹出版本
    private long popVersion;
    //标题
    private String title;
    //是否显示标题
    private boolean showTitle;
    //版本号
    private String version;
    //是否显示版本
    private boolean showVersion;
    //多行详情
    private String[] details;
    //是否显示详情
    private boolean showDetails;
    //多行详情的跳转网页
    private String detailsUrl;
    //详情按钮名称
    private String detailBtnName;
    /**
     * Whether the details button is added; it is placed last, after the ignore and download
     * buttons.
     */
    private boolean showDetailsBtn;
    //更新详情按钮所在的 TJ
    private long detailsBtnTJ;
    //下载地址
    private String downloadUrl;
    //下载按钮名称
    private String downloadBtnName;
    //是否显示下载按钮
    private boolean showDownloadBtn;
    //更新下载按钮所在的 TJ
    private long downloadBtnTJ;
    //忽略按钮名称
    private String ignoreBtnName;
    //是否显示忽略更新按钮
    private boolean showIgnoreBtn;
    //点击忽略更新所在TJ
    private long pressIgnoreTJ;

    /**
     * UpdateManager shows a popup only for types 1 and 2, and treats 2 as a forced update in which
     * the ignore button is disabled.
     */
    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    /**
     * Compared with the version stored in UpdatePopupPrefs; the popup appears only when this value
     * is strictly greater. Pressing ignore stores this value, so the same popup is not shown
     * again.
     */
    public long getPopVersion() {
        return popVersion;
    }

    public void setPopVersion(long popVersion) {
        this.popVersion = popVersion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * When false, the dialog title is set to an empty string, and showVersion is not consulted.
     */
    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Only has an effect when showTitle is true; the version is then appended after a space, e.g.
     * title "New" and version "2.1" give "New 2.1".
     */
    public boolean isShowVersion() {
        return showVersion;
    }

    public void setShowVersion(boolean showVersion) {
        this.showVersion = showVersion;
    }

    /**
     * Returns the stored array itself. It must be non-null whenever showDetails is true, because
     * UpdateManager reads its length and joins its entries with newlines.
     */
    public String[] getDetails() {
        return details;
    }

    public void setDetails(String[] details) {
        this.details = details;
    }

    public boolean isShowDetails() {
        return showDetails;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }
    /**
     * Parsed as a Uri and opened in a browser when the details button is pressed.
     */
    public String getDetailsUrl() {
        return detailsUrl;
    }

    public void setDetailsUrl(String detailsUrl) {
        this.detailsUrl = detailsUrl;
    }

    public String getDetailBtnName() {
        return detailBtnName;
    }

    public void setDetailBtnName(String detailBtnName) {
        this.detailBtnName = detailBtnName;
    }

    public boolean isShowDetailsBtn() {
        return showDetailsBtn;
    }

    public void setShowDetailsBtn(boolean showDetailsBtn) {
        this.showDetailsBtn = showDetailsBtn;
    }

    public long getDetailsBtnTJ() {
        return detailsBtnTJ;
    }

    public void setDetailsBtnTJ(long detailsBtnTJ) {
        this.detailsBtnTJ = detailsBtnTJ;
    }

    /**
     * Passed to DownloadHelper, which saves the file as ArtCamera_ followed by the version and
     * .apk.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadBtnName() {
        return downloadBtnName;
    }

    public void setDownloadBtnName(String downloadBtnName) {
        this.downloadBtnName = downloadBtnName;
    }

    public boolean isShowDownloadBtn() {
        return showDownloadBtn;
    }

    public void setShowDownloadBtn(boolean showDownloadBtn) {
        this.showDownloadBtn = showDownloadBtn;
    }

    public long getDownloadBtnTJ() {
        return downloadBtnTJ;
    }

    public void setDownloadBtnTJ(long downloadBtnTJ) {
        this.downloadBtnTJ = downloadBtnTJ;
    }

    public String getIgnoreBtnName() {
        return ignoreBtnName;
    }

    public void setIgnoreBtnName(String ignoreBtnName) {
        this.ignoreBtnName = ignoreBtnName;
    }

    /**
     * When this is true and updateType is 2, the ignore button takes position 0 and is shown
     * disabled.
     */
    public boolean isShowIgnoreBtn() {
        return showIgnoreBtn;
    }

    public void setShowIgnoreBtn(boolean showIgnoreBtn) {
        this.showIgnoreBtn = showIgnoreBtn;
    }

    public long getPressIgnoreTJ() {
        return pressIgnoreTJ;
    }

    public void setPressIgnoreTJ(long pressIgnoreTJ) {
        this.pressIgnoreTJ = pressIgnoreTJ;
    }

    /**
     * Uses Arrays.toString so the detail lines are printed rather than the array reference; the
     * show flags are labelled with an "is" prefix.
     */
    @Override
    public String toString() {
        return "UpdateInfo{" +
                "updateType=" + updateType +
                ", popVersion=" + popVersion +
                ", title='" + title + '\'' +
                ", isShowTitle=" + showTitle +
                ", version='" + version + '\'' +
                ", isShowVersion=" + showVersion +
                ", details=" + Arrays.toString(details) +
                ", isShowDetails=" + showDetails +
                ", detailsUrl='" + detailsUrl + '\'' +
                ", detailBtnName='" + detailBtnName + '\'' +
                ", isShowDetailsBtn=" + showDetailsBtn +
                ", detailsBtnTJ=" + detailsBtnTJ +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", downloadBtnName='" + downloadBtnName + '\'' +
                ", isShowDownloadBtn=" + showDownloadBtn +
                ", downloadBtnTJ=" + downloadBtnTJ +
                ", ignoreBtnName='" + ignoreBtnName + '\'' +
                ", isShowIgnoreBtn=" + showIgnoreBtn +
                ", pressIgnoreTJ=" + pressIgnoreTJ +
                '}';
    }
}
