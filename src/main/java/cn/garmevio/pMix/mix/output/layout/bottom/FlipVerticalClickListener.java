/*
 * One shared, stateless relay that routes each click to the static TurnLayout.onFlipVerticalClick;
 * TurnLayout sets it on its vertical-flip row.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class FlipVerticalClickListener implements View.OnClickListener {
  private static final FlipVerticalClickListener INSTANCE = new FlipVerticalClickListener();

  private FlipVerticalClickListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(View view) {
    TurnLayout.onFlipVerticalClick(view);
  }
}
