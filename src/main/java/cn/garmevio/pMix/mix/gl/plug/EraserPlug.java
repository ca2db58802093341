/*
 * Runs an eraser editing session over a GPUImageView: a filter item whose filter is switched
 * between eraser types, a GLEraserView added as a child of the view, and a mask bitmap passed
 * between them. setImageView and setFilterItem must come first; startEraser captures the view
 * under two eraser types, creates the eraser view at frame size and seeds it with both captures, a
 * region and the mask. stopEraser writes the eraser view's result back into the filter item. Brush
 * settings are cached in fields so getters work with no eraser view, and reset restores their
 * defaults.
 */
package cn.garmevio.pMix.mix.gl.plug;

import android.graphics.Bitmap;

import cn.garmevio.pMix.mix.eraser.AbsEraserView;
import cn.garmevio.pMix.mix.eraser.GLEraserView;
import cn.garmevio.pMix.mix.gl.GLSizeManager;

import com.elnenor.frame.util.BitmapHelper;
import com.elnenor.frame.utils.Logger2;

import jp.co.cyberagent.android.gpuimage.GPUImageEraserBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.ae;
import jp.co.cyberagent.android.gpuimage.cu;
import jp.co.cyberagent.android.gpuimage.data.a_2;

/**
 * GLEraser对外接口，负责对外提供接口，主要用于切换渲染逻辑
 */
public class EraserPlug {

    private static volatile EraserPlug instance = null;

    private GLEraserView eraserView;

    private GPUImageView imageView;

    private a_2 filterItem;
    private int penPosition;

    private boolean eraserMode;
    private boolean highLight;
    private int eraserSize;
    private int alpha;

    private boolean keepOriginal;

    private Bitmap maskBitmap;

    private GLSizeManager.SizeChangeListener sizeListener = EraserSizeListener.create(this);

    public static EraserPlug getInstance() {
        if (instance == null) {
            synchronized (EraserPlug.class) {
                if (instance == null) {
                    instance = new EraserPlug();
                }
            }
        }

        return instance;
    }

    private EraserPlug() {
    }

    final void onSizeChanged(int width, int height) {
        if (eraserView != null) {
            eraserView.applySize(width, height);
        }
    }

