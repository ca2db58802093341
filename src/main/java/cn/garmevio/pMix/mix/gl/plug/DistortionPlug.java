/*
 * Drives the deform editing session on a GPUImageView as a process-wide singleton. initialize
 * stores the view and registers for size changes, and createDistortionView then puts one
 * GLDistortionView child on it; both must run before the other calls. Entering takes a GL capture
 * and, on the application handler, starts the deform with the stored eight control points. It also
 * saves the current effect alpha, sets it to 0 and captures a backdrop for the overlay. Exiting
 * takes another capture, ends the deform with or without saving, hands the result to MaterialPlug
 * and restores the saved alpha.
 */
package cn.garmevio.pMix.mix.gl.plug;

import android.graphics.Bitmap;
import android.view.View;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.mix.distortion.bean.DistortionEditType;
import cn.garmevio.pMix.mix.distortion.view.AbsDistortionView;
import cn.garmevio.pMix.mix.distortion.view.GLDistortionView;
import cn.garmevio.pMix.mix.gl.GLSizeManager;
import cn.garmevio.pMix.mix.gl.GLViewManager;
import cn.garmevio.pMix.mix.gl.LoadingManager;
import cn.garmevio.pMix.mix.gl.filteraction.ImageEditor;
import com.elnenor.frame.utils.Logger2;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.cu;

/**
 * 形变管理器
 * 统一管理图片形变编辑功能
 */
public class DistortionPlug {

    private static final String TAG = "DistortionPlug";

    // 单例实例
    private static volatile DistortionPlug instance;

    // GPUImageView引用
    private GPUImageView gpuImageView;

    // 形变视图
    private GLDistortionView distortionView;

    // 进入形变前的滤镜强度，退出时恢复
    private float currentScale = 1.0f;

    // 编辑类型
    private DistortionEditType editType = DistortionEditType.MOVE;

    // 控制点（8个浮点值）
    private float[] controlPoints = new float[8];

    // 尺寸监听器
    private final GLSizeManager.SizeChangeListener sizeChangeListener = this::onSizeChanged;

    private DistortionPlug() {
    }

    /**
     * Double-checked locking: the volatile field plus the second null test inside the lock make
     * sure only one instance is built, even if two threads race on the first call.
     */
    public static DistortionPlug getInstance() {
        if (instance == null) {
            synchronized (DistortionPlug.class) {
                if (instance == null) {
                    instance = new DistortionPlug();
                }
            }
        }
        return instance;
    }

    // ================== 尺寸变化处理 ==================

    /**
     * 当GL视图尺寸变化时由GLSizeManager触发更新形变视图尺寸
     *
     * @param newWidth  视图新宽度
     * @param newHeight 视图新高度
     */
    void onSizeChanged(int newWidth, int newHeight) {
        // Reached through the listener registered in initialize; before a view is created or after
        // release this does nothing.
        if (distortionView != null) {
            distortionView.updateViewSize(newWidth, newHeight);
        }
    }

    // ================== 初始化 ==================

    /**
     * 初始化形变插件
     * 
     * @param gpuImageView GPUImageView对象
     */
    public void initialize(GPUImageView gpuImageView) {
        this.gpuImageView = gpuImageView;
        this.editType = DistortionEditType.MOVE;
        // A fresh zeroed array drops any points from an earlier session, so the next
        // enterDistortion starts with all eight values at 0.
        this.controlPoints = new float[8];

        // The same listener object is later passed to removeSizeChangeListener in release, which
        // is why it is kept in a final field.
        GLSizeManager.getInstance().addSizeChangeListener(sizeChangeListener);
    }

    // ================== 形变视图管理 ==================

