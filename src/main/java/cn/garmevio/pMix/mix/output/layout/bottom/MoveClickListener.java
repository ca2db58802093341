/*
 * Relays move clicks to the DistortionLayout passed to create, handing the clicked view to its
 * onMoveClick; each create call makes a separate relay.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class MoveClickListener implements View.OnClickListener {
  private final DistortionLayout layout;

  private MoveClickListener(DistortionLayout layout) {
    this.layout = layout;
  }

  public static View.OnClickListener create(DistortionLayout layout) {
    return new MoveClickListener(layout);
  }

  @Override
  public void onClick(View view) {
    layout.onMoveClick(view);
  }
}
