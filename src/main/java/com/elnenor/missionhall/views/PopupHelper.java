/*
 * Inflates a layout into a full-width popup shown on the given root view, and dims the activity
 * window while the popup is open. showPopup fades the activity's window alpha from 1 to 0.3 as the
 * popup appears, and the dismiss listener fades it back from 0.3 to 1, so the two fades stay
 * paired. Each fade is a 200 ms value animation that rewrites the window attributes on every
 * frame.
 */
package com.elnenor.missionhall.views;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

@Deprecated
public class PopupHelper {

    /**
     * @param root
     * @param activity
     * @param layoutResId
     * @param gravity
     * @param animStyle animation style, or 0 if not need anim
     */
    public static PopupWindow showPopup(View root, final Activity activity, @LayoutRes int layoutResId, int gravity,
                                             int animStyle) {
        View contentView = View.inflate(activity, layoutResId, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A background is set together with setOutsideTouchable(true); on older platform versions
        // PopupWindow only dismisses on an outside touch or back press when it has a background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animateWindowAlpha(0.3f, 1f, activity);
            }
        });
        animateWindowAlpha(1f, 0.3f, activity);
        // With animStyle 0 the window keeps its default animation.
        if (animStyle != 0)
            popupWindow.setAnimationStyle(animStyle);
        // Offsets are zero, so the popup sits exactly where the gravity places it within the root
        // view's window.
        popupWindow.showAtLocation(root, gravity, 0, 0);
        return popupWindow;
    }

    /**
     * 取值范围为0～1 ，
     * 1为完全不透明，0为完全透明
     *
     * @param from
     * @param to
     */
    private static void animateWindowAlpha(float from, float to, final Activity activity) {
        // The same attributes object is captured once and changed on every frame, then handed back
        // to the window so each new alpha takes effect.
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With the default accelerate-decelerate timing, halfway through a dim from 1 to
                // 0.3 the alpha is 0.65.
                params.alpha = (Float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(params);
            }
        });
        animator.setDuration(200);
        animator.start();
    }
}
