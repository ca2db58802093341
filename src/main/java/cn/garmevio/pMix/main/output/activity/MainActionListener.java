/*
 * Shared, stateless PlayChangeListener that turns each play-change callback into a call to the
 * static MainActivity.onMaterialUnlocked, so it holds no activity reference.
 */
package cn.garmevio.pMix.main.output.activity;

import cn.garmevio.pMix.material.manager.listener.PlayChangeListener;

final class MainActionListener implements PlayChangeListener {
  private static final MainActionListener INSTANCE = new MainActionListener();

  private MainActionListener() {
  }

  public static PlayChangeListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onPlayChanged() {
    MainActivity.onMaterialUnlocked();
  }
}
