/*
 * Keeps one image pipeline in static fields, shared by all callers, and builds or patches it.
 * createFilterActions first builds six base actions for the structure mode. It then builds a blend
 * action fed by base entries 5 and 4, and a look-up action fed by that blend and the sky bitmap.
 * The result list starts empty and is filled by RebuildListTask handed to b_2.a(); the final order
 * is the six base actions, then the blend, then the look-up. applyBlendType and applyLookUp build
 * a replacement at once but swap it in through a task, and return the shared list that the task
 * edits. createFilterActions must run before any apply call.
 */
package cn.garmevio.pMix.mix.gl.filteraction;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.data.a_2;
import jp.co.cyberagent.android.gpuimage.data.b_2;
import jp.co.cyberagent.android.gpuimage.data.em.BlendType;

public class FilterActionManager {

    /**
     * The single list returned by every public builder; the replace methods edit it in place.
     */
    private static List<a_2> resultList;
    /**
     * Always the look-up entry currently in resultList, because both replace methods update the
     * field and the list together.
     */
    private static a_2 lookUpAction;
    private static a_2 blendAction;
    /**
     * Six entries in a fixed order. Index 4 is the GRAYSCALE_MASK_BLEND action and index 5 is the
     * TRANSFORM_WHITEBACK action, and both feed the blend.
     */
    private static List<a_2> baseActions;
    /**
     * Last structure mode received; only applyBlendType reads it.
     */
    private static int mode;


    /**
     * 根据素材图和结构模式创建滤镜列表
     * @param draftMatUri 前景结构图
     * @param filledMatUri 铺底结构图
     * @param sizeMatUri 尺寸模板结构图
     * @param blurMatUri 模糊结构图
     * @param skyMatUri 天空结构图
     * @param blendType 混合模式
     * @param structureMode 结构模式
     * @param resetBestPhoto 为true时不做查找替换
     * @return 滤镜列表
     */
    public static List<a_2> createFilterActions(Bitmap draftMatUri,
                                                Bitmap filledMatUri,
                                                Bitmap sizeMatUri,
                                                Bitmap blurMatUri,
                                                Bitmap skyMatUri,
                                                BlendType blendType,
                                                int structureMode,
                                                boolean resetBestPhoto
    ) {
        // mode is stored even when no case matches; for a structureMode outside 0 to 2 nothing is
        // rebuilt, and the previous resultList, possibly null, is returned.
        mode = structureMode;
        switch (structureMode) {
            case 0:
            case 1:
                baseActions = createBaseActions(draftMatUri, filledMatUri, sizeMatUri, blurMatUri);
                buildBlendActions(structureMode, skyMatUri, blendType, resetBestPhoto);
                break;
            case 2:
                baseActions = createAlternateActions(draftMatUri, filledMatUri, sizeMatUri, blurMatUri);
                buildBlendActions(structureMode, skyMatUri, blendType, resetBestPhoto);
                break;
        }
        return resultList;
    }


