/*
 * Sets up, wires and tears down the GL editing screen. init passes the view and input data to the
 * blur background, size, touch and plug singletons, then buildFilters creates the filter actions.
 * buildFilters renders the background, fits the frame to it, loads the foreground, effect, alpha
 * and transparent bitmaps, and asks FilterActionManager for the action list. It then binds list
 * entries to each plug by index, and some indices depend on mode, so the list layout and
 * bindTextures must agree. release tears the same singletons down and drops the view, material and
 * list.
 */
package cn.garmevio.pMix.mix.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.garmevio.pMix.material.model.PlayImg;
import cn.garmevio.pMix.material.model.PlayType;
import cn.garmevio.pMix.mix.gl.filteraction.FilterActionManager;
import cn.garmevio.pMix.mix.gl.filteraction.ImageEditor;
import cn.garmevio.pMix.mix.gl.plug.AlphaPlug;
import cn.garmevio.pMix.mix.gl.plug.DistortionPlug;
import cn.garmevio.pMix.mix.gl.plug.EffectPlug;
import cn.garmevio.pMix.mix.gl.plug.EraserPlug;
import cn.garmevio.pMix.mix.gl.plug.GLMixManager;
import cn.garmevio.pMix.mix.gl.plug.MaterialPlug;
import cn.garmevio.pMix.mix.gl.plug.MixFilterManager;
import cn.garmevio.pMix.mix.output.data.BlendData;
import cn.garmevio.pMix.mix.output.data.FilterData;
import cn.garmevio.pMix.mix.output.data.MaskData;

import frame.view.BackGroundBlueView;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.bp;
import jp.co.cyberagent.android.gpuimage.ci;
import jp.co.cyberagent.android.gpuimage.data.a_2;
import jp.co.cyberagent.android.gpuimage.data.em.BlendType;

public class GLViewManager {

    private static volatile GLViewManager instance;
    private GPUImageView glView;
    private PlayType material;
    private int mode;
    private List<a_2> filterActions;

    /**
     * MODE_DEFORM also changes the transparent bitmap's size and the indices bound in
     * bindTextures; GLDebugInfo uses all three values only to label the mode.
     */
    public static final int MODE_PLAIN = 0;
    public static final int MODE_MAGIC = 1;
    public static final int MODE_DEFORM = 2;

    public static GLViewManager getInstance() {
        if (instance == null) {
            synchronized (GLViewManager.class) {
                if (instance == null) {
                    instance = new GLViewManager();
                }
            }
        }
        return instance;
    }

    private GLViewManager() {}

    /**
     * Order matters here. GLSizeManager learns the available area before buildFilters fits the
     * background into it, and each plug is initialised before buildFilters calls into it.
     * RenderFlag is reset last, after the first filter setup.
     */
    public void init(Context context, GPUImageView glView, View viewGroup, BackGroundBlueView blueView,
                     View rightContainer, PlayType content, int mode,
                     PlayImg item, PlayImg background, MaskData maskData,
                     FilterData filterData, BlendData blendData) {
        this.glView = glView;
        this.material = content;
        this.mode = mode;

        BlurBackground.getInstance().attach(context, blueView);
        GLSizeManager.getInstance().init(context, glView, viewGroup, rightContainer, mode);
        GLTouchController.getInstance().setGLView(glView);
        MaterialPlug.getInstance().init(glView, content, item);
        GLMixManager.getInstance().init(glView, background);
        EraserPlug.getInstance().setImageView(glView);
        DistortionPlug.getInstance().initialize(glView);
        EffectPlug.getInstance().init(glView, maskData);
        AlphaPlug.getInstance().init(glView, filterData);
        MixFilterManager.getInstance().init(glView, mode, blendData);

        buildFilters();
        LoadingManager.getInstance().attach(glView, content);
        RenderFlag.getInstance().reset();
    }

    public PlayType getMaterial() {
        return material;
    }

    /**
     * Pushes only a non-empty list; a null or empty list leaves the view's current actions in
     * place.
     */
    public void applyFilters() {
        if (glView != null && filterActions != null && filterActions.size() > 0) {
            glView.setFilterActionList(filterActions);
        }
    }

    public void requestRender() {
        if (glView != null) {
            glView.a();
        }
    }

