/*
 * Keeps a stack of tool-bar levels and swaps the bottom tool layout shown in the content container
 * to match the top of that stack. chooseToolLayout trims the stack to the requested depth and
 * pushes the new level, while popFragment, usually reached from the back key, removes the top
 * level. Each change picks an animation from the depth, builds the layout through createLayout and
 * runs a 160 ms swap that holds a LockManager lock, and back presses are swallowed while that lock
 * is held. The single shared instance must get init before use, and release clears every reference
 * it holds.
 */
package cn.garmevio.pMix.mix.output.assist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import cn.garmevio.pMix.R;
import cn.garmevio.pMix.mix.output.LockManager;
import cn.garmevio.pMix.mix.output.activity.MixActivity;
import cn.garmevio.pMix.mix.output.enumerate.ToolAnimEnum;
import cn.garmevio.pMix.mix.output.enumerate.ToolBarEnum;
import cn.garmevio.pMix.mix.output.layout.BaseLayout;
import cn.garmevio.pMix.mix.output.layout.bottom.AlphaLayout;
import cn.garmevio.pMix.mix.output.layout.bottom.BlendLayout;
import cn.garmevio.pMix.mix.output.layout.bottom.DistortionLayout;
import cn.garmevio.pMix.mix.output.layout.bottom.EraserAdjustLayout;
import cn.garmevio.pMix.mix.output.layout.bottom.EraserLayout;
import cn.garmevio.pMix.mix.output.layout.bottom.EraserShapeLayout;
import cn.garmevio.pMix.mix.output.layout.bottom.FilterAdjustLayout;
import cn.garmevio.pMix.mix.output.layout.bottom.FilterLayout;
import cn.garmevio.pMix.mix.output.layout.bottom.FrontMainLayout;
import cn.garmevio.pMix.mix.output.layout.bottom.MaskLayout;
import cn.garmevio.pMix.mix.output.layout.bottom.TurnLayout;

import com.elnenor.frame.activity.FrameActivity;
import com.elnenor.frame.utils.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Process-wide singleton; all tool-bar state lives in its fields, so every caller shares one stack
 * and one current layout.
 */
public class ToolBarAssist {
    private FrameActivity activity;
    private FrameLayout contentContainer;
    /**
     * Created lazily on the first chooseToolLayout; index 0 is the bottom level, and the stack
     * size after a push picks the animation used when popping back.
     */
    private Stack<ToolBarEnum> toolBarStack;
    /**
     * Only one swap animation runs at a time; each animate method refuses to start while this one
     * is still running.
     */
    private ValueAnimator layoutAnimator;
    private FrameLayout eraserContainer;
    private FrameLayout eraserOverlay;

    /**
     * Layout whose view is currently in contentContainer; replaced only once a swap actually
     * finishes, not when it starts.
     */
    private BaseLayout currentLayout;

    private static volatile ToolBarAssist instance;

    private ToolBarAssist() {
    }

    /**
     * Double-checked locking: the volatile field makes the unsynchronized first read see a fully
     * built instance, and the second check inside the lock stops two threads from both creating
     * one.
     */
    public static ToolBarAssist getInstance() {
        if (null == instance) {
            synchronized (ToolBarAssist.class) {
                if (null == instance) {
                    instance = new ToolBarAssist();
                }
            }
        }
        return instance;
    }

    public void init(MixActivity mixActivity, FrameLayout contentContainer, FrameLayout eraserContainer, FrameLayout eraserOverlay) {
        this.activity = mixActivity;
        this.contentContainer = contentContainer;
        this.eraserContainer = eraserContainer;
        this.eraserOverlay = eraserOverlay;
        // The method reference sends every back key through onBackPressed while this instance is
        // initialised.
        mixActivity.addKeyListener(this::onBackPressed);
    }

    final boolean onBackPressed() {
        LockManager lockManager = LockManager.getInstance();
        // While locked (a swap is animating) the key is reported as handled without popping
        // anything, so a back press cannot start a second swap mid-animation.
        return lockManager.isLocked() || popFragment(true);
    }

