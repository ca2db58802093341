/*
 * One shared, stateless relay from getInstance sends every click to the static
 * MainLayout.onMaskClick, so any number of views can use it.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class MaskClickListener implements View.OnClickListener {
  private static final MaskClickListener INSTANCE = new MaskClickListener();

  private MaskClickListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(View view) {
    MainLayout.onMaskClick(view);
  }
}
