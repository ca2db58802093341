/*
 * Each create call makes a new relay bound to one DistortionLayout, so clicks from the view it is
 * set on reach that layout and no other.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

/**
 * Forwards clicks to the owning layout's onPointClick.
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
    layout.onPointClick(view);
  }
}