    public void chooseToolLayout(ToolBarEnum toolBarEnum) {
        // Depth of the requested level, 0 for the root; only 0 to 3 are shown, anything larger
        // returns below after the trim.
        int level = toolBarEnum.getDepth();
        Logger2.debug("ToolBarAssist", "chooseToolLayout: toolBarEnum = " + toolBarEnum);
        if (toolBarStack == null) {
            toolBarStack = new Stack<>();
        }
        // drop every entry at or above the requested level
        if (toolBarStack.size() > level) {
            // Example: stack [MAIN, FRONT_MAIN, FRONT_ERASER] and a depth-1 request pops 3 - 1 = 2
            // entries, leaving [MAIN], so the push below makes the new level the second entry.
            int num = toolBarStack.size();
            for (int i = 0; i < num - level; i++) {
                toolBarStack.pop();
            }
        }
        ToolAnimEnum toolAnimEnum;
        // Depth 0 replaces the layout with no animation, 1 slides vertically, 2 fades and 3 slides
        // sideways; a larger depth returns with the stack trimmed and nothing pushed.
        switch (level) {
            case 0:
                toolAnimEnum = ToolAnimEnum.NULL;
                break;
            case 1:
                toolAnimEnum = ToolAnimEnum.DOWN_UP_ALPHA;
                break;
            case 2:
                toolAnimEnum = ToolAnimEnum.ALPHA;
                break;
            case 3:
                toolAnimEnum = ToolAnimEnum.RIGHT_LEFT;
                break;
            default:
                return;
        }
        // Pushed before the layout is shown, so the stack and top bar change even if createLayout
        // yields null and nothing is displayed.
        toolBarStack.add(toolBarEnum);
        TopBarAssist.getInstance().setTopBar(toolBarEnum);
        showToolLayout(toolAnimEnum, toolBarEnum);
    }

    /**
     * Returns true when the back action was consumed here: an interceptor vetoed it, a level was
     * popped, or (with one level left) whatever MainToolAssist.backMainTool returns; a null or
     * empty stack gives false.
     */
    public boolean popFragment(boolean shouldIntercept) {
        if (toolBarStack != null) {
            Logger2.debug("ToolBarAssist", "popFragment: toolBarEnumStack.size = " + toolBarStack.size());
            if (toolBarStack.size() > 1) {
                ToolBarEnum stackOldToolBarEnum = toolBarStack.lastElement();
                if (shouldIntercept && layoutFinishInterceptors != null) {
                    // Iterates over a copy so a listener can add or remove interceptors from
                    // inside intercept without breaking the loop; the first listener returning
                    // true stops the pop and leaves the stack untouched.
                    for (LayoutFinishInterceptListener interceptListener : new ArrayList<>(layoutFinishInterceptors)) {
                        if (interceptListener.intercept(stackOldToolBarEnum)) {
                            return true;
                        }
                    }
                }
                OutputTracker.trackToolBar(stackOldToolBarEnum);
                toolBarStack.pop();
                ToolBarEnum stackNewToolBarEnum = toolBarStack.lastElement();
                int stackSize = toolBarStack.size();
                ToolAnimEnum toolAnimEnum;
                // The animation mirrors the push: popping to size 1 uses the vertical slide used
                // for depth 1, to size 2 the fade, to size 3 the reverse sideways slide; at size 4
                // or more the pop is kept but no layout is shown.
                switch (stackSize - 1) {
                    case 0:
                        toolAnimEnum = ToolAnimEnum.DOWN_UP_ALPHA;
                        break;
                    case 1:
                        toolAnimEnum = ToolAnimEnum.ALPHA;
                        break;
                    case 2:
                        toolAnimEnum = ToolAnimEnum.LEFT_RIGHT;
                        break;
                    default:
                        return true;
                }
                TopBarAssist.getInstance().setTopBar(stackNewToolBarEnum);
                showToolLayout(toolAnimEnum, stackNewToolBarEnum);
                return true;
            } else if (toolBarStack.size() == 1) {
                return MainToolAssist.getInstance().backMainTool();
            }
        }
        return false;
    }

    public void release() {
        activity = null;
        contentContainer = null;
        toolBarStack = null;
        // Cancelling fires the listener's cancel callback, which releases the lock this animator
        // took, so a release mid-swap does not leave the lock held.
        if (this.layoutAnimator != null && this.layoutAnimator.isRunning()) {
            this.layoutAnimator.cancel();
        }
        layoutAnimator = null;
        eraserContainer = null;
        eraserOverlay = null;
        currentLayout = null;
    }

