/*
 * Animates a Matrix in place over 160 ms so that points mapped through it end up as wide as the
 * source points and centred on the source centre, using indices 0 and 2 for width and 8 and 9 for
 * the centre. start records the starting width, the width still to gain and the centre offset.
 * Each frame rescales about the current mapped centre to the interpolated width and then adds only
 * the part of the interpolated translation not yet applied. The ActionListener is notified on
 * every frame and the EndListener when the animation ends.
 */
package cn.garmevio.pMix.mix.eraser.history;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;

import cn.garmevio.pMix.mix.eraser.callback.ActionListener;
import cn.garmevio.pMix.mix.eraser.callback.EraserAction;

public class FitAnimator extends EraserAction {
    //动画类
    private ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

    //待适应矩阵
    private Matrix matrix;
    //适应目标点
    private float[] targetPoints;
    //已适应宽度
    private float baseWidth;
    //有待适应的宽度
    private float widthDelta;
    //x变化量
    private float dx;
    //y变化量
    private float dy;
    //已移动x
    private float appliedDx;
    //已移动y
    private float appliedDy;
    //监听
    private EndListener endListener;
    //临时数据,评估动画
    private float[] mappedPoints = new float[10];

    @Override
    public void setSize(int w, int h) {
        posX = w;
        posY = h;
    }

    public FitAnimator(ActionListener listener) {
        super(listener);
        //创建动画
        animator.setDuration(160);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //进度
                float animatedValue = (float) animation.getAnimatedValue();
                //映射适应点
                matrix.mapPoints(mappedPoints, targetPoints);
                //适应点的宽度
                float targetWidth = (mappedPoints[2] - mappedPoints[0]);
                //新的缩放比例
                float targetScale = (baseWidth + widthDelta * animatedValue) / targetWidth;
                //缩放矩阵
                matrix.postScale(targetScale, targetScale, mappedPoints[8], mappedPoints[9]);
                //x,y变化量
                float nextDx = dx * animatedValue - appliedDx;
                // Adds the total wanted so far minus what is already applied. With dx 100, values
                // 0.3, 0.7 and 1 add 30, 40 and 30. Scaling about the mapped centre keeps it
                // fixed, so only this step moves the centre.
                float nextDy = dy * animatedValue - appliedDy;
                //偏移矩阵
                matrix.postTranslate(nextDx, nextDy);
                //更新偏移量
                appliedDx = dx * animatedValue;
                appliedDy = dy * animatedValue;
                //通知数据更新
                notifyListener();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 开始动画
     *
     * @param I       待适应矩阵
     * @param source 需适应的点
     */
    public void start(Matrix I, float[] source) {
        // References are kept, not copied, and the caller's matrix changes in place.
        this.matrix = I;
        this.targetPoints = source;
        //对需适应的点进行映射
        I.mapPoints(mappedPoints, source);
        //计算缩放数据
        baseWidth = mappedPoints[2] - mappedPoints[0];
        // With source widths 0..1080 mapped to 0..540, baseWidth is 540 and widthDelta is 540, so
        // the mapped width is back to 1080 at value 1.
        widthDelta = (source[2] - source[0]) - (mappedPoints[2] - mappedPoints[0]);
        //计算位置数据
        dx = source[8] - mappedPoints[8];
        dy = source[9] - mappedPoints[9];
        //重置已移动值
        appliedDx = 0;
        appliedDy = 0;
        //开始动画
        animator.start();
    }


    /**
     * Must be set before start for the end of that run to be reported.
     */
    public void setEndListener(EndListener listener) {
        this.endListener = listener;
    }

    public interface EndListener {
        void onFinished();
    }

}
