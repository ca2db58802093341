/*
 * Fits the GL preview inside the available screen area while keeping the image's aspect ratio,
 * then centres it by setting width, height and margins on the GPUImageView's layout params. Two
 * inputs drive the fit: the image size from changeBitmapSize, and the available area from
 * changeAvailableSize. init seeds the available area from the screen size, and the parent's layout
 * listener updates it later. Both inputs funnel into changeVisibleSize, which runs only when an
 * input actually changed and returns early until all four dimensions are non-zero. When asked to
 * reset, it refreshes the plug singletons and notifies registered SizeChangeListeners with the new
 * frame size.
 */
package cn.garmevio.pMix.mix.gl;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.gl.plug.AlphaPlug;
import cn.garmevio.pMix.mix.gl.plug.EffectPlug;
import cn.garmevio.pMix.mix.gl.plug.GLMixManager;
import cn.garmevio.pMix.mix.gl.plug.MaterialPlug;
import cn.garmevio.pMix.mix.gl.plug.MixFilterManager;

import com.elnenor.frame.utils.Logger2;
import com.elnenor.frame.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class GLSizeManager {

    /**
     * Volatile so that the double-checked getInstance publishes a fully constructed object to
     * other threads.
     */
    private static volatile GLSizeManager instance;
    private GPUImageView glView;
    private View container;
    private View parentView;
    private List<SizeChangeListener> listeners;
    private int bottomBarHeight;
    private int mode;
    private int bitmapWidth, bitmapHeight;
    private int availableWidth, availableHeight;
    /**
     * Result of the last fit; both change methods compare it before and after recalculating to
     * report whether the canvas changed.
     */
    private int frameWidth, frameHeight; // 保存画布大小

    /**
     * 父布局上下边界改变时，重新计算可用区域
     */
    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only vertical bound changes trigger a refit. The new height is the parent's height
            // minus the bottom bar and the container's own height, e.g. 1800 − 200 − 600 = 1000.
            // resetData is true here, so plugs and listeners follow the new frame.
            if (oldBottom != bottom || oldTop != top) {
                int availableHeight = parentView.getHeight() - bottomBarHeight - container.getHeight();
                Logger2.log("GLSizeManager", ": availableHeight = " + availableHeight);
                changeAvailableSize(container.getWidth(), availableHeight, true);
            }
        }
    };

    public static GLSizeManager getInstance() {
        if (instance == null) {
            synchronized (GLSizeManager.class) {
                if (instance == null) {
                    instance = new GLSizeManager();
                }
            }
        }
        return instance;
    }

    private GLSizeManager() {}

    /**
     * GLViewManager passes its viewGroup as container and its right-hand container as parentView,
     * whose later layout changes refit the frame. The first available height subtracts the bottom
     * bar and a second fixed dimension from the screen height. resetData is false here, so no plug
     * is refreshed and no listener fires during init; in GLViewManager.init the plugs are
     * initialised after this call.
     */
    public void init(Context context, GPUImageView glView, View container, View parentView, int mode) {
        this.glView = glView;
        this.container = container;
        this.parentView = parentView;
        this.mode = mode;

        // 计算尺寸
        bottomBarHeight = (int) context.getResources().getDimension(R.dimen.xx_132);
        int availableWidth = ScreenUtil.getScreenWidth(context);
        int availableHeight = ScreenUtil.getScreenHeight(context) - bottomBarHeight - (int) context.getResources().getDimension(R.dimen.xx_680);
        changeAvailableSize(availableWidth, availableHeight, false);
        // Registered after the first calculation; release removes it again.
        parentView.addOnLayoutChangeListener(layoutListener);
    }

    /**
     * 更改图片尺寸并重新计算画布尺寸
     * @return 返回画布尺寸是否改变
     */
    public boolean changeBitmapSize(int width, int height, boolean resetGLData) {
        int preFrameWidth = frameWidth;
        int preFrameHeight = frameHeight;

        if (width != bitmapWidth || height != bitmapHeight) {
            bitmapWidth = width;
            bitmapHeight = height;
            changeVisibleSize(resetGLData);
        }
        return preFrameWidth != frameWidth || preFrameHeight != frameHeight;
    }

    /**
     * 更改可用区域尺寸
     * @return 返回画布尺寸是否改变
     */
    public boolean changeAvailableSize(int width, int height, boolean resetData) {
        Logger2.log("GLSizeManager", "changeAvailableSize1: availableHeight = " + height + " this.availableHeight = " + availableHeight + " availableWidth = " + width + " this.availableWidth = " + availableWidth);
        Logger2.log("GLSizeManager", "changeAvailableSize11: =====================================");
        Logger2.log("GLSizeManager", "changeAvailableSize11: frameWidth = " + frameWidth + " frameHeight = " + frameHeight);
        int preFrameWidth = frameWidth;
        int preFrameHeight = frameHeight;

        if (width != availableWidth || height != availableHeight) {
            availableWidth = width;
            availableHeight = height;
            changeVisibleSize(resetData);
        }

        Logger2.log("GLSizeManager", "changeAvailableSize11: frameWidth = " + frameWidth + " frameHeight = " + frameHeight);
        return preFrameWidth != frameWidth || preFrameHeight != frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void requestRender() {
        if (glView != null) {
            glView.a();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        glView = null;
        if (parentView != null) {
            parentView.removeOnLayoutChangeListener(layoutListener);
        }
        parentView = null;
        container = null;
        listeners = null;
        bottomBarHeight = 0;
        bitmapWidth = 0;
        bitmapHeight = 0;
        availableWidth = 0;
        availableHeight = 0;
    }

    /**
     * 调整可"显示"区域
     */
    private void changeVisibleSize(boolean resetData) {
        Logger2.log("GLSizeManager","changeVisibleSize: bitmapWidth = " + bitmapWidth + " bitmapHeight = " + bitmapHeight + " availableWidth = " + availableWidth + " availableHeight = " + availableHeight);
        // A zero dimension means the image or the area is not known yet. Returning keeps the
        // previous frame and layout, and it also avoids dividing by zero in the ratios below.
        if (bitmapWidth == 0 || bitmapHeight == 0 || availableWidth == 0 || availableHeight == 0) {
            return;
        }

        float bitmapRatio = (float) bitmapWidth * 1.0f / (float) bitmapHeight;
        float availableRatio = (float) availableWidth * 1.0f / (float) availableHeight;
        int left = 0, top = 0;
        // An image wider than the area is limited by width, otherwise by height. Example: a
        // 2000×1000 image (ratio 2.0) in a 1080×1200 area (ratio 0.9) is width-bound, giving a
        // 1080×540 frame with left = 0 and top = (1200 − 540) / 2 = 330.
        if (bitmapRatio > availableRatio) {
            frameWidth = availableWidth;
            frameHeight = (int) ((float) frameWidth / bitmapRatio);
        } else {
            frameHeight = availableHeight;
            frameWidth = (int) ((float) frameHeight * bitmapRatio);
        }
        // 居中
        left = (availableWidth - frameWidth) / 2;
        top = (availableHeight - frameHeight) / 2;

        // 重置GL数据并通知监听
        if (resetData) {
            // Plugs are refreshed before listeners hear the new size, so a listener sees plug
            // state already rebuilt for the current frame.
            resetGLData();
            if (listeners != null) {
                for (SizeChangeListener listener : listeners) {
                    listener.onSizeChanged(frameWidth, frameHeight);
                }
            }
        }

        // The cast requires the GL view to sit inside a RelativeLayout; the margins place the
        // frame's top-left corner within the available area.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) glView.getLayoutParams();
        params.width = frameWidth;
        params.height = frameHeight;
        params.setMargins(left, top, 0, 0);
        glView.setLayoutParams(params);
        Logger2.log("GLSizeManager","changeVisibleSize: frameWidth = " + frameWidth + " frameHeight = " + frameHeight + " left = " + left + " top = " + top);
    }

    /**
     * Called only from changeVisibleSize when resetData is true; asks each plug singleton to
     * refresh its bitmaps or rebuild its filters for the new frame size.
     */
    private void resetGLData() {
        GLMixManager.getInstance().refreshBitmap(false);
        MaterialPlug.getInstance().refreshBitmap(false);
        AlphaPlug.getInstance().rebuildFilters(false);
        EffectPlug.getInstance().refreshBitmap(false);
        MixFilterManager.getInstance().refreshFilters();
        Logger2.log("GLSizeManager", "resetGLData: onSurfaceChanged");
    }

    /**
     * Creates the list lazily and ignores null. The same listener added twice is stored, and
     * therefore notified, twice.
     */
    public void addSizeChangeListener(SizeChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Does nothing when no listener was ever added or after release has cleared the list.
     */
    public void removeSizeChangeListener(SizeChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public interface SizeChangeListener {
        /**
         * 可见区域改变
         */
        void onSizeChanged(int frameWidth, int frameHeight);
    }
}
