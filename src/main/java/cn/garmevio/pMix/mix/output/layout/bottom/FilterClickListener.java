/*
 * One shared, stateless relay from getInstance sends every click to the static
 * MainLayout.onFilterClick, so any number of views can use it.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {
  private static final FilterClickListener INSTANCE = new FilterClickListener();

  private FilterClickListener() {
  }

  public static View.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(View view) {
    MainLayout.onFilterClick(view);
  }
}