    public void setVisible(boolean flag) {
        if (glView != null) {
            glView.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnRenderListener(bp.c listener) {
        if (glView != null) {
            glView.setOnRenderListener(listener);
        }
    }

    /**
     * An InterruptedException from capture2 is printed and swallowed. The optional render request
     * runs only after capture2 has returned normally.
     */
    public void capture(bp.a listener, boolean requestRender) {
        try {
            if (glView != null) {
                glView.capture2(listener);
                if (requestRender) {
                    requestRender();
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void draw(Canvas canvas) {
        if (glView != null) {
            glView.a(canvas);
        }
    }

    /**
     * After this, the methods that check glView do nothing until init runs again.
     */
    public void release() {
        GLSizeManager.getInstance().release();
        MaterialPlug.getInstance().release();
        GLMixManager.getInstance().release();
        EraserPlug.getInstance().release();
        DistortionPlug.getInstance().release();
        EffectPlug.getInstance().release();
        AlphaPlug.getInstance().release();
        MixFilterManager.getInstance().release();
        FilterActionManager.reset();
        ImageEditor.getInstance().release();
        GLTouchController.getInstance().release();
        LoadingManager.getInstance().release();
        glView = null;
        material = null;
        filterActions = null;
    }

    private void buildFilters() {
        // Needs material to be non-null; init assigns it from content just before calling this.
        filterActions = createFilterActions(material.isCanRotate(), mode);
        applyFilters();
    }

    private List<a_2> createFilterActions(boolean canRotate, int mode) {
        // The rendered background defines the image size, so the frame is fitted to it before the
        // effect and transparent bitmaps are sized from the frame. Passing false means no plug
        // refresh and no size listener runs during this build.
        Bitmap background = GLMixManager.getInstance().renderBitmap();
        GLSizeManager.getInstance().changeBitmapSize(background.getWidth(), background.getHeight(), false);
        int frameWidth = GLSizeManager.getInstance().getFrameWidth();
        int frameHeight = GLSizeManager.getInstance().getFrameHeight();

        Bitmap item = MaterialPlug.getInstance().loadMaterialBitmap(MaterialPlug.getInstance().getLastMaterial(), canRotate);
        Bitmap effect = EffectPlug.getInstance().loadBitmap(frameWidth, frameHeight);
        Bitmap alpha = AlphaPlug.getInstance().loadBitmap();
        boolean alphaFlag = AlphaPlug.getInstance().getUseDefaultImage();

        BlendType blendType = MixFilterManager.getInstance().getBlendType();
        Bitmap bitmap;
        // In deform mode the transparent bitmap matches the frame; otherwise it matches the
        // foreground, e.g. an 800×600 item gives an 800×600 bitmap even inside a 1080×540 frame.
        if (mode == MODE_DEFORM) {
            bitmap = EraserPlug.getInstance().createTransparentBitmap(frameWidth, frameHeight);
        } else {
            bitmap = EraserPlug.getInstance().createTransparentBitmap(item.getWidth(), item.getHeight());
        }

        List<a_2> filterActions = FilterActionManager.createFilterActions(
                item, background, bitmap, effect, alpha, blendType, mode, alphaFlag);
        for (a_2 action : filterActions) {
            recycleAction(action);
        }
        // The fourth argument is the effect bitmap, which ends up in EffectPlug.applyBitmap; the
        // transparent bitmap goes only to FilterActionManager.
        bindTextures(filterActions, item, background, effect, frameWidth, frameHeight, mode);
        DistortionPlug.getInstance().createDistortionView(frameWidth, frameHeight);
        return filterActions;
    }

    /**
     * @param item - 前景
     * @param background - 背景
     */
    private void bindTextures(List<a_2> filterActions,
                              Bitmap item, Bitmap background, Bitmap bitmap,
                              int frameWidth, int frameHeight, int mode) {
        // BlendAction在不同模式下index不同
        a_2 blendAction = mode == MODE_DEFORM ? filterActions.get(0) : filterActions.get(1);
        MaterialPlug.getInstance().setOutputFilter(filterActions.get(0));
        MaterialPlug.getInstance().bindBlendFilter(blendAction);
        // 前景
        MaterialPlug.getInstance().applyMaterial(MaterialPlug.getInstance().getLastMaterial(), item, frameWidth, frameHeight);
        // ImageEditor receives the same foreground bitmap plus a value from the material blend
        // filter, so it can follow the FRONT edits GLTouchController mirrors into it.
        ImageEditor.getInstance().setSource(item, MaterialPlug.getInstance().getBlendFilter().c());
        // 背景
        GLMixManager.getInstance().setBitmapListener(filterActions.get(5));
        GLMixManager.getInstance().bindFilter(filterActions.get(5));
        GLMixManager.getInstance().updateFilterBitmap(background, frameWidth, frameHeight);
        // 蒙版
        EffectPlug.getInstance().setupEffect(filterActions.get(2), filterActions.get(4),
                MaterialPlug.getInstance().getLastMaterial().getSpare());
        EffectPlug.getInstance().bindBlendFilter(filterActions.get(2));
        EffectPlug.getInstance().applyBitmap(bitmap, frameWidth, frameHeight);

        // 混合
        MixFilterManager.getInstance().setFilterList(filterActions);
        if (mode == MODE_DEFORM) {
            EraserPlug.getInstance().setFilterItem(filterActions.get(1));
        } else {
            EraserPlug.getInstance().setFilterItem(filterActions.get(0));
        }

        // 透明度
        AlphaPlug.getInstance().setFilterList(filterActions);
    }

    /**
     * Depth-first over the e() and f() links. For each non-null child, u() is called on its g()
     * value when that value is a ci, then the child's own children are visited. The action passed
     * in is not itself processed, only its descendants.
     */
    private void recycleAction(a_2 type) {
        if (type != null) {
            a_2 first = type.e();
            a_2 second = type.f();
            if (first != null) {
                if (first.g() instanceof ci) {
                    ((ci) first.g()).u();
                }
                recycleAction(first);
            }
            if (second != null) {
                if (second.g() instanceof ci) {
                    ((ci) second.g()).u();
                }
                recycleAction(second);
            }
        }
    }
}
