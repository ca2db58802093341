/*
 * Runnable that fixes a flag at creation and later passes it to MainLayout.showReplaceView, so the
 * call can be deferred with its argument fixed.
 */
package cn.garmevio.pMix.mix.output.layout.bottom;

final class ShowReplaceViewTask implements Runnable {
  private final MainLayout layout;

  private final boolean flag;

  private ShowReplaceViewTask(MainLayout layout, boolean flag) {
    this.layout = layout;
    this.flag = flag;
  }

  public static Runnable create(MainLayout layout, boolean flag) {
    return new ShowReplaceViewTask(layout, flag);
  }

  @Override
  public void run() {
    layout.showReplaceView(flag);
  }
}