    /**
     * Does nothing before init or after release, when contentContainer is null.
     */
    private void showToolLayout(ToolAnimEnum toolAnimEnum, ToolBarEnum toolBarEnum) {
        if (contentContainer != null) {
            switch (toolAnimEnum) {
                case NULL:
                    // The immediate case sets the field before checking it, so a null layout also
                    // clears currentLayout.
                    currentLayout = createLayout(activity, toolBarEnum);
                    if (currentLayout != null) {
                        contentContainer.removeAllViews();
                        View openView = currentLayout.getView();
                        contentContainer.addView(openView);
                        currentLayout.onActivate(false);
                    }
                    break;
                case DOWN_UP_ALPHA:
                    BaseLayout openLayout = createLayout(activity, toolBarEnum);
                    if (openLayout != null) {
                        // Animated cases call onActivate(true) and onDeactivate(true) when the
                        // swap starts, and the show methods later call the same hooks with false
                        // when the views are actually exchanged.
                        openLayout.onActivate(true);
                        currentLayout.onDeactivate(true);
                        // The new view is not in the container yet; the runnable adds it halfway
                        // through, when the animator repeats.
                        animateVerticalSwap(() -> showLayoutFromBottom(openLayout), currentLayout, openLayout);
                    }
                    break;
                case ALPHA:
                    BaseLayout openLayout2 = createLayout(activity, toolBarEnum);
                    if (openLayout2 != null) {
                        openLayout2.onActivate(true);
                        currentLayout.onDeactivate(true);
                        animateFadeSwap(() -> showLayoutWithAlpha(openLayout2), currentLayout, openLayout2);
                    }
                    break;
                case RIGHT_LEFT:
                    BaseLayout openLayout3 = createLayout(activity, toolBarEnum);
                    if (openLayout3 != null) {
                        openLayout3.onActivate(true);
                        currentLayout.onDeactivate(true);
                        animateHorizontalSwap(() -> showLayoutFromLeft(openLayout3), true, currentLayout, openLayout3);
                        Logger2.debug("BottomBarAssist", "doReplaceAnim: currentLayout = " + currentLayout + " openLayout = " + openLayout3);
                    }
                    break;
                case LEFT_RIGHT:
                    BaseLayout openLayout4 = createLayout(activity, toolBarEnum);
                    if (openLayout4 != null) {
                        openLayout4.onActivate(true);
                        currentLayout.onDeactivate(true);
                        // The leftward case finishes through setCurrentLayout, which does the same
                        // view exchange as the other show methods.
                        animateHorizontalSwap(() -> setCurrentLayout(openLayout4), false, currentLayout, openLayout4);
                    }
                    break;
            }
        }
    }

    /**
     * Shared swap step for all animations: deactivates and detaches the old view, attaches and
     * activates the new one, then records it as current, so later swaps start from it.
     */
    final void showLayoutFromBottom(BaseLayout openLayout) {
        if (this.currentLayout != null) {
            this.currentLayout.onDeactivate(false);
            contentContainer.removeView(currentLayout.getView());
        }
        openLayout.onActivate(false);
        View openView = openLayout.getView();
        contentContainer.addView(openView);
        this.currentLayout = openLayout;
    }

    final void showLayoutWithAlpha(BaseLayout openLayout) {
        if (this.currentLayout != null) {
            this.currentLayout.onDeactivate(false);
            contentContainer.removeView(currentLayout.getView());
        }
        openLayout.onActivate(false);
        View openView = openLayout.getView();
        contentContainer.addView(openView);
        this.currentLayout = openLayout;
    }

    final void showLayoutFromLeft(BaseLayout openLayout) {
        if (this.currentLayout != null) {
            this.currentLayout.onDeactivate(false);
            contentContainer.removeView(currentLayout.getView());
        }
        openLayout.onActivate(false);
        View openView = openLayout.getView();
        contentContainer.addView(openView);
        this.currentLayout = openLayout;
    }

    private void setCurrentLayout(BaseLayout openLayout) {
        if (this.currentLayout != null) {
            this.currentLayout.onDeactivate(false);
            contentContainer.removeView(currentLayout.getView());
        }
        openLayout.onActivate(false);
        View openView = openLayout.getView();
        contentContainer.addView(openView);
        this.currentLayout = openLayout;
    }

