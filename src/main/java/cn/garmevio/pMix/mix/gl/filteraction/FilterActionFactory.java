/*
 * Turns inputs plus a filter choice into a new a_2: a first input from a bitmap or an existing
 * a_2, an optional second input that is used only when the filter is a cj, and finally the filter
 * itself. The BlendType overload maps the enum to a filter object through createBlendFilter. In
 * that mapping, all fourteen sky modes share the bb class, built with the mode and given fixed
 * presets by configureSkyFilter. The other overload takes the filter object directly. Both
 * overloads check inputs in the same order and throw IllegalArgumentException when a required
 * input pair is entirely null.
 */
package cn.garmevio.pMix.mix.gl.filteraction;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.elnenor.frame.utils.Logger2;

import jp.co.cyberagent.android.gpuimage.GPUImageEraserBlendFilter;
import jp.co.cyberagent.android.gpuimage.ab;
import jp.co.cyberagent.android.gpuimage.ae;
import jp.co.cyberagent.android.gpuimage.ak;
import jp.co.cyberagent.android.gpuimage.al;
import jp.co.cyberagent.android.gpuimage.an;
import jp.co.cyberagent.android.gpuimage.au;
import jp.co.cyberagent.android.gpuimage.av;
import jp.co.cyberagent.android.gpuimage.aw;
import jp.co.cyberagent.android.gpuimage.ax;
import jp.co.cyberagent.android.gpuimage.ay;
import jp.co.cyberagent.android.gpuimage.az;
import jp.co.cyberagent.android.gpuimage.bb;
import jp.co.cyberagent.android.gpuimage.bd;
import jp.co.cyberagent.android.gpuimage.bg;
import jp.co.cyberagent.android.gpuimage.bi;
import jp.co.cyberagent.android.gpuimage.bs;
import jp.co.cyberagent.android.gpuimage.ca;
import jp.co.cyberagent.android.gpuimage.ci;
import jp.co.cyberagent.android.gpuimage.cj;
import jp.co.cyberagent.android.gpuimage.cn_2;
import jp.co.cyberagent.android.gpuimage.cp;
import jp.co.cyberagent.android.gpuimage.cq;
import jp.co.cyberagent.android.gpuimage.data.a_2;
import jp.co.cyberagent.android.gpuimage.data.em.BlendType;
import jp.co.cyberagent.android.gpuimage.n;
import jp.co.cyberagent.android.gpuimage.o;
import jp.co.cyberagent.android.gpuimage.p;
import jp.co.cyberagent.android.gpuimage.u;
import jp.co.cyberagent.android.gpuimage.v;

/**
 * Holds no state; every method is static, so actions built by separate calls share nothing except
 * the inputs the caller passes in.
 */
public class FilterActionFactory {

    /**
     * 第一个输入优先使用bitmap1,为空时使用filterAction1;混合模式需要两个输入时,第二个输入优先使用bitmap2,为空时使用filterAction2。
     * 对应的bitmap和filter action都为空时将报IllegalArgumentException异常。
     *
     * @param bitmap1      提供输入图片的方式1
     * @param bitmap2      滤镜参数时provider提供的固定bitmap
     * @param filterAction1 提供输入的方式2
     * @param filterAction2 滤镜参数时provider提供的固定filter action
     * @param blendType    执行素材合成时使用的混合模式
     * @return 创建的滤镜动作
     */
    public static a_2 createFilterAction(Bitmap bitmap1,
                                         Bitmap bitmap2,
                                         a_2 filterAction1,
                                         a_2 filterAction2,
                                         BlendType blendType) {
        // A fresh a_2 is created on every call; the calls on it go first input, optional second
        // input, then filter.
        a_2 renderAction = new a_2();

        // The filter is built before any input is checked, so a call that later throws has already
        // constructed the filter, including the sky presets.
        ae gpuImageFilter  = createBlendFilter(blendType);

        // bitmap1 takes precedence: when both bitmap1 and filterAction1 are non-null,
        // filterAction1 is ignored.
        if (bitmap1 != null) {
            renderAction.a(bitmap1);
            Logger2.debug("GenFilterActionUtil", "createFilterAction: bitmap1 = " + bitmap1.getWidth() + " height = " + bitmap1.getHeight());
        } else if (filterAction1 != null) {
            renderAction.a(filterAction1);
        } else {
            throw new IllegalArgumentException("bitmap1 And filterAction1 are null , Illegal Argument Exception");
        }

        // The second input is considered only for cj instances; for any other filter, bitmap2 and
        // filterAction2 are silently ignored even when non-null, and no exception is thrown.
        if (gpuImageFilter instanceof cj) {
            if (bitmap2 != null) {
                renderAction.b(bitmap2);
                Logger2.debug("GenFilterActionUtil", "createFilterAction: bitmap1 = " + bitmap2.getWidth() + " height = " + bitmap2.getHeight());
            } else if (filterAction2 != null) {
                renderAction.b(filterAction2);
            } else {
                throw new IllegalArgumentException("blendType need two parameter , but bitmap2 And " +
                        "filterAction2 are null, " +
                        "Illegal Argument Exception");
            }
        }
        // The filter is attached last, after both inputs have been set.
        renderAction.a(gpuImageFilter);
        return renderAction;
    }

