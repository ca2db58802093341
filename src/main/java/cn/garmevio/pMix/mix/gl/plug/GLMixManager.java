/*
 * Manages the mix background as a singleton: it keeps the current PlayImg, loads its Bitmap
 * through MaterialFactory, caches it and feeds it to a bound ci filter sized to the GL frame.
 * applyMaterial is the main path: load the image, notify the listener, let GLSizeManager resize
 * the frame, rebuild the filter params, then set up the eraser mask, the deform view and the blur
 * for the new size. Filter updates reach the GPU side only after bindFilter has stored a matching
 * filter; until then they only go into debug info.
 */
package cn.garmevio.pMix.mix.gl.plug;

import android.graphics.Bitmap;

import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.mix.gl.BlurBackground;
import cn.garmevio.pMix.mix.gl.GLDebugInfo;
import cn.garmevio.pMix.mix.gl.GLSizeManager;
import cn.garmevio.pMix.mix.gl.filteraction.ImageParamsFactory;
import cn.garmevio.pMix.mix.gl.filteraction.MaterialFactory;
import com.elnenor.frame.utils.BitmapUtils;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.ae;
import jp.co.cyberagent.android.gpuimage.ci;
import jp.co.cyberagent.android.gpuimage.cu;
import jp.co.cyberagent.android.gpuimage.data.a_2;

/**
 * GL混图管理器
 * 职责：混图工程的基本管理，包括素材切换、滤镜绑定、素材管理
 */
public class GLMixManager {

    private static volatile GLMixManager instance;

    // 工程数据
    private PlayImg materialData;
    // 缓存的渲染Bitmap
    private Bitmap currentBitmap;

    // 图片变化监听器
    private a_2 bitmapListener;

    // 背景滤镜
    private ci filter;

    // GPUImageView引用
    private GPUImageView gpuImageView;

    // 尺寸变化监听
    private final GLSizeManager.SizeChangeListener sizeChangeListener = this::onSizeChanged;

    private GLMixManager() {
    }

