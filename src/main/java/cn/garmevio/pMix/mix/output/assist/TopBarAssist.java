/*
 * Runs the top bar as a process-wide singleton. attach supplies the activity and container, and
 * setTopBar builds a normal or edit layout for a ToolBarEnum and cross-fades it in, while release
 * cancels the animators and drops every reference. The view swap happens halfway through the
 * animation: SetTopLayoutTask calls showTopLayout, and AlphaUpdateListener drives view alpha
 * through updateAlpha. Bitmaps are written on the application thread pool through SaveBitmapTask2,
 * and PostDoneTask is then posted to the application handler. attach must come before setTopBar,
 * because layouts are built with the stored activity and added to the stored container.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import cn.garmevio.pMix.CoreApplication;
import cn.garmevio.pMix.material.codes.StatisticsManager;
import cn.garmevio.pMix.material.model.PlayTip;
import cn.garmevio.pMix.mix.gl.RenderFlag;
import cn.garmevio.pMix.mix.gl.plug.DistortionPlug;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.output.activity.MixActivity;
import cn.garmevio.pMix.mix.output.enumerate.ToolBarEnum;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;
import cn.garmevio.pMix.mix.output.layout.top.TopEditLayout;
import cn.garmevio.pMix.mix.output.layout.top.TopNormalLayout;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.util.Logger;

import frame.util.BitmapUtils2;
import frame.util.MediaScanner;

import java.util.List;

public class TopBarAssist {

    private FrameActivity activity;
    private FrameLayout container;

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile TopBarAssist instance = null;

    private TopBarAssist() {
    }

    public static TopBarAssist getInstance() {
        if (instance == null) {
            synchronized (TopBarAssist.class) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from each creating an instance.
                if (instance == null) {
                    instance = new TopBarAssist();
                }
            }
        }
        return instance;
    }

    public void attach(MixActivity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void release() {
        activity = null;
        container = null;
        // Cancelling before the fields are nulled stops a pending mid-animation swap from running
        // later against the cleared container.
        if (switchAnimator != null && switchAnimator.isRunning()) {
            switchAnimator.cancel();
        }
        switchAnimator = null;
        if (titleAnimator != null && titleAnimator.isRunning()) {
            titleAnimator.cancel();
        }
        titleAnimator = null;
        if (mainAnimator != null && mainAnimator.isRunning()) {
            mainAnimator.cancel();
        }
        mainAnimator = null;
        currentTopLayout = null;
        toolBarEnum = null;
        normalLayout = null;
        editLayout = null;
    }


    private ValueAnimator switchAnimator;
    private ValueAnimator titleAnimator;
    private ValueAnimator mainAnimator;

    /**
     * The layout whose view is in the container; it stays null until the first showTopLayout and
     * is replaced on each switch.
     */
    private BaseLayout currentTopLayout;

    public void setTopBar(ToolBarEnum tbe) {
        Logger.log("TopBarAssist", "setTopBar: toolBarEnum = " + tbe);
        // A request made while a switch is running is dropped, not queued, so calls within the 320
        // ms animation (two 160 ms passes) are lost.
        if (currentTopLayout != null && switchAnimator != null && switchAnimator.isRunning()) {
            return;
        }
        BaseLayout layout;
        if (tbe == ToolBarEnum.MAIN) {
            layout = createNormalLayout();
        } else {
            layout = createEditLayout(tbe);
        }
        // The false variants of onActivate and onDeactivate run as soon as the switch is
        // requested; the true variants run only when showTopLayout performs the actual swap.
        layout.onActivate(false);
        if (currentTopLayout != null) {
            currentTopLayout.onDeactivate(false);
        }
        // With no current layout, animateSwitch runs the task at once, so the first bar appears
        // without any fade.
        animateSwitch(SetTopLayoutTask.create(this, layout), currentTopLayout, layout);
    }

    /**
     * Reached from SetTopLayoutTask, either immediately for the first layout or at the repeat
     * point of the switch animation, when the old view has faded to alpha 0.
     */
    void showTopLayout(BaseLayout layout) {
        Logger.log("TopBarAssist", "setTopBar: currentTopLayout = " + currentTopLayout);
        if (currentTopLayout != null) {
            currentTopLayout.onDeactivate(true);
            container.removeView(currentTopLayout.getView());
        }
        layout.onActivate(true);
        container.addView(layout.getView());
        currentTopLayout = layout;
    }

    private TopNormalLayout normalLayout;

    private TopNormalLayout createNormalLayout() {
        // A new TopNormalLayout is built on every switch to MAIN. The tip shows only when
        // PlayTypeManager returns a non-empty blend list, and the save state copies the last
        // topBarEnabled value.
        normalLayout = new TopNormalLayout(activity);
        List<PlayTip> list = PlayTypeManager.getInstance().getBlends();
        normalLayout.setTipVisible(list != null && list.size() > 0);
        normalLayout.setSaveEnabled(topBarEnabled);
        return normalLayout;
    }

    /**
     * Stored so that a normal layout built later starts with the same save state; it is false
     * until setTopBarEnabled is called.
     */
    private boolean topBarEnabled;

    public void setTopBarEnabled(boolean topBarEnabled) {
        this.topBarEnabled = topBarEnabled;
        if (normalLayout != null) {
            normalLayout.setSaveEnabled(topBarEnabled);
        }
    }

    private TopEditLayout editLayout;
    private ToolBarEnum toolBarEnum;

    private TopEditLayout createEditLayout(ToolBarEnum toolBarEnum) {
        // Remembered so that onConfirmClick knows which mode the confirm button belongs to.
        this.toolBarEnum = toolBarEnum;
        Logger.log("MixTitleBarAssist", "setTopBar: toolBarEnum = " + toolBarEnum);
        editLayout = new TopEditLayout(activity);
        // Each mode gets a fixed title. The two eraser sub-modes hide the back button, and
        // distortion shows the confirm button; any other value gets a layout with no title set.
        switch (toolBarEnum) {
            case BLENDS:
                editLayout.setTitle("混合模式");
                break;
            case FILTERS:
                editLayout.setTitle("滤镜");
                break;
            case FILTERS_ADJUST:
                editLayout.setTitle("调整浓度");
                break;
            case MASK:
                editLayout.setTitle("遮罩");
                break;
            case FRONT_MAIN:
                editLayout.setTitle("前景调整");
                break;
            case FRONT_ALPHA:
                editLayout.setTitle("不透明度");
                break;
            case FRONT_ERASER:
                editLayout.setTitle("橡皮擦");
                break;
            case FRONT_ERASER_SHAPE:
                editLayout.setTitle("笔刷形状");
                editLayout.setBackVisible(false);
                break;
            case FRONT_ERASER_ADJUST:
                editLayout.setTitle("笔刷调整");
                editLayout.setBackVisible(false);
                break;
            case FRONT_TURN:
                editLayout.setTitle("翻转");
                break;
            case FRONT_DISTORTION:
                editLayout.setTitle("变形");
                editLayout.setConfirmVisible(true);
                break;
            default:
                break;
        }
        return editLayout;
    }

    public void onConfirmClick() {
        // Only FRONT_DISTORTION has a confirm action here; for other modes the click does nothing.
        switch (toolBarEnum) {
            case FRONT_DISTORTION:
                Logger.log("TopBarAssist", "doClickConfirm: 变形_确认");
                StatisticsManager.getInstance().trackClick("P320_B03_M02_P04_L1_F01");
                DistortionPlug.getInstance().exitDistortion(true);
                // A render is requested only when the distortion reports changes, so confirming an
                // untouched distortion causes no redraw.
                if (DistortionPlug.getInstance().hasChanges()) {
                    RenderFlag.getInstance().set();
                }
                ToolBarAssist.getInstance().popFragment(false);
                break;

        }
    }

    public void setEditLayoutEnabled(boolean enable) {
        if (editLayout != null) {
            editLayout.setConfirmEnabled(enable);
        }
    }

    private void animateSwitch(Runnable runnable, BaseLayout fromLayout, BaseLayout toLayout) {
        // The first layout (no fromLayout) is shown directly; otherwise a new animation starts
        // only when none is running and both layouts exist.
        if (fromLayout == null && toLayout != null && runnable != null) {
            runnable.run();
        } else if (switchAnimator == null || !switchAnimator.isRunning()) {
            if (fromLayout != null && toLayout != null) {
                // A one-element array, so the anonymous listener and the update listener share one
                // mutable flag that says whether the swap has happened.
                final boolean[] flags = new boolean[1];
                // 1 to 0 over 160 ms, then one reversed repeat back from 0 to 1. For example, at
                // 80 ms the old view is at alpha 0.5, and at 240 ms the new view is at alpha 0.5.
                switchAnimator = ValueAnimator.ofFloat(1, 0);
                switchAnimator.setInterpolator(new LinearInterpolator());
                switchAnimator.setDuration(160);
                switchAnimator.setRepeatCount(1);
                switchAnimator.setRepeatMode(ValueAnimator.REVERSE);
                switchAnimator.addUpdateListener(AlphaUpdateListener.create(flags, fromLayout, toLayout));
                switchAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        super.onAnimationRepeat(animation);
                        // The flag is set before the swap runs, so from the first reversed frame
                        // the alpha goes to the new layout's view, which starts near 0.
                        flags[0] = true;
                        if (runnable != null) {
                            runnable.run();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        LockManager.getInstance().removeLock();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        LockManager.getInstance().removeLock();
                    }
                });
                // The lock is added just before start and removed in onAnimationEnd or
                // onAnimationCancel.
                LockManager.getInstance().addLock();
                switchAnimator.start();
            }
        }
    }

    // Fades the old layout out, then after the repeat fades the new one in
    static void updateAlpha(boolean[] flags, BaseLayout fromLayout, BaseLayout toLayout, ValueAnimator animation) {
        float current = (float) animation.getAnimatedValue();
        View view;
        if (flags[0]) {
            view = toLayout.getView();
        } else {
            view = fromLayout.getView();
        }
        // A layout that returns no view simply gets no alpha change for that frame.
        if (view != null) {
            view.setAlpha(current);
        }
    }


    public void saveBitmap(Bitmap bitmap) {
        // The write runs on the application thread pool, not on the calling thread; the caller
        // must not use the bitmap afterwards, because writeBitmap recycles it.
        CoreApplication.getInstance().threadPool.execute(SaveBitmapTask2.create(this, bitmap));
    }

    void writeBitmap(Bitmap bitmap) {
        try {
            // If saving or scanning throws, the bitmap is not recycled and PostDoneTask is not
            // posted; the exception is only printed.
            MediaScanner.scanFile(BitmapUtils2.saveToGallery(activity, bitmap));
            BitmapUtils2.recycleBitmap(bitmap);
            CoreApplication.getInstance().handler.post(PostDoneTask.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void onBitmapSaved() {

    }
}