    /**
     * 第一个输入优先使用bitmap1,为空时使用filterAction1;滤镜需要两个输入时,第二个输入优先使用bitmap2,为空时使用filterAction2。
     * 对应的bitmap和filter action都为空时将报IllegalArgumentException异常。
     *
     * @param bitmap1      提供输入图片的方式1
     * @param bitmap2      滤镜参数时provider提供的固定bitmap
     * @param filterAction1 提供输入的方式2
     * @param filterAction2 滤镜参数时provider提供的固定filter action
     * @param filter 指定的滤镜
     * @return 创建的滤镜动作
     */
    public static a_2 createFilterAction(Bitmap bitmap1,
                                         Bitmap bitmap2,
                                         a_2 filterAction1,
                                         a_2 filterAction2,
                                         ae filter) {
        // Same input rules as the BlendType overload, but the caller supplies and owns the filter
        // object, so passing one filter to two calls makes both actions share it.
        a_2 renderAction = new a_2();


        if (bitmap1 != null) {
            renderAction.a(bitmap1);
            Logger2.debug("GenFilterActionUtil", "createFilterAction: bitmap1 = " + bitmap1.getWidth() + " height = " + bitmap1.getHeight());
        } else if (filterAction1 != null) {
            renderAction.a(filterAction1);
        } else {
            throw new IllegalArgumentException("bitmap1 And filterAction1 are null , Illegal Argument Exception");
        }

        // The decision depends on the runtime class of the supplied filter, not on any BlendType.
        if (filter instanceof cj) {
            if (bitmap2 != null) {
                renderAction.b(bitmap2);
                Logger2.debug("GenFilterActionUtil", "createFilterAction: bitmap1 = " + bitmap2.getWidth() + " height = " + bitmap2.getHeight());
            } else if (filterAction2 != null) {
                renderAction.b(filterAction2);
            } else {
                throw new IllegalArgumentException("filterType need two parameter , but bitmap2 And " +
                        "filterAction2 are null, " +
                        "Illegal Argument Exception");
            }
        }
        renderAction.a(filter);
        return renderAction;
    }

    /**
     * Each call constructs a new filter object. A null blendType makes the enum switch throw
     * NullPointerException, and a constant with no case here returns null.
     */
    private static ae createBlendFilter(BlendType blendType) {
        ae filter = null;


        switch (blendType) {
            case NOTHING:
                filter = new ay();
                break;
            case WHITEBACK:
                filter = new cp();
                break;
            case GRAYSCALE:
                filter = new al();
                break;
            case GRAYSCALE_MASK_BLEND:
                filter = new ak();
                break;
            case ERASER_BLEND:
                filter = new GPUImageEraserBlendFilter();
                break;
            case MASK_BLEND:
                filter = new bd();
                break;
            case DARKEN_BLEND:
                filter = new u();
                break;
            case TRANSFORM:
                filter = new ci();
                break;
            case TRANSFORM_WHITEBACK:
                filter = new cq();
                break;
            case LOOK_UP:
                filter = new az();
                break;
            case NORMAL_BLEND:

                filter = new bi();
                break;
            case NORMAL_BLEND_SKY:
            case MULTIPLY_BLEND_SKY:
            case COLORBURN_BLEND_SKY:
            case COLORDODGE_BLEND_SKY:
            case LINEARBURN_BLEND_SKY:
            case DARKEN_BLEND_SKY:
            case DIFFERENCE_BLEND_SKY:
            case EXCLUSION_BLEND_SKY:
            case HARDLIGHT_BLEND_SKY:
            case LIGHTEN_BLEND_SKY:
            case LINEARLIGHTBURN_BLEND_SKY:
            case SCREEN_BLEND_SKY:
            case SOFTLIGHT_BLEND_SKY:
            case VIVIDLIGHT_BLEND_SKY:
                // All fourteen sky constants share one class; the blendType handed to the
                // constructor is the only thing that tells them apart.
                filter = new bb(blendType);
                // Presets are applied right after construction, so every sky mode starts from
                // identical values.
                configureSkyFilter((bb) filter);
                break;
            case VIVIDLIGHT_BLEND:
                filter = new cn_2();
                break;
            case COLORBURN_BLEND:
                filter = new n();
                break;
            case LINEARBURN_BLEND:
                filter = new aw();
                break;
            case LINEARLIGHTBURN_BLEND:
                filter = new ax();
                break;
            case MULTIPLY_BLEND:
                filter = new bg();
                break;

            case COLORDODGE_BLEND:
                filter = new o();
                break;
            case DIFFERENCE_BLEND:
                filter = new v();
                break;
            case EXCLUSION_BLEND:
                filter = new ab();
                break;
            case HARDLIGHT_BLEND:
                filter = new an();
                break;
            case LIGHTEN_BLEND:
                filter = new av();
                break;
            case SCREEN_BLEND:
                filter = new bs();
                break;
            case SOFTLIGHT_BLEND:
                filter = new ca();
                break;
            case LEVELS:
                filter = new au();
                break;
            case COLORINVERT:
                filter = new p();
                break;
        }

        return filter;
    }

    // 天空混合滤镜的固定调色参数
    private static void configureSkyFilter(bb filter) {
        // Every sky filter receives these same literal values. The five-float call comes first,
        // and the four-float call and the e call follow later.
        filter.a(0.19607843F, 0.8F, 0.78431374F, 0.0F, 1.0F);
        // Four points running from (0,0) to (1,1) with x increasing.
        filter.a(new PointF[]{
                new PointF(0.0F, 0.0F), new PointF(0.38431373F, 0.08627451F), new PointF(0.74509805F, 0.40392157F),
                new PointF(1.0F, 1.0F)
        });

        filter.a(0.42352942F, 0.654902F, 0.95686275F, 1.24F);
        // Five points, again from (0,0) to (1,1) with x increasing, passed through e rather than
        // a.
        filter.e(new PointF[]{
                new PointF(0.0F, 0.0F), new PointF(0.15686275F, 0.14509805F), new PointF(0.5019608F, 0.6901961F),
                new PointF(0.8F, 0.9411765F), new PointF(1.0F, 1.0F)
        });

        // The single-float a call is the last preset step.
        filter.a(1.13F);
    }


}
