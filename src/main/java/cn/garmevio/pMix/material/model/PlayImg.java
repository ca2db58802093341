/*
 * Holds one image of a play. AddPlayTask.parseImages fills it and PlayImgHelper stores it. type
 * tells front images from back ones and pos orders them within their group. showPath points to the
 * renamed full image and prePath to the reduced copy that PictureReducer writes. The init fields
 * hold where a front image starts, its scale and its rotation.
 */
package cn.garmevio.pMix.material.model;

/**
 * @类:PlayImg
 */

public class PlayImg {


    public static final int TYPE_FRONT = 0; //前景素材
    public static final int TYPE_BACK = 1; //背景素材
    public static final int TYPE_EXTRA = 2;

    private int id;
    /**
     * parseImages sets TYPE_FRONT or TYPE_BACK here. MaterialManager's front and back queries
     * filter on this value.
     */
    private int type;   // type = 0 表示是前景图，type=1 表示背景图
    /**
     * Equals PlayType.id. deletePlay removes every image with this play id.
     */
    private int playId; // 所属合成的id
    /**
     * Index within the frontImages or backImages array of bundle.json, counted from 0.
     */
    private int pos;    // 在数组中的顺序
    /**
     * Play directory plus the imageName from bundle.json, with .png or .jpg replaced by .img, for
     * example dir/f1.img.
     */
    private String showPath;    //大图的路径
    /**
     * The same name with .img replaced by .reduce, for example dir/f1.reduce.
     */
    private String prePath;   // 缩略图的路径
    private String codeImg; //统计mix代码
    private String materialId;
    /**
     * parseImages stores optString("skycolor") here, which is an empty string when the key is
     * absent.
     */
    private String spare; //备用字段，存放 skycolor
    private float initX; //该前景素材的初始的x坐标
    private float initY; //该前景素材的初始的y坐标
    /**
     * parseImages stores 1 when the bundle's scale is 0 or missing.
     */
    private float initScale; //该前景素材的初始的缩放系数
    /**
     * Taken from optInt, so it is 0 when the bundle gives no rotation.
     */
    private int initRotation; //该前景素材的初始的旋转角度

    public PlayImg() {
    }

    /**
     * The last argument is stored in spare. The init fields are not set here and keep their
     * defaults of 0.
     */
    public PlayImg(int id, int type, int playId, int pos, String showPath, String prePath, String codeImg, String materialId, String isThumbnail) {
        this.id = id;
        this.type = type;
        this.playId = playId;
        this.pos = pos;
        this.showPath = showPath;
        this.prePath = prePath;
        this.codeImg = codeImg;
        this.materialId = materialId;
        this.spare = isThumbnail;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getShowPath() {
        return showPath;
    }

    public void setShowPath(String showPath) {
        this.showPath = showPath;
    }

    public String getPrePath() {
        return prePath;
    }

    public void setPrePath(String prePath) {
        this.prePath = prePath;
    }

    public String getCodeImg() {
        return codeImg;
    }

    public void setCodeImg(String codeImg) {
        this.codeImg = codeImg;
    }


    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getSpare() {
        return spare;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public float getInitX() {
        return initX;
    }

    public void setInitX(float initX) {
        this.initX = initX;
    }

    public float getInitY() {
        return initY;
    }

    public void setInitY(float initY) {
        this.initY = initY;
    }

    public float getInitScale() {
        return initScale;
    }

    public void setInitScale(float initScale) {
        this.initScale = initScale;
    }

    public int getInitRotation() {
        return initRotation;
    }

    public void setInitRotation(int initRotation) {
        this.initRotation = initRotation;
    }

    @Override
    public String toString() {
        return "PlayImg{" +
                "id=" + id +
                ", type=" + type +
                ", playId=" + playId +
                ", pos=" + pos +
                ", showPath='" + showPath + '\'' +
                ", prePath='" + prePath + '\'' +
                ", codeImg='" + codeImg + '\'' +
                ", materialId='" + materialId + '\'' +
                ", spare='" + spare + '\'' +
                ", initX=" + initX +
                ", initY=" + initY +
                ", initScale=" + initScale +
                ", initRotation=" + initRotation +
                '}';
    }
}
