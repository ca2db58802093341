package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

/**
 * Forwards clicks, with the owning layout, to the static DistortionLayout.onPointClick.
 */
final class PointClickListener implements View.OnClickListener {
  private final DistortionLayout layout;

  private PointClickListener(DistortionLayout layout) {
    this.layout = layout;
  }

  public static View.OnClickListener create(DistortionLayout layout) {
    return new PointClickListener(layout);
  }

  @Override
  public void onClick(View view) {
    DistortionLayout.onPointClick(layout, view);
  }
}
