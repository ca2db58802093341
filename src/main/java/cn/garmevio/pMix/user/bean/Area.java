/*
 * Holds one row of the area-code list: display name, sort key, dialing code, group letter and
 * position within the group. It is a plain mutable bean with a getter and setter for each field.
 */
package cn.garmevio.pMix.user.bean;

/**
 * 国家/地区区号
 */
public class Area {
    private String name;
    /**
     * 名称的拼音，用于排序
     */
    private String areaSortKey;
    /**
     * 带 "+" 的区号，如 "+86"
     */
    private String areaCode;
    /**
     * 分组字母："A".."Z"、"#" 或 "常用"
     */
    private String letter;
    /**
     * 在分组中的位置，0 表示分组的第一行（显示分组标题）
     */
    private int pos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAreaSortKey() {
        return areaSortKey;
    }

    public void setAreaSortKey(String areaSortKey) {
        this.areaSortKey = areaSortKey;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public String toString() {
        // Leaves out areaSortKey and pos, so two rows that differ only in those fields print the
        // same text.
        return "Area{" + name + " " + areaCode + " " + letter + "}";
    }
}
