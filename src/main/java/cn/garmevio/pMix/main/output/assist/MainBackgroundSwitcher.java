/*
 * Cross-fades the main background through six drawables using two stacked image views. init binds
 * the views and starts the cycle. Every 4000 ms a SwitchTimerTask posts a tick that calls
 * switchTo, which puts the current image in the lower view and the next image in the upper view at
 * alpha 0, then fades the upper view in over 800 ms. The alpha field tracks the upper view's
 * opacity, so start after stopAnimation can finish an interrupted fade. init must run before
 * start, because every switch writes to both views.
 */
package cn.garmevio.pMix.main.output.assist;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import cn.garmevio.pMix.R;

import java.util.Timer;

public class MainBackgroundSwitcher {
    private static MainBackgroundSwitcher instance;
    private ImageView firstImage;
    private ImageView secondImage;

    int[] backgrounds = {
            R.drawable.pic_main_bg1,
            R.drawable.pic_main_bg2,
            R.drawable.pic_main_bg3,
            R.drawable.pic_main_bg4,
            R.drawable.pic_main_bg5,
            R.drawable.pic_main_bg6
    };
    /**
     * Read and advanced by SwitchTimerTask on each tick; it is reduced modulo the array length
     * there, not here.
     */
    int currentIndex;
    private Timer switchTimer;
    private boolean initialPhase = true;

    private ValueAnimator animator;
    private float alpha;

    public static MainBackgroundSwitcher getInstance() {
        if (instance == null) {
            synchronized (MainBackgroundSwitcher.class) {
                if (instance == null) {
                    instance = new MainBackgroundSwitcher();
                }
            }
        }
        return instance;
    }

    private MainBackgroundSwitcher() {
    }

    public void init(ImageView firstImage, ImageView secondImage) {
        this.firstImage = firstImage;
        this.secondImage = secondImage;

        // Starting at full opacity means the fadeIn inside start does nothing on the first run.
        alpha = 1.0f;
        currentIndex = 0;

        showFirstBackground();

        start();
    }

    public void start() {
        startTimer();
        fadeIn();
    }

    public void stopAnimation() {
        if (switchTimer != null) {
            switchTimer.cancel();
            switchTimer = null;
        }
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void release() {
        firstImage = null;
        secondImage = null;
        stopAnimation();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * 显示第一张动态背景
     */
    private void showFirstBackground() {
        firstImage.setImageResource(backgrounds[currentIndex]);
        // The upper view is hidden, so only the first image shows until the first tick.
        secondImage.setAlpha(0.0f);
    }

    /**
     * 开始定时器
     */
    private void startTimer() {

        // Cancelling any earlier timer keeps a single tick source running when start is called
        // again.
        if (switchTimer != null) {
            switchTimer.cancel();
        }

        switchTimer = new Timer();
        // The first tick comes after 4000 ms and then every 4000 ms, in both phases.
        switchTimer.schedule(new SwitchTimerTask(this),
                initialPhase ? 4000 : 4000,
                initialPhase ? 4000 : 4000
        );
    }

    /**
     * 切换
     *
     * @param nextIndex 当前背景的下标
     */
    void switchTo(int nextIndex) {

        initialPhase = false;

        // Wraps so the last image fades into the first; for example, index 5 gives next 0.
        int next = (nextIndex + 1) % backgrounds.length;

        firstImage.setImageResource(backgrounds[nextIndex]);
        secondImage.setImageResource(backgrounds[next]);
        secondImage.setAlpha(0.0f);

        // 动画参数
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(800);
        animator.addUpdateListener(animation -> onSwitchUpdate(animation));
        animator.start();

    }

    /**
     * Stores the animated value so a later fadeIn can resume from it.
     */
    final void onSwitchUpdate(ValueAnimator animator) {
        alpha = (float) animator.getAnimatedValue();
        secondImage.setAlpha(alpha);
    }

    /**
     * 淡入
     */
    private void fadeIn() {

        if (alpha < 1.0f) {
            animator = ValueAnimator.ofFloat(alpha, 1.0f);
            // Duration scales with the opacity still missing. For example, alpha 0.25 gives 600
            // ms, so a resumed fade runs at the same speed as a full one.
            animator.setDuration((long) (800 * (1.0f - alpha)));
            animator.addUpdateListener(animation -> onFadeUpdate(animation));
            animator.start();
        }

    }

    private void onFadeUpdate(ValueAnimator animator) {
        alpha = (float) animator.getAnimatedValue();
        secondImage.setAlpha(alpha);
    }
}
