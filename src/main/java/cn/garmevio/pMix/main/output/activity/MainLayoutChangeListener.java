/*
 * Single shared layout-change listener that passes the view and all eight old and new bounds
 * unchanged to the static MainActivity.onLayoutChanged. Because it is stateless, one instance can
 * be added to any number of views.
 */
package cn.garmevio.pMix.main.output.activity;

import android.view.View;

final class MainLayoutChangeListener implements View.OnLayoutChangeListener {
  private static final MainLayoutChangeListener INSTANCE = new MainLayoutChangeListener();

  private MainLayoutChangeListener() {
  }

  public static View.OnLayoutChangeListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
      int oldBottom) {
    MainActivity.onLayoutChanged(view,left,top,right,bottom,oldLeft,oldTop,oldRight,oldBottom);
  }
}
