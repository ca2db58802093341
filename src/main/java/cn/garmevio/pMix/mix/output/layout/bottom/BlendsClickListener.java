/*
 * One shared, stateless relay from getInstance sends every click to the static
 * MainLayout.onBlendsClick, so any number of views can use it.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class BlendsClickListener implements View.OnClickListener {
  private static final BlendsClickListener INSTANCE = new BlendsClickListener();

  private BlendsClickListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(View view) {
    MainLayout.onBlendsClick(view);
  }
}
