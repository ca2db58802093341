/*
 * Drives a left side panel over a blurred screen snapshot from one progress value, 0 hidden to 1
 * fully open. ViewPagerSlideBridge delivers drag-to-open and SlideRightBridge drag-to-close;
 * during a drag applyProgress follows the finger, and on release startAutoSlideAnim animates to 0
 * or 1 while SlideAnimUpdateListener feeds frames to onAnimUpdate. That method's final frame
 * decides whether the panel ends open or hidden and runs the matching bookkeeping. Back presses
 * pass through BackInterceptor handlers, then the fragment stack, before the panel closes. init
 * must precede other calls.
 */
package cn.garmevio.pMix.main.output.assist;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.advert.output.AdvertManager;
import cn.garmevio.pMix.main.widget.MenuArrowView;
import cn.garmevio.pMix.main.output.fragment.AboutFragment;
import cn.garmevio.pMix.main.output.fragment.SettingFragment;
import cn.garmevio.pMix.material.codes.StatisticsManager;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.interceptor.BackInterceptor;
import com.elnenor.frame.utils.Logger2;

import frame.view.ImgView;
import frame.view.SlideRightView;
import frame.view.blurkit.BlurKitEngine;
import frame.view.verticalViewPager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理所有侧栏相关的事件, 隐藏, 显示动画, 滑动, 拦截对方向键处理
 */
public class SlideAssist {

    public static final String settingTag = "SETTING_TAG";
    public static final String aboutTag = "ABOUT_TAG";
    private static SlideAssist instance;
    /**
     * Receives the same clamped progress as the panel on every applyProgress call.
     */
    private MenuArrowView progressHandler;
    private FrameLayout slideContainer;
    private ImgView blurView;
    private AboutFragment aboutFragment;
    private SettingFragment settingFragment;
    private FrameActivity activity;
    private VerticalViewPager viewPager;
    /**
     * True from startAutoSlideAnim until a frame reaches the target value; goBack is ignored
     * meanwhile.
     */
    private boolean mIsAnimating;//是否处于动画状态
    /**
     * Panel width in pixels; progress p places the panel at translationX maxWidth*(p-1).
     */
    private float maxWidth;
    /**
     * Set to true as soon as an open starts in doAnim, not only when it completes; cleared in
     * hideSlideViews.
     */
    private boolean mIsOpen;//是否打开的状态
    private ValueAnimator mValueAnimator;
    /**
     * While true, doAnim only prepares the views and leaves the animation to the touch release.
     */
    private boolean mIsDragging;//是否处于拖动状态
    /**
     * Created lazily; goOrBack consults handlers from the last added to the first.
     */
    private List<BackInterceptor> mBackHandlers;//返回键拦截器
    private ShowStateChangeListener stateChangeListener;

    public static SlideAssist getInstance() {
        if (instance == null) {
            synchronized (SlideAssist.class) {
                if (instance == null) {
                    instance = new SlideAssist();
                }
            }
        }
        return instance;
    }

    private SlideAssist() {
    }

    /**
     * Stores the views and reads maxWidth; openSlide, the touch handlers and applyProgress use
     * these fields, so this must run first.
     */
    public void init(FrameActivity activity, ImgView blurView, FrameLayout container,
                     VerticalViewPager viewPager, ImageView ivMenu, MenuArrowView menuArrowView) {
        this.activity = activity;
        this.blurView = blurView;
        this.slideContainer = container;
        this.viewPager = viewPager;
        this.progressHandler = menuArrowView;
        blurView.setAlignType(4);
        Resources res = activity.getResources();

        maxWidth = res.getDimension(R.dimen.xx_1080);
        //左侧滑动事件
        bindViewPagerListener();
    }

