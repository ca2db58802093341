/*
 * Adapts SlideAssist's show-state callback to one MainActivity instance: each change passes the
 * boolean straight to updateSlideState. Instances are built only through create.
 */
package cn.garmevio.pMix.main.output.activity;

final class MainBooleanListener implements cn.garmevio.pMix.main.output.assist.SlideAssist.ShowStateChangeListener {
  private final MainActivity activity;

  private MainBooleanListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onShowStateChanged(boolean show) {
    activity.updateSlideState(show);
  }

  public static cn.garmevio.pMix.main.output.assist.SlideAssist.ShowStateChangeListener create(
      MainActivity activity) {
    return new MainBooleanListener(activity);
  }
}