    /**
     * 创建前四步的滤镜,一步套索,二步简单融合,三步边缘虚化,四步模糊背景融合
     * @return 前四步的滤镜列表
     */
    private static List<a_2> createBaseActions(Bitmap draftMatUri,
                                               Bitmap filledMatUri,
                                               Bitmap sizeMatUri,
                                               Bitmap blurMatUri) {
        List<a_2> list = new ArrayList<>();
//第一步,前景结合前景结构生成前景抠图
        a_2 actionA1 = FilterActionFactory.createFilterAction(draftMatUri, sizeMatUri, null, null, BlendType.ERASER_BLEND);
//第二步,前景抠图和尺寸模板结构图融合.
        a_2 actionB1 = FilterActionFactory.createFilterAction(null, null, actionA1, null, BlendType.TRANSFORM);
//第三步,前景抠图融合前景渐变,生成前景虚化图
        a_2 actionb2 = FilterActionFactory.createFilterAction(blurMatUri, null, null, null, BlendType.TRANSFORM);
        // Grayscale version of the transformed blur image, used as the second input of the next
        // step.
        a_2 actionT1 = FilterActionFactory.createFilterAction(null, null, actionb2, null, BlendType.GRAYSCALE);
        // The cut-out from actionB1 is the first input and the grayscale blur is the second.
        a_2 actionC1 = FilterActionFactory.createFilterAction(null, null, actionB1, actionT1, BlendType.GRAYSCALE_MASK_BLEND);
// 第四步,铺底模糊图和尺寸模板结构融合,得到模糊背景图
        a_2 actionE1 = FilterActionFactory.createFilterAction(filledMatUri, null, null, null, BlendType.TRANSFORM_WHITEBACK);

        // Insertion order fixes indexes 4 and 5, which the blend builders read by position, so
        // reordering or adding entries changes what feeds the blend.
        list.add(actionA1);
        list.add(actionB1);
        list.add(actionb2);
        list.add(actionT1);
        list.add(actionC1);
        list.add(actionE1);
        return list;
    }


    /**
     * 构建第五阶段,天空合成的滤镜列表
     * @param structureMode 结构模式
     * @param skyMatUri 天空图
     * @param blendType 混合模式
     * @param resetBestPhoto 为true时不做查找替换
     */
    private static void buildBlendActions(int structureMode, Bitmap skyMatUri, BlendType blendType, boolean resetBestPhoto) {
        // Both branches build the blend the same way: base entry 5 is the first input and base
        // entry 4 is the second.
        if (structureMode == 1) {
            blendAction = FilterActionFactory.createFilterAction(null, null, baseActions.get(5),
                    baseActions.get(4), blendType);
        } else {
            blendAction = FilterActionFactory.createFilterAction(null, null, baseActions.get(5),
                    baseActions.get(4), blendType);
        }

        // The blend becomes the look-up's first input, and the sky bitmap is used only when the
        // chosen filter is a cj; resetBestPhoto true selects NOTHING instead of LOOK_UP.
        lookUpAction = FilterActionFactory.createFilterAction(null, skyMatUri, blendAction, null,
                resetBestPhoto ? BlendType.NOTHING : BlendType.LOOK_UP);
        // A new list object replaces the old one, so a list returned by an earlier build no longer
        // receives updates.
        resultList = new ArrayList<>();
        // 结果列表在渲染队列中填充
        b_2.a().a(RebuildListTask.getInstance());
    }

    /**
     * Appends without clearing, so it expects the freshly created empty list; one run leaves eight
     * entries, and a second run would duplicate them.
     */
    static void updateResultList() {
        resultList.addAll(baseActions);
        resultList.add(blendAction);
        resultList.add(lookUpAction);
    }


    /**
     * 结构模式2的前六个滤镜:先变换前景图,再做擦除融合,与模式0/1的顺序相反
     * @return 结构模式2的滤镜列表
     */
    private static List<a_2> createAlternateActions(Bitmap draftMatUri,
                                                    Bitmap filledMatUri,
                                                    Bitmap sizeMatUri,
                                                    Bitmap blurMatUri
    ) {
        List<a_2> list = new ArrayList<>();
//第一步,前景图变换,得到尺寸合适的前景图
        a_2 actionA2 = FilterActionFactory.createFilterAction(draftMatUri, null, null, null, BlendType.TRANSFORM);
//第二步,前景图融合尺寸模板结构图,得到前景抠图
        a_2 actionB2 = FilterActionFactory.createFilterAction(null, sizeMatUri, actionA2, null, BlendType.ERASER_BLEND);
// 第三步,前景抠图融合模糊背景渐变,得到背景虚化图
        a_2 actionF1 = FilterActionFactory.createFilterAction(blurMatUri, null, null, null, BlendType.TRANSFORM);
        a_2 actionG1 = FilterActionFactory.createFilterAction(null, null, actionF1, null, BlendType.GRAYSCALE);
        a_2 actionC2 = FilterActionFactory.createFilterAction(null, null, actionB2, actionG1, BlendType.GRAYSCALE_MASK_BLEND);

        a_2 actionE1 = FilterActionFactory.createFilterAction(filledMatUri, null, null, null, BlendType.TRANSFORM_WHITEBACK);

        // The order of adds mirrors createBaseActions, so indexes 4 and 5 keep the same roles for
        // the blend builders.
        list.add(actionA2);
        list.add(actionB2);
        list.add(actionF1);
        list.add(actionG1);
        list.add(actionC2);
        list.add(actionE1);
        return list;
    }


