/*
 * Mutable holder for one mask choice, whose image may be given as a drawable resource id, a file
 * path or an already loaded Bitmap. Nothing here checks which of these is set or keeps them
 * consistent. MixActivity passes the selected instance to the renderer.
 */
package cn.garmevio.pMix.mix.output.data;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;

public class MaskData {
    private String name;		//蒙版名
    @DrawableRes
    private int imgResId;		//图片资源id
    private String imgPath;		//图片路径
    private Bitmap bitmap;		//图片
    @DrawableRes
    private int iconResId;          //icon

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

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    /**
     * The Bitmap is printed through its own toString, not its pixel data, so logging a mask stays
     * short.
     */
    @Override
    public String toString() {
        return "MaskData{" +
                "name='" + name + '\'' +
                ", imgResId=" + imgResId +
                ", imgPath='" + imgPath + '\'' +
                ", bitmap=" + bitmap +
                ", iconResId=" + iconResId +
                '}';
    }
}
