package cn.garmevio.pMix.main.output.fragment;

import frame.view.MyScrollView;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Scroll listener that forwards the x and y it receives to SettingFragment.access$2700 for the
 * held fragment.
 */
final class SettingScrollCallback implements MyScrollView.OnScrollListener {
  private final SettingFragment fragment;

  private SettingScrollCallback(SettingFragment fragment) {
    this.fragment = fragment;
  }

  public static MyScrollView.OnScrollListener of(SettingFragment fragment) {
    return new SettingScrollCallback(fragment);
  }

  private static MyScrollView.OnScrollListener create(SettingFragment fragment) {
    return new SettingScrollCallback(fragment);
  }

  @Override
  @LambdaForm$Hidden
  public void onScrolled(int x, int y) {
    SettingFragment.access$2700(this.fragment, x, y);
  }
}
