/*
 * Relays back-button clicks to the MainLayout passed to create, handing the clicked view to its
 * onBackBtnClick; each create call makes a separate relay.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class BackBtnClickListener implements View.OnClickListener {
  private final MainLayout layout;

  private BackBtnClickListener(MainLayout layout) {
    this.layout = layout;
  }

  public static View.OnClickListener create(MainLayout layout) {
    return new BackBtnClickListener(layout);
  }

  @Override
  public void onClick(View view) {
    layout.onBackBtnClick(view);
  }
}
