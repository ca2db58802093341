/*
 * Plain mutable holder for one sidebar card: id, type, position, texts, update times,
 * strong-reminder settings and a lock flag. Every setter stores its argument unchanged without
 * validation, and toString prints all fields for logging.
 */
package cn.garmevio.pMix.main.output.model;

/**
 * 侧边栏每条item对应的内容
 */
public class SlideBarItem {
    //每条item对应的id  卡片id
    private int id;

    /**
     * Raw int with no range check; this class gives type and pos no further meaning.
     */
    private int type;

    private int pos;

    //卡片名称
    private String title;

    //卡片描述
    private String describe;

    //英文名
    private String enName;

    //发布说明、小tips等文案
    private String tips;

    //更新时间
    private String updateTime;

    //缓存更新时间
    private String saveUpdateTime;

    //强提醒开关
    private int remindForceState;

    //是否 显示强提醒
    private boolean isShowRemindForce;

    //显示强提醒弹框中的文字
    private String messageText;
    //是否锁上
    private boolean isLock;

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

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Both times are kept as strings; nothing here parses or compares updateTime with
     * saveUpdateTime.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSaveUpdateTime() {
        return saveUpdateTime;
    }

    public void setSaveUpdateTime(String saveUpdateTime) {
        this.saveUpdateTime = saveUpdateTime;
    }

    /**
     * remindForceState and isShowRemindForce are independent fields, so setting one never changes
     * the other.
     */
    public int getRemindForceState() {
        return remindForceState;
    }

    public void setRemindForceState(int remindForceState) {
        this.remindForceState = remindForceState;
    }

    public boolean isShowRemindForce() {
        return isShowRemindForce;
    }

    public void setShowRemindForce(boolean showRemindForce) {
        isShowRemindForce = showRemindForce;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    /**
     * Defaults to false, as do the other booleans, until setLock is called.
     */
    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    @Override
    public String toString() {
        // The label reads "SlideBar", not the class name. String fields are wrapped in single
        // quotes, so a null prints as 'null'.
        return "SlideBar{" +
                "id=" + id +
                ", type=" + type +
                ", pos=" + pos +
                ", title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", enName='" + enName + '\'' +
                ", tips='" + tips + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", saveUpdateTime='" + saveUpdateTime + '\'' +
                ", remindForceState=" + remindForceState +
                ", isShowRemindForce=" + isShowRemindForce +
                ", messageText='" + messageText + '\'' +
                ", isLock=" + isLock +
                '}';
    }
}
