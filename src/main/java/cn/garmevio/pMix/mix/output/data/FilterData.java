/*
 * Mutable holder for one filter choice, with a name, an image resource, a drawable icon and a
 * background colour. Nothing is validated, so unset ids stay 0 and the name stays null.
 * MixActivity passes the selected instance to the renderer.
 */
package cn.garmevio.pMix.mix.output.data;

import android.support.annotation.DrawableRes;

public class FilterData {
    private String name;		//滤镜名
    /**
     * Unlike iconResId, imgResId carries no DrawableRes annotation, so lint does not check what is
     * stored in it.
     */
    private int imgResId;		//图片资源id
    @DrawableRes
    private int iconResId;      //icon
    private int backgroundColor;		//背景颜色

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public String toString() {
        return "FilterData{" +
                ", name='" + name + '\'' +
                ", imgResId=" + imgResId +
                ", iconResId=" + iconResId +
                ", backgroundColor=" + backgroundColor +
                '}';
    }
}
