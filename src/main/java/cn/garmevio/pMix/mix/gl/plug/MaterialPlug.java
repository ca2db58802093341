/*
 * Loads the image of a foreground PlayImg, feeds it to an output filter item and places it through
 * a blend filter, while tracking the last committed material. init stores the view, PlayType
 * config and starting material and registers for frame-size changes; setOutputFilter and
 * bindBlendFilter supply the two filter targets. setMaterial loads and applies an image and, when
 * committing, resets ImageEditor's source and DistortionPlug's points. undo and redo pair
 * ImageEditor calls with blend filter calls and always set RenderFlag; release recycles the kept
 * bitmap and unregisters the listener.
 */
package cn.garmevio.pMix.mix.gl.plug;

import android.graphics.Bitmap;

import cn.garmevio.pMix.mix.gl.GLDebugInfo;
import cn.garmevio.pMix.mix.gl.GLSizeManager;
import cn.garmevio.pMix.mix.gl.filteraction.ImageEditor;
import cn.garmevio.pMix.mix.gl.filteraction.ImageParamsFactory;
import cn.garmevio.pMix.mix.gl.filteraction.MaterialFactory;
import cn.garmevio.pMix.mix.gl.RenderFlag;
import cn.garmevio.pMix.mix.task.HardwareConfigTask;
import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.material.model.PlayType;

import frame.util.BitmapUtils2;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.ae;
import jp.co.cyberagent.android.gpuimage.ci;
import jp.co.cyberagent.android.gpuimage.cu;
import jp.co.cyberagent.android.gpuimage.data.a_2;

/**
 * 前景（贴纸，边框）管理
 */
public class MaterialPlug {

    private static volatile MaterialPlug instance = null;

    private GPUImageView imageView;

    private PlayType materialConfig;
    /**
     * lastMaterial is the committed one, changed only by init and setMaterial with updateLast;
     * currentMaterial follows every setMaterial and is what refreshBitmap reloads.
     */
    private PlayImg lastMaterial;
    private PlayImg currentMaterial;

    private a_2 outputFilter;

    private ci blendFilter;
    private Bitmap bitmap;

    /**
     * Size of the last bitmap passed to applyMaterial, exposed by getWidth and getHeight.
     */
    private int width;
    private int height;

    private GLSizeManager.SizeChangeListener sizeListener
            = MaterialSizeListener.create(this);

    public static MaterialPlug getInstance() {
        if (instance == null) {
            synchronized (MaterialPlug.class) {
                if (instance == null) {
                    instance = new MaterialPlug();
                }
            }
        }

        return instance;
    }

    private MaterialPlug() {
    }

    /**
     * Called by MaterialSizeListener on frame-size changes; the int arguments select the int
     * overload of b, unlike the float one in setBlendOffset.
     */
    void updateBlendSize(int width, int height) {
        if (blendFilter != null) {
            blendFilter.b(width, height);
        }
    }

    public void init(GPUImageView gpuImageView, PlayType materialConfig, PlayImg lastMaterial) {
        this.imageView = gpuImageView;
        this.materialConfig = materialConfig;
        this.lastMaterial = lastMaterial;

        this.currentMaterial = lastMaterial;

        GLDebugInfo.getInstance().setForegroundMaterial(currentMaterial);
        //监听画幅
        GLSizeManager.getInstance().addSizeChangeListener(sizeListener);
    }

    public PlayImg getLastMaterial() {
        return lastMaterial;
    }

    public void setBlendOffset(float offsetX, float offsetY) {
        if (blendFilter != null) {
            blendFilter.b(offsetX, offsetY);
        }
    }

