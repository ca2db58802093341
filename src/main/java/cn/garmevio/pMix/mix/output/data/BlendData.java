/*
 * Mutable holder for one blend choice: the GPUImage blend type, a display name and a drawable
 * icon. MixActivity reads the selected instance from BlendManager and passes it to the renderer.
 */
package cn.garmevio.pMix.mix.output.data;

import android.support.annotation.DrawableRes;

import jp.co.cyberagent.android.gpuimage.data.em.BlendType;

public class BlendData {
    private BlendType blendType;
    private String name;
    /**
     * Android drawable resource id for the icon; it stays 0 until set.
     */
    @DrawableRes
    private int iconResId;

    public BlendType getBlendType() {
        return blendType;
    }

    public void setBlendType(BlendType blendType) {
        this.blendType = blendType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    @Override
    public String toString() {
        return "BlendData{" +
                ", blendType=" + blendType +
                ", name='" + name + '\'' +
                ", iconResId=" + iconResId +
                '}';
    }
}
