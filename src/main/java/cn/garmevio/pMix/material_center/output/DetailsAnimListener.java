/*
 * Adapts a ValueAnimator to the details activity: on every animation frame the animator itself is
 * handed to the activity's updateTitleAlpha, so the activity reads the current value. Instances
 * come only from create, because the constructor is private.
 */
package cn.garmevio.pMix.material_center.output;

import android.animation.ValueAnimator;

final class DetailsAnimListener implements ValueAnimator.AnimatorUpdateListener {
    private final MaterialCenterDetailsActivity activity;

    private DetailsAnimListener(MaterialCenterDetailsActivity materialCenterDetailsActivity) {
        this.activity = materialCenterDetailsActivity;
    }

    public static ValueAnimator.AnimatorUpdateListener create(MaterialCenterDetailsActivity materialCenterDetailsActivity) {
        return new DetailsAnimListener(materialCenterDetailsActivity);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.activity.updateTitleAlpha(valueAnimator);
    }
}