    /**
     * 创建形变视图
     * 移除旧视图，创建新视图并添加到GPUImageView
     *
     * @param width  视图宽度
     * @param height 视图高度
     */
    public void createDistortionView(int width, int height) {
        // 先移除旧视图
        int childCount = gpuImageView.getChildCount();
        // Stays -1 when there is no GLDistortionView child, and ViewGroup.addView treats index -1
        // as adding at the end.
        int existIndex = -1;
        for (int i = 0; i < childCount; i++) {
            View view = gpuImageView.getChildAt(i);
            if(view instanceof GLDistortionView){
                gpuImageView.removeView(view);
                // If several children match, only the index of the last one removed is kept.
                existIndex = i; // 记录位置
            }
        }
        // 在原位置添加新视图（保持Z层级）
        GLDistortionView distortionView = new GLDistortionView(gpuImageView.getContext(), gpuImageView.getAttrs());
        this.distortionView = distortionView;
        // Bounds and moveBy get the same width and height pair, the same two calls updateViewSize
        // makes on an existing view.
        distortionView.setViewBounds(width, height);
        distortionView.moveBy(width, height);
        gpuImageView.addView(distortionView, existIndex);
    }

    // ================== 模式控制 ==================

    /**
     * 获取当前编辑类型
     *
     * @return DistortionEditType当前编辑类型
     */
    public DistortionEditType getEditType() {
        return editType;
    }

    /**
     * 进入形变模式 - 统一入口
     * 截图后应用控制点
     * 控制点直接使用 controlPoints 字段值
     */
    public void enterDistortion() {
        // The bitmap is not used directly: handleResultBitmap posts applyResultBitmap to the
        // application handler, so the session starts on that handler's thread.
        GLViewManager.getInstance().capture(this::handleResultBitmap, true);
    }

    /**
     * 处理截图结果
     */
    void handleResultBitmap(Bitmap resultBitmap) {
        CoreApplication.getInstance().handler.post(() -> applyResultBitmap(resultBitmap));
    }

    /**
     * 应用截图结果
     */
    void applyResultBitmap(Bitmap resultBitmap) {
        // Order matters: the preview is set and the mode forced to MOVE before applyControlPoints
        // records the effect alpha and starts the deform.
        LoadingManager.getInstance().setPreview(resultBitmap);
        setEditType(DistortionEditType.MOVE);
        applyControlPoints(controlPoints);

        // releaseResources only calls showBlockView, and it runs 250 ms after the deform has been
        // started.
        CoreApplication.getInstance().handler.postDelayed(DistortionPlug::releaseResources, 250);
    }

    /**
     * 显示加载阻挡视图
     */
    static void releaseResources() {
        LoadingManager.getInstance().showBlockView();
    }

    /**
     * 退出形变模式 - 统一入口
     * 异步执行退出流程
     *
     * @param isSave true=保存形变, false=取消形变
     */
    public void exitDistortion(boolean isSave) {
        Logger2.log(TAG, "exitDistortion: isSave = " + isSave);
        // Export starts only after this capture returns and scheduleExport posts exportDistortion
        // to the application handler.
        GLViewManager.getInstance().capture(bitmap -> scheduleExport(isSave, bitmap), true);
    }

    /**
     * 安排形变导出
     *
     * @param isSave true=保存形变, false=取消形变  
     * @param bitmap 截图Bitmap
     */
    private void scheduleExport(boolean isSave, Bitmap bitmap) {
        // 切换到UI线程处理
        CoreApplication.getInstance().handler.post(() -> exportDistortion(isSave));
    }

    /**
     * 执行形变导出
     *
     * @param isSave true=保存形变, false=取消形变
     */
    private void exportDistortion(boolean isSave) {
        // With no distortion view, nothing is exported and the saved alpha is not restored.
        if (distortionView != null) {
            // The same params object goes both to the deform end call and to
            // MaterialPlug.applyBitmap, so both work from one set of image values.
            cu imageParams = MaterialPlug.getInstance().getBlendFilter().c();

            // 执行形变，获取结果
            Bitmap distortionBitmap = isSave
                    ? distortionView.endDistortionSave(controlPoints, imageParams)
                    : distortionView.endDistortionNoSave(controlPoints, imageParams);

            // 应用到遮罩
            MaterialPlug.getInstance().applyBitmap(distortionBitmap, imageParams, false);

            // 延迟隐藏形变视图
            CoreApplication.getInstance().handler.postDelayed(this::hideDistortionView, 100);

            // 恢复滤镜强度
            EffectPlug.getInstance().setAlpha(currentScale, true);
        }
    }

