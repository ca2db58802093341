/*
 * Holds one play package. AddPlayTask.addPlay fills it from bundle.json and saves it through
 * PlayTypeHelper. id links it to its PlayImg and PlayTip rows, and dirPath names the unpacked
 * folder that deletePlay removes.
 */
package cn.garmevio.pMix.material.model;

/**
 * 素材合成类
 */

public class PlayType {


    /**
     * Assigned in addPlay as the current maximum id plus one. Image and tip rows carry it as their
     * playId.
     */
    private int id;
    /**
     * Taken from the bundle's id key. MaterialManager.getPlayType looks types up by this value.
     */
    private String materialId;
    /**
     * getClassicPlayType finds the classic play by an exact match on this field.
     */
    private String name;
    private boolean isBase;
    /**
     * MaterialConfig.MATERIAL_DIR plus the first folder in the zip.
     */
    private String dirPath;
    /**
     * Set to a local file path, the play directory plus the first icons entry renamed to .img. It
     * stays null when icons is empty.
     */
    private String icoUrl;
    private String shareContents;
    /**
     * enterCode, saveCode and shareCode come from the bundle's tj_code_enter, tj_code_save and
     * tj_code_share keys. All three keys are required.
     */
    private String enterCode;
    private String saveCode;
    private String shareCode;

    private boolean isCanRotate;
    /**
     * blendMode of the first param entry. It stays null when the param array is empty.
     */
    private String defaultBlend;

    /**
     * System.currentTimeMillis() at the time the bundle is parsed.
     */
    private long addTime;//添加时间
    /**
     * Stays 0 when category_type is absent or empty in the bundle.
     */
    private int categoryType;  //分类类型

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBase() {
        return isBase;
    }

    public void setBase(boolean base) {
        isBase = base;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public String getShareContents() {
        return shareContents;
    }

    public void setShareContents(String shareContents) {
        this.shareContents = shareContents;
    }

    public String getEnterCode() {
        return enterCode;
    }

    public void setEnterCode(String enterCode) {
        this.enterCode = enterCode;
    }

    public String getSaveCode() {
        return saveCode;
    }

    public void setSaveCode(String saveCode) {
        this.saveCode = saveCode;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public boolean isCanRotate() {
        return isCanRotate;
    }

    public void setCanRotate(boolean canRotate) {
        isCanRotate = canRotate;
    }

    public String getDefaultBlend() {
        return defaultBlend;
    }

    public void setDefaultBlend(String defaultBlend) {
        this.defaultBlend = defaultBlend;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    @Override
    public String toString() {
        return "PlayType{" +
                "id=" + id +
                ", materialId='" + materialId + '\'' +
                ", name='" + name + '\'' +
                ", isBase=" + isBase +
                ", dirPath='" + dirPath + '\'' +
                ", icoUrl='" + icoUrl + '\'' +
                ", shareContents='" + shareContents + '\'' +
                ", enterCode='" + enterCode + '\'' +
                ", saveCode='" + saveCode + '\'' +
                ", shareCode='" + shareCode + '\'' +
                ", isCanRotate=" + isCanRotate +
                ", defaultBlend='" + defaultBlend + '\'' +
                ", addTime=" + addTime +
                ", categoryType=" + categoryType +
                '}';
    }
}