    /**
     * init must have set materialConfig; with updateLast, bindBlendFilter must also have run,
     * because blendFilter.c() is read without a null check.
     */
    public void setMaterial(PlayImg material, boolean updateLast, boolean requestRender) {
        this.currentMaterial = material;
        Bitmap bitmap = loadMaterialBitmap(material, materialConfig.isCanRotate());

        // The params are computed against GLSizeManager's current frame size.
        applyMaterial(material, bitmap, GLSizeManager.getInstance().getFrameWidth(),
                GLSizeManager.getInstance().getFrameHeight());
        if (outputFilter != null) {
            outputFilter.a(bitmap);
        }

        if (updateLast) {
            lastMaterial = material;
            ImageEditor.getInstance().setSource(bitmap, blendFilter.c());
            DistortionPlug.getInstance().resetPoints();
        }

        GLDebugInfo.getInstance().setForegroundMaterial(material);

        if (requestRender) {
            refresh();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Takes a bitmap and ready-made params from the caller instead of loading and computing them;
     * the new bitmap replaces the kept one without recycling it.
     */
    public void applyBitmap(Bitmap bitmap, cu sprite, boolean requestRender) {
        this.bitmap = bitmap;
        if (outputFilter != null) {
            outputFilter.a(bitmap);
        }

        if (blendFilter != null) {
            blendFilter.a(sprite);
        }

        if (requestRender) {
            refresh();
        }
    }

    /**
     * Reloads from currentMaterial only when the kept bitmap is missing or recycled; otherwise the
     * same bitmap is pushed again.
     */
    public void refreshBitmap(boolean requestRender) {
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = loadMaterialBitmap(currentMaterial, materialConfig.isCanRotate());
        }

        if (outputFilter != null) {
            outputFilter.a(bitmap);
        }

        if (requestRender) {
            refresh();
        }
    }

    public void setOutputFilter(a_2 outputFilter) {
        this.outputFilter = outputFilter;
    }

    public void bindBlendFilter(a_2 actionItem) {
        if (actionItem != null) {
            ae outputFilter = actionItem.g();
            if (outputFilter != null && outputFilter instanceof ci) {
                blendFilter = (ci) outputFilter;
            }
        }
    }

    /**
     * maxSize is HardwareConfigTask's max height. Rotatable materials go through compressToWebp,
     * others through compressAndPad; no image, or an unusable result, falls back to the 100 by 100
     * transparent placeholder. The result becomes the kept bitmap.
     */
    public Bitmap loadMaterialBitmap(PlayImg material, boolean canRotate) {
        int maxSize = HardwareConfigTask.getInstance().getMaxHeight();
        Bitmap bitmap;
        if (MaterialFactory.hasImage(material)) {
            if (canRotate) {
                bitmap = BitmapUtils2.compressToWebp(material.getShowPath(), maxSize);
            } else {
                bitmap = BitmapUtils2.compressAndPad(material.getShowPath(), maxSize);
            }
        } else {
            bitmap = createPlaceholderBitmap();
        }

        if (!BitmapUtils2.isUsable(bitmap)) {
            bitmap = createPlaceholderBitmap();
        }

        this.bitmap = bitmap;

        return bitmap;
    }

    public void applyMaterial(PlayImg material, Bitmap bitmap, int frameWidth, int frameHeight) {

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // The rotate flag is passed inverted and the last flag is true, unlike EffectPlug's
        // all-false call.
        cu imageParams = ImageParamsFactory.createImageParams(bitmap, material,
                frameWidth, frameHeight, !materialConfig.isCanRotate(), false, true);

        GLDebugInfo.getInstance().setForegroundSprite(imageParams);

        if (blendFilter != null) {
            blendFilter.a(imageParams);
        }
    }

    public ci getBlendFilter() {
        return blendFilter;
    }

    /**
     * The ImageEditor transform is reset before the blend filter call, and RenderFlag is set even
     * when no render is requested; redo follows the same order with commit and s().
     */
    public void undo(boolean requestRender) {
        ImageEditor.getInstance().resetTransform();    //重置操作
        if (blendFilter != null) {
            blendFilter.d();
        }

        if (requestRender) {
            refresh();
        }

        RenderFlag.getInstance().set();
    }

    public void redo(boolean requestRender) {
        ImageEditor.getInstance().commit();
        if (blendFilter != null) {
            blendFilter.s();
        }

        if (requestRender) {
            refresh();
        }

        RenderFlag.getInstance().set();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void refresh() {
        if (imageView != null) {
            imageView.a();
        }
    }

    /**
     * width and height keep their values; the size listener is unregistered last.
     */
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        bitmap = null;
        imageView = null;

        materialConfig = null;
        lastMaterial = null;
        currentMaterial = null;

        outputFilter = null;
        blendFilter = null;

        GLSizeManager.getInstance().removeSizeChangeListener(sizeListener);
    }

    /**
     * A fixed 100 by 100 fully transparent bitmap, so width and height become 100 once it reaches
     * applyMaterial.
     */
    private Bitmap createPlaceholderBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0x00000000);
        return bitmap;
    }
}
