/*
 * Relays front-button clicks to the MainLayout passed to create, handing the clicked view to its
 * onFrontBtnClick; each create call makes a separate relay.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class FrontBtnClickListener implements View.OnClickListener {
  private final MainLayout layout;

  private FrontBtnClickListener(MainLayout layout) {
    this.layout = layout;
  }

  public static View.OnClickListener create(MainLayout layout) {
    return new FrontBtnClickListener(layout);
  }

  @Override
  public void onClick(View view) {
    layout.onFrontBtnClick(view);
  }
}