    /**
     * Cancels a running animation before nulling views so no later frame touches them; the state
     * listener is dropped too and must be set again after the next init.
     */
    public void release() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        this.activity = null;
        this.progressHandler = null;
        this.blurView = null;
        this.slideContainer = null;
        this.aboutFragment = null;
        this.settingFragment = null;
        this.viewPager = null;
        mIsAnimating = false;
        mIsOpen = false;
        mIsDragging = false;
        stateChangeListener = null;
        if (mBackHandlers != null) {
            mBackHandlers.clear();
        }
    }

    /*************************业务逻辑 -- Start****************************/

    public void goBack() {
        // Back presses are ignored during an animation or a drag.
        if (mIsAnimating) {
            return;
        }

        if (mIsDragging) {
            return;
        }

        if (mBackHandlers == null) {
            mBackHandlers = new ArrayList<>();
        }

        // Starts at the most recently added handler; with none, index is -1 and goOrBack goes
        // straight to the panel logic.
        int index = mBackHandlers.size() - 1;
        goOrBack(index);
    }

    /**
     * Each call builds a new fragment and pushes it into fl_slide_main; other tags are ignored.
     */
    public void showFragment(String tag) {
        Logger2.log("SlideAssist", "goOrBack replaceFragment: fragmentTag = " + tag);
        switch (tag) {
            case SlideAssist.settingTag:
                settingFragment = new SettingFragment();
                FragmentStackManager.getInstance().pushFragment(activity, R.id.fl_slide_main, settingFragment, false);
                break;
            case SlideAssist.aboutTag:
                aboutFragment = new AboutFragment();
                FragmentStackManager.getInstance().pushFragment(activity, R.id.fl_slide_main, aboutFragment, true);
                break;
        }
    }

    /*************************业务逻辑 -- End****************************/

    public boolean isOpen() {
        return mIsOpen;
    }

    /**
     * Notifies the listener, clears the fragment stack, blurs the window's decor view into
     * blurView, pushes the settings fragment and starts opening; always returns true.
     */
    public boolean openSlide() {
        if (stateChangeListener != null) {
            stateChangeListener.onShowStateChanged(true);
        }
        FragmentStackManager.getInstance().clearFragments();
        blurView.setBitmapFillWidth(
                BlurKitEngine.getInstance().blur(activity.getWindow().getDecorView(), 25, 0.12f), true);
        showFragment("SETTING_TAG");
        doAnim(true, true);
        return true;
    }

    /**
     * Starts no animation while a drag is in progress, because doAnim skips it then.
     */
    public void closeSlide() {
        doAnim(false, true);
    }

    /**
     * Closes with zero duration, and not at all while dragging.
     */
    public void hideSlide() {
        if (!mIsDragging) {
            doAnim(false, false);
        }
    }

    /*************************事件监听 -- Start****************************/

    public void bindSlideRightView(SlideRightView slideRightView) {
        slideRightView.setSlideRightListener(SlideRightBridge.create(this));
    }

    /**
     * Drag-to-close; the maxWidth argument from the view shadows the field. Progress is 1 minus
     * 1.25*distance/maxWidth. Example: maxWidth 1000 and rightDistance 300 give 0.625; 375 is
     * below 500, so the target is 1 and the panel springs back open over 150 ms.
     */
    final void onSlideRightTouch(float rightDistance, float maxWidth, int action) {
        Logger2.log("SlideAssist", "initListener: rightDistance = " + rightDistance
                + " maxWidth = " + maxWidth + " action = " + action);
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoSlideAnim(false, true, (maxWidth - rightDistance * 1.25f) / maxWidth, (rightDistance * 1.25f < (maxWidth / 2))/*一半以下返回*/ ? 1 : 0);
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mIsDragging = true;
                applyProgress((maxWidth - rightDistance * 1.25f) / maxWidth);
                break;
        }
    }

    /**
     * 左侧监听
     */
    private void bindViewPagerListener() {
        viewPager.setSlideLeftListener(ViewPagerSlideBridge.create(this));
    }

    /**
     * Drag-to-open. ACTION_DOWN sets mIsDragging before openSlide so doAnim only shows the views
     * at progress 0 without animating. Example release: maxWidth 1000 and leftDistance 300 give
     * 0.375; 375 is not above 500, so the target is 0 and the panel hides again.
     */
    void onSlideLeftTouch(float leftDistance, float maxWidth, int action) {
        Logger2.log("SlideAssist", "initListener: leftDistance = " + leftDistance
                + " maxWidth = " + maxWidth + " action = " + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mIsDragging = true;
                openSlide();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoSlideAnim(true, true, leftDistance * 1.25f / maxWidth, (leftDistance * 1.25f > (maxWidth / 2))/*超过一半打开*/ ? 1 : 0);
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                applyProgress(leftDistance * 1.25f / maxWidth);
                break;
        }
    }

    /*************************事件监听 -- End****************************/

    /**
     * 处理完栈内所有的拦截对方向键处理事件，准备返回首页场景
     */
    private void goOrBack(int index) {
        Logger2.log("SlideAssist", "goOrBack checkInterpolator: index = " + index + " mIsOpen = " + mIsOpen);
        if (index < 0) {
            if (!mIsOpen) {
                openSlide();
            } else {
                boolean isPop = FragmentStackManager.getInstance().popFragment(activity, R.id.fl_slide_main, true);
                Logger2.log("SlideAssist", "goOrBack checkInterpolator: isPop = " + isPop);
                if (!isPop) {
                    //栈内已空，关闭侧栏
                    closeSlide();
                }
            }
        } else {
            if (index >= 0) {
                BackInterceptor handler = mBackHandlers.get(index);
                if (!handler.onBackPressed()) {
                    goOrBack(index - 1);
                }
            }
        }
    }

    /**
     * An open first parks the panel at -maxWidth with a transparent blur so it starts from hidden;
     * the full 0-to-1 or 1-to-0 animation starts only outside a drag.
     */
    private void doAnim(boolean isOpen, boolean isDoAnim) {
        Logger2.log("SlideAssist", "doAnim: isOpen = " + isOpen + " isDoAnim = " + isDoAnim);
        if (isOpen) {
            mIsOpen = true;
            slideContainer.setVisibility(View.VISIBLE);
            blurView.setVisibility(View.VISIBLE);
            slideContainer.setTranslationX(-maxWidth);
            blurView.setAlpha(0f);
        }

        if (!mIsDragging) {
            startAutoSlideAnim(isOpen, isDoAnim, isOpen ? 0f : 1f, isOpen ? 1f : 0f);
        }
    }

    /**
     * Cancels any running animator so only one drives the views. Duration is 400 ms per full unit
     * of travel, floored at 100 ms: 0.625 to 1 gives 150 ms, 0.875 to 1 gives 50 raised to 100,
     * and isDoAnim false gives 0.
     */
    private void startAutoSlideAnim(boolean isOpen, boolean isDoAnim, float startProcess, float endProcess) {
        mIsAnimating = true;
        Logger2.log("SlideAssist", "doAutoSlideValueAnim: startProcess = " + startProcess + " endProcess = " + endProcess + " isDoAnim = " + isDoAnim + " isOpen = " + isOpen);
        final float targetProgress = endProcess;
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }

        long duration = (long) (Math.abs(endProcess - startProcess) * 400L);
        duration = duration >= 100 ? duration : 100;
        mValueAnimator = ValueAnimator.ofFloat(startProcess, endProcess);
        mValueAnimator.setDuration(isDoAnim ? duration : 0);
        mValueAnimator.addUpdateListener(SlideAnimUpdateListener.create(this, targetProgress, isOpen));
        mValueAnimator.start();
    }

    /*************************业务内部调用 -- Start****************************/

    final void onAnimUpdate(float targetProgress, boolean isOpen, ValueAnimator animator) {
        float animatedValue = (float) animator.getAnimatedValue();
        applyProgress(animatedValue);
        if (animatedValue == targetProgress) {
            mIsAnimating = false;
            if (isOpen && targetProgress == 0f) {
                //打开未完成，回到隐藏
                hideSlideViews();
            } else if (isOpen && targetProgress == 1f) {
                //打开完成，显示
                mIsOpen = true;
                slideContainer.setVisibility(View.VISIBLE);
                blurView.setVisibility(View.VISIBLE);
                onOpenedRefresh();
            } else if (!isOpen && targetProgress == 1f) {
                //关闭未完成，保持显示
                mIsOpen = true;
                slideContainer.setVisibility(View.VISIBLE);
                blurView.setVisibility(View.VISIBLE);
            } else if (!isOpen && targetProgress == 0f) {
                //关闭完成，隐藏
                hideSlideViews();
                onClosedTracked();
            }
        }
    }

    /**
     * Clamps to 0..1, then moves panel and arrow together. Blur reaches full opacity at half
     * progress: 0.3 gives translationX -0.7*maxWidth and alpha 0.6; 0.5 or more gives alpha 1.
     */
    private void applyProgress(float animatedValue) {
        if (animatedValue > 1) {
            animatedValue = 1f;
        } else if (animatedValue < 0) {
            animatedValue = 0f;
        }

        float translationX = maxWidth * (animatedValue - 1);
        Logger2.log("SlideAssist", "doAnim: value = " + animatedValue);
        progressHandler.setProgress(animatedValue);
        slideContainer.setTranslationX(translationX);
        float blurAlpha = 0;
        blurAlpha = animatedValue * 2;
        blurAlpha = blurAlpha > 1 ? 1 : blurAlpha;
        blurView.setAlpha(blurAlpha);
    }

    /**
     * Marks the panel closed, hides both views and reports false to the listener.
     */
    private void hideSlideViews() {
        mIsOpen = false;
        slideContainer.setVisibility(View.GONE);
        blurView.setVisibility(View.GONE);
        if (stateChangeListener != null) {
            stateChangeListener.onShowStateChanged(false);
        }
    }

    /**
     * 侧栏展开，进行广告的加载
     */
    private void onOpenedRefresh() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        StatisticsManager.getInstance().trackClick("P320_B02_M01_P01_L1_F02");
        MainStatisticsTracker.getInstance().setCurrentIndex(1);
        StatisticsManager.getInstance().pageStart("侧栏页");
        //更新广告的展示
        AdvertManager.getInstance().reGetTextAdvert(null);
        AdvertManager.getInstance().reGetBannerAdvertList(null);
    }

    /**
     * 侧栏关闭，进行处理
     */
    private void onClosedTracked() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        StatisticsManager.getInstance().trackClick("P320_B02_M01_P02_L1_F00");
        Logger2.log("SlideAssist", "destroy: close ");
        StatisticsManager.getInstance().pageEnd("侧栏页");
        MainStatisticsTracker.getInstance().setCurrentIndex(0);
        FragmentStackManager.getInstance().clearFragments();
    }

    /*************************业务内部调用 -- End****************************/

    /**
     * 业务调度者，提供委托管理
     * 其他页面的BackInterceptor实现类
     */
    public void addBackHandler(BackInterceptor handler) {
        if (mBackHandlers == null) {
            mBackHandlers = new ArrayList<>();
        }
        mBackHandlers.add(handler);
    }

    /**
     * The list exists only after addBackHandler or goBack has run once.
     */
    public void removeBackHandler(BackInterceptor handler) {
        mBackHandlers.remove(handler);
    }

    public interface ShowStateChangeListener {
        void onShowStateChanged(boolean isShowing);
    }

    /**
     * The listener hears true when openSlide begins and false when the panel views are hidden.
     */
    public void seShowStateChangeListener(ShowStateChangeListener listener) {
        stateChangeListener = listener;
    }

}
