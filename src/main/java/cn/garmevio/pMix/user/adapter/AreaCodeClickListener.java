/*
 * A click listener tied to one row position of an AreaCodeAdapter. On click it passes that fixed
 * position and the clicked view to the adapter's package-private onItemClick.
 */
package cn.garmevio.pMix.user.adapter;

import android.view.View;

final class AreaCodeClickListener implements View.OnClickListener {
  private final AreaCodeAdapter adapter;

  private final int position;

  private AreaCodeClickListener(AreaCodeAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  /**
   * The constructor is private, so this factory is the only way to build one.
   */
  public static View.OnClickListener create(AreaCodeAdapter adapter, int position) {
    return new AreaCodeClickListener(adapter, position);
  }

  @Override
  public void onClick(View view) {
    adapter.onItemClick(position, view);
  }
}
