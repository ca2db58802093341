/*
 * Holds the mix style (BlendData) and the filter action list built from its blend type, and
 * installs that list on the GPUImageView. init stores the view, mode and data. applyOutput
 * rebuilds the list through FilterActionManager and sets it on the view, and reapplyOutput repeats
 * this with the stored data. The list can also be replaced or edited from outside and pushed again
 * with refreshFilters.
 */
package cn.garmevio.pMix.mix.gl.plug;

import java.util.List;

import cn.garmevio.pMix.mix.gl.GLDebugInfo;
import cn.garmevio.pMix.mix.gl.filteraction.FilterActionManager;
import cn.garmevio.pMix.mix.output.data.BlendData;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.data.a_2;
import jp.co.cyberagent.android.gpuimage.data.em.BlendType;

/**
 * 混图滤镜管理器
 * 职责：输出滤镜创建/管理、滤镜强度调节
 */
public class MixFilterManager {

    private static volatile MixFilterManager instance;

    // 混图输出数据（混图风格信息）
    private BlendData outputData;

    // 当前滤镜列表
    private List<a_2> filterList;

    // GPUImageView引用
    private GPUImageView gpuImageView;

    // 状态
    private int mode;

    private MixFilterManager() {
    }

    public static MixFilterManager getInstance() {
        if (instance == null) {
            synchronized (MixFilterManager.class) {
                if (instance == null) {
                    instance = new MixFilterManager();
                }
            }
        }
        return instance;
    }

    // ================== 初始化 ==================

    /**
     * 初始化混图滤镜管理器
     *
     * @param view      GPUImageView对象
     * @param mode      状态
     * @param blendData 混图输出数据（混图风格信息）
     */
    public void init(GPUImageView view, int mode, BlendData blendData) {
        this.gpuImageView = view;
        this.mode = mode;
        this.outputData = blendData;

        // 更新调试信息（滤镜名称）
        GLDebugInfo.getInstance().setMixName(blendData.getName());
    }

    /**
     * 获取工程滤镜类型
     *
     * @return BlendType 工程滤镜类型
     */
    public BlendType getBlendType() {
        // Reads the stored data, so it needs init or applyOutput first.
        return outputData.getBlendType();
    }

    public BlendData getOutputData() {
        return outputData;
    }

    // ================== 输出滤镜应用 ==================

    /**
     * 应用输出滤镜
     * <p>
     * 流程：
     * 1. 更新混图数据
     * 2. 更新调试信息
     * 3. 刷新滤镜透明度
     * 4. 创建滤镜列表
     * 5. 设置到GPUImageView
     * 6. 按需请求绘制
     *
     * @param blendData    混图输出数据
     * @param needEffect   是否请求绘制
     */
    public void applyOutput(BlendData blendData, boolean needEffect) {
        this.outputData = blendData;

        // 更新调试信息
        GLDebugInfo.getInstance().setMixName(outputData.getName());

        // 仅在状态为1时刷新滤镜透明度
        if (mode == 1) {
            // The alpha refresh depends on the mode given to init; applyOutput itself never
            // changes mode.
            EffectPlug.getInstance().refreshAlpha(false);
        }

        // The new list replaces any list set through setFilterList; the set call that follows
        // needs gpuImageView, so init must come first.
        filterList = FilterActionManager.applyBlendType(blendData.getBlendType());

        // 设置到GPUImageView
        gpuImageView.setFilterActionList(filterList);

        // 按需请求绘制
        if (needEffect) {
            requestRender();
        }
    }

    /**
     * 重新应用已保存的混图数据
     *
     * @param isCreate 是否请求绘制
     */
    public void reapplyOutput(boolean isCreate) {
        // Applies the stored outputData, so it needs data from init or an earlier applyOutput.
        applyOutput(outputData, isCreate);
    }

    /**
     * 刷新滤镜列表
     * 当外部修改了filterList后，调用此方法刷新到GPUImageView
     */
    public void refreshFilters() {
        // A null or empty list is never pushed, so emptying the list leaves the view's previous
        // filters in place.
        if (gpuImageView != null && filterList != null && !filterList.isEmpty()) {
            gpuImageView.setFilterActionList(filterList);
        }
    }

    /**
     * 获取当前滤镜列表
     *
     * @return List<a_2> 当前滤镜列表
     */
    public List<a_2> getFilterList() {
        // Returns the list object itself, so changes made to it reach the view only when
        // refreshFilters or applyOutput runs.
        return filterList;
    }

    /**
     * 设置滤镜列表
     *
     * @param filterList 滤镜列表
     */
    public void setFilterList(List<a_2> filterList) {
        // Only stores the list; the view is updated by refreshFilters.
        this.filterList = filterList;
    }

    // ================== 渲染 ==================

    /**
     * 请求渲染
     */
    public void requestRender() {
        if (gpuImageView != null) {
            gpuImageView.a();
        }
    }

    // ================== 释放 ==================

    /**
     * 释放资源
     */
    public void release() {
        // mode is not cleared, so it keeps its last value until the next init.
        gpuImageView = null;
        outputData = null;
        filterList = null;
    }
}
