/*
 * Each create call makes a new relay bound to one DistortionLayout, so clicks from the view it is
 * set on reach that layout and no other.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

/**
 * Forwards clicks to the owning layout's onSideClick.
 */
final class SideClickListener implements View.OnClickListener {
  private final DistortionLayout layout;

  private SideClickListener(DistortionLayout layout) {
    this.layout = layout;
  }

  public static View.OnClickListener create(DistortionLayout layout) {
    return new SideClickListener(layout);
  }

  @Override
  public void onClick(View view) {
    layout.onSideClick(view);
  }
}
