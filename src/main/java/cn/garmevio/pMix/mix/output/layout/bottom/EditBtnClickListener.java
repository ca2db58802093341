/*
 * Relays edit-button clicks to the MainLayout passed to create, handing the clicked view to its
 * onEditBtnClick; each create call makes a separate relay.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class EditBtnClickListener implements View.OnClickListener {
  private final MainLayout layout;

  private EditBtnClickListener(MainLayout layout) {
    this.layout = layout;
  }

  public static View.OnClickListener create(MainLayout layout) {
    return new EditBtnClickListener(layout);
  }

  @Override
  public void onClick(View view) {
    layout.onEditBtnClick(view);
  }
}
