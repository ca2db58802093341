package cn.garmevio.pMix.main.output.fragment;

import frame.view.MyScrollView;


/**
 * Scroll listener that forwards the x and y it receives to SettingFragment.restoreScrollPosition for the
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
  public void onScrolled(int x, int y) {
    this.fragment.restoreScrollPosition(x, y);
  }
}