    /**
     * MAIN comes from MainToolAssist while every other case builds a new layout each time;
     * FRONT_ERASER also gets the eraser containers passed to init, and enum values not listed give
     * null.
     */
    private BaseLayout createLayout(FrameActivity mixActivity, ToolBarEnum toolBarEnum) {
        BaseLayout openLayout;
        switch (toolBarEnum) {
            case MAIN:
                openLayout = MainToolAssist.getInstance().getLayout(mixActivity);
                break;
            case BLENDS:
                openLayout = new BlendLayout(mixActivity);
                break;
            case FILTERS:
                openLayout = new FilterLayout(mixActivity);
                break;
            case FILTERS_ADJUST:
                openLayout = new FilterAdjustLayout(mixActivity);
                break;
            case MASK:
                openLayout = new MaskLayout(mixActivity);
                break;
            case FRONT_MAIN:
                openLayout = new FrontMainLayout(mixActivity);
                break;
            case FRONT_ALPHA:
                openLayout = new AlphaLayout(mixActivity);
                break;
            case FRONT_ERASER:
                openLayout = new EraserLayout(mixActivity, eraserContainer, eraserOverlay);
                break;
            case FRONT_ERASER_SHAPE:
                openLayout = new EraserShapeLayout(mixActivity);
                break;
            case FRONT_ERASER_ADJUST:
                openLayout = new EraserAdjustLayout(mixActivity);
                break;
            case FRONT_TURN:
                openLayout = new TurnLayout(mixActivity);
                break;
            case FRONT_DISTORTION:
                openLayout = new DistortionLayout(mixActivity);
                break;
            default:
                openLayout = null;
                break;
        }
        return openLayout;
    }

