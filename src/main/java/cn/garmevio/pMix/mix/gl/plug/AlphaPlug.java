/*
 * Builds the lookup filter for the base image from a FilterData and controls its strength, as one
 * shared instance. After init stores the view and data, updateOutput or rebuildFilters decode the
 * data's image (or a blank square), pass it to FilterActionManager.applyLookUp, keep the lookup
 * item and install the list on the view. setAlpha then clamps the strength and forwards it to that
 * item's filter. GLDebugInfo mirrors the current filter name and strength.
 */
package cn.garmevio.pMix.mix.gl.plug;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.gl.GLDebugInfo;
import cn.garmevio.pMix.mix.gl.filteraction.FilterActionManager;
import cn.garmevio.pMix.mix.output.data.FilterData;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.ae;
import jp.co.cyberagent.android.gpuimage.az;
import jp.co.cyberagent.android.gpuimage.data.a_2;

/**
 * 叠加信息：底图滤镜管理
 */
public class AlphaPlug {

    private static volatile AlphaPlug instance = null;

    private FilterData outputInfo;

    private GPUImageView imageView;

    /**
     * Set only by updateOutput and rebuildFilters from FilterActionManager.getLookUpAction; while
     * it is null, setAlpha does nothing.
     */
    private a_2 filterItem;
    private List<a_2> filterList;

    /**
     * Last value given to setAlpha, kept unclamped; init and updateOutput reset it to 1.0 without
     * calling the filter.
     */
    private float alpha;

    /**
     * Written by loadBitmap and read straight after it, so getUseDefaultImage only reflects the
     * latest loadBitmap call.
     */
    private boolean useDefaultImage;

    public static AlphaPlug getInstance() {
        if (instance == null) {
            synchronized (AlphaPlug.class) {
                if (instance == null) {
                    instance = new AlphaPlug();
                }
            }
        }

        return instance;
    }

    private AlphaPlug() {
    }

    public void init(GPUImageView imageView, FilterData outputInfo) {
        this.imageView = imageView;
        this.outputInfo = outputInfo;
        this.alpha = 1.0f;

        GLDebugInfo.getInstance().setFilterName(outputInfo.getName());
        GLDebugInfo.getInstance().setConcentration(this.alpha);
    }

    /**
     * A resource id of 0 means no image, so a blank ARGB_8888 square is made and the flag is
     * raised; any other id is decoded. The flag is cleared first so an earlier default does not
     * linger.
     */
    public Bitmap loadBitmap() {
        int resId = this.outputInfo.getImgResId();
        useDefaultImage = false;

        Bitmap bitmap;
        if (resId == 0) {
            useDefaultImage = true;
            // getDimension returns pixels as a float, truncated here to whole pixels for the
            // square's side.
            int size = (int) CoreApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.xx_64);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = BitmapFactory.decodeResource(CoreApplication.getInstance().getApplicationContext().getResources(), resId);
        }

        return bitmap;
    }

    public FilterData getOutputInfo() {
        return outputInfo;
    }

    public boolean getUseDefaultImage() {
        return useDefaultImage;
    }

    public void updateOutput(FilterData outputInfo, boolean requestRender) {
        this.outputInfo = outputInfo;

        GLDebugInfo.getInstance().setFilterName(outputInfo.getName());

        Bitmap bitmap = loadBitmap();
        filterList = FilterActionManager.applyLookUp(bitmap, useDefaultImage);
        filterItem = FilterActionManager.getLookUpAction();
        //全局设置
        if (imageView != null) {
            imageView.setFilterActionList(filterList);
        }
        this.alpha = 1.0f;

        if (requestRender) {
            refresh();
        }
    }

    public void rebuildFilters(boolean requestRender) {
        Bitmap bitmap = loadBitmap();
        filterList = FilterActionManager.applyLookUp(bitmap, useDefaultImage);
        filterItem = FilterActionManager.getLookUpAction();

        //全局设置
        if (imageView != null) {
            imageView.setFilterActionList(filterList);
        }

        if (requestRender) {
            refresh();
        }
    }

    public void setFilterList(List<a_2> filterList) {
        this.filterList = filterList;
    }

    /**
     * Example: 1.3 stores 1.3 in the field but passes 1.0 to the filter and the debug info, and
     * -0.2 passes 0.0. Only a filter of type az receives the value.
     */
    public void setAlpha(float alpha, boolean requestRender) {
        if (filterItem != null) {
            this.alpha = alpha;
            if (alpha < 0.0f) {
                alpha = 0.0f;
            } else if (alpha > 1.0f) {
                alpha = 1.0f;
            }

            ae filter = filterItem.g();
            if (filter != null && filter instanceof az) {
                ((az) filter).a(alpha);
            }

            if (requestRender) {
                refresh();
            }

            GLDebugInfo.getInstance().setConcentration(alpha);
        }
    }

    public float getAlpha() {
        return alpha;
    }

    public void refresh() {
        if (imageView != null) {
            imageView.a();
        }
    }

    /**
     * alpha and useDefaultImage keep their values; rebuildFilters needs init or updateOutput
     * again, since loadBitmap reads outputInfo.
     */
    public void release() {
        imageView = null;
        outputInfo = null;
        filterItem = null;
        filterList = null;
    }
}
