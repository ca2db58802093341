/*
 * One shared, stateless relay that routes each click to the static
 * TurnLayout.onFlipHorizontalClick; TurnLayout sets it on its horizontal-flip row.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class FlipHorizontalClickListener implements View.OnClickListener {
  private static final FlipHorizontalClickListener INSTANCE = new FlipHorizontalClickListener();

  private FlipHorizontalClickListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(View view) {
    TurnLayout.onFlipHorizontalClick(view);
  }
}
