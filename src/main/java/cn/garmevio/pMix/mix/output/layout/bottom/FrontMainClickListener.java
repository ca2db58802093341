package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

/**
 * Stateless shared instance that routes clicks to the static MainLayout.onFrontMainClick.
 */
final class FrontMainClickListener implements View.OnClickListener {
  private static final FrontMainClickListener INSTANCE = new FrontMainClickListener();

  private FrontMainClickListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(View view) {
    MainLayout.onFrontMainClick(view);
  }
}
