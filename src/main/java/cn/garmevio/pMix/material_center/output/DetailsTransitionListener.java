/*
 * Binds the arguments of one transition run to a ValueAnimator. create captures the view info, the
 * entering flag and the fade flag. Every frame passes those same values, together with the
 * animator, to the details activity's updateEnterAnimation. The listener keeps no other state.
 */
package cn.garmevio.pMix.material_center.output;

import android.animation.ValueAnimator;

import frame.view.transition.ViewInfo;

final class DetailsTransitionListener implements ValueAnimator.AnimatorUpdateListener {
    private final MaterialCenterDetailsActivity activity;
    private final ViewInfo viewInfo;
    /**
     * Fixed at construction, so one listener serves a single direction; entering and leaving each
     * need their own create call.
     */
    private final boolean entering;
    private final boolean fadeContent;

    private DetailsTransitionListener(MaterialCenterDetailsActivity materialCenterDetailsActivity, ViewInfo viewInfo, boolean entering, boolean fadeContent) {
        this.activity = materialCenterDetailsActivity;
        this.viewInfo = viewInfo;
        this.entering = entering;
        this.fadeContent = fadeContent;
    }

    public static ValueAnimator.AnimatorUpdateListener create(MaterialCenterDetailsActivity materialCenterDetailsActivity, ViewInfo viewInfo, boolean entering, boolean fadeContent) {
        return new DetailsTransitionListener(materialCenterDetailsActivity, viewInfo, entering, fadeContent);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.activity.updateEnterAnimation(this.viewInfo, this.entering, this.fadeContent, valueAnimator);
    }
}