    /**
     * 使图像处理替换到display
     * @param  blendType  天空合成时所使用的混合模式
     * @return 返回需要渲染的滤镜列表
     */
    public static List<a_2> applyBlendType(BlendType blendType) {
        // Builds from the current base entries; calling this before createFilterActions or after
        // reset throws NullPointerException on baseActions.
        a_2 renderAction;
        if (mode == 1) {
            renderAction = FilterActionFactory.createFilterAction(null, null, baseActions.get(5),
                    baseActions.get(4), blendType);
        } else {
            renderAction = FilterActionFactory.createFilterAction(null, null, baseActions.get(5),
                    baseActions.get(4), blendType);
        }
        // The swap is deferred to ReplaceBlendTask, so the list returned here still holds the old
        // blend until the task runs.
        b_2.a().a(ReplaceBlendTask.create(renderAction));
        return resultList;
    }

    /**
     * The index is read before removal so the new blend lands at the same position, index 6 after
     * a normal rebuild; if the list was never rebuilt, indexOf returns -1 and add throws
     * IndexOutOfBoundsException.
     */
    static void replaceBlendAction(a_2 renderAction) {
        int index = resultList.indexOf(blendAction);
        resultList.remove(blendAction);
        blendAction = renderAction;
        resultList.add(index, renderAction);

        // The new blend is passed to the existing look-up through a, the same call
        // createFilterAction uses to set a first input from an action.
        lookUpAction.a(renderAction);
    }


    /**
     * @param skyBitmap 前景抠图所使用的天空图
     * @param resetBestPhoto true 说明是最佳照片,false 说明不是最佳照片
     */
    public static List<a_2> applyLookUp(Bitmap skyBitmap, boolean resetBestPhoto) {
        // Captures whatever blend is current at call time; replaceLookUpAction re-links to the
        // blend that is current when the task actually runs.
        a_2 renderAction = FilterActionFactory.createFilterAction(null, skyBitmap, blendAction, null,
                resetBestPhoto ? BlendType.NOTHING : BlendType.LOOK_UP);
        b_2.a().a(ReplaceLookUpTask.create(renderAction));
        return resultList;
    }

    /**
     * Same index-preserving swap as replaceBlendAction, normally at index 7, with the same -1
     * failure if the list was never rebuilt.
     */
    static void replaceLookUpAction(a_2 renderAction) {
        int index = resultList.indexOf(lookUpAction);
        resultList.remove(lookUpAction);
        lookUpAction = renderAction;
        resultList.add(index, renderAction);
        // Points the new look-up's first input at the current blend so the chain stays connected.
        renderAction.a(blendAction);
    }

    /**
     * 获取天空合成所使用的滤镜
     *  @return 天空合成滤镜
     */
    public static a_2 getLookUpAction() {
        // Null before the first build and after reset.
        return lookUpAction;
    }

    /**
     * 设置天空结构图
     * @param img 天空结构图
     */
    public static void setLookUpBitmap(Bitmap img) {
        // Passes the image through b, the call createFilterAction uses for a second bitmap input;
        // it does nothing before a build or after reset.
        if (lookUpAction != null) {
            lookUpAction.b(img);
        }
    }

    /**
     * mode is left unchanged, and any apply call after this throws until createFilterActions runs
     * again.
     */
    public static void reset() {
        baseActions = null;
        resultList = null;
        lookUpAction = blendAction = null;
    }

}
