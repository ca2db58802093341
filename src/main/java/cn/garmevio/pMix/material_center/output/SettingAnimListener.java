/*
 * Carries a fixed offset into every frame of a ValueAnimator for the setting activity. create
 * stores the offset once, and each update calls updateToastPosition with that offset and the
 * animator, leaving any use of the current animated value to the activity.
 */
package cn.garmevio.pMix.material_center.output;

import android.animation.ValueAnimator;

final class SettingAnimListener implements ValueAnimator.AnimatorUpdateListener {
    private final MaterialCenterSettingActivity activity;
    private final int offset;

    private SettingAnimListener(MaterialCenterSettingActivity materialCenterSettingActivity, int offset) {
        this.activity = materialCenterSettingActivity;
        this.offset = offset;
    }

    public static ValueAnimator.AnimatorUpdateListener create(MaterialCenterSettingActivity materialCenterSettingActivity, int offset) {
        return new SettingAnimListener(materialCenterSettingActivity, offset);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.activity.updateToastPosition(this.offset, valueAnimator);
    }
}
