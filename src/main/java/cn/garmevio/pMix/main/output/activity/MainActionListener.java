package cn.garmevio.pMix.main.output.activity;

import cn.garmevio.pMix.material.helper.MaterialHelper;

final class MainActionListener implements MaterialHelper.OnPlayChangeListener {
  private static final MainActionListener INSTANCE = new MainActionListener();

  private MainActionListener() {
  }

  public static MaterialHelper.OnPlayChangeListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onPlayChanged() {
    MainActivity.onMaterialUnlocked();
  }
}
