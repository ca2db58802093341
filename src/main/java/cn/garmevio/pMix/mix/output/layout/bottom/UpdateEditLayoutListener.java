/*
 * Animator update listener that, on each update of the ValueAnimator it is added to, passes its
 * fixed flag and that animator to MainLayout.updateEditLayout, which can read the current animated
 * value from it.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.animation.ValueAnimator;

final class UpdateEditLayoutListener implements ValueAnimator.AnimatorUpdateListener {
  private final MainLayout layout;

  private final boolean flag;

  private UpdateEditLayoutListener(MainLayout layout, boolean flag) {
    this.layout = layout;
    this.flag = flag;
  }

  public static ValueAnimator.AnimatorUpdateListener create(MainLayout layout, boolean flag) {
    return new UpdateEditLayoutListener(layout, flag);
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    layout.updateEditLayout(flag, animator);
  }
}