    // The first pass slides the current layout down and out; on repeat the layouts are swapped
    // and the reversed pass brings the new layout back up.
    private void animateVerticalSwap(Runnable action, BaseLayout currentLayout, BaseLayout openLayout) {
        // With no current layout the swap runs at once with no animation; if an animation is
        // already running, or either layout is null, nothing happens at all.
        if (currentLayout == null && openLayout != null && action != null) {
            action.run();
        } else if ((layoutAnimator == null || !layoutAnimator.isRunning()) && (currentLayout != null && openLayout != null)) {
            // Single-element array so the update lambda and the listener, which can only capture
            // effectively final locals, share a flag that flips between passes.
            final boolean[] isOpenLayout = new boolean[1];
            int animValue = 0;
            int animEndValue = (int) activity.getResources().getDimension(R.dimen.xx_348);
            // Example: with the dimension resolving to 348 px the value runs 0 to 348 in 160 ms,
            // then 348 back to 0 in the reversed repeat, 320 ms in total.
            this.layoutAnimator = ValueAnimator.ofInt(animValue, animEndValue);
            layoutAnimator.setInterpolator(new LinearInterpolator());
            layoutAnimator.setDuration(160);
            layoutAnimator.setRepeatCount(1);
            layoutAnimator.setRepeatMode(ValueAnimator.REVERSE);
            layoutAnimator.addUpdateListener(animation -> updateVerticalFrame(isOpenLayout, openLayout, currentLayout, animEndValue, animation));
            layoutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // From here on frames move the new layout's view; the currentLayout parameter
                    // still names the old layout even after the action replaces the field.
                    isOpenLayout[0] = true;
                    if (action != null) {
                        action.run();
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
            // Taken just before start and released on end or cancel, so onBackPressed ignores the
            // key for the whole swap.
            LockManager.getInstance().addLock();
            layoutAnimator.start();
        }
    }

    private static void updateVerticalFrame(boolean[] isOpenLayout, BaseLayout openLayout, BaseLayout currentLayout, int animEndValue, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        View layoutView;
        if (isOpenLayout[0]) {
            layoutView = openLayout.getView();
        } else {
            layoutView = currentLayout.getView();
        }
        // Alpha falls as the view moves down: value 87 of 348 gives 1 - 87/348 = 0.75, fully
        // transparent at 348 px, and the reversed pass raises the new view back to opaque.
        float fraction = 1 - value * 1.0f / animEndValue;
        if (layoutView != null) {
            layoutView.setTranslationY(value);
            layoutView.setAlpha(fraction);
        }
    }

    // Fades the current layout out, swaps on repeat, then fades the new layout in.
    private void animateFadeSwap(Runnable action, BaseLayout currentLayout, BaseLayout openLayout) {
        if (currentLayout == null && openLayout != null && action != null) {
            action.run();
        } else if ((layoutAnimator == null || !layoutAnimator.isRunning()) && (currentLayout != null && openLayout != null)) {
            final boolean[] isOpenLayout = new boolean[1];
            // Alpha runs 1 to 0 on the old view, then the reversed repeat runs 0 to 1 on the new
            // view after the swap.
            layoutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            layoutAnimator.setInterpolator(new LinearInterpolator());
            layoutAnimator.setDuration(160);
            layoutAnimator.setRepeatCount(1);
            layoutAnimator.setRepeatMode(ValueAnimator.REVERSE);
            layoutAnimator.addUpdateListener(animation -> updateFadeFrame(isOpenLayout, openLayout, currentLayout, animation));
            layoutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    isOpenLayout[0] = true;
                    if (action != null) {
                        action.run();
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
            LockManager.getInstance().addLock();
            layoutAnimator.start();
        }
    }

    static void updateFadeFrame(boolean[] isOpenLayout, BaseLayout openLayout, BaseLayout currentLayout, ValueAnimator animation) {
        // ofFloat produces Float values, so this cast matches; the view is chosen by the same flag
        // the repeat callback sets.
        float value = (float) animation.getAnimatedValue();
        View layoutView;
        if (isOpenLayout[0]) {
            layoutView = openLayout.getView();
        } else {
            layoutView = currentLayout.getView();
        }
        if (layoutView != null) {
            layoutView.setAlpha(value);
        }
    }

    // Slides both layouts sideways by the container width; the swap happens when the slide ends.
    private void animateHorizontalSwap(Runnable action, boolean isRightToLeft, BaseLayout currentLayout, BaseLayout openLayout) {
        if (currentLayout == null && openLayout != null && action != null) {
            action.run();
        } else if ((layoutAnimator == null || !layoutAnimator.isRunning()) && (currentLayout != null && openLayout != null)) {
            // Slide distance is the container's current width; before the container is laid out
            // this is 0 and the views do not move.
            int contentWidth = contentContainer.getWidth();
            // Example with width 1080: rightToLeft animates 0 to 1080, otherwise 0 to -1080, over
            // a single 160 ms pass with no repeat.
            this.layoutAnimator = ValueAnimator.ofInt(0, isRightToLeft ? contentWidth : -contentWidth);
            layoutAnimator.setInterpolator(new LinearInterpolator());
            layoutAnimator.setDuration(160);
            layoutAnimator.addUpdateListener(animation -> updateHorizontalFrame(currentLayout, openLayout, isRightToLeft, contentWidth, animation));
            layoutAnimator.addListener(new AnimatorListenerAdapter() {
                // Needed because cancelling an animator also delivers onAnimationEnd afterwards;
                // the flag keeps that end callback from running the swap.
                private boolean canceled;

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The swap runs before the lock is released, unless the slide was cancelled.
                    if (action != null && !canceled) {
                        action.run();
                    }
                    LockManager.getInstance().removeLock();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    canceled = true;
                    LockManager.getInstance().removeLock();
                }
            });
            LockManager.getInstance().addLock();
            layoutAnimator.start();
        }
    }

    private static void updateHorizontalFrame(BaseLayout currentLayout, BaseLayout openLayout, boolean isRightToLeft, int contentWidth, ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        View currentLayoutView = currentLayout.getView();
        View openLayoutView = openLayout.getView();
        if (currentLayoutView != null) {
            currentLayoutView.setTranslationX(value);
        }
        if (openLayoutView != null) {
            // The new view trails the old one by one width: with width 1080 and value 540,
            // rightToLeft puts the old view at 540 and the new at -540; otherwise value -540 puts
            // the new view at 540, reaching 0 at the end.
            openLayoutView.setTranslationX(isRightToLeft ? value + (-contentWidth) : value + contentWidth);
        }
    }

    /**
     * Public and created lazily; null means no interceptor has ever been added.
     */
    public List<LayoutFinishInterceptListener> layoutFinishInterceptors;

    /**
     * Null listeners are skipped; the same listener added twice is stored twice and asked twice.
     */
    public void addLayoutFinishInterceptListener(LayoutFinishInterceptListener listener) {
        if (layoutFinishInterceptors == null) {
            layoutFinishInterceptors = new ArrayList<>();
        }
        if (listener != null) {
            layoutFinishInterceptors.add(listener);
        }
    }

    public void removeLayoutFinishInterceptListener(LayoutFinishInterceptListener listener){
        if (layoutFinishInterceptors != null) {
            // Removes one matching entry; a listener added twice stays registered once.
            layoutFinishInterceptors.remove(listener);
        }
    }

    /**
     * Asked with the level about to be popped; returning true keeps it on the stack and reports
     * the back action as consumed.
     */
    public interface LayoutFinishInterceptListener {
        boolean intercept(ToolBarEnum overToolBarEnum);
    }
}
