/*
 * Builds a cu from the bitmap size, layout size and three flags, then copies in the initial x, y,
 * scale and rotation when a material is given; a null bitmap throws NullPointerException.
 */
package cn.garmevio.pMix.mix.gl.filteraction;

import android.graphics.Bitmap;

import cn.garmevio.pMix.material.model.PlayImg;
import jp.co.cyberagent.android.gpuimage.cu;

public class ImageParamsFactory {

    public static cu createImageParams(Bitmap bitmap , PlayImg selectedPlayImg , int layoutWidth , int layoutHeight, boolean needRatio, boolean isZoom, boolean needLikeVip) {
        cu imageParams = new cu(
                bitmap.getWidth(),
                bitmap.getHeight(),
                layoutWidth,
                layoutHeight,
                needRatio, isZoom, needLikeVip);
        // With no material, the cu keeps whatever defaults its constructor sets.
        if (!(selectedPlayImg == null)) {
            imageParams.j(selectedPlayImg.getInitX());
            imageParams.k(selectedPlayImg.getInitY());
            imageParams.c(selectedPlayImg.getInitScale());
            imageParams.e(selectedPlayImg.getInitRotation());
        }
        return imageParams;
    }
}