    public static GLMixManager getInstance() {
        if (instance == null) {
            synchronized (GLMixManager.class) {
                if (instance == null) {
                    instance = new GLMixManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registered in init; forwards each frame size change to the bound filter and does nothing
     * before bindFilter has stored one.
     */
    private void onSizeChanged(int width, int height) {
        if (filter != null) {
            filter.b(width, height);
        }
    }

    // ================== 初始化 & 素材 ==================

    /**
     * 初始化
     *
     * @param gpuImageView GPUImageView对象
     * @param materialData 初始素材信息
     */
    public void init(GPUImageView gpuImageView, PlayImg materialData) {
        this.gpuImageView = gpuImageView;
        this.materialData = materialData;

        // 调试信息
        GLDebugInfo.getInstance().setBackgroundMaterial(materialData);

        // 监听尺寸变化
        GLSizeManager.getInstance().addSizeChangeListener(sizeChangeListener);
    }

    /**
     * 获取当前素材信息
     *
     * @return PlayImg 当前素材信息
     */
    public PlayImg getMaterialData() {
        return materialData;
    }

    /**
     * 切换素材（统一入口）
     *
     * @param materialData 目标素材
     * @param mode         状态
     * @param isCreate     是否请求绘制
     */
    public void applyMaterial(PlayImg materialData, int mode, boolean isCreate) {
        this.materialData = materialData;

        // 更新调试信息
        GLDebugInfo.getInstance().setBackgroundMaterial(materialData);

        // 渲染Bitmap
        Bitmap targetBitmap = renderBitmap();

        // 通知外部
        if (bitmapListener != null) {
            // The listener is notified before the frame size and filter params are updated.
            bitmapListener.a(targetBitmap);
        }

        // 获取新尺寸
        boolean sizeChanged = GLSizeManager.getInstance().changeBitmapSize(
                targetBitmap.getWidth(),
                targetBitmap.getHeight(),
                true
        );
        // The size is read back from GLSizeManager instead of taken from the bitmap, so the
        // filter, mask and deform view all use the frame dimensions.
        int newWidth = GLSizeManager.getInstance().getFrameWidth();
        int newHeight = GLSizeManager.getInstance().getFrameHeight();

        // 更新 Filter
        updateFilterBitmap(targetBitmap, newWidth, newHeight);

        // 管理橡皮擦 mask
        if (mode == 2) {
            // Only mode 2 rebuilds the eraser mask here; other modes leave any existing mask as it
            // is.
            EraserPlug.getInstance().initMask(newWidth, newHeight, false);
        }

        // 创建形变 View
        DistortionPlug.getInstance().createDistortionView(newWidth, newHeight);

        // 启动背景模糊处理
        BlurBackground.getInstance().start(false);

        // 按需请求绘制
        if (isCreate && !sizeChanged) {
            // A render is requested only when isCreate is true and changeBitmapSize returned
            // false; when the size changed, no render is requested from here.
            requestRender();
        }
    }

    /**
     * 刷新图片
     *
     * @param isCreate 是否请求渲染
     */
    public void refreshBitmap(boolean isCreate) {
        // The cached bitmap is reused while BitmapUtils.isValid accepts it; otherwise it is
        // reloaded from the stored materialData.
        if (!BitmapUtils.isValid(currentBitmap)) {
            currentBitmap = renderBitmap();
        }
        if (bitmapListener != null) {
            bitmapListener.a(currentBitmap);
        }

        // 请求GL绘制
        if (isCreate) {
            requestRender();
        }
    }

    /**
     * 渲染Bitmap
     *
     * @return Bitmap 渲染的Bitmap
     */
    public Bitmap renderBitmap() {
        // Always reloads and overwrites currentBitmap, the cache that refreshBitmap and release
        // work on.
        currentBitmap = MaterialFactory.loadBitmap(materialData);
        return currentBitmap;
    }

    /**
     * 设置图片变化监听器
     *
     * @param listener 图片变化监听器
     */
    public void setBitmapListener(a_2 listener) {
        bitmapListener = listener;
    }

    // ================== Filter ==================

    /**
     * 绑定滤镜
     *
     * @param render 滤镜对象
     */
    public void bindFilter(a_2 render) {
        if (render != null) {
            ae renderFilter = render.g();
            // A null render, a null inner filter or one of another type leaves the previously
            // bound filter in place.
            if (renderFilter != null && renderFilter instanceof ci) {
                filter = (ci) renderFilter;
            }
        }
    }

    /**
     * 更新 Filter 的 Bitmap
     *
     * @param bitmap Bitmap对象
     * @param width  视图宽
     * @param height 视图高
     */
    public void updateFilterBitmap(Bitmap bitmap, int width, int height) {
        // Params are built even when no filter is bound, so the debug info always shows the latest
        // background sprite.
        cu imageParams = ImageParamsFactory.createImageParams(
                bitmap, materialData, width, height, true, false, true);
        GLDebugInfo.getInstance().setBackgroundSprite(imageParams);
        if (filter != null) {
            filter.a(imageParams);
        }
    }

    /**
     * 获取滤镜对象
     *
     * @return ci 滤镜对象
     */
    public ci getFilter() {
        return filter;
    }

    // ================== 渲染 ==================

    /**
     * 请求渲染
     */
    public void requestRender() {
        if (gpuImageView != null) {
            // Does nothing before init or after release, since gpuImageView is null then.
            gpuImageView.a();
        }
    }

    // ================== 释放 ==================

    /**
     * 释放资源
     */
    public void release() {
        // 释放缓存的Bitmap
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            // The cached bitmap is recycled, and listeners were given this same object, so they
            // must stop using it after release.
            currentBitmap.recycle();
        }
        currentBitmap = null;

        // 清空引用
        gpuImageView = null;
        materialData = null;
        bitmapListener = null;
        filter = null;

        // 移除监听
        GLSizeManager.getInstance().removeSizeChangeListener(sizeChangeListener);
    }
}