    /**
     * 隐藏形变视图
     */
    void hideDistortionView() {
        // Runs 100 ms after the result reaches MaterialPlug and calls the view's showMesh.
        distortionView.showMesh();
    }

    /**
     * 设置编辑类型
     *
     * @param type DistortionEditType编辑类型
     */
    public void setEditType(DistortionEditType type) {
        // Without a view the type is dropped, so the MOVE set in applyResultBitmap only takes
        // effect once createDistortionView has run.
        if (distortionView != null) {
            distortionView.setEditType(type);
        }
    }

    // ================== 控制点管理 ==================

    /**
     * 重置形变（恢复到初始值）
     */
    public void resetPoints() {
        // 恢复控制点到初始值（清空形变）
        controlPoints = new float[8];
    }

    // ================== 视图管理 ==================

    /**
     * 更新形变视图尺寸和位置
     *
     * @param viewWidth    视图宽度
     * @param viewHeight   视图高度
     */
    public void updateViewSize(int viewWidth, int viewHeight) {
        // Repeats the two calls createDistortionView makes, on the current view, without
        // recreating it.
        if (distortionView != null) {
            distortionView.setViewBounds(viewWidth, viewHeight);
            distortionView.moveBy(viewWidth, viewHeight);
        }
    }

    /**
     * 设置动作变化监听器
     *
     * @param listener OnActionChangeListener动作变化监听器
     */
    public void setOnActionChangeListener(AbsDistortionView.OnActionChangeListener listener) {
        // Only the current view gets the listener; a view made later by createDistortionView does
        // not, so call this after creation.
        if (distortionView != null) {
            distortionView.setOnActionChangeListener(listener);
        }
    }

    // ================== 状态查询 ==================

    /**
     * 是否有形变变化
     * 判断逻辑：检查形变视图是否准备就绪
     *
     * @return boolean true=有变化, false=无变化
     */
    public boolean hasChanges() {
        // False whenever no view exists; otherwise the view's own isDistorted gives the answer.
        return (distortionView != null) && distortionView.isDistorted();
    }

    // ================== 资源释放 ==================

    /**
     * 释放资源
     */
    public void release() {
        GLSizeManager.getInstance().removeSizeChangeListener(sizeChangeListener);

        // createDistortionView reads gpuImageView without a check, so initialize must run again
        // before it is used after release.
        gpuImageView = null;
        distortionView = null;
    }

    // ================== 内部方法 ==================

    /**
     * 应用控制点到形变系统
     *
     * @param normalizedPoints 控制点（8个浮点值）
     */
    private void applyControlPoints(float[] normalizedPoints) {
        // 记录当前滤镜强度
        currentScale = EffectPlug.getInstance().getAlpha();

        // 更新形变视图
        if (distortionView != null) {
            // 开始形变
            distortionView.startDistortion(ImageEditor.getInstance().getEditState().getDistortionBitmap(), MaterialPlug.getInstance().getBlendFilter().c(), normalizedPoints);
            // currentScale, recorded just above, holds the alpha that exportDistortion later
            // restores; the 10 ms postDelayed puts off setting the effect alpha to 0 until after
            // this method returns.
            distortionView.resetDistortion();
            // 抹除滤镜
            CoreApplication.getInstance().handler.postDelayed(this::resetDistortion, 10);
        }
    }

    /**
     * 重置形变渲染
     */
    void resetDistortion() {
        // 抹除滤镜
        EffectPlug.getInstance().setAlpha(0, false);
        // This capture is taken after the effect alpha has been set to 0, and its result becomes
        // the view's back bitmap.
        GLViewManager.getInstance().capture(this::postBackBitmap, true);
    }

    /**
     * 发送背景图到形变视图
     */
    private void postBackBitmap(Bitmap bitmap) {
        // Hands the capture to the application handler; showBackBitmap then sets it on the view
        // and invalidates it to redraw.
        CoreApplication.getInstance().handler.post(() -> showBackBitmap(bitmap));
    }

    /**
     * 显示背景图
     */
    private void showBackBitmap(Bitmap bitmap) {
        distortionView.setBackBitmap(bitmap);
        distortionView.invalidate();
    }
}