    public void setImageView(GPUImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Used both to install a fresh mask (initMask) and to return the eraser view's result
     * (stopEraser); the render request happens even without a filter item.
     */
    public void setFilterBitmap(Bitmap bitmap, boolean requestRender) {
        if (filterItem != null) {
            filterItem.b(bitmap);
        }

        if (requestRender) {
            requestRender();
        }
    }

    public Bitmap createTransparentBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0x00000000);
        return bitmap;
    }

    /**
     * Does nothing, not even a render, when no filter item is set; the type only reaches a
     * GPUImageEraserBlendFilter.
     */
    private void applyEraserType(GPUImageEraserBlendFilter.EraserType type, boolean requestRender) {
        if (filterItem != null) {
            ae filter = filterItem.g();
            if (filter != null && filter instanceof GPUImageEraserBlendFilter) {
                ((GPUImageEraserBlendFilter) filter).a(type);
            }
            if (requestRender) {
                requestRender();
            }
        }
    }

    /**
     * Returns null when no view is set or the call is interrupted, and that null is then handed on
     * to the eraser view.
     */
    private Bitmap captureBitmap() {
        try {
            if (imageView != null) {
                return imageView.b();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Restores only the cached brush settings; the eraser view, mask and filter item are left as
     * they are.
     */
    public void reset() {
        penPosition = 0;
        eraserMode = true;
        eraserSize = 100;
        highLight = false;
        alpha = 100;
        keepOriginal = false;
    }

    /**
     * Requires setImageView first, since createEraserView dereferences imageView. Each type switch
     * passes false, so no render is requested between the captures.
     */
    public void startEraser(int eraserType, int width, int height, cu childSprite) {
        GLSizeManager.getInstance().addSizeChangeListener(sizeListener);

        reset();

        applyEraserType(GPUImageEraserBlendFilter.EraserType.ALL_CLEAR, false);
        // Taken while the type is ALL_CLEAR; the second capture is taken under NO_CLEAR, and the
        // type is left at NORMAL afterwards.
        Bitmap allClearBitmap = captureBitmap();

        try {
            //延时50毫秒，等待Filter渲染完成
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        applyEraserType(GPUImageEraserBlendFilter.EraserType.NO_CLEAR, false);
        Bitmap fullClearBitmap = captureBitmap();
        applyEraserType(GPUImageEraserBlendFilter.EraserType.NORMAL, false);

        // The view and type-2 region use GLSizeManager's frame size; the width and height
        // arguments only size a new mask for other types.
        int frameWidth = GLSizeManager.getInstance().getFrameWidth();
        int frameHeight = GLSizeManager.getInstance().getFrameHeight();
        createEraserView(frameWidth, frameHeight);
        // Type 2 covers the whole frame, so mask and region both take the frame size; other types
        // use the caller's childSprite and width by height. In both branches an existing usable
        // mask is reused whatever its size.
        if (eraserType == 2) {
            if (!BitmapHelper.isUsable(maskBitmap)) {
                maskBitmap = createTransparentBitmap(frameWidth,frameHeight);
            }
            //画笔范围为整个画幅
            cu location = new cu(frameWidth, frameHeight, frameWidth, frameHeight, true, false, true);
            location.b();
            // The NO_CLEAR capture goes first and the ALL_CLEAR capture second.
            eraserView.setup(fullClearBitmap, allClearBitmap, location, maskBitmap);
            Logger2.debug("EraserPlug", "startEraser: frontLocation = " + childSprite + " location = " + location);
        } else {
            if (!BitmapHelper.isUsable(maskBitmap)) {
                maskBitmap = createTransparentBitmap(width, height);
            }
            eraserView.setup(fullClearBitmap, allClearBitmap, childSprite, maskBitmap);
        }
    }

    /**
     * Requires startEraser to have run first, since eraserView is dereferenced without a check.
     * The mask drawn in the view is written back to the filter before editing stops.
     */
    public void stopEraser() {
        // Unregistering first means later frame-size changes no longer reach the eraser view.
        GLSizeManager.getInstance().removeSizeChangeListener(sizeListener);

        setFilterBitmap(eraserView.getEraser(), true);
        eraserView.stopEditing();
    }

    /**
     * Replaces the stored mask with a new transparent one and hands it to the filter item; a later
     * startEraser reuses it while it stays usable.
     */
    public void initMask(int width, int height, boolean requestRender) {
        maskBitmap = createTransparentBitmap(width, height);
        setFilterBitmap(maskBitmap, requestRender);
    }

    public void setEraserMode(boolean eraserMode) {
        this.eraserMode = eraserMode;
        if (eraserView != null) {
            eraserView.setIsEraser(eraserMode);
        }
    }

    public boolean getEraserMode() {
        return eraserMode;
    }

    public void setHighLight(boolean highLight) {
        this.highLight = highLight;
        if (eraserView != null) {
            eraserView.setHighLight(highLight);
        }
    }

    public boolean isHighLight() {
        return highLight;
    }

    public void setEraserSize(int eraserSize, boolean updateRes) {
        this.eraserSize = eraserSize;
        if (eraserView != null) {
            eraserView.setSize(eraserSize, updateRes);
        }
    }

    public int getEraserSize() {
        return eraserSize;
    }

    /**
     * The int strength is cached and passed to the view unchanged; reset sets it to 100.
     */
    public void setAlpha(int alpha, boolean backup) {
        this.alpha = alpha;
        if (eraserView != null) {
            eraserView.setStrength(alpha, backup);
        }
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Without an eraser view only the position is cached and heapBitmap is not kept.
     */
    public void setPenPosition(int penPosition, Bitmap heapBitmap, boolean backup) {
        this.penPosition = penPosition;
        if (eraserView != null) {
            eraserView.setEraserPenPosition(penPosition);
            eraserView.setBackupBitmap(heapBitmap, backup);
        }
    }

    public void setTouchEnabled(boolean enable) {
        if (eraserView != null) {
            eraserView.setTouchEnable(enable);
        }
    }

    /**
     * Mirrors the eraser view's isTouching state, and is false when no eraser view exists.
     */
    public boolean hasEraserContent() {
        if (eraserView != null) {
            return eraserView.isTouching();
        }

        return false;
    }

    public int getPenPosition() {
        return penPosition;
    }

    public void finishEraser() {
        if (eraserView != null) {
            eraserView.commit();
        }
    }

    public boolean getKeepOriginal() {
        return keepOriginal;
    }

    public void setKeepOriginal(boolean keepOriginal) {
        this.keepOriginal = keepOriginal;
    }

    /**
     * Throws unless startEraser has created the eraser view.
     */
    public void setEraserViewListener(AbsEraserView.EraserListener eraserListener) {
        if (eraserView == null) {
            throw new IllegalArgumentException("GLEraserPlug has not init()");
        }
        eraserView.setEraserViewListener(eraserListener);
    }

    /**
     * Each call creates and adds a new view to imageView, sizing it with updateSize and then
     * applySize.
     */
    private void createEraserView(int width, int height) {
        eraserView = new GLEraserView(imageView.getContext(), imageView.getAttrs());
        eraserView.updateSize(width, height);
        eraserView.applySize(width, height);
        imageView.addView(eraserView);
    }

    public a_2 getFilterItem() {
        return filterItem;
    }

    public void setFilterItem(a_2 filterItem) {
        this.filterItem = filterItem;
    }

    public void requestRender() {
        if (imageView != null) {
            imageView.a();
        }
    }

    /**
     * The mask is recycled and all references cleared; reset then restores the brush defaults.
     */
    public void release() {
        filterItem = null;
        eraserView = null;
        imageView = null;

        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }

        maskBitmap = null;

        reset();
    }
}
